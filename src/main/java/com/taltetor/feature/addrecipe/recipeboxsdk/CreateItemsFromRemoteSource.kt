package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.services.DatabaseService
import com.taltetor.datasource.model.Meal
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import kotlin.coroutines.cancellation.CancellationException

suspend fun createItemsFromRemoteSource(
    recipeEntity: RecipeEntity,
    remotelyLoadedMetadataItem: MetadataItem,
    validMenuId: Int,
    validMealId: Int
) {
    // Any exception other than cancellation, including one from the database load, is only
    // printed and never reaches the caller.
    try {
        val existingItems = DatabaseService.loadItems(recipeEntity.metadata?.menuId)
        // If can't find items in database
        if (existingItems.isNullOrEmpty()) {
            // New meal item
            DorvaTiaSDKEntryPoint.convertToItem(Meal().apply {
                id = validMealId
                menuId = validMenuId
                mainRecipeTitle = recipeEntity.name
            }, remotelyLoadedMetadataItem).apply {
                // Set again so the converted item carries validMenuId whatever convertToItem
                // assigned.
                menuId = validMenuId
            }.also { DatabaseService.save(it) }
        }
    } catch (ex: Exception) {
        if (ex is CancellationException) throw ex
        ex.printStackTrace()
    }
}
