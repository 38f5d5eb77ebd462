package com.taltetor.feature.mealplan.recipe.compose

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.cookingview.CookingViewActivity
import com.taltetor.gui.layout.MainLayoutActivity
import kotlinx.coroutines.launch

/**
 * Recipe details screen. initialize() reads its state from the argument Bundle, and the loading
 * flags decide whether anything more has to be fetched.
 */
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {
    var isFromDorvaTiaSDK = false
    var meal: Meal? = null
    var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null
    private var currentMenu: Menu? = null
    private var currentMeal: Meal? = null


    var isDataLoaded = false
    var isLoading = true
    private var menuId = 0
    private var isInDorvaTiaView = false
    private var isFromPreviousPlan = false
    var isNonExistentMeal: Boolean = false
    private var commitPrecache = false
    var databaseId: String = ""

    private var sharingUrl: String? = null
    private var comment: String? = null
    private var eventSource: EventSource = EventSource()


    private var customMeal: Meal? = null

    var mainIngredients: ArrayList<Ingredient> = ArrayList<Ingredient>()
    var mainInstructions: ArrayList<Instruction> = ArrayList<Instruction>()
    private var sideIngredients: ArrayList<Ingredient> = ArrayList<Ingredient>()
    private var sideInstructions: ArrayList<Instruction> = ArrayList<Instruction>()
    private var advertisements: ArrayList<Advertisement> = ArrayList<Advertisement>()


    /**
     * Does nothing without a main recipe. Any exception is logged and swallowed, so a failed
     * launch leaves the user on this screen.
     */
    private fun gotoCookingMode() {
        if (mainRecipe != null) {
            try {
                val intent = Intent(requireActivity(), CookingViewActivity::class.java)

                // Use helper methods to serialize instructions and ingredients from ArrayLists
                val mainDishListStrings = serializeInstructions(mainInstructions)
                val mainDishIngStrings = serializeIngredients(mainIngredients)

                intent.putExtra("mainDishList", mainDishListStrings)
                intent.putExtra("mainDishIng", mainDishIngStrings)
                intent.putExtra("meal", this.meal)

                // The side extras are only added when there is a side recipe, so the receiver
                // finds those keys absent for a main-only meal.
                if (sideRecipe != null) {
                    val sideDishListStrings = serializeInstructions(sideInstructions)
                    val sideDishIngStrings = serializeIngredients(sideIngredients)

                    intent.putExtra("sideDishList", sideDishListStrings)
                    intent.putExtra("sideDishIng", sideDishIngStrings)
                }

                startActivity(intent)
            } catch (e: Exception) {
                Log.e("RecipeDetailsScreenFragment", "Error starting cooking mode", e)
            }
        }
    }


    /**
     * Returns early on null arguments. The flags then keep their defaults: isLoading true and
     * isDataLoaded false.
     */
    private fun initialize(arguments: Bundle?) {
        // Handle null arguments safely
        if (arguments == null) {
            Log.w("RecipeDetailsScreenFragment", "initialize() called with null arguments")
            return
        }
        
        Log.d("RecipeDetailsScreenFragment", "initialize() started")
        
        // Extract ALL data from arguments at once
        val extractedMenuId = arguments.getInt("menuId", 0)
        val extractedMealId = arguments.getInt("mealId", 0)
        val extractedMealDbId = arguments.getString("mealDbId")
        isInDorvaTiaView = arguments.getBoolean("isDorvaTiaView", false)
        isFromPreviousPlan = arguments.getBoolean("isFromPrevPlan", false)
        isFromDorvaTiaSDK = arguments.getBoolean("isFromDorvaTiaSDK", false)
        isNonExistentMeal = arguments.getBoolean("isNonExistentMeal", false)
        commitPrecache = arguments.getBoolean("commitPrecache", false)
        // A missing key becomes "", so every later isNotEmpty() check treats absent and empty the
        // same way.
        databaseId = arguments.getString("database-id") ?: ""

        sharingUrl = arguments.getString("sharing-url")

        comment = arguments.getString("metadata-comment")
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
        // When recipeBundle is present its recipes win, and the top-level recipe keys are never
        // read.
        if (recipeBundle != null) {
            Log.d("RecipeDetailsScreenFragment", "Found recipeBundle")
            extractedMainRecipe = recipeBundle.getParcelable("mainRecipe")
            extractedSideRecipe = recipeBundle.getParcelable("sideRecipe")
            extractedMainIngredients = recipeBundle.getParcelableArrayList("mainIngredients")
            extractedMainInstructions = recipeBundle.getParcelableArrayList("mainInstructions")
            extractedSideIngredients = recipeBundle.getParcelableArrayList("sideIngredients")
            extractedSideInstructions = recipeBundle.getParcelableArrayList("sideInstructions")
        } else {
            // Each recipe tries the camelCase key first, then the hyphenated key.
            Log.d("RecipeDetailsScreenFragment", "No recipeBundle, trying legacy keys")
            // Fallback to individual keys
            extractedMainRecipe = arguments.getParcelable("mainRecipe") ?: 
                                 arguments.getParcelable("recipe-main")
            extractedSideRecipe = arguments.getParcelable("sideRecipe") ?: 
                                 arguments.getParcelable("recipe-side")
        }

        // Fall back to top-level keys for any lists not found in the bundle
        if (extractedMainIngredients == null) {
            // Each list falls back on its own, so a bundle can supply some lists while top-level
            // keys supply the rest.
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
        val currentMeal = arguments.getParcelable<Meal>("currentMeal")
        
        // Update fragment state with extracted values
        menuId = extractedMenuId
        // currentMenu keeps its previous value when the key is absent, because the local falls
        // back to the field. currentMeal is always replaced, even with null.
        this.currentMenu = currentMenu
        this.currentMeal = currentMeal
        
        Log.d("RecipeDetailsScreenFragment", "Current menu: ${currentMenu?.id}, current meal: ${currentMeal?.id}")
        
        // Check if we have all essential data before fetching anything
        val hasRecipeData = extractedMainRecipe != null
        if (hasRecipeData) {
            // An empty list counts as missing. Only the main lists are checked here; side lists
            // are weighed later in needsDetails.
            val hasValidIngredients = extractedMainIngredients != null && extractedMainIngredients.isNotEmpty()
            val hasValidInstructions = extractedMainInstructions != null && extractedMainInstructions.isNotEmpty()
            
            Log.d("RecipeDetailsScreenFragment", "Data availability check: hasValidIngredients=$hasValidIngredients, hasValidInstructions=$hasValidInstructions, isNonExistentMeal=$isNonExistentMeal")
            
            // For non-existent meals or when we have complete data, mark as loaded immediately
            if ((hasValidIngredients && hasValidInstructions) || isNonExistentMeal) {
                Log.d("RecipeDetailsScreenFragment", "Essential data available or is non-existent meal, marking as loaded immediately")
                isDataLoaded = true
                isLoading = false
            }
        }
        
        // Set recipe data if we have any
        if (extractedMainRecipe != null || extractedSideRecipe != null || 
            extractedMainIngredients != null || extractedMainInstructions != null ||
            extractedSideIngredients != null || extractedSideInstructions != null) {
            Log.d("RecipeDetailsScreenFragment", "Setting recipes with extracted data")
            // Runs if any single piece was found. Pieces that were not found are passed as null.
            setRecipes(extractedMainRecipe, extractedSideRecipe, extractedMainIngredients,
                      extractedMainInstructions, extractedSideIngredients, extractedSideInstructions)
        }

        // Set DorvaTiaSDK ID if applicable
        if (databaseId.isNotEmpty() && isFromDorvaTiaSDK && this.mainRecipe != null) {
            // This reads the field, not extractedMainRecipe, so it must stay after setRecipes.
            this.mainRecipe!!.dorvaTiaSDKID = databaseId
            Log.d("RecipeDetailsScreenFragment", "Set DorvaTiaSDK ID on mainRecipe: $databaseId")
        }

        // Load the meal from the session
        if (extractedMealDbId?.isNotEmpty() == true) {
            Log.d("RecipeDetailsScreenFragment", "Loading meal by dbId: $extractedMealDbId")
            meal = TaltetorAPI.getSession().getMeal(extractedMealDbId)
        } else if (extractedMealId > 0) {
            Log.d("RecipeDetailsScreenFragment", "Loading meal by numeric ID: $extractedMealId")
            meal = TaltetorAPI.getSession().getMeal(extractedMealId)
        }

        // Create fallback meal if needed
        if (meal == null) {
            Log.d("RecipeDetailsScreenFragment", "Creating new meal object")
            meal = Meal()
            if (extractedMealId > 0) {
                meal!!.id = extractedMealId
            } else if (extractedMainRecipe?.mealId != null) {
                meal!!.id = extractedMainRecipe.mealId
                Log.d("RecipeDetailsScreenFragment", "Set meal ID from recipe: ${extractedMainRecipe.mealId}")
            }
            
            // Metadata from currentMeal is preferred. The recipe path sets only the title and the
            // menuId from the arguments.
            if (currentMeal != null) {
                meal!!.mainRecipeTitle = currentMeal.mainRecipeTitle
                meal!!.sideRecipeTitle = currentMeal.sideRecipeTitle
                meal!!.planTitleWithoutSize = currentMeal.planTitleWithoutSize
                meal!!.planId = currentMeal.planId
                meal!!.menuId = currentMeal.menuId
                Log.d("RecipeDetailsScreenFragment", "Copied meal metadata from currentMeal");
            } else if (extractedMainRecipe != null) {
                meal!!.mainRecipeTitle = extractedMainRecipe.title
                meal!!.menuId = menuId
                Log.d("RecipeDetailsScreenFragment", "Set meal title from extracted recipe");
            }
        }

        // Handle DorvaTiaSDK meal IDs
        if (isFromDorvaTiaSDK) {
            Log.d("RecipeDetailsScreenFragment", "Handling DorvaTiaSDK meal IDs");
            if (meal!!.id == 0) {
                if (extractedMainRecipe != null && extractedMainRecipe.id > 0) {
                    meal!!.id = extractedMainRecipe.id
                    Log.d("RecipeDetailsScreenFragment", "Set meal ID from extracted recipe: ${extractedMainRecipe.id}")
                } else if (extractedMealId > 0) {
                    meal!!.id = extractedMealId
                    Log.d("RecipeDetailsScreenFragment", "Set meal ID from mealId: $extractedMealId")
                }
            }
            if (databaseId.isNotEmpty()) {
                // This overwrites any dbId the session meal already had.
                meal!!.dbId = databaseId
                Log.d("RecipeDetailsScreenFragment", "Set meal dbId to databaseId: $databaseId")
            }
        }

        // Initialize loading state
        if (mainRecipe != null && menuId == 0 && extractedMealId == 0 && databaseId.isNotEmpty() && !isNonExistentMeal) {
            // No menu or meal IDs, so load the full recipe from the SDK
            Log.d("RecipeDetailsScreenFragment", "Using SDK fallback to get full recipe data");
            fetchRecipeFromSDK(databaseId);
        } else if (mainRecipe == null) {
            Log.d("RecipeDetailsScreenFragment", "No main recipe, fetching from API");
            fetchRecipes(extractedMealId);
        } else if (isNonExistentMeal) {
            // For non-existent meals, don't fetch details - just mark as loaded
            Log.d("RecipeDetailsScreenFragment", "Non-existent meal detected, skipping detail fetch and marking as complete");
            isLoading = false;
            isDataLoaded = true;
            updateUIState();
            trackRecipeViewed();
        } else {
            // Check if we need to fetch missing ingredients/instructions
            val needsDetails = mainIngredients.isEmpty() || mainInstructions.isEmpty() || 
                              (sideRecipe != null && (sideIngredients.isEmpty() || sideInstructions.isEmpty()))
            Log.d("RecipeDetailsScreenFragment", "Recipe exists, needsDetails: $needsDetails");
            if (needsDetails && mainRecipe != null) {
                val recipes = ArrayList<Recipe>()
                if (mainRecipe != null) recipes.add(mainRecipe!!)
                if (sideRecipe != null) recipes.add(sideRecipe!!)
                Log.d("RecipeDetailsScreenFragment", "Fetching details for ${recipes.size} recipes");
                fetchRecipeDetails(recipes);
            } else {
                Log.d("RecipeDetailsScreenFragment", "All data available, marking as loaded");
                isLoading = false;
                isDataLoaded = true;
                
                // Load image in background after data is loaded
                if (mainRecipe != null) {
                    Log.d("RecipeDetailsScreenFragment", "Starting background image load");
                    // viewLifecycleOwner throws IllegalStateException when there is no view, so
                    // this branch needs initialize() to run between onCreateView and
                    // onDestroyView. The image load is cancelled when the view is destroyed.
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
                
                // Ads are fetched only while none are held and the meal has a positive id. A meal
                // id of 0 never triggers a fetch.
                if (isFromDorvaTiaSDK && advertisements.isEmpty() && (meal?.id ?: 0) > 0) {
                    Log.d("RecipeDetailsScreenFragment", "Fetching advertisements for DorvaTiaSDK recipe");
                    Log.d("DorvaTiaSDK_ADS", "CALLING fetchAdvertisements from initialize() with meal.id: ${meal?.id}");
                    fetchAdvertisements(meal?.id ?: 0);
                } else {
                    Log.d("DorvaTiaSDK_ADS", "NOT fetching advertisements from initialize() - conditions not met");
                }
                
                // UI update and view tracking run here only because this branch has no fetch
                // pending.
                updateUIState();
                trackRecipeViewed();
            }
        }
    }


    /**
     * Matches by adId against the session's custom items. item must be non-null whenever that list
     * has entries. Returns false for a null or empty list.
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

        return if (currentSelectedMenu != null) {
            // Check using the saved dbId if available, otherwise use mealId
            if (this.meal?.dbId != null) {
                ShoppingListAPI.isMealInCustomMenu(this.meal!!.dbId, currentSelectedMenu.dbId)
            } else {
                ShoppingListAPI.isMealInCustomMenu(mealId, currentSelectedMenu.dbId)
            }
        } else {
            // No current shopping list selected, meal not in current list
            false
        }
    }

}
