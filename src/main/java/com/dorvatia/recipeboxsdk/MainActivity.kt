/*
 * Hosts the recipe create/edit flow as a Compose screen. onCreate sets edge-to-edge system bar
 * colours, calls DatabaseModule.provideDatabase, then composes NavGraph inside the theme held by
 * ThemeManagerViewModel. The activity's two factories build their ViewModels from DorvaTiaSDK
 * members. DorvaTiaSDK.editableRecipe decides whether navigation opens on the edit or the create
 * route.
 */
package com.dorvatia.recipeboxsdk

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.dorvatia.recipeboxsdk.di.DatabaseModule
import com.dorvatia.recipeboxsdk.navigation.NavGraph
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation
import com.dorvatia.recipeboxsdk.navigation.createEditRecipeViewModelFactory
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.presentation.authentication.AuthenticationViewModel
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.toRequest
import com.dorvatia.recipeboxsdk.ui.theme.DorvaTiaSDKTheme
import com.taltetor.utility.EdgeToEdgeHelper

class MainActivity : ComponentActivity() {

    // ViewModel factories
    private val authenticationViewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(AuthenticationViewModel::class.java)) {
                return AuthenticationViewModel(
                    DorvaTiaSDK.UserService,
                    DorvaTiaSDK
                ) as T
            }
            // Any other class requested from this factory fails here instead of returning a wrong
            // type.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    /**
     * Same pattern as the authentication factory, but it passes only DorvaTiaSDK.Theme.
     */
    private val themeManagerViewModelFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ThemeManagerViewModel::class.java)){
                return ThemeManagerViewModel(
                    DorvaTiaSDK.Theme
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }

    // ViewModels
    private val authenticationViewModel : AuthenticationViewModel by viewModels<AuthenticationViewModel> { authenticationViewModelFactory }
    /**
     * The viewModels delegate builds the ViewModel lazily on first access and keeps it across
     * configuration changes.
     */
    private val themeManagerViewModel: ThemeManagerViewModel by viewModels { themeManagerViewModelFactory }
    private val createEditRecipeViewModel: CreateEditRecipeViewModel by viewModels<CreateEditRecipeViewModel> { createEditRecipeViewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable edge-to-edge drawing with fixed system bar colors
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
            this,
            getColor(R.color.colorPrimary),
            getColor(R.color.black),
            false,
        )

        // Runs before setContent, so it finishes before any composable in NavGraph is composed.
        DatabaseModule.provideDatabase(applicationContext)

        setContent {
            // Recomposes whenever the theme flow emits, collecting only while the lifecycle is at
            // least STARTED. Each recomposition also overwrites the status bar colour set by
            // EdgeToEdgeHelper with the theme's fill.
            val themeState = themeManagerViewModel.theme.collectAsStateWithLifecycle()
            val navController = rememberNavController()

            // Set the actual status bar color from the theme
            window.statusBarColor = themeState.value.fill.toArgb()

            DorvaTiaSDKTheme(
                themeSettings = themeState.value
            ) {
                // The system bar inset padding keeps content out from under the bars that
                // edge-to-edge drawing lets it reach.
                Surface(
                    modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.systemBars),
                    color = MaterialTheme.colors.background,
                ) {
                    // Read during composition, so a change to this state can recompose the
                    // surface.
                    val editableRecipe = DorvaTiaSDK.editableRecipe.value;
                    NavGraph(
                        navController = navController,
                        authenticationViewModel = authenticationViewModel,
                        themeManagerViewModel = themeManagerViewModel,
                        recipe = editableRecipe.toRequest(),
                        startDestination = if(editableRecipe._id != null) DorvaTiaSDKNavigation.EditRecipeScreen.route
                                            else DorvaTiaSDKNavigation.CreateRecipeScreen.route,
                        finishActivity = {
                            this.finish()
                        }
                    )
                }
            }
        }
    }
}
