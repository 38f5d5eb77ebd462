/*
 * Lays out the instructions section of the recipe form: a caption, then a card that holds
 * InstructionsEditorContent. It owns the draft text and the step list. The step list is rebuilt
 * from recipe.instructions whenever that value changes. Both pieces of state, the caller's
 * callbacks and the coroutine scope are handed down to the editor.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun LazyItemScope.RecipeCardContent(
    captionModifier: Modifier,
    recipe: EditableRecipeDto,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    cardModifier: Modifier,
    setRecipeInstructions: (SnapshotStateList<String>) -> Unit,
    inputItemsModifier: Modifier,
    innerModifier: Modifier,
    coroutineScope: CoroutineScope,
) {
    Column(modifier = captionModifier) {
        Text(
            text = stringResource(R.string.instructions),
            style = theme.fonts.typography.i(),
        )
    }

    // The draft text survives recomposition and is never reseeded from the recipe.
    val instructions = remember { mutableStateOf("") }
    // The list starts as a single empty entry, which is the same leading shape the effect below
    // rebuilds, so the first frame matches it.
    val instructionsList = remember { mutableStateListOf("") }

    // Keyed on recipe.instructions, so it reruns only when that value changes. The list is rebuilt
    // with a leading empty entry: ["Boil", "Serve"] becomes ["", "Boil", "Serve"], and a null list
    // leaves just [""]. Because the list is cleared first, any local edits are replaced on each
    // rerun.
    LaunchedEffect(recipe.instructions) {
        instructionsList.clear()
        instructionsList.add("")
        instructionsList.addAll(recipe.instructions ?: emptyList())
    }

    Card(
        modifier = cardModifier,
        shape = RoundedCornerShape(8.dp),
        backgroundColor = theme.lightColors.n(),
        elevation = 1.dp,
    ) {
        InstructionsEditorContent(
            setRecipeInstructions = setRecipeInstructions,
            instructionsList = instructionsList,
            inputItemsModifier = inputItemsModifier,
            theme = theme,
            innerModifier = innerModifier,
            instructions = instructions,
            coroutineScope = coroutineScope
        )
    }
}
