/*
 * Logs out through the SDK, passing each emitted value to LogoutCollector.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK

suspend fun logout() {
    DorvaTiaSDK.UserService.logout().collect(LogoutCollector)
}
