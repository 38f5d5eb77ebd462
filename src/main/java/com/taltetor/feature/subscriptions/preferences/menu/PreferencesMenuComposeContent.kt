/*
 * Hosts the preferences menu in a ComposeView whose composition is disposed when the view detaches
 * from its window.
 */
package com.taltetor.feature.subscriptions.preferences.menu

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

object PreferencesMenuComposeContent {
    fun setContent(composeView: ComposeView) {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        composeView.setContent {
            PreferencesMenu()
        }
    }
}
