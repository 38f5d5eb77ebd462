/*
 * Wraps content in a modal bottom sheet driven by a state and scope the caller owns, and takes
 * over system back while the sheet shows.
 */
package com.dorvatia.recipeboxsdk.utils

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A modal bottom sheet showing content; back hides it while it is visible.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BottomSheetModal(
    scope: CoroutineScope,
    modalSheetState: ModalBottomSheetState,
    content: @Composable () -> Unit
) {
    // Enabled only while the sheet is visible, so with it hidden, back presses go to the next
    // handler instead.
    BackHandler(enabled = modalSheetState.isVisible) {
        scope.launch { modalSheetState.hide() }
    }
    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetContent = { Box { content() } }
    ) {}
}
