/*
 * Shows a pill-shaped toggle button that adds a meal to the shopping list or removes it. A
 * remembered boolean holds the meal's membership and drives the button's colour, tick icon and
 * label. An IO coroutine fills that boolean from storage. Custom meals are looked up through the
 * facade by recipe id, and other meals in the database's custom menu by numeric meal id. A click
 * calls the SDK entry point to add or remove the meal, flips the boolean without re-reading
 * storage, and plays a horizontal squash-and-bounce on a shared scale animatable.
 */
package com.taltetor.gui.compose.cards

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.constants.EventSource
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.utility.animation.InterpolatorToEasing
import com.taltetor.utility.animation.MyBounceInterpolator
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

@Composable
fun ShoppingListButton(
    searchTerm: String,
    mealId: String,
    customMeal: Boolean,
    recipe: RecipeEntity?,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    context: Context,
    source: EventSource,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    // Starts false, so the button shows the "add" state until the lookup finishes. It has no
    // remember keys, so a new searchTerm keeps the old value until the new lookup writes one.
    val isInShoppingListState = remember { mutableStateOf(false) }

    // Only scaleX reads this value. 1f is full width, and the click handler is the only code that
    // changes it.
    val animatableScale = remember { Animatable(1f) }

    // Horizontal pivot of the scale animation: left edge for start-aligned buttons
    val scaleStart = if (horizontalArrangement == Arrangement.Start) 0f else 1f
    // Adapts the bounce interpolator into a Compose Easing so the tween below can use it.
    val easing = InterpolatorToEasing(MyBounceInterpolator(0.1, 20.0))

    // The effect is keyed only on searchTerm, so a change to mealId, customMeal or recipe alone
    // does not rerun the lookup. The work goes to rememberCoroutineScope, which lives until the
    // button leaves composition, so a new key does not cancel a lookup already running.
    LaunchedEffect(searchTerm) {
        scope.launch(Dispatchers.IO) {
            // A null recipe gives the string "null" as the lookup key, because toString on a null
            // value returns "null".
            if (customMeal) {
                isInShoppingListState.value =
                    ShoppingListFacade.isMealInCurrentShoppingList(recipe?._id.toString())
            } else {
                // If no custom menu is returned, the state is left as it was. mealId must parse as
                // an Int, or toInt throws NumberFormatException.
                val customMenu = ShoppingListDatabaseService.getCustomMenu(true)
                if (customMenu != null) {
                    isInShoppingListState.value = ShoppingListDatabaseService.hasMeal(customMenu.dbId, mealId.toInt())
                }
            }
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = horizontalArrangement,
    ) {
        // The animation coroutine and the add/remove calls are independent. The list update runs
        // synchronously in the click, while the bounce plays on its own.
        Button(
            onClick = {
                scope.launch {
                    // Shrink instantly, then bounce back to full size
                    animatableScale.snapTo(0.8f)
                    // Scale runs from 0.8 to 1 over 500 ms, and the bounce easing gives the
                    // overshoot.
                    animatableScale.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(durationMillis = 500, easing = easing)
                    )
                }
                val currentMeal = DorvaTiaSDKEntryPoint.getCurrentMeal(recipe, mealId, customMeal, context)
                if (isInShoppingListState.value) {
                    // The local flag alone picks remove or add, and the flag is updated only after
                    // the SDK call returns.
                    DorvaTiaSDKEntryPoint.removeMealFromShoppingList(currentMeal)
                    isInShoppingListState.value = false
                } else {
                    DorvaTiaSDKEntryPoint.addMealToShoppingList(currentMeal, context, source)
                    isInShoppingListState.value = true
                }
            },
            modifier = Modifier
                .height(30.dp)
                .graphicsLayer(
                    scaleX = animatableScale.value,
                    transformOrigin = TransformOrigin(scaleStart, 0f),
                ),
            interactionSource = interactionSource,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(id = if (isInShoppingListState.value) R.color.green else R.color.orange)
            ),
            contentPadding = PaddingValues(horizontal = 11.dp, vertical = 6.dp),
        ) {
            // The tick image appears only when the meal is in the list, so the button is wider in
            // that state.
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isInShoppingListState.value) {
                    Image(
                        painter = painterResource(id = R.drawable.white_tick),
                        contentDescription = "My Icon",
                        modifier = Modifier
                            .size(17.dp, 14.dp),
                    )
                }
                // Locale.ROOT keeps the uppercasing the same on every device locale, for example
                // the Turkish dotted i.
                Text(
                    text = stringResource(
                        id = if (isInShoppingListState.value) {
                            R.string.msg_added
                        } else {
                            R.string.add_to_list
                        }
                    ).uppercase(Locale.ROOT),
                    fontSize = 12.sp,
                    fontFamily = fontPoppinsMedium,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.1.sp,
                    color = Color.White,
                )
            }
        }
    }
}
