/*
 * Imports a recipe from the given URL through the SDK, without metadata, on the IO dispatcher.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun DorvaTiaRepositoryImpl.saveRecipeWork(url: String): Result<String> = withContext(Dispatchers.IO) {
    try {
        // Import the recipe using the SDK
        val importFlow = DorvaTiaSDK.RecipeService.importURL(url, null, null)

        // Wait for the first emission of the import
        importFlow.first()

        // Success only means the import flow emitted once, since the emitted value is not checked;
        // a flow that completes empty makes first() throw, giving a failure.
        Result.success("Recipe imported successfully")
    } catch (exception: Exception) {
        Log.e("DorvaTiaRepository", "Error in saveRecipe with URL", exception)
        Result.failure(exception)
    }
}
