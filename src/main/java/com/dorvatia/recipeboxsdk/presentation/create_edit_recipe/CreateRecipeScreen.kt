/*
 * Renders a recipe creation screen: a top bar whose save button is enabled only once the locally
 * tracked name has at least three characters (so "Pie" enables it and "Pi" does not), and a
 * dynamic form that passes edits upward and reports a chosen image URI and its length. When an
 * image URI arrives, an effect opens a stream from it into a shared wrapper. On save, the
 * wrapper's stream decides between the image and no-image save calls. The screen shows an overlay
 * until the returned Job finishes.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.ui.topbar.TopBar
import com.dorvatia.recipeboxsdk.utils.InputStreamWrapper
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.InputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun CreateRecipeScreen(
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    recipe: EditableRecipeDto,
    nutrition: NutritionDto,
    setRecipeName: (String) -> Unit,
    setRecipeIngredients: (SnapshotStateList<String>) -> Unit,
    setRecipeInstructions: (SnapshotStateList<String>) -> Unit,
    createRecipe: (EditableRecipeDto, NutritionDto) -> Job,
    createRecipeIncludingImage: (EditableRecipeDto, NutritionDto, Long, InputStream) -> Job,
    backButtonClose: () -> Unit
) {

    // Init vars
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the screen leaves composition, and
    // that cancels the wait on the save Job.
    val coroutineScope = rememberCoroutineScope()


    /*
        -------------------------------------------------------
        Theme
        -------------------------------------------------------
     */
    val theme by themeManagerViewModel.theme.collectAsState()


    // Recipe name
    var recipeName by remember { mutableStateOf("") }

    // Recipe props
    var imageLength by remember() { mutableStateOf(0L) }
    // Stays null until the form reports a non-null URI. Null reports are ignored, so once an image
    // is picked it can be replaced but not cleared here.
    var imageUri by remember() { mutableStateOf(null as Uri?) }
    // The wrapper object itself never changes; only its field is mutated. Swapping streams
    // therefore triggers no recomposition, and the save handler reads whatever stream is current
    // at click time.
    var inputStreamWrapper by remember() { mutableStateOf(InputStreamWrapper(null)) }

    // Saving recipe
    var savingRecipe by remember() { mutableStateOf(false) }


    // Initialize recipe name
    LaunchedEffect(recipe) {
        // Runs once per recipe instance. If the recipe has a null name, the local name stays empty
        // and saving stays disabled until the user types one.
        recipe.name?.let {
            recipeName = it
        }
    }


    /*
        ----------------------------------------------------------
        UI
        ----------------------------------------------------------
     */
    Column(
        modifier = Modifier
    ) {

        // Top bar
        TopBar(
            showBackButton = true,
            navController = navController,
            themeManagerViewModel = themeManagerViewModel,
            saveButtonVisibility = true,
            saveButtonEnabled = recipeName.isNotEmpty() && recipeName.length >= 3,
            onSave = {

                // Show the saving overlay and save in the background
                coroutineScope.launch {

                    // Set before either save call; cleared when the save ends without finishing.
                    savingRecipe = true

                    // Save recipe now
                    if (inputStreamWrapper.inputStream != null && imageUri != null) {

                        // The wrapper's stream only shows that the URI could be opened; a second,
                        // fresh stream is opened here and passed on with the length the form
                        // reported. If opening it returns null, neither save call runs.
                        imageUri?.let {

                            // Create input stream from uri
                            context.contentResolver.openInputStream(it)?.let { inputStream ->

                                // Save recipe with image
                                createRecipeIncludingImage(
                                    recipe,
                                    nutrition,
                                    imageLength,
                                    inputStream
                                ).join()

                            }
                        }

                    } else {

                        // Save recipe without an image
                        createRecipe(recipe, nutrition).join()

                    }
                    // Reached after either branch, so the overlay hides even when no save call was
                    // made.
                    savingRecipe = false

                }

            },
            backButtonClose = backButtonClose
        )

        // Form content
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp)
        ) {

            // Dynamic input form
            RecipeDynamicForm(
                theme = theme,
                recipe = recipe,
                navController = navController,
                onReceiveFileLength = {
                    imageLength = it
                },
                onReceiveInputStream = {

                    it?.let { uri ->
                        imageUri = uri
                    }

                },
                setRecipeName = {

                    setRecipeName(it)
                    recipeName = it

                },
                setRecipeIngredients = {

                    setRecipeIngredients(it)

                },
                setRecipeInstructions = {

                    setRecipeInstructions(it)

                }
            )

            // Show loading
            if (savingRecipe) {
                // Declared after the form inside the same Box, so it is drawn on top of it and
                // dims the whole area.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.50f))
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }

        }

    }

    /*
        ---------------------------------------------------------
        Effects
        ---------------------------------------------------------
     */
    LaunchedEffect(imageUri) {

        // Keyed on the URI, so it reruns for each new image; the initial null does nothing.
        imageUri?.let {

            val inputStream: InputStream? = context.contentResolver.openInputStream(it)
            // Any previously held stream is closed before being replaced, so the wrapper holds at
            // most one open stream.
            inputStream?.let { it ->
                inputStreamWrapper.inputStream?.close()
                inputStreamWrapper.inputStream = it
            }
        }
    }

    // Keyed on Unit, so its dispose callback runs once, when the screen leaves composition.
    DisposableEffect(Unit) {

        onDispose {
            // Only the wrapper's stream is closed here; the separate stream opened in the save
            // handler is not tracked by this screen.
            inputStreamWrapper.inputStream?.close()
        }

    }

}
