/*
 * Sets the partner and member on the SDK, then refreshes the user and reports each result to the
 * callback as the string "success" or "error".
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.content.Context
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult

suspend fun refreshAuthentication(context: Context, memberId: String, callback: (String) -> Unit) {
    DorvaTiaSDK.set(context, DorvaTiaSDKEntryPoint.partnerId, memberId)

    DorvaTiaSDK.UserService.refreshUser().collect {
        when (it) {
            is DorvaTiaAuthResult.Success -> {
                callback.invoke("success")
            }

            is DorvaTiaAuthResult.AuthenticationError -> {
                // Authentication failures and other errors both map to "error", so the callback
                // cannot tell them apart.
                callback.invoke("error")
            }

            is DorvaTiaAuthResult.Error -> {
                callback.invoke("error")
            }
        }
    }
}
