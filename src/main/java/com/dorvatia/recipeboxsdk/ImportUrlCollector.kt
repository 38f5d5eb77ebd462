/*
 * Wraps a downstream collector so that each URL import response first drives the shared polling
 * job through the SDK flags. It marks the job active, waits on the import status poll, publishes
 * the outcome, and only then forwards the response.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.RecipeImportPolling
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingStatusResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.FlowCollector

internal class ImportUrlCollector(
    private val downstream: FlowCollector<URLImportingResponse>
) : FlowCollector<URLImportingResponse> {
    override suspend fun emit(response: URLImportingResponse) {
        Log.d("DorvaTiaSDK", "Recipes Import Recipe Result $response")
        // The shared jobPolling object is changed in place and re-emitted, so pollingFlag
        // observers see an active job with the old result cleared.
        DorvaTiaSDK.jobPolling.status = true
        DorvaTiaSDK.jobPolling.lastResult = null
        DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)

        // Poll the import status every 3 seconds until it reaches a final state
        val importingCheckData = DorvaTiaSDK.recursivelyLaunchPollingFlow<URLImportingStatusResponse>(
            DorvaTiaSDK.RecipeService.importURLStatus(response),
            { it.state == RecipeImportPolling.COMPLETED.status || it.state == RecipeImportPolling.FAILED.status || it.state == RecipeImportPolling.STUCK.status },
            3.seconds
        )

        // A null poll result ends the job with no result and sends no recipes event; the response
        // is still passed downstream.
        if (importingCheckData != null) {
            // A FAILED or STUCK final state is still wrapped as Success here; only the state
            // inside the data tells it apart.
            DorvaTiaSDK.jobPolling.status = false
            DorvaTiaSDK.jobPolling.lastResult = DorvaTiaResult.Success(data = importingCheckData)
            DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)

            // Recipe observers get an IMPORT event with no payload after the polling outcome is
            // published.
            DorvaTiaSDK.recipesObserver.eventType = "IMPORT"
            DorvaTiaSDK.recipesObserver.lastResult = null
            DorvaTiaSDK.recipesFlag.emit(DorvaTiaSDK.recipesObserver)
        } else {
            DorvaTiaSDK.jobPolling.status = false
            DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)
        }
        // Downstream sees the response only after polling has returned.
        downstream.emit(response)
    }
}
