/*
 * Wraps a caller's collector of successful migration-status results, logging each value at debug
 * level under the DorvaTiaSDK tag and then forwarding it unchanged and in order.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import kotlinx.coroutines.flow.FlowCollector

internal class MigrationStatusCollector(
    private val collector: FlowCollector<DorvaTiaResult.Success<MigrationStatus>>
) : FlowCollector<DorvaTiaResult.Success<MigrationStatus>> {
    override suspend fun emit(value: DorvaTiaResult.Success<MigrationStatus>) {
        Log.d("DorvaTiaSDK", "Migration Status Result ${value}")

        collector.emit(value)
    }
}
