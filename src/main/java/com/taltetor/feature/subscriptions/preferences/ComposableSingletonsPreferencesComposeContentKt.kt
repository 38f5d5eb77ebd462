/*
 * Holds one shared composable lambda that emits nothing when it is invoked.
 */
package com.taltetor.feature.subscriptions.preferences

import androidx.compose.runtime.Composable

object ComposableSingletonsPreferencesComposeContentKt {

    // Empty composable content
    internal val lambda1: @Composable () -> Unit = {}
}
