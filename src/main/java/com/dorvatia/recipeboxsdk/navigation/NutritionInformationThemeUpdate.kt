package com.dorvatia.recipeboxsdk.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel

class NutritionInformationThemeUpdate(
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
        // Only the first parameter of the fonts copy changes; all other font settings are carried
        // over unchanged.
        val fontUpdate = theme.fonts.copy(h5Update)
        // The new theme comes from the settings passed to the constructor, not from what the view
        // model holds now, so a theme set elsewhere meanwhile gets overwritten.
        val themeUpdate = theme.copy(fonts = fontUpdate)
        themeManagerViewModel.setTheme(themeUpdate)
    }
}
