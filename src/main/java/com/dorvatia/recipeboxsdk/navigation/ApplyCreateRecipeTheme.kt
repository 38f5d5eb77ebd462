/*
 * Builds a create-recipe variant of the caller's theme by recoloring three typography styles, then
 * hands the result to the theme manager; fields that are not named in the nested copy calls come
 * from the input theme.
 */
package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal suspend fun applyCreateRecipeTheme(theme: DorvaTiaSDK.Theme.ThemeSettings, themeManagerViewModel: ThemeManagerViewModel) {
    // subtitle1 becomes grey, body1 becomes white and bold, and body2 becomes white at normal
    // weight.
    val themeSettings = theme.copy(
        fonts = theme.fonts.copy(
            typography = theme.fonts.typography.copy(
                subtitle1 = theme.fonts.typography.subtitle1.copy(color = Color(0xFF9DA1AA)),
                body1 = theme.fonts.typography.body1
                    .copy(color = Color.White, fontWeight = FontWeight.Bold),
                body2 = theme.fonts.typography.body2
                    .copy(color = Color.White, fontWeight = FontWeight.Normal)
            )
        )
    )
    themeManagerViewModel.setTheme(themeSettings)
}
