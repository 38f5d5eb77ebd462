package com.dorvatia.recipeboxsdk.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel

class NotesThemeUpdate(
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    // Recolors three text styles of the theme's typography, sets two font weights and publishes the result.
    fun update() {
        val typography = theme.fonts.typography
        val body1 = theme.fonts.typography.subtitle1.copy(color = Color(4288520618L))
        val h5 = theme.fonts.typography.body1
        val color1 = Color
        val color2 = color1.White
        val fontWeight = FontWeight
        val h5Update = typography.copy(
            subtitle1 = body1,
            body1 = h5.copy(color = color2, fontWeight = fontWeight.Bold),
            body2 = theme.fonts.typography.body2.copy(color = color1.White, fontWeight = fontWeight.Normal),
        )
        // The fonts copy swaps only its first parameter; the remaining font settings are kept as
        // they were.
        val fontUpdate = theme.fonts.copy(h5Update)
        // Built from the constructor's theme rather than the view model's current one, so any
        // theme published elsewhere since then is overwritten here.
        val themeUpdate = theme.copy(fonts = fontUpdate)
        themeManagerViewModel.setTheme(themeUpdate)
    }
}
