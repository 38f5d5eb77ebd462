package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object DorvaTiaSDK {

    object RecipeService {

        suspend fun getURLImportingStatus(id: String): Flow<DorvaTiaResult.Success<URLImportingStatusResponse>> {
            // Cold flow: each new collection calls getImportingStatus again.
            return flow {
                recipeService.getImportingStatus(id).collect {
                    Log.d("DorvaTiaSDK", "Importing Status Result $it")
                    emit(it)
                }
            }
        }

        /**
         * Returns a deferred call: no status request is made until the lambda is invoked and its
         * flow collected. Flow is covariant, so the Success-only flow fits the wider result type.
         */
        suspend fun importURLStatus(jobResult: URLImportingResponse): suspend () -> Flow<DorvaTiaResult<URLImportingStatusResponse>> {
            return {
                getURLImportingStatus(jobResult.id)
            }
        }

        suspend fun getLocalRecipes(): Flow<List<RecipeEntity>> {
            return flow {
                recipeService.getLocalRecipes().collect {
                    Log.d("DorvaTiaSDK", "Recipe getLocalRecipes $it")
                    emit(it)
                }
            }
        }

        suspend fun deleteAll(): Flow<Boolean> {
            return flow {
                recipeService.deleteAll().collect {
                    Log.d("DorvaTiaSDK", "Recipe Delete All Result $it")
                    // Notify recipe observers of the delete before passing the result on
                    recipesObserver.eventType = "DELETE"
                    recipesObserver.lastResult = null

                    // This runs once per deleteAll result, so observers hear of every delete
                    // before the caller does.
                    recipesFlag.emit(recipesObserver)

                    emit(it)
                }
            }
        }

    }
}
