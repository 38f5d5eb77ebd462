package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.burnoutcrew.reorderable.ReorderableLazyListState

// Scrolls the reorderable list to its last instruction.
internal fun launchScrollToLastInstruction(
    scope: CoroutineScope,
    state: ReorderableLazyListState,
    instructionsList: SnapshotStateList<String>,
) {
    // The scroll is launched in the caller's scope so the enter handler returns at once. It
    // targets index size - 1, the newest entry.
    scope.launch {
        state.listState.animateScrollToItem(instructionsList.size - 1)
    }
}
