/*
 * Renders a debug list button that switches the theme's h1 style to white, italic, 35 sp text.
 * Colors and shape come from the shared theme State. The click launches a coroutine in the given
 * scope that derives new settings from theme.value at that moment and submits them through
 * setTheme. Only h1 changes, and everything else already set is preserved.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WhiteTitleItem(
    private val theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    private val coroutineScope: CoroutineScope,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The background tracks the theme fill, and the text color matches the color of the f()
        // style that also draws the label.
        Button(
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.value.fill,
                contentColor = fonts(this.theme).typography.f().color,
            ),
            contentPadding = PaddingValues(20.dp),
            shape = theme.value.cornerRounding,
            onClick = {
                coroutineScope.launch {
                    // Built from g() instead of the current h1, so any h1 properties other than
                    // color, style and size come from g().
                    val numberTitleTypography =
                        theme.value.fonts.typography.g().copy(
                            color = Color.White,
                            fontStyle = FontStyle.Italic,
                            fontSize = 35.sp,
                        )
                    // The copy chain replaces only h1 inside typography, keeping the fill, shape
                    // and other font settings from theme.value.
                    themeManagerViewModel.setTheme(
                        theme.value.copy(
                            fonts =
                                theme.value.fonts.copy(
                                    typography = theme.value.fonts.typography.copy(h1 = numberTitleTypography)
                                )
                        )
                    )
                }
            },
            content = { Text(text = "White titles + 5.sp / Italic", style = fonts(this@WhiteTitleItem.theme).typography.f()) },
        )
    }
}
