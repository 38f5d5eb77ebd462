/*
 * Renders a debug list button that, when pressed, rewrites the shared theme so its h1 style
 * becomes black, italic, 35 sp text. The button reads its fill and corner shape from the theme
 * State. The click launches a coroutine in the supplied scope, builds a modified copy of the
 * settings from theme.value as it is at click time, and passes that copy to the view model's
 * setTheme. As a result, changes made earlier by other debug buttons are kept and only h1 is
 * replaced.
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

internal class BlackTitleItem(
    private val theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    private val coroutineScope: CoroutineScope,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {

        // The background follows the theme fill, so after the green-fill update this button turns
        // green too. The text color is taken from the same f() style that draws the label.
        Button(
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.value.fill,
                contentColor = fonts(this.theme).typography.f().color,
            ),
            contentPadding = PaddingValues(20.dp),
            shape = theme.value.cornerRounding,
            onClick = {
                coroutineScope.launch {
                    // This starts from g() rather than the current h1, so any h1 properties other
                    // than color, style and size revert to those of g().
                    val numberTitleTypography =
                        theme.value.fonts.typography.g().copy(
                            color = Color.Black,
                            fontStyle = FontStyle.Italic,
                            fontSize = 35.sp
                        )
                    // The nested copy calls leave every other theme, font and typography field
                    // untouched.
                    themeManagerViewModel.setTheme(
                        theme.value.copy(
                            fonts = theme.value.fonts.copy(
                                typography = theme.value.fonts.typography.copy(
                                    h1 = numberTitleTypography
                                )
                            )
                        )
                    )
                }
            },
            content = {
                Text(
                    text = "Black titles + 5.sp / Italic",
                    style = fonts(this@BlackTitleItem.theme).typography.f(),
                )
            },
        )
    }
}
