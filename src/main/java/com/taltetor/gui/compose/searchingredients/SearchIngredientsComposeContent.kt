/*
 * Puts CookWithIngredientsScreen into a given ComposeView.
 */
package com.taltetor.gui.compose.searchingredients

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

object SearchIngredientsComposeContent {
    fun setContent(composeView: ComposeView) {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, not on
        // window detach.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent(content = {
            CookWithIngredientsScreen()
        })
    }
}
