/*
 * Renders a recipe edit screen: a top bar with save and back actions above a RecipeDynamicForm
 * that reports the name, ingredients, instructions, image length and image URI back through
 * callbacks. Local remembered state tracks the name being validated, the picked image's URI and
 * byte length, and a wrapper holding an open stream for that image. Saving calls the caller's
 * image-including update when a picked image has an open stream, and the plain update otherwise.
 * Picking a new image closes and replaces the held stream, and the last one is closed when the
 * screen leaves composition.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.ui.topbar.TopBar
import com.dorvatia.recipeboxsdk.utils.InputStreamWrapper
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController
import java.io.InputStream

@Composable
fun EditRecipeScreen(
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    recipe: EditableRecipeDto,
    nutrition: NutritionDto,
    setRecipeName: (String) -> Unit,
    setRecipeIngredients: (recipeIngredients: SnapshotStateList<String>) -> Unit,
    setRecipeInstructions: (recipeIngredients: SnapshotStateList<String>) -> Unit,
    updateRecipe: (recipe: EditableRecipeDto, nutrition: NutritionDto) -> Unit,
    updateRecipeIncludingImage: (recipe: EditableRecipeDto, nutrition: NutritionDto, size: Long, byteArray: InputStream) -> Unit,
    backButtonClose: () -> Unit,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val themeSettings = themeManagerViewModel.theme.collectAsState().value

    // Mirrors the recipe name locally so the save button's enabled state recomposes as the user
    // types.
    val nameValidator = remember { mutableStateOf("") }
    val imageLength = remember {
        mutableStateOf(0.toLong())
    }
    val imageUri = remember {
        mutableStateOf<Uri?>(null)
    }
    val inputStreamWrapper = remember {
        mutableStateOf(InputStreamWrapper(inputStream = null))
    }

    // Re-seeds the validator whenever a different recipe object arrives; a null name leaves the
    // current value untouched.
    LaunchedEffect(key1 = recipe){
        recipe.name?.let {
            nameValidator.value = it
        }
    }

    // Save is enabled only for names of at least three characters, e.g. "Pie" passes and "Pi" does
    // not.
    val name_is_valid = nameValidator.value.isNotEmpty() && nameValidator.value.length >= 3

    // A fresh stream is opened for the upload; the selected image is only sent when one was picked
    val saveButtonClick: () -> Unit = {
        coroutineScope.launch {
            // The held stream only marks that the URI effect opened the image successfully; the
            // upload itself gets a separate stream opened here from the URI, together with the
            // recorded image length.
            if(inputStreamWrapper.value.inputStream != null && imageUri.value != null){
                imageUri.value?.let { uri ->
                    context.contentResolver.openInputStream(uri).also {
                        // When the resolver returns no stream for the URI, neither update callback
                        // is called.
                        if(it != null){
                            updateRecipeIncludingImage(recipe, nutrition, imageLength.value, it)
                        }
                    }
                }
            }
            else{
                updateRecipe(recipe, nutrition)
            }

        }
    }

    val saveAndExit: () -> Unit = {
        backButtonClose()
    }

    Column(
        modifier = Modifier
    ) {
        TopBar(
            showBackButton = true,
            navController = navController,
            themeManagerViewModel = themeManagerViewModel,
            saveButtonVisibility = true,
            saveButtonEnabled = name_is_valid,
            onSave = saveButtonClick,
            backButtonClose = saveAndExit,
        )

        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp)
        ) {
            RecipeDynamicForm(
                themeSettings,
                recipe,
                navController,
                { imageLength.value = it },
                { imageUri.value = it },
                {
                    // Feeds both the caller's recipe and the local validator, so the top bar's
                    // save state follows each keystroke.
                    setRecipeName(it)
                    nameValidator.value = it
                },
                { setRecipeIngredients(it) },
                { setRecipeInstructions(it) }
            )
        }
    }

    LaunchedEffect(key1 = Unit){
        recipe.name?.let {
            nameValidator.value = it
        }
    }

    // Keyed on the URI, so it runs once per newly picked image.
    LaunchedEffect(key1 = imageUri.value){
        imageUri.value?.let {
            context.contentResolver.openInputStream(it).also { inputStream ->
                if(inputStream != null){
                    // Closes the previous image's stream before storing the new one, so at most
                    // one picked-image stream is held at a time; a null open result keeps the old
                    // stream.
                    inputStreamWrapper.value.inputStream?.close()
                    inputStreamWrapper.value.inputStream = inputStream
                }
            }

        }
    }

    // Close the selected image stream when the screen leaves the composition
    DisposableEffect(Unit) {
        // Releases whichever image stream is still held when the screen is disposed.
        onDispose {
            inputStreamWrapper.value.inputStream?.close()
        }
    }

}
