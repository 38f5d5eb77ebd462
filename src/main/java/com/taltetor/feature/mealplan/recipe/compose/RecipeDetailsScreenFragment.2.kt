package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log
import androidx.fragment.app.Fragment
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.MealPlanAPI
import com.taltetor.api.callbacks.RecipeDetailsCallback
import com.taltetor.api.callbacks.RecipesCallback
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.gui.layout.MainLayoutActivity

/**
 * Shows the main and optional side recipe of a meal, loaded either from MealPlanAPI by meal id or
 * from the DorvaTiaSDK by database id. isLoading and isDataLoaded drive updateUIState().
 */
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {

    // ---------------------------------------------------------------------------------------
    // Fragment constants
    // ---------------------------------------------------------------------------------------

    companion object {
        private const val TAG = "RecipeDetailsScreenFragment"
    }

    // ---------------------------------------------------------------------------------------
    // Data state
    // ---------------------------------------------------------------------------------------

    private var isDataLoaded = false
    private var isFromDorvaTiaSDK = false
    private var meal: Meal? = null
    private var mainRecipe: Recipe? = null
    private var sideRecipe: Recipe? = null
    private var mainIngredients = ArrayList<Ingredient>()
    private var mainInstructions = ArrayList<Instruction>()
    private var sideIngredients = ArrayList<Ingredient>()
    private var sideInstructions = ArrayList<Instruction>()
    private var mainTips = ArrayList<RecipeTip>()
    private var sideTips = ArrayList<RecipeTip>()
    private var isLoading = true
    private var databaseId = ""

    private val dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint

    private fun fetchAdvertisements(mealId: Int) {
        Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() called with mealId: $mealId")
        Log.d("DorvaTiaSDK_ADS", "meal?.id: ${meal?.id}, mainRecipe?.id: ${mainRecipe?.id}")
        Log.d("DorvaTiaSDK_ADS", "isFromDorvaTiaSDK: $isFromDorvaTiaSDK, databaseId: '$databaseId'")

        // Zero or negative ids are not requested.
        if (mealId <= 0) {
            Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() EARLY RETURN - mealId <= 0")
            return
        }

        // Catches only what is thrown while issuing the request, for example requireActivity()
        // when the fragment is detached. It does not catch errors inside the callback.
        try {
            Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() calling MealPlanAPI.getRecipes")
            // This reuses getRecipes only for its ads list. The meal and recipes it returns are
            // ignored.
            MealPlanAPI.getRecipes(requireActivity(), mealId, object : RecipesCallback {
                override fun onRecipes(
                    originalMeal: Meal?,
                    recipes: ArrayList<Recipe>?,
                    ads: ArrayList<Advertisement>?
                ) {
                    Log.d("DorvaTiaSDK_ADS", "fetchAdvertisements() callback - ads: ${ads?.size ?: 0}")
                    // A null or empty list leaves the current ads untouched.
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

    private fun fetchRecipeDetails(recipes: ArrayList<Recipe>) {
        Log.d(TAG, "fetchRecipeDetails() called with ${recipes.size} recipes")
        // An empty list would never trigger a callback, so the loaded state is set here directly.
        // trackRecipeViewed() is not called on this path.
        if (recipes.isEmpty()) {
            Log.w(TAG, "No recipes to fetch details for")
            isLoading = false
            isDataLoaded = true
            updateUIState()
            return
        }

        // Reset before any detail callback runs, so the UI shows loading while the per-recipe
        // requests are outstanding.
        isLoading = true
        updateUIState()

        // Captured by every callback below. Finalization happens once, when the count reaches this
        // value. For example, with a main and a side recipe, it happens on the second callback.
        val totalRecipes = recipes.size
        var processedRecipes = 0
        var hasUpdatedNutritionalInfo = false

        recipes.forEach { recipe ->
            Log.d(TAG, "Fetching details for recipe: ${recipe.title} (id=${recipe.id})")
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
                        // The isSide flag on the returned recipe picks the slot. If two recipes
                        // share a flag, the later callback replaces the earlier lists.
                        updateRecipe?.let { updated ->
                            if (updated.isSide) {
                                sideIngredients = ingredients ?: ArrayList()
                                sideInstructions = instructions ?: ArrayList()
                                sideTips = tips ?: ArrayList()
                                sideRecipe?.nutritionalInfo = updated.nutritionalInfo
                            } else {
                                mainIngredients = ingredients ?: ArrayList()
                                mainInstructions = instructions ?: ArrayList()
                                mainTips = tips ?: ArrayList()
                                mainRecipe?.nutritionalInfo = updated.nutritionalInfo
                            }

                            // Update nutritional info immediately when we have it for the main recipe
                            if (!hasUpdatedNutritionalInfo && mainRecipe?.nutritionalInfo != null) {
                                // The flag limits this early refresh to one call. The final
                                // refresh below runs regardless once every callback has arrived.
                                hasUpdatedNutritionalInfo = true
                                updateNutritionalInfo()
                            }
                        }

                        // Incremented even when updateRecipe is null, so a failed detail fetch
                        // cannot stall finalization.
                        processedRecipes++
                        Log.d(TAG, "Completed $processedRecipes/$totalRecipes recipe detail fetches")
                        // Completion is counted per callback, not per successful recipe. So a
                        // callback with a null recipe still counts toward the total, but a
                        // callback that never arrives leaves isLoading true.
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

    private fun fetchRecipeFromSDK(databaseId: String) {
        Log.d(TAG, "fetchRecipeFromSDK() called with databaseId=$databaseId")

        // The side recipe is requested only inside the main callback and only when a main recipe
        // came back. Loading finishes at the end of the side callback.
        dorvaTiaSDKEntrypoint.getMealMainRecipe(databaseId) { mainResultBundle ->
            val mainRecipe = mainResultBundle.getParcelable<Recipe>("mainRecipe")
            val mainIngredients = mainResultBundle.getParcelableArrayList<Ingredient>("mainIngredients")
            val mainInstructions = mainResultBundle.getParcelableArrayList<Instruction>("mainInstructions")

            Log.d(TAG, "SDK returned mainRecipe: ${mainRecipe?.title}, ingredients: ${mainIngredients?.size}, instructions: ${mainInstructions?.size}")

            if (mainRecipe != null) {
                // Replace invalid prep and cook times with defaults
                if (mainRecipe.prepTime <= 0) {
                    // Non-positive times are replaced: 5 for prep and 15 for cook on the main
                    // recipe. The side recipe uses 5 and 10.
                    mainRecipe.prepTime = 5
                    Log.d(TAG, "Fixed invalid prep time to 5")
                }
                if (mainRecipe.cookTime <= 0) {
                    mainRecipe.cookTime = 15
                    Log.d(TAG, "Fixed invalid cook time to 15")
                }

                // The local values shadow the fields, so the fields are written through this.
                this.mainRecipe = mainRecipe

                // Set SDK recipe ID
                if (databaseId.isNotEmpty()) {
                    this.mainRecipe?.dorvaTiaSDKID = databaseId
                }

                this.mainIngredients = mainIngredients ?: ArrayList()
                this.mainInstructions = mainInstructions ?: ArrayList()

                Log.d(TAG, "Updated main recipe data from SDK")

                // Now fetch the side recipe if available
                dorvaTiaSDKEntrypoint.getMealSideRecipe(databaseId) { sideResultBundle ->
                    val sideRecipe = sideResultBundle.getParcelable<Recipe>("sideRecipe")

                    Log.d(TAG, "SDK returned sideRecipe: ${sideRecipe?.title}")

                    if (sideRecipe != null) {
                        // Validate side recipe times
                        if (sideRecipe.prepTime <= 0) {
                            sideRecipe.prepTime = 5
                        }
                        if (sideRecipe.cookTime <= 0) {
                            sideRecipe.cookTime = 10
                        }

                        this.sideRecipe = sideRecipe

                        val sideIngredients = sideResultBundle.getParcelableArrayList<Ingredient>("sideIngredients")
                        this.sideIngredients = sideIngredients ?: ArrayList()

                        val sideInstructions = sideResultBundle.getParcelableArrayList<Instruction>("sideInstructions")
                        this.sideInstructions = sideInstructions ?: ArrayList()
                    } else {
                        // Clears any side data left from an earlier load, so a meal without a side
                        // shows none.
                        this.sideRecipe = null
                        this.sideIngredients = ArrayList()
                        this.sideInstructions = ArrayList()
                    }

                    // Create a Meal object if none exists
                    if (meal == null) {
                        // A Meal is created only when none exists yet. Its id comes from the main
                        // recipe only if that id is positive; otherwise it keeps its default.
                        meal = Meal()
                        // Use the main recipe ID as the meal ID
                        if (this.mainRecipe?.id ?: 0 > 0) {
                            meal?.id = this.mainRecipe!!.id
                            Log.d(TAG, "Setting meal ID to ${this.mainRecipe!!.id} from main recipe in fetchRecipeFromSDK")
                        }
                    }
                    // Set the SDK database ID on the meal
                    if (databaseId.isNotEmpty()) {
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

                    // Prefers meal.id and falls back to mainRecipe.id. Null means neither is
                    // positive, and ads are skipped.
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
                    // Set only after all SDK data is stored, so updateUIState() sees complete
                    // lists.
                    isLoading = false
                    isDataLoaded = true
                    updateUIState()
                    trackRecipeViewed()
                }
            } else {
                Log.e(TAG, "Failed to get recipe from SDK for databaseId: $databaseId")
                // Still set loading to false to prevent infinite loading state
                // even if SDK fetch fails
                Log.d(TAG, "Marking as loaded even though SDK fetch failed to prevent infinite loading")
                // Without these lines, a missing main recipe would leave the screen loading
                // forever. Ads, the saved check and tracking are skipped on this path.
                isLoading = false
                isDataLoaded = true
                updateUIState()
            }
        }

    }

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
                // The field is overwritten before the null check, so a failed response clears any
                // earlier meal.
                meal = originalMeal

                // This path sets isLoading to false without setting isDataLoaded.
                if (recipes == null || meal == null) {
                    Log.w(TAG, "No recipes or meal returned from API")
                    // Handle error case
                    isLoading = false
                    updateUIState()
                    return
                }

                // Extract main and side recipes
                mainRecipe = MealPlanAPI.findRecipe(meal!!, recipes, false)
                // meal is a mutable property and can't be smart-cast, so !! relies on the null
                // check above. The boolean selects the side recipe rather than the main.
                sideRecipe = MealPlanAPI.findRecipe(meal!!, recipes, true)
                Log.d(TAG, "Found mainRecipe: ${mainRecipe?.title}, sideRecipe: ${sideRecipe?.title}")

                // Set SDK recipe ID on the main recipe if we have a databaseId
                if (databaseId.isNotEmpty()) {
                    // An empty databaseId leaves dorvaTiaSDKID unset.
                    mainRecipe?.dorvaTiaSDKID = databaseId
                }

                // Update UI with basic info first
                checkIfRecipeIsSaved()
                checkIfMealInShoppingList()

                // Set up advertisements
                setupAdBuilder(ads)

                // Fetch ingredients and instructions for each recipe
                fetchRecipeDetails(recipes)
            }
        })
    }

}
