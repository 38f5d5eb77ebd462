/*
 * Wraps a remote recipe service and a local recipe DAO behind cold flows that run on
 * Dispatchers.IO, so no request or database work starts until a caller collects. Server results
 * are either cached locally before being emitted (refresh, create), or the local copy is changed
 * first and the server is called afterwards (update, delete). Most failures are turned into Error
 * results, but some methods simply finish without emitting. The shared DorvaTiaSDK.forceCache flag
 * is set to true by the calls that change data or start imports, and only a successful refresh
 * with a body sets it back to false.
 */
package com.dorvatia.recipeboxsdk.data.repositories.recipes

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.toRecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.RecipePutOrDeleteRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeDeleteResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3UrlResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingRequest
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteRecipeService

import java.net.HttpURLConnection

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * The opt-in is needed for the debounce operator used in createRecipe.
 */
@OptIn(FlowPreview::class)
internal class RecipesServiceRepoImpl(private val recipeService: RemoteRecipeService, private val recipesDaoImpl: RecipesDaoImpl):
    RecipesServiceRepo {

    /**
     * Emits exactly one result: 200 with a body gives Success, 200 without a body gives Error, 401
     * gives AuthenticationError, any other code gives Error wrapping HttpException, and any thrown
     * exception gives Error.
     */
    override suspend fun refreshRecipes(): Flow<DorvaTiaRecipesResult> {
        return flow {
            try {
                val response = recipeService.refreshRecipes()
                when (response.code()) {
                    HttpURLConnection.HTTP_OK -> {
                        response.body()?.let {
                            // Recipes are written to the local store before Success is emitted, so
                            // a collector that then reads local recipes sees the refreshed set.
                            recipesDaoImpl.addRecipes(it.data.recipes)
                            emit(DorvaTiaRecipesResult.Success(it.data.recipes))
                            // This is the only place that clears the flag, and it runs only after
                            // the recipes have been cached.
                            DorvaTiaSDK.forceCache.value = false
                        } ?: run {
                            emit(DorvaTiaRecipesResult.Error(Exception("Empty response body")))
                        }
                    }
                    HttpURLConnection.HTTP_UNAUTHORIZED -> {
                        emit(DorvaTiaRecipesResult.AuthenticationError)
                    }
                    else -> {
                        emit(DorvaTiaRecipesResult.Error(HttpException(response)))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(DorvaTiaRecipesResult.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The return type allows only Success, so on an exception the flow completes with no value and
     * collectors cannot tell a failure apart from no data.
     */
    override suspend fun getImportingStatus(jobId: String): Flow<DorvaTiaResult.Success<URLImportingStatusResponse>> {
        return flow {
            try {
                val response = recipeService.getImportingStatus(jobId)
                // The flag changes only after the call returns without throwing.
                DorvaTiaSDK.forceCache.value = true
                emit(DorvaTiaResult.Success(response))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Reads only the local store, with no network call, and emits the whole list once.
     */
    override suspend fun getLocalRecipes(): Flow<List<RecipeEntity>> {
        return flow {
            emit(recipesDaoImpl.getAllRecipes())
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Turns Retrofit's callback-style Call into a suspending step: enqueue runs the request off
     * this coroutine, and await suspends until one of the two callbacks completes the deferred.
     */
    override suspend fun importURL(url: String,recipeId: String?, metadata: Map<String, Any>?): Flow<URLImportingResponse> {
        return flow {
            try {
                // Both the deferred value and the response are nullable so that onFailure can
                // complete the deferred with null.
                val deferredResponse = CompletableDeferred<Response<URLImportingResponse?>?>()
                val call = recipeService.importURL(URLImportingRequest(url= url, recipeId = recipeId, metadata = metadata))
                // The flag is set before the request is queued, so it stays true even if the
                // import fails.
                DorvaTiaSDK.forceCache.value = true
                call.enqueue(object : Callback<URLImportingResponse?> {
                    override fun onResponse(call: Call<URLImportingResponse?>, response: Response<URLImportingResponse?>) {
                        deferredResponse.complete(response)
                    }
                    override fun onFailure(call: Call<URLImportingResponse?>, t: Throwable) {
                        t.printStackTrace()
                        // release the waiting collector so the flow ends without a value
                        deferredResponse.complete(null)
                    }
                })
                val result = deferredResponse.await()
                // A null result from onFailure, or a null body (which Retrofit gives for non-2xx
                // responses), produces no emission.
                result?.body()?.let {
                    emit(it)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun requestS3BucketURL(recipe: EditableRecipe): Flow<DorvaTiaResult<S3UrlResponse>> {
        return flow {
            try {
                val response = recipeService.requestS3BucketURL(RecipePutOrDeleteRequest(recipe))
                DorvaTiaSDK.forceCache.value = true
                // If the response succeeds but its body is null, nothing is emitted; a non-success
                // status emits Error carrying the HTTP status message.
                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(DorvaTiaResult.Success(it))
                    }
                } else {
                    emit(DorvaTiaResult.Error(Exception(response.message())))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(DorvaTiaResult.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun createRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeEntity>> {
        return flow {
            try {
                // The flag is set before the request, so it is true even when creation throws.
                DorvaTiaSDK.forceCache.value = true
                flow {
                    val response = recipeService.createRecipe(RecipePutOrDeleteRequest(recipe))
                    emit(response)
                }.debounce(1000)
                    .distinctUntilChanged()
                    .collect { response ->
                        if (!response.isSuccessful) {
                            // Returning early here also skips the local insert, so rejected
                            // recipes are never cached.
                            emit(DorvaTiaResult.Error(Exception(response.message())))
                            return@collect
                        }
                        // A successful response with no body ends the flow without emitting
                        // anything.
                        val savedRecord = response.body() ?: return@collect
                        // The cached entity is the submitted recipe with the server-assigned _id
                        // of the first returned recipe. An empty recipes list makes first() throw,
                        // and the outer catch turns that into Error.
                        recipesDaoImpl.addRecipe(recipe.copy(_id = savedRecord.data.recipes.first()._id).toRecipeEntity())
                        emit(DorvaTiaResult.Success(savedRecord.data.recipes.first()))
                    }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(DorvaTiaResult.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The local row is updated before the server call, so the local edit stays in place even if
     * the server rejects the update or the call throws.
     */
    override suspend fun updateRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeEntity>> {
        return flow {
            try {
                recipesDaoImpl.updateRecipe(recipe.toRecipeEntity())
                val response = recipeService.updateRecipe(RecipePutOrDeleteRequest(recipe))
                DorvaTiaSDK.forceCache.value = true
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Success carries the response's recipe field, not the whole response
                        // body.
                        emit(DorvaTiaResult.Success(it.recipe))
                    }
                } else {
                    emit(DorvaTiaResult.Error(Exception(response.message())))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(DorvaTiaResult.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The same order as update applies: the local row is removed first and stays removed whatever
     * the server replies.
     */
    override suspend fun deleteRecipe(recipe: EditableRecipe): Flow<DorvaTiaResult<RecipeDeleteResponse>> {
        return flow {
            try {
                // delete the recipe from the local database
                recipesDaoImpl.deleteRecipe(recipe.toRecipeEntity())
                val response = recipeService.deleteRecipe(RecipePutOrDeleteRequest(recipe))
                DorvaTiaSDK.forceCache.value = true
                if (response.isSuccessful) {
                    response.body()?.let {
                        emit(DorvaTiaResult.Success(it))
                    }
                } else {
                    emit(DorvaTiaResult.Error(Exception(response.message())))
                }

            } catch (e: Exception) {
                e.printStackTrace()
                emit(DorvaTiaResult.Error(e))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The status code is not checked, and failures are only printed, so any error or missing body
     * yields an empty flow.
     */
    override suspend fun toggleFavoriteRecipe(recipeId: String): Flow<FavoriteToggleResponse> {
        return flow {
            try {
                val response = recipeService.toggleFavoriteRecipe(FavoriteToggleRequest(recipeId))
                DorvaTiaSDK.forceCache.value = true
                response.body()?.let { emit(it) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * The flag is set before clearing, so a failed clear still leaves it true; true is emitted
     * only when the clear succeeds, and on failure nothing is emitted.
     */
    override suspend fun deleteAll(): Flow<Boolean> {
        return flow {
            try {
                DorvaTiaSDK.forceCache.value = true
                recipesDaoImpl.deleteAll()
                emit(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }

}
