/*
 * Collects SDK authentication results and hands the caller a token, or an empty string when the
 * refresh fails.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log

import com.taltetor.api.AnalyticsAPI
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult

import kotlinx.coroutines.flow.FlowCollector

internal class RefreshAuthenticationCollector(
    private val callback: (String) -> Unit
) : FlowCollector<DorvaTiaAuthResult> {
    override suspend fun emit(authSetupStatus: DorvaTiaAuthResult) {
        when (authSetupStatus) {
            is DorvaTiaAuthResult.Success -> {
                // A Success without data invokes no callback at all.
                authSetupStatus.authResult.data?.let {
                    Log.d("refreshAuthentication", "Auth token refreshed")
                    callback(it.authToken)
                }
            }
            is DorvaTiaAuthResult.AuthenticationError -> {
                // An authentication error yields an empty token first, then reports the result's
                // message and status to analytics.
                callback("")
                val status = authSetupStatus.authResult.status
                val message = authSetupStatus.authResult.message

                AnalyticsAPI.trackAuthenticationFailureEvent(message, status)
            }
            else -> {
                callback("")
            }
        }
        // isAuthenticated becomes true after every emission, whatever the result.
        DorvaTiaSDKEntryPoint.isAuthenticated.value = true
    }
}
