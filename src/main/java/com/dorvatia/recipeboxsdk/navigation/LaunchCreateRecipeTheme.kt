/*
 * Applies the create-recipe theme in a new coroutine on the given scope.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchCreateRecipeTheme(scope: CoroutineScope, theme: DorvaTiaSDK.Theme.ThemeSettings, themeManagerViewModel: ThemeManagerViewModel) {
    // Returns without waiting, so the theme is set later, and the job is cancelled along with the
    // scope.
    scope.launch {
        applyCreateRecipeTheme(theme, themeManagerViewModel)
    }
}
