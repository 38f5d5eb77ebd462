/*
 * Declares the recipe operations the repository layer offers. They cover creating, updating and
 * deleting recipes from an EditableRecipe, asking for an S3 upload URL, importing a recipe from a
 * URL and polling that job, toggling favourites, and reading local or refreshed recipes. Every
 * operation is a suspend function, and all but deleteAll return a Flow, so results arrive only as
 * the caller collects.
 */
package com.dorvatia.recipeboxsdk.data.repositories.recipes

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3UrlResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.Flow

interface RecipesServiceRepo {

    suspend fun createRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeEntity>>

    suspend fun updateRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeEntity>>

    suspend fun requestS3BucketURL(recipe: EditableRecipe): Flow<DorvaTiaResult<S3UrlResponse>>

    suspend fun deleteRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeDeleteResponse>>

    /**
     * Returns Any, so callers get no typed result to inspect.
     */
    suspend fun deleteAll(): Any

    /**
     * Emits plain lists with no success or error wrapper.
     */
    suspend fun getLocalRecipes(): Flow<List<RecipeEntity>>

    /**
     * importURL and toggleFavoriteRecipe emit bare responses, without the DorvaTiaResult
     * success/error wrapper the other calls use.
     */
    suspend fun importURL(url: String, recipeId: String?, metadata: Map<String, Any>?): Flow<URLImportingResponse>

    /**
     * Typed as a flow of Success only, so failures cannot arrive here as a DorvaTiaResult.Error
     * value.
     */
    suspend fun getImportingStatus(jobId: String): Flow<DorvaTiaResult.Success<URLImportingStatusResponse>>

    suspend fun toggleFavoriteRecipe(recipeId: String): Flow<FavoriteToggleResponse>

    suspend fun refreshRecipes(): Flow<DorvaTiaRecipesResult>
}
