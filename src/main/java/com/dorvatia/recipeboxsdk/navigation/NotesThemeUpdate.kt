/*
 * Produces a restyled copy of the theme settings given at construction and passes it to the theme
 * view model. No work happens until update is called, and each call begins from the constructor's
 * theme rather than from anything already in the view model.
 */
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
        // subtitle1 keeps its other attributes and takes only a fixed color literal.
        val subtitle1 = theme.fonts.typography.subtitle1.copy(color = Color(4288520618L))
        val body1 = theme.fonts.typography.body1
        val typographyUpdate = typography.copy(
            subtitle1 = subtitle1,
            body1 = body1.copy(color = Color.White, fontWeight = FontWeight.Bold),
            body2 = theme.fonts.typography.body2.copy(color = Color.White, fontWeight = FontWeight.Normal),
        )
        // The new typography is passed positionally to the fonts copy.
        val fontUpdate = theme.fonts.copy(typographyUpdate)
        val themeUpdate = theme.copy(fonts = fontUpdate)
        // The view model gets settings that differ from the input only in fonts.
        themeManagerViewModel.setTheme(themeUpdate)
    }
}
