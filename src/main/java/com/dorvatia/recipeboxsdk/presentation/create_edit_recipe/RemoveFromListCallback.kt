/*
 * Forwards each removed item string, unchanged, to the wrapped onRemoveFromList callback.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

internal class RemoveFromListCallback(
    private val onRemoveFromList: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(item: String) {
        onRemoveFromList.invoke(item)
    }
}
