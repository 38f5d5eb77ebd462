/*
 * Unwraps S3 upload URL results for the downstream collector, which receives only the URL list
 * taken from successful results.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3Url
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.S3UrlResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

internal class RequestS3BucketUrlCollector(
    private val downstream: FlowCollector<List<S3Url>>
) : FlowCollector<DorvaTiaResult<S3UrlResponse>> {
    override suspend fun emit(result: DorvaTiaResult<S3UrlResponse>) {
        Log.d("DorvaTiaSDK", "Recipe S3 Bucket URL Result $result")
        when (result) {
            is DorvaTiaResult.Success -> {
                val s3Urls = result.data.urls
                downstream.emit(s3Urls)
            }

            else -> {}
        }
    }
}
