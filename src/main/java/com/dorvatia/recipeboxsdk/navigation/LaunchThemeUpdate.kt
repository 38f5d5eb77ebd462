package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns at once; the theme is applied later, in a new coroutine started in this scope.
 */
fun CoroutineScope.launchThemeUpdate(
    theme: DorvaTiaSDK.Theme.ThemeSettings?,
    themeManagerViewModel: ThemeManagerViewModel
) {
    this.launch {
        applyTheme(theme, themeManagerViewModel)
    }
}

/**
 * Applies the edit screen's text styles to the given theme; a null theme changes nothing.
 */
private fun applyTheme(theme: DorvaTiaSDK.Theme.ThemeSettings?, themeManagerViewModel: ThemeManagerViewModel) {
    theme?.let { EditRecipeThemeUpdate(it, themeManagerViewModel).update() }
}
