package com.dorvatia.recipeboxsdk

import kotlinx.coroutines.flow.FlowCollector

suspend fun logoutFlow(collector: FlowCollector<in Boolean>) {
    // Clear the stored token, then forward the result of wiping all recipes
    DorvaTiaSDK.setAuthToken("")
    // The token is already cleared even if deleting the recipes fails.
    DorvaTiaSDK.RecipeService.deleteAll().collect(LogoutCollector(collector))
}
