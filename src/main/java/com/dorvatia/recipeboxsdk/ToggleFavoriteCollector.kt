/*
 * Logs each favorite toggle response under the DorvaTiaSDK tag and forwards it unchanged to the
 * downstream collector; no SDK state is updated here.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.FavoriteToggleResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleFavoriteCollector(
    private val downstream: FlowCollector<FavoriteToggleResponse>
) : FlowCollector<FavoriteToggleResponse> {
    override suspend fun emit(response: FavoriteToggleResponse) {
        Log.d("DorvaTiaSDK", "Recipe Toggle Favorite Result $response")

        downstream.emit(response)
    }
}
