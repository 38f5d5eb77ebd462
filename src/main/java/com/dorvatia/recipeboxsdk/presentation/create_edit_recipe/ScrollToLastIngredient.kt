/*
 * Animates the list state's scroll to the last index, size minus one. For example, three
 * ingredients scroll to item 2.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import org.burnoutcrew.reorderable.ReorderableLazyListState

class ScrollToLastIngredient(
    private val state: ReorderableLazyListState,
    private val ingredientsList: MutableList<String>
) {
    suspend operator fun invoke() {
        state.listState.animateScrollToItem(
            ingredientsList.size - 1
        )
    }
}
