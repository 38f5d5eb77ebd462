package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.utils.getSHA256

import kotlinx.coroutines.flow.FlowCollector

// Refreshes the user with the hashed test password and hands every result to RefreshUserCollector
internal suspend fun refreshUserFlow(collector: FlowCollector<DorvaTiaAuthResult>) {
    // Suspends until the refresh flow completes, including any migration polling started by
    // RefreshUserCollector.
    DorvaTiaSDK.UserService.userServiceRepo.refreshUser(
        DorvaTiaSDK.userId,
        getSHA256(DorvaTiaSDK.UserService.testPassword)
    )
        .collect(RefreshUserCollector(collector))
}
