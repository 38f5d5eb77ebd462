package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import androidx.fragment.app.f_2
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

/**
 * Recipe details screen that tracks whether the shown meal is in the shopping list and in the
 * DorvaTia, and refreshes the UI when either changes.
 */
class RecipeDetailsScreenFragment : f_2(), 
    FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {

    companion object {
        private const val TAG = "RecipeDetailsScreenFragment"
    }

    private lateinit var viewModel: RecipeDetailsViewModel
    private lateinit var imageLoaderHelper: ImageLoaderHelper

    // Member variables
    private var menuId = 0
    private var isFromPreviousPlan = false
    private var isInDorvaTiaView = false
    private var customMeal: Meal? = null
    private var isFavorite = false
    private var isInShoppingList = false
    private var isFromDorvaTiaSDK = false
    private var isNonExistentMeal = false
    private var isLoading = true
    private var isDataLoaded = false
    private var isAddingToDorvaTia = false
    private var isLoadingImage = false
    private var commitPrecache = false
    private var hasNutritionalInfo = false
    private var isSingleDishNutritionalInfo = true
    private var sharingUrl: String? = null
    private var comment: String? = null
    private var currentMenu: Menu? = null
    private var currentMeal: Meal? = null
    /**
     * Passed to ShoppingListFacade when a meal is added.
     */
    private var eventSource: EventSource = EventSource()
    
    // Data model lists
    private var mainIngredients: ArrayList<Ingredient> = ArrayList()
    private var mainInstructions: ArrayList<Instruction> = ArrayList()
    private var sideIngredients: ArrayList<Ingredient> = ArrayList()
    private var sideInstructions: ArrayList<Instruction> = ArrayList()
    private var nutritionalInfo: ArrayList<NutritionalInfo> = ArrayList()
    private var mainTips: ArrayList<RecipeTip> = ArrayList()
    private var sideTips: ArrayList<RecipeTip> = ArrayList()
    private var advertisements: ArrayList<Advertisement> = ArrayList()

    // Recipe data
    private var meal: Meal? = null
    private var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null
    /**
     * An empty value means no database id is known; every check that uses it is skipped while it
     * is empty.
     */
    private var databaseId = ""

    // DorvaTia SDK Integration
    private val dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint

    // Advertisement adapter
    private var advertisementAdapter: AdvertisementAdapter? = null

    // Recipe image
    private var recipeImage: Bitmap? = null

    private val mutex = Mutex()

    /**
     * Hides the confirmation whether or not the user confirmed; only a confirmed answer removes
     * the recipe from favorites.
     */
    private fun confirmRemoveFromDorvaTia(confirmed: Boolean) {
        viewModel.hideRemoveFromDorvaTiaConfirmation()
        if (confirmed) {
            removeRecipeFromFavorites()
        }
    }

    private fun addMealToShoppingList(meal: Meal) {
        // menuId and the shopping list flag are set on the passed meal before it goes to
        // ShoppingListFacade.
        meal.menuId = menuId
        meal.isInCurrentShoppingList = true

        // Set the dbId to ensure it's found when checking if it's in shopping list
        if (databaseId.isNotEmpty()) {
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
        mainRecipe?.let { recipesToChange.add(it) }
        sideRecipe?.let { recipesToChange.add(it) }
        // Both recipes are flipped from the previous list to the current one before the add, so
        // their flags match the meal's.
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
        // Advertisements are auto-added and refreshed only when the meal is confirmed in the list;
        // the flag and UI update happen in both branches.
        if (addSuccess) {
            android.util.Log.d(TAG, "Meal is now in shopping list, updating advertisements")
            // Trigger auto-add of advertisements for the newly added meal
            processAutoAddAdvertisements(true)
            // Update the advertisement items to reflect the current state
            updateAdvertisementItems()

            // updateUIState is called only after isInShoppingList is set, so the UI reflects the
            // new value.
            isInShoppingList = true
            updateUIState()
        } else {
            // Still set isInShoppingList to true as a fallback
            isInShoppingList = true
            updateUIState()
        }
    }

    private fun checkIfMealInShoppingList() {
        meal?.let { mealToCheck ->
            // Get current custom menu to check against
            val customMenu = ShoppingListDatabaseService.getCustomMenu(true)
            
            // With no custom menu there is nothing to look in, so the meal is treated as not in
            // the list.
            if (customMenu == null) {
                isInShoppingList = false
                updateUIState()
                return@let
            }
            
            var foundInList = false
            var foundBy = ""
            
            // Check by meal's own flag first
            if (mealToCheck.isInCurrentShoppingList) {
                foundInList = true
                foundBy = "meal.isInCurrentShoppingList()"
            }
            
            // Check by ID if available
            if (!foundInList) {
                if (mealToCheck.id > 0) {
                    try {
                        // customMenu.dbId is the list being searched; mealToCheck.id is the key
                        // here, while the later checks use string ids.
                        val result = ShoppingListAPI.isMealInCustomMenu(mealToCheck.id, customMenu.dbId)
                        if (result) {
                            foundInList = true
                            foundBy = "ShoppingListAPI.isMealInCustomMenu(mealId, customMenu.dbId)"
                        }
                    } catch (e: Exception) {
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
                try {
                    // Compared with true so that only an explicit true counts as found.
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
            
            // The flag ends up true when any one check matches; a check that throws is logged and
            // counts as no match, so the next check still runs.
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

    private fun checkIfRecipeIsSaved() {
        mainRecipe?.let { recipe ->
            // First check if it's already in the DorvaTia via SavedMealsAPI
            val future = SavedMealsAPI.getCustomMealForRecipe(recipe)
            future.whenCompleteAsync { savedMeal: RecipeEntity?, error: Throwable? ->
                // Make sure we're on the UI thread for updating UI elements
                activity?.runOnUiThread {
                    // On error the previous isFavorite value is kept and the UI is not refreshed.
                    if (error != null) {
                        return@runOnUiThread
                    }
                    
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
                    
                    // Final check from SDK database
                    dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(recipe)
                        .whenComplete { recipeEntity: RecipeEntity?, sdkError: Throwable? ->
                            if (recipeEntity != null) {
                                isFavorite = true
                                updateUIState()
                                android.util.Log.d(TAG, "Recipe is saved in DorvaTia (from SDK database check)")
                            }
                        }

                    // Apply final result
                    isFavorite = isInDorvaTia
                    
                    updateUIState()
                }
            }
        }
    }

    // Ensure precache operations are committed when necessary
    private fun commitPrecacheCheck(mealId: Int) {
        // The cache commit runs only when commitPrecache is set; otherwise the call does nothing.
        if (commitPrecache) {
            TaltetorAPI.getSession().cache.precache.commitData(mealId)
        }
    }

}
