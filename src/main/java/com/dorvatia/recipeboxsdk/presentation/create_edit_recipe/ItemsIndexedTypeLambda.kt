package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

class ItemsIndexedTypeLambda(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Every item uses the default (null) content type
        items.get(index)
        return null
    }
}
