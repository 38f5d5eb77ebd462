/*
 * Wraps the caller's collector for user-refresh results and, on success, coordinates the token,
 * the migration-status check and the shared DorvaTiaSDK.jobPolling object. Its status is true
 * while work is under way and false once an outcome is known. A "201" status means migration
 * polling runs before the caller hears of the success; any other status gets a single
 * migration-status request.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatusPolling

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

import kotlin.time.Duration.Companion.seconds

/**
 * Forwards errors unchanged; on success, publishes polling state through DorvaTiaSDK.pollingFlag
 * and only then passes the result on.
 */
internal class RefreshUserCollector(
    private val collector: FlowCollector<DorvaTiaAuthResult>
) : FlowCollector<DorvaTiaAuthResult> {
    override suspend fun emit(result: DorvaTiaAuthResult) {
        when (result) {
            is DorvaTiaAuthResult.AuthenticationError -> collector.emit(result)
            is DorvaTiaAuthResult.Error -> collector.emit(result)
            is DorvaTiaAuthResult.Success -> {
                // Clears any earlier result before announcing the running state, so listeners
                // never pair the running state with a result from an earlier job.
                DorvaTiaSDK.jobPolling.status = true
                DorvaTiaSDK.jobPolling.lastResult = null
                DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)
                val token = result.authResult.data
                // Logs only whether a token exists, never its value.
                Log.d("DorvaTiaSDK", "Token Result received: ${token?.authToken != null}")
                // Throws if the success carries no data; the token is set before any
                // migration-status call below.
                DorvaTiaSDK.setAuthToken(token!!.authToken)
                if (result.authResult.status== "201") {
                    // Passes the status request, the stop test and a 3-second interval; a null
                    // return takes the run branch below.
                    var pollingResult = DorvaTiaSDK.recursivelyLaunchPollingFlow(
                        { DorvaTiaSDK.UserService.getMigrationStatus() },
                        ::isPollingFinished,
                        3.seconds
                    )

                    // A null polling result ends the job with no result.
                    pollingResult?.let { pollingResult ->
                        DorvaTiaSDK.jobPolling.status = false
                        DorvaTiaSDK.jobPolling.lastResult = DorvaTiaResult.Success(pollingResult)
                        DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)
                    } ?: run {
                        DorvaTiaSDK.jobPolling.status = false
                        DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)
                    }
                } else {
                    DorvaTiaSDK.jobPolling.status = false
                    DorvaTiaSDK.jobPolling.lastResult = DorvaTiaResult.Success(result.authResult)
                    DorvaTiaSDK.pollingFlag.emit(DorvaTiaSDK.jobPolling)

                    // Collects the migration-status flow to completion and discards every value it
                    // emits.
                    val refreshMigrationStatus = DorvaTiaSDK.UserService.getMigrationStatus()
                    refreshMigrationStatus.collect()
                }

                // Both branches reach here only after the job has been published as finished.
                collector.emit(result)
            }
        }
    }

    /**
     * Returns true for COMPLETED, FAILED or STUCK; any other status returns false.
     */
    private fun isPollingFinished(flowResponse: MigrationStatus): Boolean {
        return flowResponse.status == MigrationStatusPolling.COMPLETED.status ||
                flowResponse.status == MigrationStatusPolling.FAILED.status ||
                flowResponse.status == MigrationStatusPolling.STUCK.status
    }
}
