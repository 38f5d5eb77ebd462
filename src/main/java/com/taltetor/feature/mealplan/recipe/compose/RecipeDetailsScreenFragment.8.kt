package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.taltetor.R
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.TaltetorException
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.PreferencesAPI
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.share.ShareHelper
import com.taltetor.gui.layout.MainLayoutActivity
import com.taltetor.utility.ImageHelper
import com.taltetor.utility.ImageLoaderHelper
import java.util.ArrayList
import kotlinx.coroutines.launch

/**
 * Screen for one meal's recipe. Menu clicks reach it only after onResume registers it as the
 * activity's RecipeDetailFragmentAction, and favorite results arrive through
 * FavoritesAPI.Callback.
 */
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {

    // UI state flags
    private var isAddingToDorvaTia = false
    private var isInDorvaTiaView = false
    private var isFromPreviousPlan = false

    // Fragment data
    var meal: Meal? = null
    var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null
    var mainIngredients = arrayListOf<Ingredient>()
    var mainInstructions = arrayListOf<Instruction>()
    private var sideIngredients = arrayListOf<Ingredient>()
    private var sideInstructions = arrayListOf<Instruction>()
    var recipeImage: Bitmap? = null
    var isLoading = true
    private var databaseId = ""
    private var menuId = 0

    var isNonExistentMeal = false


    // UI components
    lateinit var imageLoaderHelper: ImageLoaderHelper

    // Status flags
    var isFromDorvaTiaSDK = false
    private var sharingUrl: String? = null
    private var isDataLoaded = false


    // ViewModel
    lateinit var viewModel: RecipeDetailsViewModel

    // DorvaTiaSDK entry point
    private val dorvaTiaSDKEntrypoint: DorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint

    companion object

    override fun onEditMenuClick() {
        // mainRecipe is force-unwrapped below, so a missing recipe must stop here.
        if (mainRecipe == null) return
        // The edit screen receives the recipe carrying this screen's databaseId.
        mainRecipe?.dorvaTiaSDKID = databaseId
        dorvaTiaSDKEntrypoint.openMealOnEditScreen(
            requireContext(),
            mainRecipe!!,
            mainIngredients,
            mainInstructions,
            null,
            null,
            mainRecipe?.nutritionalInfo ?: "",
            ImageHelper.getAmazonS3URL(
                mainRecipe?.imageBucket ?: "",
                mainRecipe?.imageSource ?: ""
            )
        )
    }

    override fun onPrintMenuClick() {
        // Track the printed recipe
        trackRecipePrinted()

        // Call the utility function to handle printing
        RecipeDetailsUtil.printMeal(
            mainRecipe,
            mainIngredients,
            mainInstructions,
            sideRecipe,
            sideIngredients,
            sideInstructions,
            requireContext()
        )
    }

    override fun onFavoriteMealAdded() {
        // The same callback reports both adding and removing. isAddingToDorvaTia decides which
        // branch runs.
        if (isAddingToDorvaTia) {
            meal?.let {
                AnalyticsAPI.trackAddedSavedMeal(it, "saved-meals-taltetor")
                checkIfMealInShoppingList()
            }
            viewModel.showAddedToSavedToast()
            return
        }
        meal?.let {
            AnalyticsAPI.trackRemovedSavedMeal(it, "saved-meals-taltetor")
        }
        // Removing from saved meals also deletes the recipe through the DorvaTia SDK.
        mainRecipe?.let { recipe ->
            dorvaTiaSDKEntrypoint.deleteRecipe(recipe) { result ->
                onRecipeDeleteResult(result)
            }
        }
        viewModel.showRemovedFromSavedToast()
    }

    override fun onFavoriteMenuClick() {
        toggleAsFavorite()
    }

    override fun onFavorites(meals: ArrayList<Meal>?, recipes: ArrayList<Recipe>?) {}

    override fun onFavoritesError(exception: TaltetorException?) {
        // Only failures while adding show a message. A failed removal stays silent. The text falls
        // back to a default when the exception or its response is null.
        if (isAddingToDorvaTia) {
            viewModel.setFavoriteErrorMessage(
                exception?.taltetorMessage?.response ?: "Error adding to favorites"
            )
        }
    }

    override fun onShareMenuClick() {
        // The session keeps the shared meal before the share flow starts.
        TaltetorAPI.getSession().sharedMeal = meal
        ShareHelper.shareRecipeFromMeal(requireContext(), meal, mainRecipe, sideRecipe, isFromDorvaTiaSDK, sharingUrl)
        // Each share adds one to the significant-event count, so 3 becomes 4.
        PreferencesAPI.setSignificantEventCount(PreferencesAPI.getSignificantEventCount() + 1)
    }


    override fun onPause() {
        super.onPause()
        // Clears the title so it does not stay after leaving this screen.
        TaltetorAPI.getSession().mainLayoutActivity?.setMainScreenTitle("", false, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("RecipeDetailsScreenFragment", "onViewCreated() called")

        // Initialize ImageLoaderHelper
        imageLoaderHelper = ImageLoaderHelper(requireActivity())

        // Load metadata from the ViewModel
        menuId = viewModel.menuId
        databaseId = viewModel.databaseId
        isInDorvaTiaView = viewModel.isDorvaTiaView
        isFromPreviousPlan = viewModel.isFromPreviousPlan
        isFromDorvaTiaSDK = viewModel.isFromDorvaTiaSDK

        Log.d("RecipeDetailsScreenFragment", "Retrieved metadata from ViewModel: menuId=$menuId, databaseId=$databaseId, " +
                "isInDorvaTiaView=$isInDorvaTiaView, isFromDorvaTiaSDK=$isFromDorvaTiaSDK")

        // If we have arguments, initialize with them as well
        if (arguments != null) {
            Log.d("RecipeDetailsScreenFragment", "Initializing with arguments")
            initialize(arguments)
        }

        // Mark as loaded once the main recipe, its ingredients and its instructions are present
        if (!isDataLoaded && mainRecipe != null && !mainIngredients.isEmpty() && !mainInstructions.isEmpty()) {
            Log.d("RecipeDetailsScreenFragment", "Data is ready but not marked as loaded in onViewCreated, fixing state")
            isDataLoaded = true
            isLoading = false
            updateUIState()
        }

        // Alternative check for non-existent meals
        if (!isDataLoaded && isNonExistentMeal && mainRecipe != null) {
            Log.d("RecipeDetailsScreenFragment", "Non-existent meal with main recipe in onViewCreated, marking as loaded")
            isDataLoaded = true
            isLoading = false
            updateUIState()
        }

        // Check the meal's shopping list status
        if (meal != null) {
            Log.d("RecipeDetailsScreenFragment", "Meal exists, checking shopping list status")
            checkIfMealInShoppingList()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Reruns on every return to STARTED and is cancelled when the view is destroyed.
            // onResume also calls updateAdvertisementItems.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateAdvertisementItems()
            }
        }

        // Start background image load
        if (mainRecipe != null) {
            Log.d("RecipeDetailsScreenFragment", "Starting background image load from onViewCreated")
            // Scoped to the view lifecycle, so the load is cancelled with the view.
            viewLifecycleOwner.lifecycleScope.launch {
                getRecipeImage()
            }
        }

        // Collect recipe jobs
        viewModel.collectRecipeJobs()

        // Observe recipe update events
        viewModel.recipeUpdateEvent.observe(viewLifecycleOwner) { event ->
            onRecipeUpdateEvent(event)
        }
    }

    override fun onResume() {
        super.onResume()
        var screenName = getString(R.string.recipe)
        // The preview title needs both a main recipe and isPreview set to true.
        if (mainRecipe != null && arguments?.getBoolean("isPreview", false) == true) screenName = getString(R.string.preview)
        // These locals shadow the fields and are read from arguments, not from the ViewModel.
        val isFromDorvaTiaSDK = arguments?.getBoolean("isFromDorvaTiaSDK", false) ?: false
        val databaseId = arguments?.getString("database-id", "") ?: ""

        checkIfMealInShoppingList()

        // Update advertisement items
        updateAdvertisementItems()

        // Reload the image if it is missing
        if (recipeImage == null && mainRecipe != null) {
            Log.d("RecipeDetailsScreenFragment", "Image is null in onResume, reloading image")
            viewLifecycleOwner.lifecycleScope.launch {
                getRecipeImage()
            }
        }

        // Set up menu action listener
        TaltetorAPI.getSession().mainLayoutActivity?.recipeDetailFragmentAction = this

        TaltetorAPI.getSession().mainLayoutActivity?.setMainScreenTitle(
            screenName,
            true,
            isFromDorvaTiaSDK || databaseId.isNotEmpty()
        )
    }

}
