/*
 * Shows the authentication part of a debug list: a heading and three themed buttons that run
 * actions on the authentication view model. Content is an extension on LazyItemScope, so it can
 * only be called inside a lazy list item block. Each click starts a coroutine in the owner's
 * lifecycleScope, and that coroutine is cancelled when the owner's lifecycle is destroyed. Reading
 * theme.value during composition makes the buttons recompose when the theme State changes.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.fonts
import com.dorvatia.recipeboxsdk.presentation.authentication.AuthenticationViewModel
import kotlinx.coroutines.launch

/**
 * The LifecycleOwner only provides a coroutine scope for click handlers, and the view model is
 * passed unchanged to every action.
 */
class DebugScreenItemContent(
    private val theme: State<DorvaTiaSDK.Theme.ThemeSettings>,
    private val scope: LifecycleOwner,
    private val authenticationViewModel: AuthenticationViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
            text = "Authentication",
            textAlign = TextAlign.Center,
            style = theme.fonts().typography.h6,
        )
        // Shape, fill and content color come from the theme settings, and the content color is the
        // button typography color so the label and the icon tint match.
        Button(
            onClick = {
                scope.lifecycleScope.launch {
                    // Launching on lifecycleScope rather than a composition scope keeps the action
                    // running if this item scrolls out of the list.
                    firstAuthenticationAction(authenticationViewModel)
                }
            },
            shape = theme.value.cornerRounding,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.value.fill,
                contentColor = theme.fonts().typography.button.color
            )
        ) {
            FirstAuthenticationButtonLabel(theme = theme)
        }

        Button(
            onClick = {
                scope.lifecycleScope.launch {
                    secondAuthenticationAction(authenticationViewModel)
                }
            },
            shape = theme.value.cornerRounding,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.value.fill,
                contentColor = theme.fonts().typography.button.color
            )
        ) {
            SecondAuthenticationButtonLabel(theme = theme)
        }

        Button(
            onClick = {
                scope.lifecycleScope.launch {
                    logoutAction(authenticationViewModel)
                }
            },
            shape = theme.value.cornerRounding,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = theme.value.fill,
                contentColor = theme.fonts().typography.button.color
            )
        ) {
            // Unlike the other two buttons, this label is built inline and uses the button
            // typography directly.
            Text(
                text = "Logout",
                style = theme.fonts().typography.button,
            )
        }
    }
}
