package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.SavedMealsAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.mealplan.recipe.AdvertisementAdapter
import com.taltetor.gui.layout.MainLayoutActivity
import com.taltetor.utility.ImageLoaderHelper
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import android.util.Log
import androidx.fragment.app.Fragment
import com.taltetor.api.MealPlanAPI
import com.taltetor.api.callbacks.RecipeDetailsCallback
import com.taltetor.api.callbacks.RecipesCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.taltetor.datasource.model.Item
import com.taltetor.feature.cookingview.CookingViewActivity
import kotlinx.coroutines.launch
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.feature.addrecipe.recipeboxsdk.RecipeUpdateEvent
import com.taltetor.datasource.model.Plan
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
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
import androidx.lifecycle.ViewModelProvider
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.taltetor.R
import com.taltetor.api.TaltetorException
import com.taltetor.api.PreferencesAPI
import com.taltetor.feature.share.ShareHelper
import com.taltetor.utility.ImageHelper

/**
 * Recipe details screen that tracks whether the shown meal is in the shopping list and in the
 * DorvaTia, and refreshes the UI when either changes.
 *
 * Shows the main and optional side recipe of a meal, loaded either from MealPlanAPI by meal id or
 * from the DorvaTiaSDK by database id. isLoading and isDataLoaded drive updateUIState().
 *
 * Recipe details screen. initialize() reads its state from the argument Bundle, and the loading
 * flags decide whether anything more has to be fetched.
 *
 * Fragment that displays details for a recipe.
 *
 * Keeps the recipe data in plain fields and copies it into RecipeDetailsViewModel, whose uiState
 * drives the Compose content built in onCreateView.
 *
 * Screen for one meal's recipe. Menu clicks reach it only after onResume registers it as the
 * activity's RecipeDetailFragmentAction, and favorite results arrive through
 * FavoritesAPI.Callback.
 *
 * Holds the fragment's state fields and the nested Builder that packs recipe, meal
 * and menu data into the fragment's arguments bundle.
 */
class RecipeDetailsScreenFragment : Fragment(), 
    FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {

    /**
     * Holds static helpers that take the fragment as a parameter; the private onRecipeUpdateEvent
     * and onRecipeDeleteResult wrappers forward to them with this.
     */
    companion object {
        private const val TAG = "RecipeDetailsScreenFragment"

        /**
         * Process recipe update event from DorvaTiaSDK
         */
        private fun handleRecipeUpdateEvent(fragment: RecipeDetailsScreenFragment, recipeUpdateEvent: RecipeUpdateEvent?) {
            // A null event does nothing. Otherwise only the main recipe fields are replaced, and
            // the fragment's current side recipe, side ingredients and side instructions are
            // passed straight back so setRecipes keeps them.
            if (recipeUpdateEvent != null) {
                val bundle = recipeUpdateEvent.recipeBundle
                // The update bundle uses the hyphenated keys "recipe-main", "main-ingredients" and
                // "main-instructions". A missing list comes through as null, and setRecipes then
                // keeps the current list. A missing recipe comes through as null, and setRecipes
                // stores that null in mainRecipe.
                val mainRecipe = bundle.getParcelable<Recipe>("recipe-main")
                val mainIngredients =
                    bundle.getParcelableArrayList<Ingredient>("main-ingredients")
                val mainInstructions =
                    bundle.getParcelableArrayList<Instruction>("main-instructions")

                fragment.setRecipes(
                    mainRecipe, fragment.sideRecipe, mainIngredients, mainInstructions,
                    fragment.sideIngredients, fragment.sideInstructions
                )
            }
        }

        /**
         * Process result of favoriting a meal
         */
        private fun handleFavoriteMealAddedResult(fragment: RecipeDetailsScreenFragment, result: String) {
            // The log text names deleteRecipe whatever the call site. The recheck runs on the UI
            // thread through the host activity, so nothing happens once the fragment has no
            // activity.
            Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK deleteRecipe result: $result")
            // Check once after all updates are done
            fragment.activity?.runOnUiThread {
                fragment.checkIfMealInShoppingList()
            }
        }
    }

    /**
     * Created in onCreateView. updateUIState reads it inside a coroutine, so each state push needs
     * onCreateView to have run first.
     */
    internal lateinit var viewModel: RecipeDetailsViewModel
    /**
     * Built in onViewCreated before any image load starts there. getRecipeImage calls loadImage on
     * it and needs it set.
     */
    internal lateinit var imageLoaderHelper: ImageLoaderHelper

    // Member variables
    private var menuId = 0
    /**
     * Read from the "isFromPrevPlan" argument and passed to ShoppingListFacade as a
     * NewIsPreviousPlanValue when the meal is added to the shopping list.
     */
    private var isFromPreviousPlan = false
    /**
     * Read from "isDorvaTiaView". checkIfRecipeIsSaved counts the recipe as saved whenever this is
     * true, whatever the lookups return.
     */
    private var isInDorvaTiaView = false
    private var customMeal: Meal? = null
    /**
     * The favorite star state pushed through viewModel.setFavoriteStatus. toggleAsFavorite and
     * checkIfRecipeIsSaved set it, and removeRecipeFromFavorites clears it before any call
     * returns.
     */
    private var isFavorite = false
    private var isInShoppingList = false
    internal var isFromDorvaTiaSDK = false
    internal var isNonExistentMeal = false
    /**
     * isLoading starts true and isDataLoaded starts false. The Compose content shows only a
     * progress indicator until the view model's isDataLoaded becomes true, so every load path has
     * to end by setting isDataLoaded and calling updateUIState.
     */
    internal var isLoading = true
    /**
     * Set to true on success, on empty results and on failed SDK lookups alike. It marks that
     * loading has finished, not that data exists.
     */
    internal var isDataLoaded = false
    /**
     * Tells onFavoriteMealAdded and onFavoritesError whether the FavoritesAPI result belongs to an
     * add, set in toggleAsFavorite, or to a removal. The confirmation path clears it before
     * removal.
     */
    private var isAddingToDorvaTia = false
    /**
     * Lets getRecipeImage skip a load while another is running. The finally block in
     * getRecipeImage resets it.
     */
    private var isLoadingImage = false
    /**
     * From the "commitPrecache" argument. When true, commitPrecacheCheck commits the session
     * precache for the meal id before a favorite toggle.
     */
    private var commitPrecache = false
    private var hasNutritionalInfo = false
    /**
     * True when only the main recipe's nutrition rows are shown. updateNutritionalInfo sets it to
     * false when the side recipe has a non-empty nutrition string.
     */
    private var isSingleDishNutritionalInfo = true
    /**
     * From "sharing-url" and passed unchanged to ShareHelper.shareRecipeFromMeal.
     */
    private var sharingUrl: String? = null
    private var comment: String? = null
    private var currentMenu: Menu? = null
    private var currentMeal: Meal? = null
    /**
     * Restored from the "eventSource" parcelable, which Builder.create always writes, and passed
     * to ShoppingListFacade on add. A new EventSource is used when the key is missing.
     */
    private var eventSource: EventSource = EventSource()
    
    // Data model lists
    internal var mainIngredients: ArrayList<Ingredient> = ArrayList()
    /**
     * The fragment's lists are replaced, not merged. setRecipes, fetchRecipeDetails and
     * fetchRecipeFromSDK each assign a whole new list.
     */
    internal var mainInstructions: ArrayList<Instruction> = ArrayList()
    private var sideIngredients: ArrayList<Ingredient> = ArrayList()
    private var sideInstructions: ArrayList<Instruction> = ArrayList()
    /**
     * Filled only by updateNutritionalInfo. It holds the parsed main rows, with side values merged
     * in and a "Servings" row at index 0 when a side recipe has data.
     */
    private var nutritionalInfo: ArrayList<NutritionalInfo> = ArrayList()
    private var mainTips: ArrayList<RecipeTip> = ArrayList()
    private var sideTips: ArrayList<RecipeTip> = ArrayList()
    /**
     * Set only by setupAdBuilder. Auto-add, removal and the view model's advertisement list all
     * read it.
     */
    private var advertisements: ArrayList<Advertisement> = ArrayList()

    // Recipe data
    internal var meal: Meal? = null
    /**
     * The recipe the screen is built around. Image loading, nutrition, favorites, cooking mode and
     * editing all do nothing or fall back when it is null.
     */
    internal var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null
    /**
     * Empty when the recipe is not from the SDK. When non-empty it is used as the meal's dbId, as
     * the recipe's dorvaTiaSDKID, and as one of the shopping-list lookup keys.
     */
    internal var databaseId = ""

    // DorvaTia SDK Integration
    private val dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint

    // Advertisement adapter
    private var advertisementAdapter: AdvertisementAdapter? = null

    // Recipe image
    internal var recipeImage: Bitmap? = null

    /**
     * Tag used by the image and nutrition parsing logs. Other logs use TAG or the class name
     * literal.
     */
    private val logTag = "RecipeDetailsScreenFragment"

    /**
     * Makes updateUIState's coroutines write to the view model one at a time, so the steps of one
     * push never interleave with those of another.
     */
    private val mutex = Mutex()

    /**
     * The confirmation dialog is hidden whatever the answer. Only a confirmed answer goes on to
     * the removal flow.
     */
    private fun confirmRemoveFromDorvaTia(confirmed: Boolean) {
        viewModel.hideRemoveFromDorvaTiaConfirmation()
        if (confirmed) {
            removeRecipeFromFavorites()
        }
    }

    /**
     * The meal, and the main and side recipes, are flagged as in the current shopping list before
     * the facade call, and the fragment's isInShoppingList ends up true on both result branches.
     * The advertisement steps run only when the lookup afterwards finds the meal.
     */
    private fun addMealToShoppingList(meal: Meal) {
        // Stamps the meal with the fragment's menuId so the facade files it under the menu that
        // this screen was opened from.
        meal.menuId = menuId
        meal.isInCurrentShoppingList = true

        // Set the dbId to ensure it's found when checking if it's in shopping list
        if (databaseId.isNotEmpty()) {
            // This dbId is the one that checkIfMealInShoppingList and isMealInCurrentShoppingList
            // later look up, so the add and the check use the same key.
            meal.dbId = databaseId
            android.util.Log.d(TAG, "Setting meal dbId=$databaseId for shopping list add")
        }

        // Also try to use mainRecipe's dorvaTiaSDKID if available
        mainRecipe?.let { recipe ->
            if (!recipe.dorvaTiaSDKID.isNullOrEmpty()) {
                android.util.Log.d(
                    TAG,
                    "Setting meal dbId=${recipe.dorvaTiaSDKID} from mainRecipe.dorvaTiaSDKID for shopping list add"
                )
                // Applied after databaseId, so a non-empty dorvaTiaSDKID takes precedence as the
                // meal's dbId.
                meal.dbId = recipe.dorvaTiaSDKID
            }
        }

        // Set the meal ID from the mainRecipe if available
        if (meal.id <= 0) {
            // Only a meal with no positive id takes the main recipe's id. For example, a meal
            // built empty by fetchRecipeFromSDK with id 0, whose recipe has id 812, is added as
            // meal 812.
            mainRecipe?.let { recipe ->
                if (recipe.id > 0) {
                    android.util.Log.d(
                        TAG,
                        "Setting meal id=${recipe.id} from mainRecipe.id for shopping list add"
                    )
                    meal.id = recipe.id
                }
            }
        }

        // Mark recipe as in shopping list
        val recipesToChange = mutableListOf<Recipe>()
        // The recipe flags are set directly on the shared Recipe objects, which updateUIState
        // passes to the view model.
        mainRecipe?.let { recipesToChange.add(it) }
        sideRecipe?.let { recipesToChange.add(it) }
        recipesToChange.forEach { recipe ->
            recipe.isInCurrentShoppingList = true
            recipe.isInPreviousShoppingList = false
        }

        // Add meal to shopping list
        ShoppingListFacade.addMealToShoppingList(
            meal,
            requireActivity(),
            eventSource,
            ShoppingListFacade.NewIsPreviousPlanValue.fromBoolean(
                isFromPreviousPlan
            )
        )

        // Verify if meal is in shopping list after adding
        val addSuccess = isMealInCurrentShoppingList(meal.id)
        // processAutoAddAdvertisements adds items only when meal.isInCurrentShoppingList is true,
        // which this method set earlier, so the newly added meal qualifies.
        if (addSuccess) {
            android.util.Log.d(TAG, "Meal is now in shopping list, updating advertisements")
            // Trigger auto-add of advertisements for the newly added meal
            processAutoAddAdvertisements(true)
            // Update the advertisement items to reflect the current state
            updateAdvertisementItems()

            isInShoppingList = true
            updateUIState()
        } else {
            // Still set isInShoppingList to true as a fallback
            isInShoppingList = true
            updateUIState()
        }
    }

    /**
     * Tries a series of lookups in a fixed order and stops at the first hit: the meal's own flag,
     * the meal id, the meal dbId, the fragment's databaseId, the main recipe id, the main recipe's
     * dorvaTiaSDKID, and last the SDK entry point. foundBy records which lookup hit, for the log.
     */
    internal fun checkIfMealInShoppingList() {
        // When meal is null nothing runs, and isInShoppingList and the UI keep their previous
        // values.
        meal?.let { mealToCheck ->
            // Get current custom menu to check against
            val customMenu = ShoppingListDatabaseService.getCustomMenu(true)
            
            // With no selected custom menu there is no list to search, so the result is false and
            // the UI is updated at once.
            if (customMenu == null) {
                isInShoppingList = false
                updateUIState()
                return@let
            }
            
            var foundInList = false
            var foundBy = ""
            
            // Check by meal's own flag first
            if (mealToCheck.isInCurrentShoppingList) {
                // A meal that still carries its in-list flag counts as found without any database
                // lookup. The flag is set by addMealToShoppingList and cleared by
                // removeMealFromShoppingList.
                foundInList = true
                foundBy = "meal.isInCurrentShoppingList()"
            }
            
            // Check by ID if available
            if (!foundInList) {
                // Ids of zero or less skip the numeric lookup.
                if (mealToCheck.id > 0) {
                    try {
                        val result = ShoppingListAPI.isMealInCustomMenu(mealToCheck.id, customMenu.dbId)
                        if (result) {
                            foundInList = true
                            foundBy = "ShoppingListAPI.isMealInCustomMenu(mealId, customMenu.dbId)"
                        }
                    } catch (e: Exception) {
                        // A lookup that throws is logged and counts as not found. The lookups that
                        // follow still run.
                        android.util.Log.e(
                            TAG,
                            "Error checking meal in shopping list by ID",
                            e
                        )
                    }
                }
            }
            
            // Check by dbId if available and not found yet
            if (!foundInList && !mealToCheck.dbId.isNullOrEmpty()) {
                try {
                    // The dbId is non-empty here because of the isNullOrEmpty guard, which makes
                    // the !! hold.
                    val result = ShoppingListDatabaseService.hasMeal(customMenu.dbId, mealToCheck.dbId!!)
                    if (result) {
                        foundInList = true
                        foundBy = "ShoppingListDatabaseService.hasMeal(customMenu.dbId, meal.dbId)"
                    }
                } catch (e: Exception) {
                    android.util.Log.e(
                        TAG,
                        "Error checking meal in shopping list by dbId",
                        e
                    )
                }
            }
            
            // Check by databaseId if available and not found yet
            if (!foundInList && databaseId.isNotEmpty()) {
                try {
                    // Covers SDK recipes whose meal has no dbId yet but whose fragment received a
                    // "database-id" argument.
                    val result = ShoppingListDatabaseService.hasMeal(customMenu.dbId, databaseId)
                    if (result) {
                        foundInList = true
                        foundBy = "ShoppingListDatabaseService.hasMeal(customMenu.dbId, databaseId)"
                    }
                } catch (e: Exception) {
                    android.util.Log.e(
                        TAG,
                        "Error checking meal in shopping list by databaseId",
                        e
                    )
                }
            }
            
            // Check by mainRecipe id if available and not found yet
            if (!foundInList) {
                // The main recipe's id is tried as a meal id. This matches the meals created in
                // fetchRecipeFromSDK and addMealToShoppingList, which copy the recipe id into the
                // meal id.
                mainRecipe?.let { recipe ->
                    if (recipe.id > 0) {
                        try {
                            val result = ShoppingListAPI.isMealInCustomMenu(recipe.id, customMenu.dbId)
                            if (result) {
                                foundInList = true
                                foundBy = "ShoppingListAPI.isMealInCustomMenu(mainRecipe.id, customMenu.dbId)"
                            }
                        } catch (e: Exception) {
                            android.util.Log.e(
                                TAG,
                                "Error checking meal in shopping list by mainRecipe.id",
                                e
                            )
                        }
                    }
                }
            }
            
            // Check by mainRecipe dorvaTiaSDKID if available and not found yet
            if (!foundInList) {
                // Looks up the recipe's SDK id as a meal dbId, which is the same value
                // addMealToShoppingList writes when it prefers dorvaTiaSDKID.
                mainRecipe?.let { recipe ->
                    if (!recipe.dorvaTiaSDKID.isNullOrEmpty()) {
                        try {
                            val result = ShoppingListDatabaseService.hasMeal(customMenu.dbId, recipe.dorvaTiaSDKID!!)
                            if (result) {
                                foundInList = true
                                foundBy = "ShoppingListDatabaseService.hasMeal(customMenu.dbId, mainRecipe.dorvaTiaSDKID)"
                            }
                        } catch (e: Exception) {
                            android.util.Log.e(
                                TAG,
                                "Error checking meal in shopping list by dorvaTiaSDKID",
                                e
                            )
                        }
                    }
                }
            }
            
            // Final check using the DorvaTiaSDKEntryPoint
            if (!foundInList && databaseId.isNotEmpty() && mealToCheck.id > 0) {
                // Runs only when both an SDK database id and a positive meal id are present.
                try {
                    // Comparing with true turns a null result from the entry point into false.
                    val result = dorvaTiaSDKEntrypoint.isMealInShoppingList(mealToCheck.id, customMenu.dbId) == true
                    if (result) {
                        foundInList = true
                        foundBy = "DorvaTiaSDKEntryPoint.isMealInShoppingList(meal.id, customMenu.dbId)"
                    }
                } catch (e: Exception) {
                    android.util.Log.e(
                        TAG,
                        "Error using DorvaTiaSDKEntryPoint for shopping list check",
                        e
                    )
                }
            }
            
            // Only this assignment decides the fragment's isInShoppingList after a check, so a
            // failed add can be reported as not in the list on the next check.
            isInShoppingList = foundInList
            
            // Debug output showing how meal was found (or not)
            android.util.Log.d(TAG, 
                "Checked if meal is in shopping list: $foundInList " +
                "(meal ID: ${mealToCheck.id}, dbId: ${mealToCheck.dbId}, databaseId: $databaseId, dorvaTiaSDKID: ${mainRecipe?.dorvaTiaSDKID}) " +
                "Found by: $foundBy"
            )
            
            // Update UI
            updateUIState()
        }
    }

    /**
     * Works out whether the main recipe is in the DorvaTia box. First it asks SavedMealsAPI, then
     * counts a non-empty databaseId or isInDorvaTiaView as saved, pushes that result, and last
     * asks the SDK database, which can only raise the result to saved. Nothing happens when
     * mainRecipe is null.
     */
    private fun checkIfRecipeIsSaved() {
        mainRecipe?.let { recipe ->
            // First check if it's already in the DorvaTia via SavedMealsAPI
            val future = SavedMealsAPI.getCustomMealForRecipe(recipe)
            // The completion runs on a pool thread, so the body moves to the UI thread through the
            // activity and does nothing once the fragment has no activity.
            future.whenCompleteAsync { savedMeal: RecipeEntity?, error: Throwable? ->
                // Make sure we're on the UI thread for updating UI elements
                activity?.runOnUiThread {
                    // On error the method returns without touching isFavorite, so the star keeps
                    // whatever state it had.
                    if (error != null) {
                        return@runOnUiThread
                    }
                    
                    // Any one of the three sources below is enough. For example, a plan meal whose
                    // SavedMealsAPI lookup returns null but which was opened with a database id
                    // counts as saved.
                    var isInDorvaTia = false
                    
                    // Check from SavedMealsAPI
                    if (savedMeal != null) {
                        isInDorvaTia = true
                        android.util.Log.d(TAG, "Recipe is saved in DorvaTia (from SavedMealsAPI)")
                    }
                    
                    // Check from databaseId
                    if (databaseId.isNotEmpty()) {
                        isInDorvaTia = true
                        android.util.Log.d(TAG, "Recipe is saved in DorvaTia (from databaseId)")
                    }
                    
                    // Check from view 
                    if (isInDorvaTiaView) {
                        isInDorvaTia = true
                        android.util.Log.d(TAG, "Recipe is saved in DorvaTia (from isInDorvaTiaView)")
                    }
                    
                    // Apply the result so far before the SDK check can report
                    isFavorite = isInDorvaTia
                    // Pushes the first result before the asynchronous SDK check, so the star
                    // reflects the local sources right away.
                    updateUIState()

                    // Final check from SDK database
                    dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(recipe)
                        .whenComplete { recipeEntity: RecipeEntity?, sdkError: Throwable? ->
                            if (recipeEntity != null) {
                                // This callback only sets isFavorite to true. A null entity or an
                                // sdkError leaves the earlier result in place. updateUIState moves
                                // the push to the main dispatcher, whichever thread the callback
                                // runs on.
                                isFavorite = true
                                updateUIState()
                                android.util.Log.d(TAG, "Recipe is saved in DorvaTia (from SDK database check)")
                            }
                        }

                    // The SDK check above sets the star when it finds the recipe
                    
                    updateUIState()
                }
            }
        }
    }

    // Ensure precache operations are committed when necessary
    private fun commitPrecacheCheck(mealId: Int) {
        // When commitPrecache is false this does nothing.
        if (commitPrecache) {
            TaltetorAPI.getSession().cache.precache.commitData(mealId)
        }
    }


    /**
     * Loads advertisements for a meal id by asking MealPlanAPI.getRecipes and keeping only the ads
     * from the callback. Meal and recipe results are ignored, so fragment state other than
     * advertisements is not changed.
     */
    private fun fetchAdvertisements(mealId: Int) {
        Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() called with mealId: $mealId")
        Log.d("DorvaTiaSDK_ADS", "meal?.id: ${meal?.id}, mainRecipe?.id: ${mainRecipe?.id}")
        Log.d("DorvaTiaSDK_ADS", "isFromDorvaTiaSDK: $isFromDorvaTiaSDK, databaseId: '$databaseId'")

        // Zero or negative ids end the method without a request, so a screen without a usable id
        // gets no ads.
        if (mealId <= 0) {
            Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() EARLY RETURN - mealId <= 0")
            return
        }

        try {
            Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() calling MealPlanAPI.getRecipes")
            // A non-empty ad list goes to setupAdBuilder. An empty or null list leaves the current
            // advertisements as they are. Only exceptions thrown while starting the request are
            // caught here.
            MealPlanAPI.getRecipes(requireActivity(), mealId, object : RecipesCallback {
                override fun onRecipes(
                    originalMeal: Meal?,
                    recipes: ArrayList<Recipe>?,
                    ads: ArrayList<Advertisement>?
                ) {
                    Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() callback - ads: ${ads?.size ?: 0}")
                    if (ads.isNullOrEmpty()) {
                        Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() NO ADS RETURNED")
                    } else {
                        Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() calling setupAdBuilder with ${ads.size} ads")
                        setupAdBuilder(ads)
                    }
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching advertisements", e)
            Log.e("DorvaTiaSDK_ADS", "fetchAdvertisements() EXCEPTION: ${e.message}")
        }
    }

    /**
     * Sends one MealPlanAPI.getRecipeDetails request per recipe and counts the callbacks. When the
     * last one arrives, nutrition is rebuilt, loading is marked done, the UI is pushed and a view
     * is tracked.
     */
    private fun fetchRecipeDetails(recipes: ArrayList<Recipe>) {
        Log.d(TAG, "fetchRecipeDetails() called with ${recipes.size} recipes")
        // An empty input list would never produce a callback, so loading is ended here directly.
        if (recipes.isEmpty()) {
            Log.w(TAG, "No recipes to fetch details for")
            isLoading = false
            isDataLoaded = true
            updateUIState()
            return
        }

        // Shows the loading state while the requests are out.
        isLoading = true
        updateUIState()

        // processedRecipes and hasUpdatedNutritionalInfo are captured by every callback below, so
        // they are shared across all the requests of this call.
        val totalRecipes = recipes.size
        var processedRecipes = 0
        var hasUpdatedNutritionalInfo = false

        recipes.forEach { recipe ->
            Log.d(TAG, "Fetching details for recipe: ${recipe.title} (id=${recipe.id})")
            // Requests are started in list order, but completion order depends on the API. Each
            // callback files its data by updated.isSide rather than by position.
            MealPlanAPI.getRecipeDetails(
                requireActivity(),
                recipe.id,
                object : RecipeDetailsCallback {
                    override fun onRecipeDetails(
                        updateRecipe: Recipe?,
                        ingredients: ArrayList<Ingredient>?,
                        instructions: ArrayList<Instruction>?,
                        tips: ArrayList<RecipeTip>?
                    ) {
                        Log.d(TAG, "RecipeDetailsCallback for ${updateRecipe?.title} - " +
                                "ingredients: ${ingredients?.size}, instructions: ${instructions?.size}, " +
                                "tips: ${tips?.size}")
                        // A null updateRecipe still counts as processed below, so one failed
                        // detail fetch does not stop loading from finishing.
                        updateRecipe?.let { updated ->
                            if (updated.isSide) {
                                // Null lists from the API become empty lists, so a side recipe
                                // without details shows empty sections instead of keeping older
                                // data.
                                sideIngredients = ingredients ?: ArrayList()
                                sideInstructions = instructions ?: ArrayList()
                                sideTips = tips ?: ArrayList()
                                // Only the nutrition string is copied onto the existing recipe
                                // object. Title, ids and times stay from the first fetch.
                                sideRecipe?.nutritionalInfo = updated.nutritionalInfo
                            } else {
                                mainIngredients = ingredients ?: ArrayList()
                                mainInstructions = instructions ?: ArrayList()
                                mainTips = tips ?: ArrayList()
                                mainRecipe?.nutritionalInfo = updated.nutritionalInfo
                            }

                            // Update nutritional info immediately when we have it for the main recipe
                            if (!hasUpdatedNutritionalInfo && mainRecipe?.nutritionalInfo != null) {
                                // Rebuilds nutrition as soon as the main recipe has a nutrition
                                // string, at most once per call. It is rebuilt again once all
                                // callbacks are in.
                                hasUpdatedNutritionalInfo = true
                                updateNutritionalInfo()
                            }
                        }

                        // Counts every callback, with or without data.
                        processedRecipes++
                        Log.d(TAG, "Completed $processedRecipes/$totalRecipes recipe detail fetches")
                        // With a main and a side recipe, totalRecipes is 2. The first callback
                        // makes processedRecipes 1 and nothing else happens; the second makes it
                        // 2, which meets the bound and finishes loading.
                        if (processedRecipes >= totalRecipes) {
                            Log.d(TAG, "All recipe details fetched, finalizing")
                            updateNutritionalInfo()
                            isLoading = false
                            isDataLoaded = true
                            updateUIState()
                            trackRecipeViewed()
                        }
                    }
                }
            )
        }
    }

    /**
     * Loads a whole meal from the SDK in two nested steps, main recipe then side recipe. Only when
     * both are in does it build the meal, rebuild nutrition, check saved and shopping-list state,
     * request ads and end loading.
     */
    private fun fetchRecipeFromSDK(databaseId: String) {
        Log.d(TAG, "fetchRecipeFromSDK() called with databaseId=$databaseId")

        dorvaTiaSDKEntrypoint.getMealMainRecipe(databaseId) { mainResultBundle ->
            val mainRecipe = mainResultBundle.getParcelable<Recipe>("mainRecipe")
            val mainIngredients = mainResultBundle.getParcelableArrayList<Ingredient>("mainIngredients")
            val mainInstructions = mainResultBundle.getParcelableArrayList<Instruction>("mainInstructions")

            Log.d(TAG, "SDK returned mainRecipe: ${mainRecipe?.title}, ingredients: ${mainIngredients?.size}, instructions: ${mainInstructions?.size}")

            // A null main recipe skips the side lookup completely and goes to the failure branch
            // below.
            if (mainRecipe != null) {
                // Replace invalid prep and cook times with defaults
                if (mainRecipe.prepTime <= 0) {
                    // SDK recipes with a prep time of zero or less get 5 and a cook time of zero
                    // or less gets 15, the same defaults setRecipes uses for a main recipe.
                    mainRecipe.prepTime = 5
                    Log.d(TAG, "Fixed invalid prep time to 5")
                }
                if (mainRecipe.cookTime <= 0) {
                    mainRecipe.cookTime = 15
                    Log.d(TAG, "Fixed invalid cook time to 15")
                }

                // Replaces any main recipe that initialize already set from the arguments.
                this.mainRecipe = mainRecipe

                // Set SDK recipe ID
                if (databaseId.isNotEmpty()) {
                    // Stamps the SDK id so the shopping-list lookups, favorites removal and
                    // editing can find the recipe by it.
                    this.mainRecipe?.dorvaTiaSDKID = databaseId
                }

                // Null SDK lists become empty lists here, unlike setRecipes, which keeps the
                // current list.
                this.mainIngredients = mainIngredients ?: ArrayList()
                this.mainInstructions = mainInstructions ?: ArrayList()

                Log.d(TAG, "Updated main recipe data from SDK")

                // Now fetch the side recipe if available
                dorvaTiaSDKEntrypoint.getMealSideRecipe(databaseId) { sideResultBundle ->
                    val sideRecipe = sideResultBundle.getParcelable<Recipe>("sideRecipe")

                    Log.d(TAG, "SDK returned sideRecipe: ${sideRecipe?.title}")

                    // A null side recipe clears the side recipe and both side lists, so a meal
                    // without a side shows no side data from earlier.
                    if (sideRecipe != null) {
                        // Validate side recipe times
                        if (sideRecipe.prepTime <= 0) {
                            sideRecipe.prepTime = 5
                        }
                        if (sideRecipe.cookTime <= 0) {
                            // The side recipe's default cook time is 10 where the main recipe's is
                            // 15, which matches setRecipes.
                            sideRecipe.cookTime = 10
                        }

                        // The side ingredients and instructions come from the same bundle as the
                        // side recipe, under "sideIngredients" and "sideInstructions".
                        this.sideRecipe = sideRecipe

                        val sideIngredients = sideResultBundle.getParcelableArrayList<Ingredient>("sideIngredients")
                        this.sideIngredients = sideIngredients ?: ArrayList()

                        val sideInstructions = sideResultBundle.getParcelableArrayList<Instruction>("sideInstructions")
                        this.sideInstructions = sideInstructions ?: ArrayList()
                    } else {
                        this.sideRecipe = null
                        this.sideIngredients = ArrayList()
                        this.sideInstructions = ArrayList()
                    }

                    // Create a Meal object if none exists
                    if (meal == null) {
                        // A meal already loaded by initialize is kept. Only a missing meal is
                        // created here, and it takes the main recipe's id when that id is
                        // positive.
                        meal = Meal()
                        // Use the main recipe ID as the meal ID
                        if (this.mainRecipe?.id ?: 0 > 0) {
                            // The !! holds because the guard above only passes when
                            // this.mainRecipe has a positive id.
                            meal?.id = this.mainRecipe!!.id
                            Log.d(TAG, "Setting meal ID to ${this.mainRecipe!!.id} from main recipe in fetchRecipeFromSDK")
                        }
                    }
                    // Set the SDK database ID on the meal
                    if (databaseId.isNotEmpty()) {
                        // The SDK id also becomes the meal dbId, so a later add to the shopping
                        // list is stored under it.
                        meal?.dbId = databaseId
                        Log.d(TAG, "Setting meal dbId to $databaseId in fetchRecipeFromSDK")
                    }

                    // Now that we have all the data, update the nutritional info
                    updateNutritionalInfo()

                    // Check if recipe is saved
                    checkIfRecipeIsSaved()

                    // Check if meal is in shopping list
                    checkIfMealInShoppingList()

                    // Fetch advertisements using the meal ID or, failing that, the main recipe ID
                    Log.d("DorvaTiaSDK_ADS", "fetchRecipeFromSDK() checking ad fetch conditions:")
                    Log.d("DorvaTiaSDK_ADS", "  meal?.id: ${meal?.id}")
                    Log.d("DorvaTiaSDK_ADS", "  mainRecipe?.id: ${this.mainRecipe?.id}")

                    // Prefers a positive meal id, then a positive main recipe id, else null. For
                    // example, meal id 0 with recipe id 812 requests ads for 812.
                    val adFetchId = if (meal?.id ?: 0 > 0) {
                        Log.d("DorvaTiaSDK_ADS", "CALLING fetchAdvertisements from fetchRecipeFromSDK() with meal.id: ${meal?.id}")
                        meal?.id ?: 0
                    } else if (this.mainRecipe?.id ?: 0 > 0) {
                        Log.d("DorvaTiaSDK_ADS", "CALLING fetchAdvertisements from fetchRecipeFromSDK() with mainRecipe.id: ${this.mainRecipe?.id}")
                        this.mainRecipe?.id ?: 0
                    } else {
                        Log.d("DorvaTiaSDK_ADS", "NOT calling fetchAdvertisements from fetchRecipeFromSDK() - no valid IDs")
                        null
                    }

                    // A null id skips the request, since fetchAdvertisements would reject it
                    // anyway.
                    if (adFetchId != null) {
                        fetchAdvertisements(adFetchId)
                    }

                    // Set loading state to false and update UI
                    // data is now ready for display
                    Log.d(TAG, "SDK data fetching complete, updating UI state")
                    Log.d(TAG, "Final data counts - mainIngredients: ${this@RecipeDetailsScreenFragment.mainIngredients.size}, " +
                            "mainInstructions: ${this@RecipeDetailsScreenFragment.mainInstructions.size}, " +
                            "sideIngredients: ${this@RecipeDetailsScreenFragment.sideIngredients.size}, " +
                            "sideInstructions: ${this@RecipeDetailsScreenFragment.sideInstructions.size}")
                    // Ends loading and records the view only after the side step has returned. Ad
                    // results may still arrive later through setupAdBuilder.
                    isLoading = false
                    isDataLoaded = true
                    updateUIState()
                    trackRecipeViewed()
                }
            } else {
                // With no main recipe the screen is still marked loaded, so the spinner is
                // replaced by whatever data the arguments gave. No view is tracked on this path.
                Log.e(TAG, "Failed to get recipe from SDK for databaseId: $databaseId")
                // Still set loading to false to prevent infinite loading state
                // even if SDK fetch fails
                Log.d(TAG, "Marking as loaded even though SDK fetch failed to prevent infinite loading")
                isLoading = false
                isDataLoaded = true
                updateUIState()
            }
        }

    }

    /**
     * Loads the meal and its recipe list from MealPlanAPI by meal id, picks the main and side
     * recipes, checks saved and shopping-list state, stores the ads, and hands the recipe list to
     * fetchRecipeDetails, which ends loading.
     */
    private fun fetchRecipes(mealId: Int) {
        Log.d(TAG, "fetchRecipes() called with mealId=$mealId")
        isLoading = true
        updateUIState()

        // First fetch basic recipe info
        MealPlanAPI.getRecipes(requireActivity(), mealId, object : RecipesCallback {
            override fun onRecipes(
                originalMeal: Meal?,
                recipes: ArrayList<Recipe>?,
                ads: ArrayList<Advertisement>?
            ) {
                Log.d(TAG, "RecipesCallback.onRecipes() - meal: ${originalMeal?.id}, recipes: ${recipes?.size}, ads: ${ads?.size}")
                // The fragment's meal is replaced by the API's meal even when that is null, which
                // sends the method into the error branch below.
                meal = originalMeal

                // This path sets isLoading to false and marks the data as loaded so loading ends.
                if (recipes == null || meal == null) {
                    // A missing meal or recipe list ends loading with whatever data is already
                    // there, and no view is tracked.
                    Log.w(TAG, "No recipes or meal returned from API")
                    // Handle error case
                    isLoading = false
                    isDataLoaded = true
                    updateUIState()
                    return
                }

                // Extract main and side recipes
                mainRecipe = MealPlanAPI.findRecipe(meal!!, recipes, false)
                // findRecipe is called once with false for the main recipe and once with true for
                // the side recipe from the same list. The side can be null.
                sideRecipe = MealPlanAPI.findRecipe(meal!!, recipes, true)
                Log.d(TAG, "Found mainRecipe: ${mainRecipe?.title}, sideRecipe: ${sideRecipe?.title}")

                // Set SDK recipe ID on the main recipe if we have a databaseId
                if (databaseId.isNotEmpty()) {
                    // An empty databaseId leaves dorvaTiaSDKID unset.
                    mainRecipe?.dorvaTiaSDKID = databaseId
                }

                // Update UI with basic info first
                checkIfRecipeIsSaved()
                // These checks run before the details arrive, so they use the basic recipe data
                // and the meal returned above.
                checkIfMealInShoppingList()

                // Set up advertisements
                setupAdBuilder(ads)

                // Fetch ingredients and instructions for each recipe
                fetchRecipeDetails(recipes)
            }
        })
    }

    /**
     * Turns a nutrition JSON string into NutritionalInfo rows. It tries Gson first, fills every
     * null field with a default, builds mName from name and unit, and only if that yields no rows
     * does it read the JSON as a plain array of objects with name, value and unit. Any error ends
     * in an empty list.
     */
    private fun getArrayList(json: String): ArrayList<NutritionalInfo> {
        return try {
            Log.d(logTag, "Parsing nutritional info JSON: ${json.take(50)}...")
            
            // First try to parse directly with Gson
            val type: Type = object : TypeToken<ArrayList<NutritionalInfo>>() {}.type
            val gson = Gson()
            // Gson returns null for an empty string, which becomes an empty list and leads to the
            // fallback parser below.
            val result = gson.fromJson<ArrayList<NutritionalInfo>>(json, type) ?: ArrayList()
            
            Log.d(logTag, "Parsed ${result.size} nutrition items from JSON")

            // Ensure all properties are initialized
            result.forEach { item ->
                if (item.unit == null) item.unit = ""
                // After these defaults no field read by updateNutritionalInfo or the view model is
                // null.
                if (item.nameWithoutUnit == null) item.nameWithoutUnit = ""
                if (item.value == null) item.value = 0.0f
                if (item.sideValue == null) item.sideValue = 0.0f
                if (item.order == null) item.order = 0
                if (item.shouldCombine == null) item.shouldCombine = false
                if (item.focus == null) item.focus = false
                // A row named "Protein" with unit "g" gets mName "Protein (g)". With an empty unit
                // the mName is just "Protein".
                if (item.getmName().isNullOrEmpty()) {
                    // Build mName from nameWithoutUnit, adding the unit when there is one
                    item.setmName(if (item.unit?.isNotEmpty() == true) {
                        "${item.nameWithoutUnit} (${item.unit})"
                    } else {
                        item.nameWithoutUnit
                    })
                    Log.d(logTag, "Set mName to: ${item.getmName()} from nameWithoutUnit: ${item.nameWithoutUnit}, unit: ${item.unit}")
                }
            }

            // If the result is empty, try to parse as a different format
            if (result.isEmpty()) {
                // Reached only when Gson produced no rows. A string that is not a JSON array makes
                // JSONArray throw, which is logged, and the empty result is returned.
                try {
                    // Try parsing as array of objects with name, value and unit
                    val array = JSONArray(json)
                    
                    for (index in 0 until array.length()) {
                        val entry: JSONObject? = array.optJSONObject(index)
                        if (entry != null) {
                            val name = entry.optString("name", "")
                            val amount = entry.optString("value", "0")
                            val units = entry.optString("unit", "")
                            
                            val info = NutritionalInfo().apply {
                                nameWithoutUnit = name
                                unit =  units
                                // A value that is not a number, for example "n/a", becomes 0.0.
                                value = amount.toFloatOrNull() ?: 0.0f
                                // The position in the array becomes the row's order, so the first
                                // entry has order 0.
                                order = index
                                setmName(if (units.isNotEmpty()) "$name ($units)" else name)
                            }
                            result.add(info)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Could not parse alternative nutritional info format", e)
                }
            }

            // Returns the Gson rows, or the rows from the fallback parser if Gson produced none.
            result
        } catch (ex: Exception) {
            Log.e(logTag, "Error parsing nutritional info JSON: ${ex.message}", ex)
            ex.printStackTrace()
            // Any exception from the Gson step gives an empty list, so callers treat bad JSON as
            // no nutrition data.
            ArrayList()
        }
    }


    /**
     * Runs on the IO dispatcher and returns after the load. Every path that changes the image
     * switches to the main dispatcher before calling showImage or clearImage, and it writes only
     * while the fragment is still added.
     */
    internal suspend fun getRecipeImage(): Unit = withContext(Dispatchers.IO) {
        Log.d(logTag, "getRecipeImage() started")
        
        // A second call while a load runs returns without loading, so onViewCreated, setRecipes,
        // initialize and onResume can each start a load and at most one of them does the work at a
        // time.
        if (isLoadingImage) {
            Log.d(logTag, "Image is already loading, skipping")
            return@withContext
        }
        
        isLoadingImage = true
        
        try {
            when {
                // Without a main recipe the image is cleared so the view model does not keep an
                // image from earlier.
                mainRecipe == null -> {
                    // No recipe, set image to null
                    Log.w(logTag, "mainRecipe is null, setting image to null")
                    withContext(Dispatchers.Main) {
                        clearImage()
                    }
                }
                
                else -> {
                    val imageSource = mainRecipe?.imageSource
                    val imageBucket = mainRecipe?.imageBucket
                    
                    Log.d(logTag, "Recipe image info: imageSource=$imageSource, imageBucket=$imageBucket")
                    
                    when {
                        // A null or empty source also clears the image, which gives a recipe
                        // without a picture no image at all.
                        imageSource.isNullOrEmpty() -> {
                            // No image source, set image to null
                            Log.w(logTag, "Image source is null or empty, setting image to null")
                            withContext(Dispatchers.Main) {
                                clearImage()
                            }
                        }
                        
                        else -> {
                            // A source beginning with "http" is treated as a complete URL. Recipe
                            // box SDK recipes with a bucket other than "taltetor-menubuilder" also
                            // load directly from the source alone. Everything else is fetched as
                            // bucket plus path.
                            val shouldLoadDirectly = imageSource.startsWith("http") ||
                                    (isFromDorvaTiaSDK &&
                                    !imageBucket.isNullOrEmpty() && imageBucket != "taltetor-menubuilder")
                            
                            Log.d(logTag, "Should load directly: $shouldLoadDirectly")

                            when {
                                shouldLoadDirectly -> {
                                    try {
                                        Log.d(logTag, "Loading image directly from URL: $imageSource")
                                        // The source is passed as both arguments because it is
                                        // already the full location here.
                                        imageLoaderHelper.loadImage(imageSource, imageSource)
                                            .onSuccess { bitmap ->
                                                Log.d(logTag, "Image loaded successfully: ${bitmap.width}x${bitmap.height}")
                                                // The image is dropped when the fragment has been
                                                // detached during the load, so nothing is written to
                                                // a view model the screen no longer uses.
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImage(bitmap)
                                                    }
                                                } else {
                                                    Log.w(logTag, "Fragment not attached, skipping image update")
                                                }
                                            }
                                            .onFailure { error ->
                                                Log.e(logTag, "Failed to load image", error)
                                                // A failed load clears the image. The error is only
                                                // logged.
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImageError()
                                                    }
                                                }
                                            }
                                    } catch (e: Exception) {
                                        // Catches exceptions thrown while starting the load, as
                                        // opposed to failures reported through onFailure.
                                        Log.e(logTag, "Exception in image loading", e)
                                        if (isAdded) {
                                            withContext(Dispatchers.Main) {
                                                showLoadError()
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    try {
                                        Log.d(logTag, "Loading image from bucket: $imageBucket, path: $imageSource")
                                        // Here the bucket and the source path are passed
                                        // separately to loadImage. The bucket can be null or
                                        // empty.
                                        imageLoaderHelper.loadImage(imageBucket, imageSource)
                                            .onSuccess { bitmap ->
                                                Log.d(logTag, "Image loaded successfully: ${bitmap.width}x${bitmap.height}")
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImage(bitmap)
                                                    }
                                                } else {
                                                    Log.w(logTag, "Fragment not attached, skipping image update")
                                                }
                                            }
                                            .onFailure { error ->
                                                Log.e(logTag, "Failed to load image", error)
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImageError()
                                                    }
                                                }
                                            }
                                    } catch (e: Exception) {
                                        Log.e(logTag, "Exception in image loading", e)
                                        if (isAdded) {
                                            withContext(Dispatchers.Main) {
                                                showLoadError()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure anywhere else in the method also clears the image, and here without
            // checking isAdded.
            Log.e(logTag, "Outer exception in getRecipeImage", e)
            withContext(Dispatchers.Main) {
                showOuterError()
            }
        } finally {
            // Resetting in finally lets later calls load again after a success, a failure or an
            // exception.
            isLoadingImage = false
        }
    }

    /**
     * Keeps the bitmap in the field as well, because updateUIState pushes recipeImage again and
     * onDestroy recycles it.
     */
    private suspend fun showImage(bitmap: Bitmap) {
        recipeImage = bitmap
        viewModel.setRecipeImage(bitmap)
    }

    /**
     * Nulls both the field and the view model's image.
     */
    private suspend fun clearImage() {
        recipeImage = null
        viewModel.setRecipeImage(null)
    }

    /**
     * Clears the image as clearImage does.
     */
    private suspend fun showImageError() = clearImage()

    /**
     * Clears the image as clearImage does.
     */
    private suspend fun showLoadError() = clearImage()

    /**
     * Clears the image as clearImage does.
     */
    private suspend fun showOuterError() = clearImage()

    /**
     * Forwards an SDK delete result to the companion helper, which logs it and rechecks the
     * shopping list.
     */
    private fun onRecipeDeleteResult(result: String) = handleFavoriteMealAddedResult(this, result)

    /**
     * Forwards each recipe update event from the view model to the companion helper, which
     * replaces the main recipe data.
     */
    private fun onRecipeUpdateEvent(event: RecipeUpdateEvent?) = handleRecipeUpdateEvent(this, event)

    /**
     * Starts CookingViewActivity with the instruction and ingredient names as string arrays and
     * the meal as an extra. Nothing happens without a main recipe, and a failure to start is only
     * logged.
     */
    private fun gotoCookingMode() {
        if (mainRecipe != null) {
            try {
                val intent = Intent(requireActivity(), CookingViewActivity::class.java)

                // Use helper methods to serialize instructions and ingredients from ArrayLists
                val mainDishListStrings = serializeInstructions(mainInstructions)
                // serializeIngredients drops ingredients with a null name, so the array can be
                // shorter than the list.
                val mainDishIngStrings = serializeIngredients(mainIngredients)

                // The cooking screen receives the keys "mainDishList", "mainDishIng" and "meal".
                // The side keys below are added only when there is a side recipe.
                intent.putExtra("mainDishList", mainDishListStrings)
                intent.putExtra("mainDishIng", mainDishIngStrings)
                intent.putExtra("meal", this.meal)

                // The side extras are left out entirely, not sent as empty arrays, when there is
                // no side recipe.
                if (sideRecipe != null) {
                    val sideDishListStrings = serializeInstructions(sideInstructions)
                    val sideDishIngStrings = serializeIngredients(sideIngredients)

                    intent.putExtra("sideDishList", sideDishListStrings)
                    intent.putExtra("sideDishIng", sideDishIngStrings)
                }

                // Uses the fragment's startActivity, so it needs the fragment to be attached.
                startActivity(intent)
            } catch (e: Exception) {
                Log.e("RecipeDetailsScreenFragment", "Error starting cooking mode", e)
            }
        }
    }


    /**
     * Reads every argument into fields, restores recipe data with setRecipes, loads or creates the
     * meal, and then picks the loading path. The data can come from the SDK by database id, from
     * MealPlanAPI by meal id, from the arguments alone for a non-existent meal, or from
     * MealPlanAPI recipe details when lists are missing.
     */
    private fun initialize(arguments: Bundle?) {
        // Handle null arguments safely
        if (arguments == null) {
            Log.w("RecipeDetailsScreenFragment", "initialize() called with null arguments")
            // Null arguments leave every field at its current value. onViewCreated calls
            // initialize only when arguments exist.
            return
        }
        
        Log.d("RecipeDetailsScreenFragment", "initialize() started")
        
        // Extract ALL data from arguments at once
        val extractedMenuId = arguments.getInt("menuId", 0)
        // Missing keys give 0 for mealId and menuId. 0 is treated as "no id" further down.
        val extractedMealId = arguments.getInt("mealId", 0)
        val extractedMealDbId = arguments.getString("mealDbId")
        isInDorvaTiaView = arguments.getBoolean("isDorvaTiaView", false)
        isFromPreviousPlan = arguments.getBoolean("isFromPrevPlan", false)
        isFromDorvaTiaSDK = arguments.getBoolean("isFromDorvaTiaSDK", false)
        isNonExistentMeal = arguments.getBoolean("isNonExistentMeal", false)
        commitPrecache = arguments.getBoolean("commitPrecache", false)
        // A missing "database-id" becomes an empty string, which the rest of the fragment treats
        // as "not an SDK recipe".
        databaseId = arguments.getString("database-id") ?: ""

        sharingUrl = arguments.getString("sharing-url")

        comment = arguments.getString("metadata-comment")
        // Replaces the event source built by the Builder, or creates a new one when the key is
        // missing.
        eventSource = arguments.getParcelable("eventSource") ?: EventSource()


        customMeal = arguments.getParcelable("customMeal")
        
        Log.d("RecipeDetailsScreenFragment", "Extracted arguments: menuId=$extractedMenuId, mealId=$extractedMealId, mealDbId=$extractedMealDbId, isFromDorvaTiaSDK=$isFromDorvaTiaSDK, isNonExistentMeal=$isNonExistentMeal, databaseId=$databaseId")
        
        // Extract recipe data
        var extractedMainRecipe: Recipe? = null
        var extractedSideRecipe: Recipe? = null
        var extractedMainIngredients: ArrayList<Ingredient>? = null
        var extractedMainInstructions: ArrayList<Instruction>? = null
        var extractedSideIngredients: ArrayList<Ingredient>? = null
        var extractedSideInstructions: ArrayList<Instruction>? = null

        // Check for recipeBundle first
        val recipeBundle = arguments.getBundle("recipeBundle")
        // The nested recipeBundle is read first. Its keys are camelCase, and each list missing
        // from it is then looked up at the top level.
        if (recipeBundle != null) {
            Log.d("RecipeDetailsScreenFragment", "Found recipeBundle")
            extractedMainRecipe = recipeBundle.getParcelable("mainRecipe")
            extractedSideRecipe = recipeBundle.getParcelable("sideRecipe")
            extractedMainIngredients = recipeBundle.getParcelableArrayList("mainIngredients")
            extractedMainInstructions = recipeBundle.getParcelableArrayList("mainInstructions")
            extractedSideIngredients = recipeBundle.getParcelableArrayList("sideIngredients")
            extractedSideInstructions = recipeBundle.getParcelableArrayList("sideInstructions")
        } else {
            // Without a recipeBundle, the camelCase top-level key is tried first, then the
            // hyphenated one.
            Log.d("RecipeDetailsScreenFragment", "No recipeBundle, trying legacy keys")
            // Fallback to individual keys
            extractedMainRecipe = arguments.getParcelable("mainRecipe") ?: 
                                 arguments.getParcelable("recipe-main")
            // "recipe-side" is read only when "sideRecipe" is missing.
            extractedSideRecipe = arguments.getParcelable("sideRecipe") ?: 
                                 arguments.getParcelable("recipe-side")
        }

        // Fall back to top-level keys for any lists not found in the bundle
        if (extractedMainIngredients == null) {
            // Runs both when the recipeBundle lacked the list and when there was no recipeBundle,
            // trying "mainIngredients" and then "main-ingredients".
            extractedMainIngredients = arguments.getParcelableArrayList("mainIngredients") ?: 
                                     arguments.getParcelableArrayList("main-ingredients")
            Log.d("RecipeDetailsScreenFragment", "Extracted main ingredients from legacy keys: ${extractedMainIngredients?.size}")
        }
        if (extractedMainInstructions == null) {
            extractedMainInstructions = arguments.getParcelableArrayList("mainInstructions") ?: 
                                      arguments.getParcelableArrayList("main-instructions")
            Log.d("RecipeDetailsScreenFragment", "Extracted main instructions from legacy keys: ${extractedMainInstructions?.size}")
        }
        if (extractedSideIngredients == null) {
            extractedSideIngredients = arguments.getParcelableArrayList("sideIngredients") ?: 
                                      arguments.getParcelableArrayList("side-ingredients")
            Log.d("RecipeDetailsScreenFragment", "Extracted side ingredients from legacy keys: ${extractedSideIngredients?.size}")
        }
        if (extractedSideInstructions == null) {
            extractedSideInstructions = arguments.getParcelableArrayList("sideInstructions") ?: 
                                       arguments.getParcelableArrayList("side-instructions")
            Log.d("RecipeDetailsScreenFragment", "Extracted side instructions from legacy keys: ${extractedSideInstructions?.size}")
        }

        // Extract menu and meal
        val currentMenu = arguments.getParcelable<Menu>("currentMenu") ?: this@RecipeDetailsScreenFragment.currentMenu
        // There is no fallback for currentMeal. The menu falls back to the field's existing value.
        val currentMeal = arguments.getParcelable<Meal>("currentMeal")
        
        // Update fragment state with extracted values
        menuId = extractedMenuId
        // menuId and the current menu and meal are set before setRecipes runs below.
        this.currentMenu = currentMenu
        this.currentMeal = currentMeal
        
        Log.d("RecipeDetailsScreenFragment", "Current menu: ${currentMenu?.id}, current meal: ${currentMeal?.id}")
        
        // Check if we have all essential data before fetching anything
        val hasRecipeData = extractedMainRecipe != null
        // Marks loaded early when the main recipe comes with non-empty ingredients and
        // instructions, or when the meal is flagged as non-existent. setRecipes checks again and
        // can also mark the screen loaded.
        if (hasRecipeData) {
            val hasValidIngredients = extractedMainIngredients != null && extractedMainIngredients.isNotEmpty()
            val hasValidInstructions = extractedMainInstructions != null && extractedMainInstructions.isNotEmpty()
            
            Log.d("RecipeDetailsScreenFragment", "Data availability check: hasValidIngredients=$hasValidIngredients, hasValidInstructions=$hasValidInstructions, isNonExistentMeal=$isNonExistentMeal")
            
            // For non-existent meals or when we have complete data, mark as loaded immediately
            if ((hasValidIngredients && hasValidInstructions) || isNonExistentMeal) {
                Log.d("RecipeDetailsScreenFragment", "Essential data available or is non-existent meal, marking as loaded immediately")
                // Done before setRecipes so that its updateUIState already pushes the loaded
                // state.
                isDataLoaded = true
                isLoading = false
            }
        }
        
        // Set recipe data if we have any
        if (extractedMainRecipe != null || extractedSideRecipe != null || 
            extractedMainIngredients != null || extractedMainInstructions != null ||
            extractedSideIngredients != null || extractedSideInstructions != null) {
            Log.d("RecipeDetailsScreenFragment", "Setting recipes with extracted data")
            // Called when any recipe value was found. setRecipes also rebuilds nutrition, runs the
            // saved and shopping-list checks, pushes the UI and starts an image load.
            setRecipes(extractedMainRecipe, extractedSideRecipe, extractedMainIngredients,
                      extractedMainInstructions, extractedSideIngredients, extractedSideInstructions)
        }

        // Set DorvaTiaSDK ID if applicable
        if (databaseId.isNotEmpty() && isFromDorvaTiaSDK && this.mainRecipe != null) {
            // The !! holds because the condition checked that this.mainRecipe is not null.
            this.mainRecipe!!.dorvaTiaSDKID = databaseId
            Log.d("RecipeDetailsScreenFragment", "Set DorvaTiaSDK ID on mainRecipe: $databaseId")
        }

        // Load the meal from the session
        if (extractedMealDbId?.isNotEmpty() == true) {
            Log.d("RecipeDetailsScreenFragment", "Loading meal by dbId: $extractedMealDbId")
            // A non-empty mealDbId is used first. The numeric mealId is tried only when the dbId
            // is missing or empty.
            meal = TaltetorAPI.getSession().getMeal(extractedMealDbId)
        } else if (extractedMealId > 0) {
            Log.d("RecipeDetailsScreenFragment", "Loading meal by numeric ID: $extractedMealId")
            meal = TaltetorAPI.getSession().getMeal(extractedMealId)
        }

        // Create fallback meal if needed
        if (meal == null) {
            // Reached when no id was given or the session had no meal for it, so the screen always
            // has a meal object from here on.
            Log.d("RecipeDetailsScreenFragment", "Creating new meal object")
            meal = Meal()
            // A positive mealId argument is used first, then the main recipe's mealId.
            if (extractedMealId > 0) {
                meal!!.id = extractedMealId
            } else if (extractedMainRecipe?.mealId != null) {
                // The recipe's mealId is used only when the positive-mealId branch above did not
                // run.
                meal!!.id = extractedMainRecipe.mealId
                Log.d("RecipeDetailsScreenFragment", "Set meal ID from recipe: ${extractedMainRecipe.mealId}")
            }
            
            // Display fields are copied from the current meal when given. Otherwise the title
            // comes from the recipe and the menu id from the fragment.
            if (currentMeal != null) {
                meal!!.mainRecipeTitle = currentMeal.mainRecipeTitle
                meal!!.sideRecipeTitle = currentMeal.sideRecipeTitle
                meal!!.planTitleWithoutSize = currentMeal.planTitleWithoutSize
                meal!!.planId = currentMeal.planId
                meal!!.menuId = currentMeal.menuId
                Log.d("RecipeDetailsScreenFragment", "Copied meal metadata from currentMeal");
            } else if (extractedMainRecipe != null) {
                // Without a current meal only the main title and menu id are filled. Side and plan
                // titles stay empty.
                meal!!.mainRecipeTitle = extractedMainRecipe.title
                meal!!.menuId = menuId
                Log.d("RecipeDetailsScreenFragment", "Set meal title from extracted recipe");
            }
        }

        // Handle DorvaTiaSDK meal IDs
        if (isFromDorvaTiaSDK) {
            // For SDK recipes the meal id and dbId are filled in even when the session returned a
            // meal.
            Log.d("RecipeDetailsScreenFragment", "Handling DorvaTiaSDK meal IDs");
            // Only an id of exactly 0 is replaced. The recipe's positive id is used first, then
            // the mealId argument.
            if (meal!!.id == 0) {
                if (extractedMainRecipe != null && extractedMainRecipe.id > 0) {
                    meal!!.id = extractedMainRecipe.id
                    Log.d("RecipeDetailsScreenFragment", "Set meal ID from extracted recipe: ${extractedMainRecipe.id}")
                } else if (extractedMealId > 0) {
                    meal!!.id = extractedMealId
                    Log.d("RecipeDetailsScreenFragment", "Set meal ID from mealId: $extractedMealId")
                }
            }
            // For SDK recipes the database id overrides any dbId the meal already had.
            if (databaseId.isNotEmpty()) {
                meal!!.dbId = databaseId
                Log.d("RecipeDetailsScreenFragment", "Set meal dbId to databaseId: $databaseId")
            }
        }

        // Initialize loading state
        if (mainRecipe != null && menuId == 0 && extractedMealId == 0 && databaseId.isNotEmpty() && !isNonExistentMeal) {
            // No menu or meal IDs, so load the full recipe from the SDK
            Log.d("RecipeDetailsScreenFragment", "Using SDK fallback to get full recipe data");
            // Chosen when a main recipe arrived without menu or meal id but with a database id.
            // For example, Builder(mainRecipe, side) plus setIsFromDorvaTiaSDK(…, "abc") gives
            // menuId 0, mealId 0 and databaseId "abc", so the full data is fetched from the SDK.
            fetchRecipeFromSDK(databaseId);
        } else if (mainRecipe == null) {
            Log.d("RecipeDetailsScreenFragment", "No main recipe, fetching from API");
            // Reached whenever no main recipe arrived. With a mealId of 0 the request still goes
            // out with 0.
            fetchRecipes(extractedMealId);
        } else if (isNonExistentMeal) {
            // For non-existent meals, don't fetch details - just mark as loaded
            Log.d("RecipeDetailsScreenFragment", "Non-existent meal detected, skipping detail fetch and marking as complete");
            // A non-existent meal with a main recipe is shown from the arguments alone, with no
            // fetch.
            isLoading = false;
            isDataLoaded = true;
            updateUIState();
            trackRecipeViewed();
        } else {
            // Check if we need to fetch missing ingredients/instructions
            val needsDetails = mainIngredients.isEmpty() || mainInstructions.isEmpty() || 
                              (sideRecipe != null && (sideIngredients.isEmpty() || sideInstructions.isEmpty()))
            // Details are needed when either main list is empty, or when a side recipe exists and
            // either side list is empty.
            Log.d("RecipeDetailsScreenFragment", "Recipe exists, needsDetails: $needsDetails");
            // Sends both the main and the side recipe to fetchRecipeDetails, which replaces all
            // four lists when it has finished.
            if (needsDetails && mainRecipe != null) {
                val recipes = ArrayList<Recipe>()
                if (mainRecipe != null) recipes.add(mainRecipe!!)
                if (sideRecipe != null) recipes.add(sideRecipe!!)
                Log.d("RecipeDetailsScreenFragment", "Fetching details for ${recipes.size} recipes");
                fetchRecipeDetails(recipes);
            } else {
                // Every list is present, so the screen is shown from the arguments. The image is
                // loaded, and ads are requested only for SDK recipes that have none yet.
                Log.d("RecipeDetailsScreenFragment", "All data available, marking as loaded");
                isLoading = false;
                isDataLoaded = true;
                
                // Load image in background after data is loaded
                if (mainRecipe != null) {
                    Log.d("RecipeDetailsScreenFragment", "Starting background image load");
                    // Uses the view lifecycle scope, so initialize must run after the view exists.
                    // onViewCreated calls it.
                    viewLifecycleOwner.lifecycleScope.launch {
                        getRecipeImage()
                    }
                }
                
                // Fetch advertisements for DorvaTiaSDK recipes
                Log.d("DorvaTiaSDK_ADS", "initialize() checking ad fetch conditions:");
                Log.d("DorvaTiaSDK_ADS", "  isFromDorvaTiaSDK: $isFromDorvaTiaSDK");
                Log.d("DorvaTiaSDK_ADS", "  advertisements.isEmpty(): ${advertisements.isEmpty()}");
                Log.d("DorvaTiaSDK_ADS", "  meal?.id: ${meal?.id}");
                Log.d("DorvaTiaSDK_ADS", "  (meal?.id ?: 0) > 0: ${(meal?.id ?: 0) > 0}");
                
                // Non-SDK recipes get their ads from the fetchRecipes path, so only SDK recipes
                // with a positive meal id request them here.
                if (isFromDorvaTiaSDK && advertisements.isEmpty() && (meal?.id ?: 0) > 0) {
                    Log.d("RecipeDetailsScreenFragment", "Fetching advertisements for DorvaTiaSDK recipe");
                    Log.d("DorvaTiaSDK_ADS", "CALLING fetchAdvertisements from initialize() with meal.id: ${meal?.id}");
                    fetchAdvertisements(meal?.id ?: 0);
                } else {
                    Log.d("DorvaTiaSDK_ADS", "NOT fetching advertisements from initialize() - conditions not met");
                }
                
                // Pushes the loaded state and records the view for the path that needed no fetch.
                updateUIState();
                trackRecipeViewed();
            }
        }
    }


    /**
     * An item counts as in the list when any custom item in the session cache has the same adId.
     * An empty or missing cache gives false.
     */
    private fun isItemInShoppingList(item: Item?): Boolean {
        val customItems = TaltetorAPI.getSession().cache.getCustomItems(true)
        if (customItems != null && !customItems.isEmpty()) {
            for (compareItem in customItems) {
                if (compareItem.adId == item!!.adId) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Check if a meal is in the current selected shopping list
     */
    private fun isMealInCurrentShoppingList(mealId: Int): Boolean {
        // Get the currently selected shopping list
        val currentSelectedMenu = ShoppingListDatabaseService.getCustomMenu(true)

        // Without a selected custom menu the answer is false.
        return if (currentSelectedMenu != null) {
            // Check using the saved dbId if available, otherwise use mealId
            if (this.meal?.dbId != null) {
                // Any non-null dbId, even an empty one, takes the dbId lookup. mealId is used only
                // when this.meal has no dbId at all.
                ShoppingListAPI.isMealInCustomMenu(this.meal!!.dbId, currentSelectedMenu.dbId)
            } else {
                ShoppingListAPI.isMealInCustomMenu(mealId, currentSelectedMenu.dbId)
            }
        } else {
            // No current shopping list selected, meal not in current list
            false
        }
    }


    /**
     * Auto-add the items of auto-added advertisements to the shopping list
     */
    private fun processAutoAddAdvertisements(isInShoppingList: Boolean) {
        // The isInShoppingList parameter shadows the field. Only the parameter is read in this
        // method.
        if (advertisements.isNullOrEmpty()) return

        // Only ads flagged isAutoAdded take part, and only while the fragment's meal has its
        // isInCurrentShoppingList flag set.
        advertisements.forEach { ad ->
            if (ad.isAutoAdded) {
                val meal = this.meal

                // Check if this meal has been added to shopping list
                val recipeAdded = meal?.isInCurrentShoppingList == true

                // The flag is the meal object's own field, so this depends on
                // addMealToShoppingList having set it before calling in.
                if (recipeAdded) {
                    ad.items.forEach { item ->
                        // Ensure adId is set
                        if (item.adId <= 0) {
                            // Items without a positive adId get one from the sum of the product
                            // name's and item name's hashCodes. The sum wraps on Int overflow, and
                            // the same names give the same id on every call, which the list
                            // lookups rely on.
                            item.adId = ad.productName.hashCode() + item.name.hashCode()
                        }

                        // Check if item already exists in shopping list
                        val itemExists = isItemInShoppingList(item)

                        // Auto-add if adding and the item doesn't exist yet
                        if (isInShoppingList && !itemExists) {
                            // Creates a new custom item in the currently selected custom menu and
                            // copies size, unit and quantity fields from the ad item.
                            val newItem = ItemFactory.createCustomItem(
                                ShoppingListDatabaseService.getCustomMenuDbId(true),
                                item.name, item.category, item.parsedName, item.unitsPlural,
                                item.sizeUnits, item.size, item.units, item.quantityFraction,
                                item.quantityTotal, item.quantityNumber
                            )
                            // Price and sale are cleared, and the adId is kept so
                            // removeAutoAddedAdvertisementItems can find the item again.
                            newItem.setCustom(true)
                            newItem.isStaple = item.isStaple
                            newItem.price = ""
                            newItem.sale = ""
                            newItem.adId = item.adId
                            newItem.setInCurrentShoppingList(true)
                            newItem.setInPreviousShoppingList(false)

                            Log.d("RecipeDetailsScreenFragment", "Auto-adding item to shopping list: ${item.name}, adId=${item.adId}")

                            // Add to database and cloud
                            ShoppingListAPI.addCustomItem(newItem)
                            // Flags the shopping list as changed and then sends the new item to
                            // cloud sync. Each added item is reported to analytics.
                            ShoppingListAPI.setShoppingListUpdated(true)
                            CloudSyncAPI.addShoppingListItem(newItem, true)

                            // Track analytics
                            AnalyticsAPI.trackAddedAdItemsToShoppingList(ad, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove auto-added items when meal is removed
     */
    private fun removeAutoAddedAdvertisementItems() {
        // Runs for every advertisement, auto-added or not, and deletes every list item whose adId
        // matches one of the ad's items.
        if (advertisements.isNullOrEmpty()) return

        Log.d("RecipeDetailsScreenFragment", "Checking for advertisement items to remove")

        var itemsRemoved = false

        // For each ad item the session's custom items are read again, so items deleted earlier in
        // the loop are not matched twice, if the cache reflects the deletions.
        advertisements.forEach { advertisement ->
            advertisement.items.forEach { adItem ->
                // Ensure adId is set
                if (adItem.adId <= 0) {
                    // Same id rule as processAutoAddAdvertisements, so items added there are
                    // matched here.
                    adItem.adId = advertisement.productName.hashCode() + adItem.name.hashCode()
                }

                // Find and remove matching items in shopping list
                TaltetorAPI.getSession().cache.getCustomItems(true)?.forEach { listItem ->
                    if (listItem.adId == adItem.adId) {
                        // Each match is deleted locally, removed from cloud sync and reported to
                        // analytics.
                        Log.d("RecipeDetailsScreenFragment", "Removing ad item from shopping list: ${adItem.name}, adId=${adItem.adId}")

                        // Remove from database and cloud
                        ShoppingListAPI.deleteItem(listItem)
                        CloudSyncAPI.removeShoppingListItem(listItem, true)

                        // Track analytics
                        AnalyticsAPI.trackRemovedAdItemsFromShoppingList(advertisement, adItem)
                        // updateAdvertisementItems is called only when something was deleted.
                        itemsRemoved = true
                    }
                }
            }
        }

        // Update shopping list if any items were removed
        if (itemsRemoved) {
            // Marks the shopping list changed once after the loop, not once per item.
            ShoppingListAPI.setShoppingListUpdated(true)
            updateAdvertisementItems()
        }
    }

    /**
     * Helper method to remove a meal from shopping list
     */
    private fun removeMealFromShoppingList(meal: Meal) {
        // Store a local reference to the main recipe
        val mainRecipe = this.mainRecipe

        // Ensure the meal has up-to-date information
        meal.isInCurrentShoppingList = false
        // The dbId is set the same way as in addMealToShoppingList, so the removal targets the key
        // the add used.
        if (databaseId.isNotEmpty()) {
            meal.dbId = databaseId
            Log.d("RecipeDetailsScreenFragment", "Setting meal dbId=$databaseId for shopping list removal")
        }

        // If mainRecipe has a valid dorvaTiaSDKID, set it in meal's dbId
        if (mainRecipe?.dorvaTiaSDKID?.isNotEmpty() == true) {
            // Runs after the databaseId step, so a non-empty dorvaTiaSDKID wins. With databaseId
            // "a" and dorvaTiaSDKID "b", dbId ends up "b".
            meal.dbId = mainRecipe.dorvaTiaSDKID
            // A non-empty dorvaTiaSDKID is applied after databaseId and wins, as in
            // addMealToShoppingList.
            Log.d("RecipeDetailsScreenFragment", "Setting meal dbId=${mainRecipe.dorvaTiaSDKID} from mainRecipe.dorvaTiaSDKID for shopping list removal")
        }

        // Set meal ID from main recipe if not already set
        if (meal.id <= 0 && mainRecipe != null && mainRecipe.id > 0) {
            // A meal with no positive id takes the main recipe's id, matching the add path.
            meal.id = mainRecipe.id
            Log.d("RecipeDetailsScreenFragment", "Setting meal id=${mainRecipe.id} from mainRecipe.id for shopping list removal")
        }

        // Create a list of recipes to update
        val recipesToUpdate = arrayListOf<Recipe>()
        // The local mainRecipe copy and the field point to the same object, so the flags set below
        // change the recipe the view model shows.
        mainRecipe?.let { recipesToUpdate.add(it) }
        sideRecipe?.let { recipesToUpdate.add(it) }

        // Update all recipe flags
        for (recipe in recipesToUpdate) {
            // Both current and previous flags are cleared, so neither list reports the recipe.
            recipe.isInCurrentShoppingList = false
            recipe.setInPreviousShoppingList(false)
        }

        // Now remove the meal from shopping list
        ShoppingListFacade.removeMealFromShoppingList(meal)

        // Remove any auto-added advertisement items
        removeAutoAddedAdvertisementItems()

        // Update advertisement items to sync their status with shopping list
        updateAdvertisementItems()

        // Finally update the UI state
        isInShoppingList = false
        // isInShoppingList is set to false directly, without a lookup.
        updateUIState()
        // The adapter is refreshed after the advertisement changes so its rows match the shopping
        // list.
        advertisementAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears the star at once and then removes the recipe in one of two ways. Regular meals are
     * toggled through FavoritesAPI, whose callback is onFavoriteMealAdded. SDK meals are deleted
     * through the DorvaTia entry point. In both cases the shopping-list state is checked again
     * only if the meal was in the list before.
     */
    private fun removeRecipeFromFavorites() {
        //remove from favorites, uncheck star
        val wasInShoppingList = isInShoppingList

        // Set before any call returns, so the star goes off right away whatever the outcome.
        isFavorite = false
        updateUIState()

        // isFromDorvaTiaSDK decides the path, not whether the recipe was found in the box.
        if (!isFromDorvaTiaSDK) {
            // Regular meal
            meal?.let {
                //precache here
                commitPrecacheCheck(it.id)
                // Reached from the confirmation dialog after toggleAsFavorite has set
                // isAddingToDorvaTia to false, so onFavoriteMealAdded takes its removal branch.
                FavoritesAPI.toogleAsFavorite(requireActivity(), it, this)

                // Recheck shopping list status
                if (wasInShoppingList) {
                    checkIfMealInShoppingList()
                }
            }
        } else {
            // DorvaTia SDK meal
            mainRecipe?.let { recipe ->
                dorvaTiaSDKEntrypoint.deleteRecipe(recipe) { result ->
                    Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK deleteRecipe result: $result")
                    // The SDK callback can run off the UI thread, so the check is posted with
                    // runOnUiThread. requireActivity throws if the fragment has detached by then.
                    if (wasInShoppingList) {
                        requireActivity().runOnUiThread {
                            // Check once after all updates are done
                            checkIfMealInShoppingList()
                        }
                    }
                }
            }
        }
    }

    /**
     * Ingredients with a null name are left out, so the array can be shorter than the list.
     */
    private fun serializeIngredients(ingredients: ArrayList<Ingredient>): Array<String> {
        return ingredients.mapNotNull { ingredient ->
            ingredient.name?.let { name -> name }
        }.toTypedArray()
    }

    /**
     * Instructions with a null name are left out, so positions in the array can differ from
     * positions in the list.
     */
    private fun serializeInstructions(instructions: ArrayList<Instruction>): Array<String> {
        return instructions.mapNotNull { instruction -> instruction.name }.toTypedArray()
    }

    /**
     * Update recipe data from new information
     */
    private fun setRecipes(
        mainRecipe: Recipe?,
        sideRecipe: Recipe?,
        mainIngredients: ArrayList<Ingredient>?,
        mainInstructions: ArrayList<Instruction>?,
        sideIngredients: ArrayList<Ingredient>?,
        sideInstructions: ArrayList<Instruction>?
    ) {

        // Null-safe reads for logging
        val mainRecipeTitle = mainRecipe?.title
        // Values are read up front so a null recipe or list logs as null instead of throwing.
        val sideRecipeTitle = sideRecipe?.title
        val mainIngredientsSize = mainIngredients?.size
        val mainInstructionsSize = mainInstructions?.size
        val sideIngredientsSize = sideIngredients?.size
        val sideInstructionsSize = sideInstructions?.size

        Log.d(
            "RecipeDetailsScreenFragment",
            "setRecipes() called - mainRecipe: $mainRecipeTitle, sideRecipe: $sideRecipeTitle, " +
                    "mainIngredients: $mainIngredientsSize, mainInstructions: $mainInstructionsSize, " +
                    "sideIngredients: $sideIngredientsSize, sideInstructions: $sideInstructionsSize"
        )

        // Debug any available recipe info
        mainRecipe?.let {
            Log.d(
                "RecipeDetailsScreenFragment",
                "Main recipe details: id=${it.id}, prepTime=${it.prepTime}, cookTime=${it.cookTime}, imageSource=${it.imageSource}"
            )

            // Check for potential edge cases in the Recipe object
            if (it.prepTime <= 0) {
                // A main recipe with a prep time of zero or less gets 5, and a cook time of zero
                // or less gets 15. The recipe object itself is changed, not a copy.
                it.prepTime = 5
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Fixed invalid main recipe prep time to 5"
                )
            }
            if (it.cookTime <= 0) {
                it.cookTime = 15
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Fixed invalid main recipe cook time to 15"
                )
            }
        }

        // A null main recipe is stored as null. The lists, by contrast, keep their current values
        // when null is passed.
        this.mainRecipe = mainRecipe
        sideRecipe?.let {
            Log.d(
                "RecipeDetailsScreenFragment",
                "Side recipe details: id=${it.id}, prepTime=${it.prepTime}, cookTime=${it.cookTime}"
            )

            // Check for potential edge cases in the Side Recipe object
            if (it.prepTime <= 0) {
                it.prepTime = 5
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Fixed invalid side recipe prep time to 5"
                )
            }
            if (it.cookTime <= 0) {
                // A side recipe with a cook time of zero or less gets 10, not the main recipe's
                // 15.
                it.cookTime = 10
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Fixed invalid side recipe cook time to 10"
                )
            }
        }
        // A null side recipe clears the field, but the side lists keep their contents unless new
        // ones are passed.
        this.sideRecipe = sideRecipe

        // Use safe lets here to prevent NPE
        mainIngredients?.let {
            // Each non-null list replaces the stored list. A null one leaves the old list in
            // place, so partial updates keep the other lists.
            this.mainIngredients = it
            Log.d(
                "RecipeDetailsScreenFragment",
                "Set ${it.size} main ingredients"
            )
        }
        mainInstructions?.let {
            this.mainInstructions = it
            Log.d(
                "RecipeDetailsScreenFragment",
                "Set ${it.size} main instructions"
            )
        }
        sideIngredients?.let {
            this.sideIngredients = it
            Log.d(
                "RecipeDetailsScreenFragment",
                "Set ${it.size} side ingredients"
            )
        }
        sideInstructions?.let {
            this.sideInstructions = it
            Log.d(
                "RecipeDetailsScreenFragment",
                "Set ${it.size} side instructions"
            )
        }

        // Update nutritional info
        updateNutritionalInfo()

        // Check if favorited
        checkIfRecipeIsSaved()

        // Check if in shopping list
        checkIfMealInShoppingList()

        // Check if we have enough recipe data to show the UI:
        // main ingredients and instructions, plus side data when there is a side recipe
        if (this.mainRecipe != null) {
            // Needs both main lists non-empty. With a side recipe both side lists must also be
            // non-empty. For example, 6 ingredients, 4 instructions and no side recipe count as
            // complete.
            val hasMainData =
                this.mainIngredients.isNotEmpty() && this.mainInstructions.isNotEmpty()
            // Uses the sideRecipe parameter, which at this point is the same object as
            // this.sideRecipe.
            val hasSideData =
                sideRecipe == null || (this.sideIngredients.isNotEmpty() && this.sideInstructions.isNotEmpty())

            Log.d(
                "RecipeDetailsScreenFragment",
                "Data check - hasMainData: $hasMainData, needsSideData: ${sideRecipe != null}, hasSideData: $hasSideData, isNonExistentMeal: $isNonExistentMeal"
            )

            // Show the UI once all data is there, or for a known non-existent meal
            if ((hasMainData && hasSideData) || isNonExistentMeal) {
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "All required data available or is non-existent meal, marking as loaded"
                )
                // Only ever switches to loaded here. Incomplete data leaves the flags for a fetch
                // path to finish.
                isDataLoaded = true
                isLoading = false
            } else {
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Required data not available - mainIngredients: ${this.mainIngredients.size}, mainInstructions: ${this.mainInstructions.size}"
                )
            }
        }

        // Pushes the new data and flags even when loading continues.
        updateUIState()

        // Load the recipe image if none is loaded yet
        if (this.mainRecipe != null && this.recipeImage == null) {
            // Starts a load only when no image is held. getRecipeImage skips the work if a load is
            // already running.
            Log.d(
                "RecipeDetailsScreenFragment",
                "Starting background image load from setRecipes"
            )
            // Uses the view lifecycle scope, so setRecipes needs a view. Callers reach it from
            // onViewCreated or from view-lifecycle observers.
            viewLifecycleOwner.lifecycleScope.launch {
                getRecipeImage()
            }
        }
    }

  /**
   * Stores a non-empty ad list, builds a new AdvertisementAdapter for it, hands the list to the
   * view model and pushes the UI. A null or empty list changes nothing.
   */
  private fun setupAdBuilder(advertisements: ArrayList<Advertisement>?) {
    android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() called with ${advertisements?.size ?: 0} advertisements")

    val ads = advertisements
    if (ads != null && ads.isNotEmpty()) {
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() processing ${ads.size} advertisements")

      val newAds = arrayListOf<Advertisement>()
      // Copies every ad into a new list, so the fragment does not keep the caller's list.
      ads.forEachIndexed { index, advertisement ->
        android.util.Log.d(
          "DorvaTiaSDK_ADS",
          "Processing ad: productName='${advertisement.productName}', items=${advertisement.items.size}"
        )
        newAds.add(advertisement)
      }

      // Replaces the previous ads completely. Ads from earlier calls are not merged in.
      this.advertisements = newAds
      android.util.Log.d("DorvaTiaSDK_ADS", "Stored ${this.advertisements.size} advertisements in fragment")

      try {
        // The adapter gets the meal as it is now. A failure to build it is logged and the old
        // adapter is kept.
        advertisementAdapter = AdvertisementAdapter(requireActivity(), newAds, meal)
        android.util.Log.d("DorvaTiaSDK_ADS", "Created AdvertisementAdapter successfully")
      } catch (e: Exception) {
        android.util.Log.e("DorvaTiaSDK_ADS", "ERROR creating AdvertisementAdapter: ${e.message}", e)
      }

      // Load advertisements into ViewModel
      lifecycleScope.launch { viewModel.loadAdvertisements(newAds, this@RecipeDetailsScreenFragment) }

      // The view model receives the ads twice: through loadAdvertisements above and through
      // setAdvertisements in updateUIState.
      android.util.Log.d("DorvaTiaSDK_ADS", "Calling updateUIState() with ${this.advertisements.size} advertisements")
      updateUIState()
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() completed")
    } else {
      // Leaves the current advertisements and adapter in place.
      android.util.Log.d("DorvaTiaSDK_ADS", "setupAdBuilder() EARLY RETURN - advertisements null or empty")
    }
  }


  /**
   * Asks SavedMealsAPI whether the main recipe is already a custom meal. If it is, the user is
   * asked to confirm removal. Otherwise the meal is added through both FavoritesAPI and the
   * DorvaTia SDK. The work runs on the UI thread after the lookup returns.
   */
  private fun toggleAsFavorite() {

    // mainRecipe is passed even when it is null. The branch below treats a null recipe as not
    // saved.
    val customMealForRecipeFuture = SavedMealsAPI.getCustomMealForRecipe(mainRecipe)
    customMealForRecipeFuture.whenCompleteAsync { customMealForRecipe, exc ->
      activity?.runOnUiThread {
        // The exception from the lookup is not inspected. A null result is treated as not saved,
        // whatever the cause.
        if (mainRecipe != null && customMealForRecipe != null) {
          // Set before the dialog so a confirmed removal reaches onFavoriteMealAdded's removal
          // branch.
          isAddingToDorvaTia = false
          // The removal deletes the box entry by its id, which a plan meal's recipe does not carry yet
          mainRecipe?.dorvaTiaSDKID = customMealForRecipe._id
          // The actual removal waits for confirmRemoveFromDorvaTia(true).
          viewModel.showRemoveFromDorvaTiaConfirmation()
        } else {
          // Toggle favorite status
          meal?.let {
            // Captured before the add so the shopping-list check after the SDK save runs only for
            // meals that were in the list.
            val wasInShoppingList: Boolean = isInShoppingList
            commitPrecacheCheck(it.id)

            // Set before the FavoritesAPI call, so the callback counts the result as an add.
            isAddingToDorvaTia = true
            isFavorite = true
            updateUIState()
            // The FavoritesAPI toggle and the SDK save both start here, and their results come
            // back separately: FavoritesAPI through onFavoriteMealAdded and onFavoritesError, the
            // SDK through the lambda below.
            FavoritesAPI.toogleAsFavorite(requireActivity(), it, this)
            // The meal, not the recipe, is saved to the box, together with the activity.
            dorvaTiaSDKEntrypoint.saveRecipe(it, requireActivity()) { result ->
              Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK saveRecipe result: $result")
              if (wasInShoppingList) {
                try {
                  // requireActivity throws IllegalStateException once the fragment has detached,
                  // which the first catch logs.
                  requireActivity().runOnUiThread {
                    // Update shopping list status after adding to recipe box
                    checkIfMealInShoppingList()
                  }
                } catch (e: IllegalStateException) {
                  // Fragment was closed before the UI thread completed
                  Log.e("RecipeDetailsScreenFragment", "The fragment was closed before the UI thread completed", e)
                } catch (t: Exception) {
                  Log.e("RecipeDetailsScreenFragment", "Error checking if meal is in shopping list", t)
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Nothing is tracked when there is no meal.
   */
  private fun trackCookModeViewed() {
    meal?.let { AnalyticsAPI.trackCookModeViewed(it) }
  }

  /**
   * Sends "recipe_printed" to Segment with the meal's titles and its id as a string.
   */
  private fun trackRecipePrinted() {
    meal?.let {
      val properties = Properties()
      properties.putValue("recipeTitle", it.mainRecipeTitle)
      properties.putValue("mealId", it.id.toString())
      properties.putValue("sideTitle", it.sideRecipeTitle)
      properties.putValue("planTitle", it.planTitleWithoutSize)
      Analytics.with(TaltetorAPI.getApplicationContext()).track("recipe_printed", properties)
    }
  }

  /**
   * Sends the view through AnalyticsAPI when the session knows the meal's plan. Otherwise it sends
   * "[App] Viewed Meal" to Segment with the meal's titles and id.
   */
  private fun trackRecipeViewed() {
    meal?.let {
      // The session lookup by planId decides which of the two events is sent.
      val plan: Plan? = TaltetorAPI.getSession().getPlan(it.planId)
      if (plan != null) {
        AnalyticsAPI.trackMealViewed(it, plan)
      } else {
        val properties = Properties()
        properties.putValue("recipeTitle", it.mainRecipeTitle)
        properties.putValue("mealId", it.id.toString())
        properties.putValue("sideTitle", it.sideRecipeTitle)
        properties.putValue("planTitle", it.planTitleWithoutSize)
        Analytics.with(TaltetorAPI.getApplicationContext()).track("[App] Viewed Meal", properties)
      }
    }
  }

  /**
   * Makes sure every ad item has an adId, replaces the advertisements list with a copy, marks the
   * shopping list as changed and refreshes the adapter. It does nothing when there are no ads, and
   * it does not push the UI itself.
   */
  private fun updateAdvertisementItems() {
    if (advertisements.isNotEmpty()) {
      val isInCurrentShoppingList = meal?.isInCurrentShoppingList == true
      for (advertisement in advertisements) {
        for (item in advertisement.items) {
          // Same adId rule as the auto-add and removal paths.
          if (item.adId <= 0) {
            item.adId = advertisement.productName.hashCode() + item.name.hashCode()
          }

          isItemInShoppingList(item)
          if (isInCurrentShoppingList && advertisement.isAutoAdded) {}
        }
      }

      // A new list object holding the same ads. The view model receives it on the next
      // updateUIState.
      advertisements = ArrayList(advertisements)
      // Called on every run with ads, including the onStart repeat and each onResume.
      ShoppingListAPI.setShoppingListUpdated(true)
      advertisementAdapter?.notifyDataSetChanged()
    }
  }

  /**
   * Builds the nutrition rows from the main recipe's JSON and, when the side recipe has a
   * non-empty nutrition string, merges side values in by position and puts a "Servings" row first.
   * Each row then gets a view type, and the result is pushed. Nothing happens without a main
   * recipe.
   */
  private fun updateNutritionalInfo() {
    val title: String? = mainRecipe?.title
    Log.d(
      "RecipeDetailsScreenFragment",
      "Starting updateNutritionalInfo: mainRecipe=$title, hasNutritionalInfo=${mainRecipe?.nutritionalInfo != null}"
    )

    // A null or empty nutrition string on the main recipe turns nutrition off and returns.
    mainRecipe?.let { recipe ->
      if (recipe.nutritionalInfo?.isEmpty() != false) {
        Log.d("RecipeDetailsScreenFragment", "Recipe has no nutritional info data")
        hasNutritionalInfo = false
        updateUIState()
        return@let
      }

      try {
        // getArrayList returns an empty list on bad JSON, so the catch below only sees errors from
        // the merging steps.
        val mNutritionalInfo: ArrayList<NutritionalInfo> = getArrayList(recipe.nutritionalInfo)

        Log.d("RecipeDetailsScreenFragment", "Parsed ${mNutritionalInfo.size} main nutritional info items")

        mNutritionalInfo.forEach { nutritionalInfo: NutritionalInfo? ->
          nutritionalInfo?.let { info ->
            if (info.unit == null) info.unit = ""
            if (info.nameWithoutUnit == null) info.nameWithoutUnit = ""
            if (info.getmName() == null || info.getmName().isEmpty()) {
              info.setmName(
                if (info.unit != null && info.unit!!.isNotEmpty()) info.nameWithoutUnit + " (" + info.unit + ")"
                else info.nameWithoutUnit
              )
              Log.d("RecipeDetailsScreenFragment", "Set mName to: ${info.getmName()} from nameWithoutUnit: ${info.nameWithoutUnit}, unit: ${info.unit}")
            }
            if (info.value == null) info.value = 0.0f
            if (info.sideValue == null) info.sideValue = 0.0f
            if (info.order == null) info.order = 0
          }
        }

        // Stays true unless the side recipe has a non-empty nutrition string. A side recipe with
        // none is shown like a single dish.
        var isSingleDishNutItems = true
        // Null is checked here, and emptiness inside.
        if (sideRecipe != null && sideRecipe!!.nutritionalInfo != null) {
          if (sideRecipe!!.nutritionalInfo.isNotEmpty()) {
            isSingleDishNutItems = false
            val sideNutritionalInfo: ArrayList<NutritionalInfo> =
              getArrayList(sideRecipe!!.nutritionalInfo)
            
            Log.d("RecipeDetailsScreenFragment", "Parsed ${sideNutritionalInfo.size} side nutritional info items")
            
            sideNutritionalInfo.forEach { nutritionalInfo: NutritionalInfo? ->
              nutritionalInfo?.let { info ->
                if (info.unit == null) info.unit = ""
                if (info.nameWithoutUnit == null) info.nameWithoutUnit = ""
                if (info.value == null) info.value = 0.0f
                if (info.order == null) info.order = 0
                if (info.getmName() == null || info.getmName().isEmpty()) {
                  info.setmName(
                    if (info.unit != null && info.unit!!.isNotEmpty()) info.nameWithoutUnit + " (" + info.unit + ")"
                    else info.nameWithoutUnit
                  )
                }
              }
            }

            // Rows are paired by index, not by name. With 5 main rows and 3 side rows, main rows 0
            // to 2 take side order and side value from side rows 0 to 2, while rows 3 and 4 keep
            // their own order and a sideValue of 0.
            for (position in mNutritionalInfo.indices) {
              if (position < sideNutritionalInfo.size) {
                // The side row's order replaces the main row's order.
                mNutritionalInfo[position].order = sideNutritionalInfo[position].order ?: 0
                mNutritionalInfo[position].sideValue = sideNutritionalInfo[position].value ?: 0.0f
              }
            }

            // Create Servings nutritional info
            mNutritionalInfo.add(
              0,
              NutritionalInfo().apply {
                // The "Servings" row is put at index 0 with empty name and unit and zero values.
                // Every main row moves one place down.
                unit = ""
                nameWithoutUnit = ""
                setmName("Servings")
                value = 0.0f
                sideValue = 0.0f
              },
            )
          }
        }

        // Assigns each row a view type by index. With side data: index 0 gets 0, even indexes get
        // 1 and odd ones 2. Single dish: index 0 gets 2, even indexes 2 and odd ones 1. For
        // example, with side data, indexes 0, 1, 2 and 3 get 0, 2, 1 and 2.
        for (position in mNutritionalInfo.indices) {
          if (position == 0) {
            mNutritionalInfo[position].setmViewType(if (sideRecipe != null && !isSingleDishNutItems) 0 else 2)
          } else {
            if (sideRecipe != null && !isSingleDishNutItems) {
              mNutritionalInfo[position].setmViewType(if (position % 2 == 0) 1 else 2)
            } else {
              mNutritionalInfo[position].setmViewType(if (position % 2 == 0) 2 else 1)
            }
          }
        }

        Log.d("RecipeDetailsScreenFragment", "Final nutritional info items: ${mNutritionalInfo.size}, isSingleDish: $isSingleDishNutItems")
        // Log first few items for debugging
        mNutritionalInfo.take(3).forEachIndexed { index, item ->
          Log.d("RecipeDetailsScreenFragment", "NutrItem[$index]: name=${item.getmName()}, value=${item.value}, viewType=${item.getmViewType()}")
        }

        // Replaces the stored rows and flags only after the whole build has succeeded. A failure
        // keeps the old rows but turns hasNutritionalInfo off.
        nutritionalInfo = mNutritionalInfo
        hasNutritionalInfo = nutritionalInfo.isNotEmpty()
        isSingleDishNutritionalInfo = isSingleDishNutItems

        updateUIState()
      } catch (e: Exception) {
        Log.e("RecipeDetailsScreenFragment", "Error processing nutritional info", e)
        e.printStackTrace()
        hasNutritionalInfo = false
        updateUIState()
      }
    }
  }

    // Pushes the current fragment state to the view model on the main thread, one update at a time
    internal fun updateUIState() {

        // Logged when the call is made. The values actually pushed are read later, when the
        // coroutine runs.
        Log.d("RecipeDetailsScreenFragment", "updateUIState() called - isLoading=$isLoading, isDataLoaded=$isDataLoaded, hasMainRecipe=${mainRecipe != null}, hasImage=${recipeImage != null}, mainIngredients=${mainIngredients.size}, mainInstructions=${mainInstructions.size}")

        // Runs on the main dispatcher outside any lifecycle scope, so the push happens even after
        // the view is gone. Fields are read when the coroutine runs, so several quick calls can
        // push the same latest state.
        GlobalScope.launch(Dispatchers.Main) {
            // Holding the mutex keeps the setters of one push from mixing with those of another.
            mutex.withLock {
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

            // After loading, a null image is not pushed, so the view model keeps the image set by
            // showImage. While loading, the current image, null included, is always pushed.
            if (recipeImage != null || !isDataLoaded) {
                viewModel.setRecipeImage(recipeImage)
            }

            viewModel.setNutritionalInfo(
                nutritionalInfo = nutritionalInfo,
                hasNutritionalInfo = hasNutritionalInfo,
                isSingleDishNutritionalInfo = isSingleDishNutritionalInfo
            )

            viewModel.setCookingTips(mainTips, sideTips)

            viewModel.setAdvertisements(advertisements)
            Log.d("DorvaTiaSDK_ADS", "updateUIState() set ${advertisements.size} advertisements on ViewModel")

            viewModel.setFavoriteStatus(isFavorite)
            viewModel.setShoppingListStatus(isInShoppingList)

            // Passes the current menuId and databaseId, which the view model also supplies back to
            // onViewCreated.
            viewModel.updateMetadata(menuId, databaseId = databaseId)

            Log.d("RecipeDetailsScreenFragment", "updateUIState() completed")
            }
        }
    }

    /**
     * Creates the view model from the arguments and returns a ComposeView that draws a spinner
     * until isDataLoaded, then the recipe screen. The screen's actions call back into this
     * fragment.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("RecipeDetailsScreenFragment", "onCreateView() called")

        // Set up the ViewModel and the Compose content
        val factory = RecipeDetailsViewModelFactory(arguments)
        // Scoped to the fragment, so the same view model instance survives configuration changes
        // while the fragment's fields are set up again by onViewCreated.
        viewModel = ViewModelProvider(this, factory).get(RecipeDetailsViewModel::class.java)

        Log.d("RecipeDetailsScreenFragment", "ViewModel created")

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window or is released from a pool.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // Each new uiState from the view model recomposes this content.
                val uiState by viewModel.uiState.collectAsState()

                Log.v("RecipeDetailsScreenFragment", "Compose recomposition: isDataLoaded=${uiState.isDataLoaded}, hasImage=${uiState.recipeImage != null}, advertisements=${uiState.advertisements.size}")

                // The spinner depends on the view model's flag, not the fragment field, so only
                // updateUIState can end it.
                if (!uiState.isDataLoaded) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                    // Runs once each time this branch enters the composition and pushes the
                    // fragment's current state, which ends the spinner if the data was marked
                    // loaded before the view model was ready.
                    LaunchedEffect(Unit) {
                        updateUIState()
                    }
                } else {
                    val mealId = meal?.id
                    // Runs again when the meal id or database id changes. It sets the metadata
                    // with a null database id, pushes nutrition, and re-marks the screen loaded.
                    LaunchedEffect(mealId, databaseId) {
                        // Update menu metadata
                        viewModel.updateMetadata(menuId, null)

                        // Update nutritional info
                        viewModel.setNutritionalInfo(nutritionalInfo, hasNutritionalInfo, isSingleDishNutritionalInfo)

                        // These writes change fragment fields from inside composition effects, and
                        // updateUIState then pushes them.
                        isLoading = false
                        isDataLoaded = true
                        updateUIState()
                    }

                    val mainRecipeId = mainRecipe?.id
                    // Keyed on the main recipe id, so a different main recipe pushes the recipe
                    // data again straight away.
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

                    // remember keeps one lambda for the life of this composition, so the screen
                    // receives stable callbacks. Each lambda reads the fragment's fields when it
                    // runs.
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
                    // Does nothing when meal is null. The accessibility announcement is made
                    // through a new, unattached View.
                    val onAddToShoppingList = remember<() -> Unit> {
                        {
                            meal?.let { currentMeal ->
                                addMealToShoppingList(currentMeal)
                                // The text is fixed English and is announced whatever the add
                                // result.
                                View(requireContext()).announceForAccessibility("Added to list")
                            }
                        }
                    }
                    val onRemoveFromShoppingList = remember<() -> Unit> {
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

                    // Every user action in the screen reaches this fragment through these
                    // callbacks.
                    RecipeDetailsComposable(
                        uiState = uiState,
                        onCookModeClick = onCookClick,
                        onShareClick = onShareClick,
                        onPrintClick = onPrintClick,
                        onFavoriteClick = onFavoriteClick,
                        onAddToShoppingListClick = onAddToShoppingList,
                        onRemoveFromShoppingListClick = onRemoveFromShoppingList,
                        onRemoveFromDorvaTiaConfirm = onConfirmRemove,
                    )
                }
            }
        }
    }

    /**
     * Records the analytics event before starting the cooking screen. The event is recorded even
     * when gotoCookingMode does nothing.
     */
    override fun onCookMenuClick() {
        trackCookModeViewed()
        gotoCookingMode()
    }

    /**
     * Recycles the bitmap only when the fragment is being removed or its activity is finishing.
     * Otherwise the bitmap is kept, since the same instance may be shown again.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Recycle the recipe bitmap
        if (isRemoving || activity?.isFinishing == true) {
            // Null out the field before recycling
            val bitmapToRecycle = recipeImage
            // The field is nulled before recycling so nothing reads a recycled bitmap from the
            // fragment.
            recipeImage = null

            bitmapToRecycle?.let {
                // A bitmap that is already recycled is skipped. Errors while recycling are logged.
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

    /**
     * Stamps databaseId onto the main recipe, even an empty one, and opens the SDK edit screen
     * with the main lists, null side lists, the nutrition string or "", and an S3 URL built from
     * bucket and source.
     */
    override fun onEditMenuClick() {
        if (mainRecipe == null) return
        mainRecipe?.dorvaTiaSDKID = databaseId
        // The !! holds because the method returns early when mainRecipe is null.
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

    /**
     * Tracks the print even when there is no meal for the analytics event. RecipeDetailsUtil gets
     * every recipe and list, nullable ones included.
     */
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

    /**
     * Called by FavoritesAPI after a toggle started by toggleAsFavorite or
     * removeRecipeFromFavorites.
     */
    override fun onFavoriteMealAdded() {
        // The same callback reports both adding and removing. isAddingToDorvaTia decides which
        // branch runs.
        if (isAddingToDorvaTia) {
            // On an add, the saved meal is tracked and the shopping list is checked again. Without
            // a meal only the toast is shown.
            meal?.let {
                AnalyticsAPI.trackAddedSavedMeal(it, "saved-meals-taltetor")
                checkIfMealInShoppingList()
            }
            // Returns after the toast so the removal steps below do not run.
            viewModel.showAddedToSavedToast()
            return
        }
        // Tracks the removal when there is a meal, then deletes the main recipe from the SDK box.
        // The toast is shown straight away without waiting for the delete.
        meal?.let {
            AnalyticsAPI.trackRemovedSavedMeal(it, "saved-meals-taltetor")
        }
        // Removing from saved meals also deletes the recipe through the DorvaTia SDK.
        mainRecipe?.let { recipe ->
            dorvaTiaSDKEntrypoint.deleteRecipe(recipe) { result ->
                onRecipeDeleteResult(result)
            }
        }
        // Shown whether or not there was a recipe to delete.
        viewModel.showRemovedFromSavedToast()
    }

    override fun onFavoriteMenuClick() {
        toggleAsFavorite()
    }

    /**
     * List results are not used on this screen.
     */
    override fun onFavorites(meals: ArrayList<Meal>?, recipes: ArrayList<Recipe>?) {}

    /**
     * Only errors during an add are shown. Removal errors are dropped, and the star stays off
     * after a removal.
     */
    override fun onFavoritesError(exception: TaltetorException?) {
        // Falls back to a fixed message when the exception or its message is null.
        if (isAddingToDorvaTia) {
            viewModel.setFavoriteErrorMessage(
                exception?.taltetorMessage?.response ?: "Error adding to favorites"
            )
        }
    }

    override fun onShareMenuClick() {
        // The meal is stored in the session before sharing starts.
        TaltetorAPI.getSession().sharedMeal = meal
        ShareHelper.shareRecipeFromMeal(requireContext(), meal, mainRecipe, sideRecipe, isFromDorvaTiaSDK, sharingUrl)
        // Each share click adds one to the significant event count, whatever the outcome of the
        // share.
        PreferencesAPI.significantEventCount = PreferencesAPI.significantEventCount + 1
    }


    /**
     * Clears the main screen title when the fragment pauses. onResume sets it again.
     */
    override fun onPause() {
        super.onPause()
        // Does nothing when the session has no main layout activity.
        TaltetorAPI.getSession().mainLayoutActivity?.setMainScreenTitle("", false, false)
    }

    /**
     * Copies metadata from the view model, runs initialize, fixes up the loaded flags when the
     * data is already complete, checks the shopping list, and starts the advertisement refresh,
     * image load, recipe job collection and update-event observation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d("RecipeDetailsScreenFragment", "onViewCreated() called")

        // Initialize ImageLoaderHelper
        imageLoaderHelper = ImageLoaderHelper(requireActivity())

        // Load metadata from the ViewModel
        menuId = viewModel.menuId
        // These values come from the view model first. initialize then reads the same keys from
        // the arguments and overwrites them.
        databaseId = viewModel.databaseId
        isInDorvaTiaView = viewModel.isDorvaTiaView
        isFromPreviousPlan = viewModel.isFromPreviousPlan
        isFromDorvaTiaSDK = viewModel.isFromDorvaTiaSDK

        Log.d("RecipeDetailsScreenFragment", "Retrieved metadata from ViewModel: menuId=$menuId, databaseId=$databaseId, " +
                "isInDorvaTiaView=$isInDorvaTiaView, isFromDorvaTiaSDK=$isFromDorvaTiaSDK")

        // If we have arguments, initialize with them as well
        if (arguments != null) {
            Log.d("RecipeDetailsScreenFragment", "Initializing with arguments")
            // initialize needs the view, since setRecipes and its own image load use
            // viewLifecycleOwner, which is why it is called here and not in onCreate.
            initialize(arguments)
        }

        // Mark as loaded once the main recipe, its ingredients and its instructions are present
        if (!isDataLoaded && mainRecipe != null && !mainIngredients.isEmpty() && !mainInstructions.isEmpty()) {
            // Catches complete data that no path marked as loaded.
            Log.d("RecipeDetailsScreenFragment", "Data is ready but not marked as loaded in onViewCreated, fixing state")
            isDataLoaded = true
            isLoading = false
            updateUIState()
        }

        // Alternative check for non-existent meals
        if (!isDataLoaded && isNonExistentMeal && mainRecipe != null) {
            // A non-existent meal with a main recipe is shown even without lists.
            Log.d("RecipeDetailsScreenFragment", "Non-existent meal with main recipe in onViewCreated, marking as loaded")
            isDataLoaded = true
            isLoading = false
            updateUIState()
        }

        // Check the meal's shopping list status
        if (meal != null) {
            // initialize normally leaves a meal set, so this check usually runs, in addition to
            // those inside setRecipes and fetch paths.
            Log.d("RecipeDetailsScreenFragment", "Meal exists, checking shopping list status")
            checkIfMealInShoppingList()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Runs updateAdvertisementItems each time the view reaches STARTED, so returning from
            // the shopping list refreshes ad item state.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                updateAdvertisementItems()
            }
        }

        // Start background image load
        if (mainRecipe != null) {
            // getRecipeImage skips the work if the load started by setRecipes or initialize is
            // still running.
            Log.d("RecipeDetailsScreenFragment", "Starting background image load from onViewCreated")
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

    /**
     * Re-checks the shopping list, refreshes ads, reloads a missing image, registers this fragment
     * for menu clicks and sets the main screen title.
     */
    override fun onResume() {
        super.onResume()
        var screenName = getString(R.string.recipe)
        // The title is "preview" only when the "isPreview" argument is true and a main recipe is
        // loaded.
        if (mainRecipe != null && arguments?.getBoolean("isPreview", false) == true) screenName = getString(R.string.preview)
        val isFromDorvaTiaSDK = arguments?.getBoolean("isFromDorvaTiaSDK", false) ?: false
        // These locals are read from the arguments, not from the fields onViewCreated changed, and
        // they decide the third title parameter.
        val databaseId = arguments?.getString("database-id", "") ?: ""

        // Runs on each resume so changes made on other screens show here.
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
        TaltetorAPI.getSession().mainLayoutActivity?.setRecipeDetailFragmentAction(this)

        // The third argument is true for SDK recipes or when any database id was given.
        TaltetorAPI.getSession().mainLayoutActivity?.setMainScreenTitle(
            screenName,
            true,
            isFromDorvaTiaSDK || databaseId.isNotEmpty()
        )
    }

    /**
     * Builder class for RecipeDetailsScreenFragment
     */
    class Builder {
        /**
         * Every setter writes to this one bundle, and create attaches it to the new fragment. One
         * Builder should therefore create only one fragment.
         */
        private val bundle = Bundle()
        /**
         * Written into the bundle only by create, so event source setters take effect whenever
         * they are called before create.
         */
        private var eventSource = EventSource()
        private val TAG = "RecipeDetailsBuilder"

        // Constructor for position, mealId, and menuId
        constructor(position: Int, mealId: Int, menuId: Int) {
            // Only ids go into the bundle, so initialize takes the fetchRecipes path using this
            // mealId.
            Log.d(TAG, "Constructor 2: position=$position, mealId=$mealId, menuId=$menuId")
            bundle.putInt("mealId", mealId)
            bundle.putInt("menuId", menuId)
            // mealNumber is stored one-based. Position 0 is stored as 1.
            bundle.putInt("mealNumber", position + 1)
        }

        // Constructor for position, meal, isDorvaTiaView, isPreview, and menu
        constructor(position: Int, meal: Meal, isDorvaTiaView: Boolean, isPreview: Boolean, menu: Menu) {
            // The meal is passed by ids only. initialize loads it from the session by dbId or id.
            Log.d(TAG, "Constructor 1: position=$position, mealId=${meal.id}, menuId=${meal.menuId}, isDorvaTiaView=$isDorvaTiaView")
            bundle.putInt("menuId", meal.menuId)
            bundle.putInt("mealId", meal.id)
            // initialize prefers this dbId over the numeric id when it is non-empty.
            bundle.putString("mealDbId", meal.dbId)
            bundle.putInt("mealNumber", position + 1)
            bundle.putBoolean("isDorvaTiaView", isDorvaTiaView)
            bundle.putBoolean("isPreview", isPreview)
            bundle.putParcelable("currentMenu", menu)
        }

        // Constructor for mainRecipe and sideRecipe
        constructor(mainRecipe: Recipe?, sideRecipe: Recipe?) {
            // Puts no mealId or menuId in the bundle, so with a database id added later initialize
            // uses the SDK path, and without one it takes the detail path, or fetchRecipes when
            // the main recipe is null.
            Log.d(TAG, "Constructor 3: mainRecipe=${mainRecipe?.title}, sideRecipe=${sideRecipe?.title}")

            // Debug output for the data we're going to set
            Log.d(TAG, "  - mainRecipe data: id=${mainRecipe?.id}, imageSource=${mainRecipe?.imageSource != null}")
            Log.d(TAG, "  - sideRecipe data: id=${sideRecipe?.id}, imageSource=${sideRecipe?.imageSource != null}")

            Log.d("DorvaTiaSDK_ADS", "Builder 3 Constructor:")
            Log.d("DorvaTiaSDK_ADS", "  - mainRecipe?.id: ${mainRecipe?.id}")
            Log.d("DorvaTiaSDK_ADS", "  - mainRecipe?.mealId: ${mainRecipe?.mealId}")
            Log.d("DorvaTiaSDK_ADS", "  - NO mealId or menuId set in bundle for Builder 3")

            // The recipes go both into recipeBundle and under both top-level keys. initialize
            // reads the recipeBundle first.
            val recipeBundle = Bundle()
            mainRecipe?.let {
                recipeBundle.putParcelable("mainRecipe", it)
                // Also put these directly into this.bundle
                this.bundle.putParcelable("mainRecipe", it)
                this.bundle.putParcelable("recipe-main", it)
            }
            sideRecipe?.let {
                recipeBundle.putParcelable("sideRecipe", it)
                // Also put these directly into this.bundle
                this.bundle.putParcelable("sideRecipe", it)
                this.bundle.putParcelable("recipe-side", it)
            }
            // Written even when both recipes are null, so initialize takes the recipeBundle
            // branch, finds no recipes there and never reads the top-level recipe keys.
            this.bundle.putBundle("recipeBundle", recipeBundle)

            // Default meal number
            this.bundle.putInt("mealNumber", 1)
        }

        // Constructor for isNonExistentMeal, mainRecipe, and customMeal
        constructor(isNonExistentMeal: Boolean, mainRecipe: Recipe, customMeal: Meal) {
            // Without a recipeBundle, initialize reads the main recipe from the top-level keys
            // and, with isNonExistentMeal true, marks the screen loaded without fetching.
            Log.d(TAG, "Constructor 4: isNonExistentMeal=$isNonExistentMeal, mainRecipe=${mainRecipe.title}, customMealId=${customMeal.id}")
            bundle.putBoolean("isNonExistentMeal", isNonExistentMeal)
            bundle.putParcelable("customMeal", customMeal)
            bundle.putParcelable("mainRecipe", mainRecipe)
            // Written under both keys for readers that use either one.
            bundle.putParcelable("recipe-main", mainRecipe)
        }

        // Method to set isTrending
        fun setIsTrending(isTrending: Boolean): Builder {
            // The "isTrending" key is put into the bundle.
            Log.d(TAG, "setIsTrending: $isTrending")
            bundle.putBoolean("isTrending", isTrending)
            return this
        }

        /**
         * This changes only the event source. The isDorvaTiaView bundle key is written solely by
         * the meal-and-menu constructor.
         */
        fun setIsDorvaTiaView(isDorvaTiaView: Boolean): Builder {
            // Sets FROM_FAVORITES and FROM_RECIPE to opposite values.
            Log.d(TAG, "setIsDorvaTiaView: $isDorvaTiaView")
            eventSource.set(EventSource.FROM_FAVORITES, isDorvaTiaView)
            eventSource.set(EventSource.FROM_RECIPE, !isDorvaTiaView)
            return this
        }

        // Method to set isFromMealPlanSearches
        fun setIsFromMealPlanSearches(isFromMealPlanSearches: Boolean): Builder {
            Log.d(TAG, "setIsFromMealPlanSearches: $isFromMealPlanSearches")
            eventSource.set(EventSource.FROM_MEAL_PLAN_SEARCHES, isFromMealPlanSearches)
            return this
        }

        // Method to set isFromMoreMealPlans
        fun setIsFromMoreMealPlans(isFromMoreMealPlans: Boolean): Builder {
            Log.d(TAG, "setIsFromMoreMealPlans: $isFromMoreMealPlans")
            eventSource.set(EventSource.FROM_MORE_MEAL_PLANS, isFromMoreMealPlans)
            return this
        }

        // Method to set isFromPrevPlan
        fun setIsFromPreviousPlan(isFromPreviousPlan: Boolean): Builder {
            Log.d(TAG, "setIsFromPreviousPlan: $isFromPreviousPlan")
            bundle.putBoolean("isFromPrevPlan", isFromPreviousPlan)
            return this
        }

        // Method to set isFromSearchResult
        fun setIsFromSearchResult(isFromSearchResult: Boolean): Builder {
            Log.d(TAG, "setIsFromSearchResult: $isFromSearchResult")
            eventSource.set(EventSource.FROM_SEARCH_RESULT, isFromSearchResult)
            return this
        }

        // Method to set isPreview
        fun setIsPreview(isPreview: Boolean): Builder {
            Log.d(TAG, "setIsPreview: $isPreview")
            bundle.putBoolean("isPreview", isPreview)
            return this
        }

        // Method to set currentMeal and currentMenu
        fun setCurrentMealAndMenu(currentMeal: Meal, currentMenu: Menu): Builder {
            Log.d(TAG, "setCurrentMealAndMenu: mealId=${currentMeal.id}, menuId=${currentMenu.id}")
            Log.d("DorvaTiaSDK_ADS", "setCurrentMealAndMenu called:")
            Log.d("DorvaTiaSDK_ADS", "  - currentMeal.id: ${currentMeal.id}")
            Log.d("DorvaTiaSDK_ADS", "  - currentMeal.dbId: '${currentMeal.dbId}'")
            Log.d("DorvaTiaSDK_ADS", "  - currentMenu.id: ${currentMenu.id}")

            bundle.putParcelable("currentMeal", currentMeal)
            bundle.putParcelable("currentMenu", currentMenu)
            return this
        }

        /**
         * initialize reads this into commitPrecache.
         */
        fun setCommitPrecache(commitPrecache: Boolean): Builder {
            Log.d(TAG, "setCommitPrecache: $commitPrecache")
            bundle.putBoolean("commitPrecache", commitPrecache)
            return this
        }

        /**
         * The builder keeps this object rather than a copy. Later setIsDorvaTiaView,
         * setIsFromSearchResult and similar calls change the passed instance, and any flags set
         * before this call are dropped.
         */
        fun setEventSource(source: EventSource): Builder {
            Log.d(TAG, "setEventSource: $source")
            eventSource = source
            return this
        }

        /**
         * Writes each non-null value into a new recipeBundle and under both top-level keys. Null
         * values are left out, so initialize falls back or keeps its defaults for them.
         */
        fun setRecipes(
            mainRecipe: Recipe?,
            sideRecipe: Recipe?,
            mainIngredients: ArrayList<Ingredient>?,
            mainInstructions: ArrayList<Instruction>?,
            sideIngredients: ArrayList<Ingredient>?,
            sideInstructions: ArrayList<Instruction>?
        ): Builder {
            // A new recipeBundle replaces any earlier one in the bundle, such as the one from
            // constructor 3.
            val recipeBundle = Bundle()
            mainRecipe?.let {
                recipeBundle.putParcelable("mainRecipe", it)
                bundle.putParcelable("mainRecipe", it)
                bundle.putParcelable("recipe-main", it)
            }
            sideRecipe?.let {
                recipeBundle.putParcelable("sideRecipe", it)
                bundle.putParcelable("sideRecipe", it)
                bundle.putParcelable("recipe-side", it)
            }
            mainIngredients?.let {
                recipeBundle.putParcelableArrayList("mainIngredients", it)
                bundle.putParcelableArrayList("mainIngredients", it)
                bundle.putParcelableArrayList("main-ingredients", it)
            }
            mainInstructions?.let {
                recipeBundle.putParcelableArrayList("mainInstructions", it)
                bundle.putParcelableArrayList("mainInstructions", it)
                bundle.putParcelableArrayList("main-instructions", it)
            }
            sideIngredients?.let {
                recipeBundle.putParcelableArrayList("sideIngredients", it)
                bundle.putParcelableArrayList("sideIngredients", it)
                bundle.putParcelableArrayList("side-ingredients", it)
            }
            sideInstructions?.let {
                recipeBundle.putParcelableArrayList("sideInstructions", it)
                bundle.putParcelableArrayList("sideInstructions", it)
                bundle.putParcelableArrayList("side-instructions", it)
            }
            // Always written, even when every argument is null.
            bundle.putBundle("recipeBundle", recipeBundle)
            return this
        }

        /**
         * Sets the SDK flag and lists, the comment, the sharing URL and the database id. It should
         * be called after setRecipes or constructor 3, because lists are added to an existing
         * recipeBundle only. Without one they go only to the top-level keys, and a recipeBundle
         * written later replaces these list entries.
         */
        fun setIsFromDorvaTiaSDK(
            isFromDorvaTiaSDK: Boolean,
            mainRecipeIngredients: ArrayList<Ingredient>?,
            mainRecipeInstructions: ArrayList<Instruction>?,
            sideRecipeIngredients: ArrayList<Ingredient>?,
            sideRecipeInstructions: ArrayList<Instruction>?,
            metadataComment: String?,
            sharingURL: String?,
            databaseId: String
        ): Builder {
            bundle.putBoolean("isFromDorvaTiaSDK", isFromDorvaTiaSDK)

            if (mainRecipeIngredients != null) {
                bundle.putParcelableArrayList("mainIngredients", mainRecipeIngredients)
                bundle.putParcelableArrayList("main-ingredients", mainRecipeIngredients)

                // Changes the nested bundle in place and writes it back under the same key.
                bundle.getBundle("recipeBundle")?.apply {
                    putParcelableArrayList("mainIngredients", mainRecipeIngredients)
                    this@Builder.bundle.putBundle("recipeBundle", this)
                }
            }

            if (mainRecipeInstructions != null) {
                bundle.putParcelableArrayList("mainInstructions", mainRecipeInstructions)
                bundle.putParcelableArrayList("main-instructions", mainRecipeInstructions)

                bundle.getBundle("recipeBundle")?.apply {
                    putParcelableArrayList("mainInstructions", mainRecipeInstructions)
                    this@Builder.bundle.putBundle("recipeBundle", this)
                }
            }

            if (sideRecipeIngredients != null) {
                bundle.putParcelableArrayList("sideIngredients", sideRecipeIngredients)
                bundle.putParcelableArrayList("side-ingredients", sideRecipeIngredients)

                bundle.getBundle("recipeBundle")?.apply {
                    putParcelableArrayList("sideIngredients", sideRecipeIngredients)
                    this@Builder.bundle.putBundle("recipeBundle", this)
                }
            }

            if (sideRecipeInstructions != null) {
                bundle.putParcelableArrayList("sideInstructions", sideRecipeInstructions)
                bundle.putParcelableArrayList("side-instructions", sideRecipeInstructions)

                bundle.getBundle("recipeBundle")?.apply {
                    putParcelableArrayList("sideInstructions", sideRecipeInstructions)
                    this@Builder.bundle.putBundle("recipeBundle", this)
                }
            }

            // A null comment or sharing URL is stored as null and read back as null.
            bundle.putString("metadata-comment", metadataComment)
            bundle.putString("sharing-url", sharingURL)
            // initialize reads this as databaseId, and an empty value means "not an SDK recipe".
            bundle.putString("database-id", databaseId)
            return this
        }

        /**
         * Creates the fragment with the configured bundle
         * @return a new RecipeDetailsScreenFragment instance
         */
        fun create(): RecipeDetailsScreenFragment {
            // The event source is written only here, so setters called after create do not reach
            // the fragment.
            bundle.putParcelable("eventSource", eventSource)
            // The bundle is set as the arguments of a new fragment, which onCreateView and
            // onViewCreated read.
            return RecipeDetailsScreenFragment().apply {
                arguments = bundle
            }
        }
    }
}
