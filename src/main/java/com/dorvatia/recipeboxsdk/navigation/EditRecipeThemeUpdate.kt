package com.dorvatia.recipeboxsdk.navigation

import S0.O_2
import U.Z0_2
import X0.A_2
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import s0.E_2
import s0.G_2

class EditRecipeThemeUpdate(
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val themeManagerViewModel: ThemeManagerViewModel
) {
    // Recolors three text styles of the theme's typography, sets two font weights and publishes the result.
    fun update() {
        val typography = theme.fonts.typography
        val body1 = O_2.c(
            theme.fonts.typography.i(), G_2.c(4288520618L), 0L, null, null, null, null, null, 0L,
            null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null
        )
        val h5 = theme.fonts.typography.c()
        val color1 = E_2.b
        val color2 = color1.i()
        val fontWeight = A_2.b
        val h5Update = Z0_2.b(
            typography, null, null, null, null, null, null,
            body1,
            null,
            O_2.c(
                h5, color2, 0L, fontWeight.a(), null, null, null, null, 0L, null, null, null, 0L, null, null,
                null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null
            ),
            O_2.c(
                theme.fonts.typography.d(), color1.i(), 0L, fontWeight.d(), null, null, null, null, 0L, null,
                null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777210, null
            ),
            null, null, null, 7359, null
        )
        // The fonts copy replaces just its first parameter; every other font setting stays as it
        // was.
        val fontUpdate = theme.fonts.copy(h5Update)
        // Starts from the constructor's theme, not the view model's current one, so a theme
        // published elsewhere since construction is overwritten by this call.
        val themeUpdate = theme.copy(fonts = fontUpdate)
        themeManagerViewModel.setTheme(themeUpdate)
    }
}
