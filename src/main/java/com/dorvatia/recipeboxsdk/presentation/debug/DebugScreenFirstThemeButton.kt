/*
 * Renders a debug-screen button, styled from the current theme state, whose click launches a
 * coroutine that passes that state and the theme view model to applyFirstTheme.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun LazyItemScope.FirstThemeButton(
    theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    coroutineScope: CoroutineScope,
    themeManagerViewModel: ThemeManagerViewModel,
): Unit {
    Button(
        onClick = {
            coroutineScope.launch {
                launchTheme(theme, themeManagerViewModel)
            }
        },
        shape = theme.value.cornerRounding,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = theme.value.fill,
            contentColor = theme.fonts().typography.f().h(),
        ),
        contentPadding = PaddingValues(20.dp),
    ) {
        FirstThemeButtonLabel(theme)
    }
}

/**
 * Private top-level functions are visible only within their own file, so this launchTheme does not
 * clash with the one in the black button file.
 */
private suspend fun launchTheme(
    theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    model: ThemeManagerViewModel,
): Unit {
    applyFirstTheme(
        settings = theme,
        model = model,
    )
}
