package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.taltetor.api.FavoritesAPI
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.gui.layout.MainLayoutActivity
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Keeps the recipe data in plain fields and copies it into RecipeDetailsViewModel, whose uiState
 * drives the Compose content built in onCreateView.
 */
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback, MainLayoutActivity.RecipeDetailFragmentAction {
    internal lateinit var viewModel: RecipeDetailsViewModel

    private var meal: Meal? = null
    private var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null

    private var recipeImage: Bitmap? = null
    private var mainIngredients = ArrayList<Ingredient>()
    private var mainInstructions = ArrayList<Instruction>()

    private var sideIngredients = ArrayList<Ingredient>()
    private var sideInstructions = ArrayList<Instruction>()

    private var nutritionalInfo = ArrayList<NutritionalInfo>()
    private var isSingleDishNutritionalInfo = true

    private var mainTips = ArrayList<RecipeTip>()
    private var sideTips = ArrayList<RecipeTip>()
    private var advertisements = ArrayList<Advertisement>()

    private var isDataLoaded = false
    private var hasNutritionalInfo = false

    private var menuId = 0
    private var isFavorite = false
    private var isInShoppingList = false
    private var isLoading = true
    private var databaseId = ""

    // Pushes the current fragment state to the view model on a background thread
    private fun updateUIState() {

        Log.d("RecipeDetailsScreenFragment", "updateUIState() called - isLoading=$isLoading, isDataLoaded=$isDataLoaded, hasMainRecipe=${mainRecipe != null}, hasImage=${recipeImage != null}, mainIngredients=${mainIngredients.size}, mainInstructions=${mainInstructions.size}")

        // The coroutine reads the fields when it runs, not when updateUIState is called, so it
        // publishes whatever values they hold at that moment. GlobalScope is not tied to the
        // fragment or view lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            viewModel.setLoadingState(isLoading, isDataLoaded)

            // Update the view model data directly
            viewModel.setRecipeData(
                meal = meal,
                mainRecipe = mainRecipe,
                sideRecipe = sideRecipe,
                mainIngredients = mainIngredients,
                mainInstructions = mainInstructions,
                sideIngredients = sideIngredients,
                sideInstructions = sideInstructions
            )

            // Once data is loaded, a null image field leaves the image already in the view model
            // in place. Before loading, null is passed through.
            if (recipeImage != null || !isDataLoaded) {
                viewModel.setRecipeImage(recipeImage)
            }

            viewModel.setNutritionalInfo(
                info = nutritionalInfo,
                hasInfo = hasNutritionalInfo,
                isSingle = isSingleDishNutritionalInfo
            )

            viewModel.setCookingTips(mainTips, sideTips)

            viewModel.setAdvertisements(advertisements)
            Log.d("DorvaTiaSDK_ADS", "updateUIState() set ${advertisements.size} advertisements on ViewModel")

            viewModel.setFavoriteStatus(isFavorite)
            viewModel.setShoppingListStatus(isInShoppingList)

            viewModel.updateMetadata(menuId, databaseId = databaseId)

            Log.d("RecipeDetailsScreenFragment", "updateUIState() completed")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("RecipeDetailsScreenFragment", "onCreateView() called")

        // Set up the ViewModel and the Compose content
        val factory = RecipeDetailsViewModelFactory(arguments)
        // Scoped to this fragment, so the same view model instance is returned when the view is
        // recreated. The factory receives the fragment arguments.
        viewModel = ViewModelProvider(this, factory).get(RecipeDetailsViewModel::class.java)

        Log.d("RecipeDetailsScreenFragment", "ViewModel created")

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view is detached from its window or released from
            // a pooling container.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                val uiState by viewModel.uiState.collectAsState()

                Log.v("RecipeDetailsScreenFragment", "Compose recomposition: isDataLoaded=${uiState.isDataLoaded}, hasImage=${uiState.recipeImage != null}, advertisements=${uiState.advertisements.size}")

                // The uiState flag decides the branch. The isDataLoaded field only shapes what
                // updateUIState sends.
                if (!uiState.isDataLoaded) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                    // Keyed on Unit, so it runs once each time the loading branch enters
                    // composition, not on every recomposition.
                    LaunchedEffect(Unit) {
                        updateUIState()
                    }
                } else {
                    val mealId = meal?.id
                    // Restarts whenever the meal id or databaseId changes.
                    LaunchedEffect(mealId, databaseId) {
                        // Update menu metadata
                        viewModel.updateMetadata(menuId, null)

                        // Update nutritional info
                        viewModel.setNutritionalInfo(nutritionalInfo, hasNutritionalInfo, isSingleDishNutritionalInfo)

                        // The flags are set before updateUIState so the pushed loading state
                        // already reads as loaded.
                        isLoading = false
                        isDataLoaded = true
                        updateUIState()
                    }

                    val mainRecipeId = mainRecipe?.id
                    // Re-pushes recipe data only when the main recipe id changes.
                    LaunchedEffect(mainRecipeId) {
                        // Update the view model data directly
                        viewModel.setRecipeData(
                            meal = meal,
                            mainRecipe = mainRecipe,
                            sideRecipe = sideRecipe,
                            mainIngredients = mainIngredients,
                            mainInstructions = mainInstructions,
                            sideIngredients = sideIngredients,
                            sideInstructions = sideInstructions
                        )
                    }

                    // These remember calls have no keys, so each lambda is created once and stays
                    // the same instance across recompositions. The handlers read the fields when
                    // they are invoked, so they still act on the current meal.
                    val onCookClick = remember {
                        { onCookMenuClick() }
                    }
                    val onShareClick = remember {
                        { onShareMenuClick() }
                    }
                    val onPrintClick = remember {
                        { onPrintMenuClick() }
                    }
                    val onFavoriteClick = remember {
                        { onFavoriteMenuClick() }
                    }
                    val onAddToShoppingList = remember {
                        {
                            // Does nothing when there is no meal, and then no announcement is made
                            // either.
                            meal?.let { currentMeal ->
                                addMealToShoppingList(currentMeal)
                                View(requireContext()).announceForAccessibility("Added to list")
                            }
                        }
                    }
                    val onRemoveFromShoppingList = remember {
                        {
                            meal?.let { currentMeal ->
                                removeMealFromShoppingList(currentMeal)
                                View(requireContext()).announceForAccessibility("Removed from list")
                            }
                        }
                    }
                    val onConfirmRemove = remember {
                        { confirmed: Boolean -> confirmRemoveFromDorvaTia(confirmed) }
                    }

                    RecipeDetailsComposable(
                        uiState = uiState,
                        onCookMenuClick = onCookClick,
                        onShareMenuClick = onShareClick,
                        onPrintMenuClick = onPrintClick,
                        onFavoriteMenuClick = onFavoriteClick,
                        onAddToShoppingList = onAddToShoppingList,
                        onRemoveFromShoppingList = onRemoveFromShoppingList,
                        onConfirmRemove = onConfirmRemove,
                    )
                }
            }
        }
    }

    override fun onCookMenuClick() {
        // The cook-mode view is tracked before navigating away.
        trackCookModeViewed()
        gotoCookingMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycle the recipe bitmap
        if (isRemoving || activity?.isFinishing == true) {
            // Null out the field before recycling
            val bitmapToRecycle = recipeImage
            // The field is cleared first, so any later read of recipeImage sees null rather than a
            // recycled bitmap.
            recipeImage = null

            bitmapToRecycle?.let {
                // A bitmap that is already recycled is skipped.
                if (!it.isRecycled) {
                    try {
                        it.recycle()
                    } catch (e: Exception) {
                        Log.e("RecipeDetailsScreenFragment", "Error recycling bitmap", e)
                    }
                }
            }
        }
    }
}
