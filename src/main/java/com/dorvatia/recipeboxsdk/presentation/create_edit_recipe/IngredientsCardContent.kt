/*
 * Renders the ingredients card body, with a reorderable list of ingredient strings above a text
 * input. The move, delete and enter handlers all change the shared SnapshotStateList in place and
 * then pass that same list to setRecipeIngredients. The list is never replaced by a copy. Entering
 * text appends it, clears the input state and then launches a scroll to the new last row on the
 * supplied coroutine scope.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvatia.recipeboxsdk.AppResources
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableLazyListState
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

class IngredientsCardContent(
    private val setRecipeIngredients: (SnapshotStateList<String>) -> Unit,
    private val ingredientsList: SnapshotStateList<String>,
    private val inputItemsModifier: Modifier,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val innerModifier: Modifier,
    private val ingredients: MutableState<String>,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        Column {
            // The remembered lambdas are rebuilt only when their keys change, so the move handler
            // stays the same across recompositions while setRecipeIngredients is unchanged.
            val state: ReorderableLazyListState = rememberReorderableLazyListState(
                onMove = remember(setRecipeIngredients) {
                    { from: ItemPosition, to: ItemPosition ->
                        ingredientsList.add(to.index, ingredientsList.removeAt(from.index))
                        setRecipeIngredients(ingredientsList)
                    }
                },
            )
            ReorderableLazyColumn(
                state = state,
                list = ingredientsList,
                modifier = inputItemsModifier,
                theme = theme,
                deleteItem = remember(setRecipeIngredients) {
                    { ingredient: String ->
                        ingredientsList.removeIf { it == ingredient }
                        setRecipeIngredients(ingredientsList)
                    }
                }
            )
            val caption: String = stringResource(AppResources.string.ingredients_caption)
            val value = ingredients.value
            val onValueChange = remember {
                { it: String ->
                    ingredients.value = it
                }
            }
            // The handler is keyed on state so that the scroll it launches targets the current
            // reorderable list state.
            val onEnter =
                remember(setRecipeIngredients, coroutineScope, state) {
                    { it: String ->
                        ingredientsList.add(it)
                        setRecipeIngredients(ingredientsList)
                        // Clearing the input state empties the text field for the next ingredient.
                        ingredients.value = ""

                        // animateScrollToItem suspends, so it runs in a coroutine. The add has
                        // already happened, so the last index is the new entry.
                        coroutineScope.launch {
                            ScrollToLastIngredient(state, ingredientsList).invoke()
                        }
                    }
                }
            InnerInput(
                modifier = innerModifier,
                caption = caption,
                theme = theme,
                characters = value,
                onValueChange = onValueChange,
                onEnter = onEnter
            )
        }
    }
}
