/*
 * Builds a restyled copy of the theme settings passed in and gives it to the theme view model for
 * the edit-recipe case. Nothing happens until update runs, and every call starts again from the
 * constructor's theme, not from the theme the view model currently holds.
 */
package com.dorvatia.recipeboxsdk.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel

class EditRecipeThemeUpdate(
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    // Recolors three text styles of the theme's typography, sets two font weights and publishes the result.
    fun update() {
        val typography = theme.fonts.typography
        // Only the color of subtitle1 changes; its other text attributes stay as they are.
        val subtitle1 = theme.fonts.typography.subtitle1.copy(color = Color(4288520618L))
        val body1 = theme.fonts.typography.body1
        val typographyUpdate = typography.copy(
            subtitle1 = subtitle1,
            body1 = body1.copy(color = Color.White, fontWeight = FontWeight.Bold),
            body2 = theme.fonts.typography.body2.copy(color = Color.White, fontWeight = FontWeight.Normal),
        )
        // The rebuilt typography is passed positionally to the fonts copy.
        val fontUpdate = theme.fonts.copy(typographyUpdate)
        val themeUpdate = theme.copy(fonts = fontUpdate)
        // The view model receives the new settings, which change nothing from the input except
        // fonts.
        themeManagerViewModel.setTheme(themeUpdate)
    }
}
