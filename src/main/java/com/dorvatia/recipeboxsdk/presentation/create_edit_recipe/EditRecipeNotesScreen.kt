/*
 * Shows a full-screen notes editor for a recipe below a top bar, coloured by the theme collected
 * from ThemeManagerViewModel. A local text state is seeded from recipe.notes. Each edit goes both
 * to that state and to the caller through setNotes, so the field redraws at once while the owner
 * keeps the stored value.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.ui.topbar.TopBar
import androidx.navigation.NavHostController

@Composable
fun EditRecipeNotesScreen(
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    recipe: EditableRecipeDto,
    setNotes: (String) -> Unit
) {

    // Reading the collected state here makes the screen recompose every time the theme flow emits.
    val settings = themeManagerViewModel.theme.collectAsState().value
    val innerModifier =
        Modifier.background(settings.lightColors.background).padding(15.dp)
            .fillMaxWidth()

    Column {

        TopBar(
            true,
            navController,
            themeManagerViewModel,
            onSave = {}
        )
        Card(modifier = Modifier.fillMaxSize().padding(10.dp)) {
            Column {
                val notesInnerValue = remember { mutableStateOf("") }
                // Keyed on recipe.notes, so any outside change to the notes replaces the local
                // text. A null note shows as an empty field.
                LaunchedEffect(recipe.notes) {
                    notesInnerValue.value = recipe.notes ?: ""
                }
                // remember(setNotes) keeps one callback instance until a different setNotes is
                // passed in.
                InnerInput(
                    modifier = innerModifier.fillMaxHeight(),
                    caption = stringResource(R.string.notes_caption),
                    theme = settings,
                    inputState = notesInnerValue.value,
                    onTextInputValueChange = remember(setNotes) {
                        {
                            // Updating local state first lets the typed text appear straight away,
                            // and setNotes then hands it to the owner.
                            notesInnerValue.value = it
                            setNotes(it)
                        }
                    })
            }

        }
    }


}
