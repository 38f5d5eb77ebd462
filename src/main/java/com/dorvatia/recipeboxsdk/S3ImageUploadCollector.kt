/*
 * Passes image-upload results to a wrapped collector after logging each one at debug level; the
 * Int payload is forwarded without being checked.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector

internal class S3ImageUploadCollector(
    private val collector: FlowCollector<DorvaTiaResult<Int>>
) : FlowCollector<DorvaTiaResult<Int>> {
    override suspend fun emit(value: DorvaTiaResult<Int>) {
        Log.d(
            "DorvaTiaSDK", "Recipe S3 Upload Image Result ${value}"
        )
        collector.emit(value)
    }
}
