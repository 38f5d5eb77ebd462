/*
 * Logs each recipes refresh result under the DorvaTiaSDK tag, then forwards it unchanged to the
 * downstream collector; no shared SDK state is touched.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshRecipesCollector(
    private val downstream: FlowCollector<DorvaTiaRecipesResult>
) : FlowCollector<DorvaTiaRecipesResult> {
    override suspend fun emit(result: DorvaTiaRecipesResult) {
        Log.d("DorvaTiaSDK", "Recipe Result $result")

        downstream.emit(result)
    }
}
