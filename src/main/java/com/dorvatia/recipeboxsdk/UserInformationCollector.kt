/*
 * Logs each successful user result to the Android debug log, then forwards it unchanged to the
 * wrapped collector.
 */
package com.dorvatia.recipeboxsdk

import android.util.Log

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.User

import kotlinx.coroutines.flow.FlowCollector

class UserInformationCollector(private val collector: FlowCollector<in DorvaTiaResult.Success<User>>) :
    FlowCollector<DorvaTiaResult.Success<User>> {
    override suspend fun emit(value: DorvaTiaResult.Success<User>) {
        // Logs before forwarding, so a downstream failure still leaves this entry.
        Log.d("DorvaTiaSDK", "User Information Result $value")
        collector.emit(value)
    }
}
