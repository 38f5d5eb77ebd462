/*
 * Renders the instruction editor: a reorderable list of steps above a text field for adding new
 * ones, all working on one SnapshotStateList owned by the caller. Each drag, delete or submitted
 * entry changes that list in place and then passes the same list object to setRecipeInstructions.
 * The draft text lives in the instructions state. Submitting appends it, clears the draft and
 * scrolls the list to the new last entry.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.CoroutineScope
import org.burnoutcrew.reorderable.rememberReorderableLazyListState

@Composable
internal fun InstructionsEditorContent(
    setRecipeInstructions: (SnapshotStateList<String>) -> Unit,
    instructionsList: SnapshotStateList<String>,
    inputItemsModifier: Modifier,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    innerModifier: Modifier,
    instructions: MutableState<String>,
    coroutineScope: CoroutineScope,
) {
    // A move removes the entry at the source index and inserts it at the target index, so [a, b,
    // c] moved from 0 to 2 becomes [b, c, a]. The change is reported after the move is done.
    val instructionsReorderState =
        rememberReorderableLazyListState(onMove = { from, to ->
            instructionsList.add(
                index = to.index,
                element = instructionsList.removeAt(from.index)
            )
            setRecipeInstructions(instructionsList)
        })

    Column {
        // The column gets a toList() copy. Deleting removes one entry equal to the clicked text,
        // so any duplicate steps stay.
        ReorderableLazyColumn(
            state = instructionsReorderState,
            items = instructionsList.toList(),
            inputItemsModifier = inputItemsModifier,
            theme = theme,
            onDeleteClick = { item ->
                instructionsList.remove(item)
                setRecipeInstructions(instructionsList)
            },
        )

        // Submitted text is appended as given, with no blank check. The add must run before the
        // scroll so that size − 1 points at the new entry. The draft is reset to empty, so the
        // field shows its caption again.
        InnerInput(
            modifier = innerModifier,
            caption = stringResource(R.string.instructions_caption),
            theme = theme,
            oldValue = instructions.value,
            handleValueChanged = { newValue -> instructions.value = newValue },
            handleEnterClicked = { newValue ->
                instructionsList.add(newValue)
                setRecipeInstructions(instructionsList)
                instructions.value = ""
                launchScrollToLastInstruction(
                    scope = coroutineScope,
                    state = instructionsReorderState,
                    instructionsList = instructionsList
                )
            },
        )
    }
}
