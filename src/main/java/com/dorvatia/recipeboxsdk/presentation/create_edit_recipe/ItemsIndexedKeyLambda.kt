/*
 * Adapts an (index, item) key function to one taking only the index, by reading items[index].
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items.get(index))
    }
}
