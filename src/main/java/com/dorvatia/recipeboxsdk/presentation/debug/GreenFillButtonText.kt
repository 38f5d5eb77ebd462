/*
 * Supplies the fixed label for the green-fill debug button as row content, styled with f() from
 * the typography that fonts builds from the shared theme State.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts

internal class GreenFillButtonText(private val theme: State<DorvaTiaSDK.Theme.ThemeSettings>) {
    @Composable
    operator fun invoke(button: RowScope) {
        Text(
            text = "Green fill/White caption",
            style = fonts(theme).typography.f(),
        )
    }
}
