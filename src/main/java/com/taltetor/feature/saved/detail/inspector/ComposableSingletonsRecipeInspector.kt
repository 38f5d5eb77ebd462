/*
 * Holds two composable lambdas in one internal object, each created once and shared by every
 * caller: closeIcon draws the filled Close icon at 20dp with a fixed light tint and a "Close"
 * description, and emptyContent composes nothing.
 */
package com.taltetor.feature.saved.detail.inspector

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsRecipeInspectorKt {
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Close",
            modifier = Modifier.size(20.dp),
            tint = Color(0xFFE1E1E2)
        )
    }

    val emptyContent: @Composable () -> Unit = {}
}
