/*
 * Applies the advanced-information theme change asynchronously: start launches a coroutine in the
 * supplied scope, which builds a new update object and runs it once.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AdvancedInformationThemeLauncher(
    private val coroutineScope: CoroutineScope,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    fun start() {
        // start returns without waiting for the update; if the scope is already cancelled, the
        // block never runs.
        coroutineScope.launch {
            val update = AdvancedInformationThemeUpdate(theme, themeManagerViewModel)
            update.update()
        }
    }
}
