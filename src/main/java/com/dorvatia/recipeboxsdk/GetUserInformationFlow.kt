/*
 * Forwards the user service repository's user-information flow to the caller, routing each value
 * through UserInformationCollector, which logs it first.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.User

import kotlinx.coroutines.flow.FlowCollector

suspend fun getUserInformationFlow(collector: FlowCollector<in DorvaTiaResult.Success<User>>) {
    DorvaTiaSDK.UserService.userServiceRepo.getUserInformation().collect(UserInformationCollector(collector))
}
