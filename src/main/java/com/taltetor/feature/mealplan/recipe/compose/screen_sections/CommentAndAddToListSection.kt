/*
 * Draws one row of the recipe screen: an optional bold orange label on the left and a pill-shaped
 * shopping-list button on the right. The caller owns the shopping-list state, and the function
 * keeps no state of its own. isInShoppingList picks which of the two callbacks the button fires.
 * It also picks the button colour, padding and body, which come from
 * ComposableSingletonsCommentAndAddToListSectionKt.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.taltetor.datasource.model.Meal
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsUiState

@Composable
internal fun CommentAndAddToListSection(
    comment: String?,
    isInShoppingList: Boolean,
    onAddToShoppingListClick: () -> Unit,
    onRemoveFromShoppingListClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Comment Text
        if (!comment.isNullOrEmpty()) {
            // The smart cast makes comment non-null here. Any comment containing "one-dish" in any
            // case becomes a fixed label, so "Quick one-dish meal" shows "ONE-DISH DINNER". Any
            // other comment is only uppercased, so "Family favorite" shows "FAMILY FAVORITE".
            val displayText = if (comment.contains("ONE-DISH", ignoreCase = true)) {
                "ONE-DISH DINNER"
            } else {
                comment.uppercase()
            }
            // weight(1f) gives the label all the width the button does not use, which pushes the
            // button to the right edge and wraps long comments instead of squeezing the button.
            Text(
                text = displayText,
                color = TaltetorOrange,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.5.em,
                modifier = Modifier.weight(1f)
            )
        } else {
            // With a null or empty comment this weighted spacer takes the label's place, so the
            // button stays right-aligned in the same spot.
            Spacer(modifier = Modifier.weight(1f))
        }

        // Add to list button
        if (isInShoppingList) {
            // Already-in-list state: tapping removes the meal, the button is green, and it gets
            // 12dp side padding because its body holds both an icon and a label.
            Button(
                onClick = onRemoveFromShoppingListClick,
                modifier = Modifier.height(32.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 2.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = TaltetorGreen),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                content = ComposableSingletonsCommentAndAddToListSectionKt.addedButtonContent
            )
        } else {
            // Not-in-list state: tapping adds the meal, the button is orange, and it gets 16dp
            // side padding around a text-only body.
            Button(
                onClick = onAddToShoppingListClick,
                modifier = Modifier.height(32.dp),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 2.dp),
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = TaltetorOrange),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                content = ComposableSingletonsCommentAndAddToListSectionKt.addToListButtonContent
            )
        }
    }
}

/**
 * Shows the in-list variant: the label "FAMILY FAVORITE" next to the green button, with no-op
 * callbacks.
 */
@Preview
@Composable
fun CommentAndAddToListSectionPreview() {
    val meal = Meal().apply { comment = "FAMILY FAVORITE" }
    // The state is built only so the comment and the list flag can be read from it the same way a
    // screen would pass them in.
    val uiState = RecipeDetailsUiState(
        isLoading = false,
        true,
        meal,
        isInShoppingList = true,
    )
    CommentAndAddToListSection(
        comment = uiState.meal?.comment,
        isInShoppingList = uiState.isInShoppingList,
        onAddToShoppingListClick = {},
        onRemoveFromShoppingListClick = {},
    )
}
