/*
 * Renders a pill-shaped button that adds a meal to the shopping list or removes it, depending on
 * the state the caller passes in. A tap starts two coroutines in the composition's scope. One
 * squeezes the button horizontally and bounces it back. The other builds a Meal through
 * DorvaTiaSDKEntryPoint and calls the matching add or remove. The button keeps no list state of
 * its own: it reports a successful change through toggleIsInShoppingList, and only when the caller
 * passes the new value back as isInShoppingListState do the color, icon and label change.
 */
package com.taltetor.feature.saved.detail

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Meal
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.saved.utils.PreviewHelper
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.utility.animation.InterpolatorToEasing
import com.taltetor.utility.animation.MyBounceInterpolator
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * horizontalArrangement only chooses the scale origin here; context and source are passed straight
 * through to the facade calls.
 */
@Composable
fun ShoppingListButton(
    mealId: String,
    customMeal: Boolean,
    isInShoppingListState: Boolean,
    recipe: RecipeEntity?,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    context: Context,
    source: EventSource,
    toggleIsInShoppingList: (Boolean) -> Unit
) {
    // Coroutines launched from this scope are cancelled when the button leaves the composition,
    // including a pending list call.
    val scope = rememberCoroutineScope()

    val interactionSource = remember { MutableInteractionSource() }
    // Remembered, so the scale value survives recomposition while an animation runs.
    val scale = remember { Animatable(1f) }
    // Built again on every recomposition, unlike scale.
    val bounceSpec = MyBounceInterpolator(0.1, 20.0)
    val bounceEasing = InterpolatorToEasing(bounceSpec)
    // The Int argument is a percentage, so with the 30 dp height each corner gets a 15 dp radius,
    // which gives a pill shape.
    val buttonShape = RoundedCornerShape(50)

    // Recomputed whenever the caller flips isInShoppingListState: green for the in-list state,
    // orange otherwise.
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(
            if (isInShoppingListState) R.color.green else R.color.orange
        )
    )

    // Scale around the left edge when centered, otherwise around the right edge
    val buttonModifier = Modifier
        .height(30.dp)
        .graphicsLayer(
            scaleX = scale.value,
            transformOrigin = TransformOrigin(if (horizontalArrangement == Arrangement.Center) 0f else 1f, 0.0f)
        )

    // Define custom padding
    val contentPadding = PaddingValues(
        horizontal = 11.dp,
        vertical = 6.dp
    )

    Button(
        onClick = {
            val scaleAnimationJob = scope.launch {
                // Example: the width jumps to 80% while the 30 dp height stays, pinned at the
                // chosen transform origin, then returns to full width over 500 ms with the bounce
                // easing.
                scale.snapTo(0.8f)
                scale.animateTo(
                    1f,
                    tween(
                        500,
                        easing = bounceEasing
                    )
                )
            }

            val shoppingListJob = scope.launch(Dispatchers.Main) {
                // The Meal is built on the main dispatcher from the possibly null recipe plus
                // mealId and customMeal.
                val meal: Meal = DorvaTiaSDKEntryPoint.getCurrentMeal(recipe, mealId, customMeal, context)
                // The branch follows the state captured when this lambda was composed, so if the
                // facade returns false and the caller is not notified, the next tap repeats the
                // same action.
                if (isInShoppingListState) {
                    // Reported only after the remove call returns in this coroutine, and only when
                    // the facade did it (false: another list change was running); the add branch
                    // below does the same.
                    if (DorvaTiaSDKEntryPoint.removeMealFromShoppingList(meal)) toggleIsInShoppingList(false)
                } else {
                    if (DorvaTiaSDKEntryPoint.addMealToShoppingList(
                        meal,
                        context,
                        source
                    )) toggleIsInShoppingList(true)
                }
            }

            scope.launch {
                scaleAnimationJob.join()
                shoppingListJob.join()
            }
        },
        modifier = buttonModifier,
        interactionSource = interactionSource,
        shape = buttonShape,
        colors = buttonColors,
        contentPadding = contentPadding
    ) {
        // The tick and label are centered vertically so the icon lines up with the 12 sp text.
        Row(
            modifier = Modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The 17×14 dp tick appears only in the in-list state, which makes that button wider.
            if (isInShoppingListState) {
                Image(
                    painterResource(R.drawable.white_tick),
                    contentDescription = "My Icon",
                    modifier = Modifier.size(17.dp, 14.dp)
                )
            }
            // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
            Text(
                text = stringResource(if (isInShoppingListState) R.string.msg_added else R.string.add_to_list).uppercase(
                    java.util.Locale.ROOT
                ),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontPoppinsMedium,
                letterSpacing = 0.1.sp,
                color = Color.White
            )
        }
    }
}

/**
 * Shows the in-list state, with the green color, the tick and the added label; the no-op toggle
 * means taps never change it.
 */
@Preview(showBackground = true)
@Composable
fun ShoppingListButtonInListPreview() {
    // Uses the same mock entity in both previews, so only the list state differs between them.
    val mockEntity = PreviewHelper.createMockRecipeEntity(
        "e1",
        "Chicken Parmesan",
        "saved-taltetor-favorite"
    )
    ShoppingListButton(
        mealId = "12345",
        customMeal = false,
        isInShoppingListState = true,
        recipe = mockEntity,
        context = LocalContext.current,
        source = EventSource(EventSource.FROM_SAVED_MEALS),
        toggleIsInShoppingList = {}
    )
}

/**
 * Shows the orange add state without the tick.
 */
@Preview(showBackground = true)
@Composable
fun ShoppingListButtonNotInListPreview() {
    val mockEntity = PreviewHelper.createMockRecipeEntity(
        "e1",
        "Chicken Parmesan",
        "saved-taltetor-favorite"
    )
    ShoppingListButton(
        mealId = "12345",
        customMeal = false,
        isInShoppingListState = false,
        recipe = mockEntity,
        context = LocalContext.current,
        source = EventSource(EventSource.FROM_SAVED_MEALS),
        toggleIsInShoppingList = {}
    )

}
