/*
 * Runs the notes theme change asynchronously: start launches a coroutine in the given scope, which
 * builds a new update and applies it.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotesThemeLauncher(
    private val coroutineScope: CoroutineScope,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    fun start() {
        // start does not wait for the update; a scope that is already cancelled never runs it.
        coroutineScope.launch {
            val update = NotesThemeUpdate(theme, themeManagerViewModel)
            update.update()
        }
    }
}
