package com.dorvatia.recipeboxsdk.navigation

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import s0.Color
import s0.Colors
import X0.FontWeight

internal suspend fun applyCreateRecipeTheme(theme: DorvaTiaSDK.Theme.ThemeSettings, themeManagerViewModel: ThemeManagerViewModel) {
    // Only subtitle1, body1 and body2 are replaced; every other theme, font and typography field
    // is carried over by the nested copies.
    val themeSettings = theme.copy(
        fonts = theme.fonts.copy(
            typography = theme.fonts.typography.copy(
                subtitle1 = theme.fonts.typography.i().copy(color = Color(0xFF9DA1AA)),
                body1 = theme.fonts.typography.c()
                    .copy(color = Colors.i(), fontWeight = FontWeight.a()),
                body2 = theme.fonts.typography.d()
                    .copy(color = Colors.i(), fontWeight = FontWeight.d())
            )
        )
    )
    themeManagerViewModel.setTheme(themeSettings)
}
