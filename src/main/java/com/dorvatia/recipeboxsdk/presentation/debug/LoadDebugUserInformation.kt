/*
 * Lets debug-screen code, from a suspend context, ask the authentication view model to fetch user
 * information.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import com.dorvatia.recipeboxsdk.presentation.authentication.AuthenticationViewModel

internal suspend fun loadDebugUserInformation(authenticationViewModel: AuthenticationViewModel): Unit {
    authenticationViewModel.getUserInformation()
}
