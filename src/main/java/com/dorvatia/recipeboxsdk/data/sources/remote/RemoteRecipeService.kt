/*
 * Retrofit interface for the recipe endpoints, grouped by API version. Most calls are suspend
 * functions returning Response, so callers check the status code themselves; getImportingStatus
 * returns the body directly, and importURL returns a Call that the caller must execute or enqueue.
 * Paths start with a slash, so Retrofit resolves them against the host of the base URL and
 * replaces any path the base URL carries. The same request type is sent to the create, update,
 * delete and image-upload endpoints.
 */
package com.dorvatia.recipeboxsdk.data.sources.remote

import com.dorvatia.recipeboxsdk.data.models.recipe.requests.RecipePutOrDeleteRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeCreateResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeUpdatableResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipesListResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3UrlResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RemoteRecipeService {

    //region v1 --------------------------------------------------------------------------------
    @POST("/v1/users/recipes")
    suspend fun createRecipe(@Body recipe: RecipePutOrDeleteRequest): Response<RecipeCreateResponse>

    @PUT("/v1/users/recipes")
    suspend fun updateRecipe(@Body recipe: RecipePutOrDeleteRequest): Response<RecipeUpdatableResponse>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP form with hasBody is
     * used to send the recipe.
     */
    @HTTP(method = "DELETE", path = "/v1/users/recipes", hasBody = true)
    suspend fun deleteRecipe(@Body recipe: RecipePutOrDeleteRequest): Response<RecipeDeleteResponse>

    @GET("/v1/users/recipes")
    suspend fun refreshRecipes(): Response<RecipesListResponse>

    @POST("/v1/recipes/favorite")
    suspend fun toggleFavoriteRecipe(@Body favoriteToggleRequest: FavoriteToggleRequest): Response<FavoriteToggleResponse>
//endregion

    //region v2 --------------------------------------------------------------------------------
    @POST("/v2/recipes/upload-image")
    suspend fun requestS3BucketURL(@Body recipe: RecipePutOrDeleteRequest): Response<S3UrlResponse>

    //endregion

    //region v3 --------------------------------------------------------------------------------

    // the recipe URL importing service is an async method
    @POST("/v3/recipes")
    fun importURL(@Body urlImportingRequest: URLImportingRequest): Call<URLImportingResponse>

    /**
     * Returns the body directly, so a non-2xx status surfaces as an HttpException rather than a
     * Response; jobId is URL-encoded into the path.
     */
    @GET("/v3/recipes/job/{jobId}")
    suspend fun getImportingStatus(@Path("jobId") jobId: String): URLImportingStatusResponse

    //endregion
}
