/*
 * Ignores the Boolean it receives and logs one debug line per emission.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

object LogoutCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Log.d("logOut", "Logged out from SDK")
    }
}
