/*
 * Runs the Retrofit meal metadata request on a dispatcher and turns its outcome into a Result,
 * logging any exception. The dispatcher defaults to Dispatchers.IO but can be passed in, for
 * example a test dispatcher.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log

import com.taltetor.cache_refactor.data.source.remote.AWSRemoteMealLoadingDataSource
import com.taltetor.cache_refactor.data.source.remote.repository.AWSRemoteMealLoadingRepository
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AWSRemoteMealLoadingRepositoryImpl(
    private val awsRemoteMealLoadingDataSource: AWSRemoteMealLoadingDataSource,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AWSRemoteMealLoadingRepository {

    override suspend fun forceMealLoad(
        menuId: String,
        mealId: String
    ): Result<MetadataResponse> =
        withContext(coroutineDispatcher) {
            // Retrofit suspend calls throw HttpException on non-2xx responses and throw on parse
            // or I/O errors, so all of these end in the catch as Result.failure.
            try {
                val response = awsRemoteMealLoadingDataSource.forceMealLoad(menuId, mealId)
                Result.success(response)
            } catch (e: Exception) {
                Log.e("AWSRemoteMealLoading", "Error in forceMealLoad", e)
                Result.failure(e)
            }
        }
}
