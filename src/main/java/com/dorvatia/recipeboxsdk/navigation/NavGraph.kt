/*
 * Builds the navigation graph for the recipe create and edit flow. The NavHost starts at one
 * nested graph, and the caller's startDestination picks which screen inside it opens first. Five
 * of the register functions read the SDK's editable recipe once while the graph is built and hand
 * it to their screen. Each destination with a parent route gets the CreateEditRecipeViewModel
 * stored on the parent graph's back stack entry, so the screens share one instance and the
 * sub-screens' setters write into it. Screens that end the flow call the finishActivity callback
 * passed down from NavGraph.
 */
package com.dorvatia.recipeboxsdk.navigation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.presentation.authentication.AuthenticationViewModel
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateRecipeScreen
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.EditRecipeAdvancedInformationScreen
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.EditRecipeNotesScreen
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.EditRecipeScreen
import com.dorvatia.recipeboxsdk.presentation.debug.DebugScreen
import com.dorvatia.recipeboxsdk.utils.getCreateEditRecipesViewModelFactory
import kotlinx.coroutines.launch
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.EditRecipeNutritionInformationScreen

/**
 * Top-level value, so it is created once when this file's class is initialised and shared by every
 * screen below that passes a factory. Screens that pass no factory leave creation to the owner's
 * default factory.
 */
val createEditRecipeViewModelFactory: ViewModelProvider.Factory = getCreateEditRecipesViewModelFactory()
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun NavGraph(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    authenticationViewModel: AuthenticationViewModel,
    finishActivity: () -> Unit,
    recipe: EditableRecipe?,
    startDestination: String
) {
    // The host's start destination is the nested graph's route, not a screen route. Screen
    // selection is left to the nested graph's own startDestination.
    NavHost(navController = navController, startDestination = DorvaTiaSDKNavigation.RecipesCreateRoute.route, modifier = modifier) {

        // All screens are registered inside this one routed graph. That gives each destination a
        // parent route, so the view-model lookups below take the shared parent-entry branch.
        navigation(
            startDestination = startDestination,
            route = DorvaTiaSDKNavigation.RecipesCreateRoute.route
        ) {
            // Registration order does not affect which screen opens first; only the
            // startDestination parameter does. Only the create and edit screens receive
            // finishActivity.
            addMainDebugScreen(navController, this, authenticationViewModel, themeManagerViewModel)
            addCreateRecipeScreen(navController, this, themeManagerViewModel) {
                finishActivity()
            }
            addEditRecipeScreen(
                navController,
                this,
                themeManagerViewModel,
                recipe
            ) { finishActivity() }
            addEditNotesRecipeScreen(navController, this, themeManagerViewModel)
            addEditAdvancedInformationRecipeScreen(navController, this, themeManagerViewModel)
            addEditNutritionInformationRecipeScreen(navController, this, themeManagerViewModel)
        }
    }
}

/**
 * Registers the create screen. It wires the screen's name, ingredient and instruction setters into
 * the shared view model and launches creation, with or without an image, in a coroutine that ends
 * by calling finishActivity.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
private fun addCreateRecipeScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    themeManagerViewModel: ThemeManagerViewModel,
    finishActivity: () -> Unit
) {
    // This is read once, when the graph is built, not each time the screen is opened.
    val recipe: EditableRecipeDto = DorvaTiaSDK.editableRecipe.value

    // The "recipe" argument is declared with the custom nav type, but this block does not read it
    // from the back stack entry. The screen receives the value captured above.
    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.CreateRecipeScreen.route,
        arguments = listOf(
            navArgument("recipe") {
                type = RecipeRequestDtoNavType
            })
    ) {

        // True only when the destination is not nested in a graph with a route. That can happen if
        // this builder is used directly under a NavHost.
        val hasNoParentRoute =
            it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class

        // Without a parent graph route the view model comes from the local owner,
        // otherwise it is shared through the parent graph's back stack entry
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            // Throws when nothing in the composition provides a ViewModelStoreOwner, rather than
            // creating an unowned instance.
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType,
                factory = createEditRecipeViewModelFactory
            )
        } else { 
            // Keyed on the back stack entry, so the parent lookup runs once per entry instead of
            // on every recomposition. The non-null assertions hold because this branch is only
            // reached when the parent route is non-null. getBackStackEntry throws if that parent
            // is not on the back stack.
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }
            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry,
                factory = createEditRecipeViewModelFactory
            )
        }

        // Collected with lifecycle awareness, so the nutrition state stops updating while this
        // entry is below the started state.
        val nutritionDto by createEditRecipeViewModel.selectedNutrition.collectAsStateWithLifecycle()
        val coroutineScope = rememberCoroutineScope()

        // Reads the theme's current value on each recomposition. The effect below sees only the
        // value from the first composition.
        val themeResource = themeManagerViewModel.theme.collectAsState().value

        // Keyed on Unit, so it runs once when the destination enters composition and is not
        // restarted when the theme value changes later.
        LaunchedEffect(Unit) { launchCreateRecipeTheme(coroutineScope, themeResource, themeManagerViewModel) }
        CreateRecipeScreen(
            navController,
            themeManagerViewModel,
            recipe,
            nutritionDto,

            setRecipeName = {
                coroutineScope.launch {
                    // Runs in the screen's remembered scope, which is cancelled when this
                    // destination leaves composition. A name update still in progress at that
                    // point is abandoned.
                    setCreateRecipeName(createEditRecipeViewModel, it)
                }
            },
            setRecipeIngredients = { ingredients ->
                createEditRecipeViewModel.setRecipeIngredients(ingredients)
            },
            setRecipeInstructions = { instructions ->
                createEditRecipeViewModel.setRecipeInstructions(instructions)
            },
            createRecipe = { newRecipe, newNutrition ->
                coroutineScope.launch {
                    // Receives only the view model and the finish callback.
                    createRecipeAndFinish(
                        createEditRecipeViewModel,
                        finishActivity
                    )
                }
            },
            createRecipeIncludingImage = { newRecipe, newNutrition, imageLength, inputStream ->
                coroutineScope.launch {
                    // Passes the recipe, the image byte length and the stream to the helper,
                    // together with finishActivity. The nutrition value from the callback is not
                    // forwarded.
                    createRecipeWithImage(
                        createEditRecipeViewModel,
                        newRecipe,
                        imageLength,
                        inputStream,
                        finishActivity
                    )
                }
            },
            backButtonClose = {
                finishActivity()
            }
        )
    }
}



/**
 * Registers the advanced-information sub-screen, whose prep, cook and total time setters write
 * straight into the shared view model.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun addEditAdvancedInformationRecipeScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    themeManagerViewModel: ThemeManagerViewModel
) {
    // Captured once when the graph is built, so later changes to the SDK's editable recipe are not
    // seen by this screen's recipe parameter.
    @Suppress("UNCHECKED_CAST")
    val recipe: EditableRecipeDto = DorvaTiaSDK.editableRecipe.value

    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.EditRecipeAdvancedInformationScreen.route,
        arguments = listOf(
            navArgument("recipe") { type = RecipeRequestDtoNavType }
        )
    ) {
        val hasNoParentRoute =
            it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class
        // Unlike the create, edit and debug screens, no factory is passed here. An instance
        // already stored under the parent entry is reused; otherwise the owner's default factory
        // creates one.
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType
            )
        } else {
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }
            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry
            )
        }

        val coroutineScope = rememberCoroutineScope()

        val themeResource = themeManagerViewModel.theme.collectAsState().value

        // The launcher gets the scope and the theme value read at first composition. Because the
        // effect key is Unit, start runs once per entry into composition.
        LaunchedEffect(Unit) { AdvancedInformationThemeLauncher(coroutineScope, themeResource, themeManagerViewModel).start() }
        EditRecipeAdvancedInformationScreen(
            navController,
            themeManagerViewModel,
            recipe,
            setRecipePrepTime = { time ->
                createEditRecipeViewModel.setRecipePrepTime(time)
            },
            setRecipeCookTime = { time ->
                createEditRecipeViewModel.setRecipeCookTime(time)
            },
            setRecipeTotalTime = { time ->
                createEditRecipeViewModel.setRecipeTotalTime(time)
            },
        )
    }
}


/**
 * Registers the notes sub-screen. Its only setter forwards note text to the shared view model.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun addEditNotesRecipeScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    themeManagerViewModel: ThemeManagerViewModel
) {
    @Suppress("UNCHECKED_CAST")
    val recipe: EditableRecipeDto = DorvaTiaSDK.editableRecipe.value

    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.EditRecipeNotesScreen.route,
        arguments = listOf(
            navArgument(SDKNavArgs.Recipe.key) {
                type = RecipeRequestDtoNavType
            })
    ) {
        // Same owner selection as the other screens: local owner without a parent route, otherwise
        // the parent graph's entry.
        val hasNoParentRoute = it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType,
            )
        } else {
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }
            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry,
            )
        }

        val coroutineScope = rememberCoroutineScope()
        val themeResource = themeManagerViewModel.theme.collectAsState().value
        // Started once per entry into composition, with the theme value read at first composition.
        LaunchedEffect(Unit) { NotesThemeLauncher(coroutineScope, themeResource, themeManagerViewModel).start() }
        EditRecipeNotesScreen(
            navController,
            themeManagerViewModel,
            recipe,
            setNotes = { notes ->
                createEditRecipeViewModel.setRecipeNotes(notes)
            },
        )
    }
}

/**
 * Registers the nutrition sub-screen. Each edit arrives as a property and value pair, and
 * setNutritionProperty stores it in the shared view model.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun addEditNutritionInformationRecipeScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    themeManagerViewModel: ThemeManagerViewModel
) {
    @Suppress("UNCHECKED_CAST")
    val recipe: EditableRecipeDto = DorvaTiaSDK.editableRecipe.value

    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.EditRecipeNutritionInformationScreen.route,
        arguments = listOf(
            navArgument("recipe") { type = RecipeRequestDtoNavType }
        )
    ) {
        // Same owner selection as the other screens: local owner without a parent route, otherwise
        // the parent graph's entry.
        val hasNoParentRoute = it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class
        // No factory is passed, so an instance already held by the chosen owner is reused when one
        // exists.
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType,
            )
        } else {
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }
            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry
            )
        }

        val coroutineScope = rememberCoroutineScope()
        val themeResource = themeManagerViewModel.theme.collectAsState().value

        // Runs once per entry into composition, with the theme value read at first composition.
        LaunchedEffect(Unit) { NutritionInformationThemeLauncher(coroutineScope, themeResource, themeManagerViewModel).start() }
        EditRecipeNutritionInformationScreen(
            navController,
            themeManagerViewModel,
            recipe,
            setNutritionProperty = { property, value ->
                createEditRecipeViewModel.setNutritionProperty(property, value)
            },
        )
    }
}


/**
 * Registers the edit screen. Unlike the create screen, its update callbacks forward the new recipe
 * and nutrition to the helper before it finishes the activity.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Suppress("UNCHECKED_CAST")
private fun addEditRecipeScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    themeManagerViewModel: ThemeManagerViewModel,
    editableRecipe: EditableRecipe?,
    finishActivity: () -> Unit
) {
    // The screen shows this value, read from the SDK when the graph is built, rather than the
    // editableRecipe parameter.
    val recipe: EditableRecipeDto = DorvaTiaSDK.editableRecipe.value

    // No navigation arguments are declared for this route, unlike the create and sub-screens.
    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.EditRecipeScreen.route
    ) {
        val hasNoParentRoute = it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType,
                factory = createEditRecipeViewModelFactory
            )
        } else {
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }

            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry,
                factory = createEditRecipeViewModelFactory
            )
        }
        // Lifecycle-aware collection, so the shown nutrition follows the shared view model while
        // this entry is at least started.
        val nutritionDto by createEditRecipeViewModel.selectedNutrition
            .collectAsStateWithLifecycle()
        editableRecipe?.nutrition

        val coroutineScope = rememberCoroutineScope()

        val themeResource = themeManagerViewModel.theme.collectAsState().value

        // Runs once per entry into composition, because the effect key is Unit. The theme update
        // uses the first-composition theme value.
        LaunchedEffect(Unit) { coroutineScope.launchThemeUpdate(themeResource, themeManagerViewModel) }

        EditRecipeScreen(
            navController = navController,
            themeManagerViewModel = themeManagerViewModel,
            recipe = recipe,
            nutrition = nutritionDto,

            setRecipeName = { newRecipeName ->
                coroutineScope.launch {
                    // Launched in the screen's remembered scope, so it is cancelled if the
                    // destination leaves composition before it completes.
                    saveRecipeName(createEditRecipeViewModel, newRecipeName)
                }
            },

            setRecipeIngredients = { ingredients ->
                createEditRecipeViewModel.setRecipeIngredients(ingredients)
            },

            setRecipeInstructions = { instructions ->
                createEditRecipeViewModel.setRecipeInstructions(instructions)
            },

            updateRecipe = { newRecipe, newNutrition ->
                coroutineScope.launch {
                    // Forwards both the recipe and the nutrition from the screen, then the finish
                    // callback.
                    updateRecipeAndFinish(
                        createEditRecipeViewModel,
                        newRecipe,
                        newNutrition,
                        finishActivity
                    )
                }
            },

            updateRecipeIncludingImage = { newRecipe, newNutrition, imageLength, inputStream ->
                coroutineScope.launch {
                    // The image path forwards the recipe, byte length and stream. The nutrition
                    // value from the callback is not passed on.
                    processImageAndFinish(
                        createEditRecipeViewModel,
                        newRecipe,
                        imageLength,
                        inputStream,
                        finishActivity
                    )
                }
            },
            backButtonClose = {
                finishActivity()
            }
        )
    }
}


/**
 * Registers the debug screen. It resolves the same shared view model as the recipe screens so that
 * it can clear the recipe held there.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun addMainDebugScreen(
    navController: NavHostController,
    navGraphBuilder: NavGraphBuilder,
    authenticationViewModel: AuthenticationViewModel,
    themeManagerViewModel: ThemeManagerViewModel
) {
    navGraphBuilder.composable(
        route = DorvaTiaSDKNavigation.MainDebugScreen.route
    ) {
        val hasNoParentRoute = it.destination.parent?.route == null
        val createEditRecipeViewModelType = CreateEditRecipeViewModel::class
        // Resolved with the shared factory, so with a parent route this is the very instance the
        // recipe screens read and write.
        val createEditRecipeViewModel = if (hasNoParentRoute) {
            viewModel(
                viewModelStoreOwner = LocalViewModelStoreOwner.current
                    ?: throw  IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"),
                modelClass = createEditRecipeViewModelType,
                factory = createEditRecipeViewModelFactory
            )
        } else {
            val parentEntry =
                remember(it) { navController.getBackStackEntry(it.destination.parent!!.route!!) }
            viewModel(
                modelClass = createEditRecipeViewModelType,
                viewModelStoreOwner = parentEntry,
                factory = createEditRecipeViewModelFactory
            )
        }
        // Called directly in the composable body, so it runs on every recomposition of this
        // destination, not only on first entry. Each call clears the recipe held in the shared
        // instance.
        createEditRecipeViewModel.clearRecipe()


        // Receives the authentication and theme view models but not the recipe view model, which
        // is used here only for the clear above.
        DebugScreen(
            navController,
            authenticationViewModel = authenticationViewModel,
            themeManagerViewModel = themeManagerViewModel
        )
    }
}
