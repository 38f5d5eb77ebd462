/*
 * Relays every migration-status value from the user service repository's flow into the caller's
 * collector.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus

import kotlinx.coroutines.flow.FlowCollector

suspend fun getMigrationStatusFlow(collector: FlowCollector<in DorvaTiaResult.Success<MigrationStatus>>) {
    // Suspends until the repository flow completes, emitting values downstream in arrival order.
    DorvaTiaSDK.UserService.userServiceRepo.getMigrationStatus().collect { collector.emit(it) }
}
