package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.FavoritesAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Recipe
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.addrecipe.recipeboxsdk.RecipeUpdateEvent
import com.taltetor.feature.mealplan.recipe.AdvertisementAdapter
import com.taltetor.gui.layout.MainLayoutActivity
import kotlinx.coroutines.launch

class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback, MainLayoutActivity.RecipeDetailFragmentAction {

    private val dorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint

    private var advertisementAdapter: AdvertisementAdapter? = null

    // State variables
    var meal: Meal? = null
    var mainRecipe: Recipe? = null
    var recipeImage: Bitmap? = null

    private var sideRecipe: Recipe? = null

    // Recipe data for display
    var mainIngredients = ArrayList<Ingredient>()
    var mainInstructions = ArrayList<Instruction>()
    private var sideIngredients = ArrayList<Ingredient>()
    private var sideInstructions = ArrayList<Instruction>()

    private var advertisements = ArrayList<Advertisement>()

    var isLoading: Boolean = true

    private var isFavorite: Boolean = false
    private var isInShoppingList: Boolean = false

    var isFromDorvaTiaSDK: Boolean = false
    var isNonExistentMeal: Boolean = false
    var databaseId: String = ""

    // Track if we've loaded all required data
    var isDataLoaded = false


    /**
     * Auto-add the items of auto-added advertisements to the shopping list
     */
    private fun processAutoAddAdvertisements(isInShoppingList: Boolean) {
        if (advertisements.isNullOrEmpty()) return

        advertisements.forEach { ad ->
            if (ad.isAutoAdded) {
                val meal = this.meal

                // Check if this meal has been added to shopping list
                val recipeAdded = meal?.isInCurrentShoppingList == true

                // Items are added only when the meal is flagged as in the current shopping list
                // and the caller passes true. Otherwise this loop changes nothing except filling
                // in missing adIds.
                if (recipeAdded) {
                    ad.items.forEach { item ->
                        // Ensure adId is set
                        if (item.adId <= 0) {
                            // The same hashCode formula is used when removing ad items, so an item
                            // added here gets the same adId the removal path looks for. Int
                            // addition wraps on overflow, so the sum can come out zero or
                            // negative.
                            item.adId = ad.productName.hashCode() + item.name.hashCode()
                        }

                        // Check if item already exists in shopping list
                        val itemExists = isItemInShoppingList(item)

                        // Auto-add if adding and the item doesn't exist yet
                        if (isInShoppingList && !itemExists) {
                            val newItem = ItemFactory.createCustomItem(
                                ShoppingListDatabaseService.getCustomMenuDbId(true),
                                item.name, item.category, item.parsedName, item.unitsPlural,
                                item.sizeUnits, item.size, item.units, item.quantityFraction,
                                item.quantityTotal, item.quantityNumber
                            )
                            newItem.isCustom = true
                            newItem.isStaple = item.isStaple
                            newItem.price = ""
                            newItem.sale = ""
                            newItem.adId = item.adId
                            // Marks the new item as in the current list and not carried over from
                            // a previous one.
                            newItem.setInCurrentShoppingList(true)
                            newItem.setInPreviousShoppingList(false)

                            Log.d("RecipeDetailsScreenFragment", "Auto-adding item to shopping list: ${item.name}, adId=${item.adId}")

                            // Add to database and cloud
                            ShoppingListAPI.addCustomItem(newItem)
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
        if (advertisements.isNullOrEmpty()) return

        Log.d("RecipeDetailsScreenFragment", "Checking for advertisement items to remove")

        var itemsRemoved = false

        advertisements.forEach { advertisement ->
            advertisement.items.forEach { adItem ->
                // Ensure adId is set
                if (adItem.adId <= 0) {
                    // Must match the formula used when auto-adding, or added items will never
                    // match for removal.
                    adItem.adId = advertisement.productName.hashCode() + adItem.name.hashCode()
                }

                // Find and remove matching items in shopping list
                TaltetorAPI.getSession().cache.getCustomItems(true)?.forEach { listItem ->
                    if (listItem.adId == adItem.adId) {
                        Log.d("RecipeDetailsScreenFragment", "Removing ad item from shopping list: ${adItem.name}, adId=${adItem.adId}")

                        // Remove from database and cloud
                        ShoppingListAPI.deleteItem(listItem)
                        CloudSyncAPI.removeShoppingListItem(listItem, true)

                        // Track analytics
                        AnalyticsAPI.trackRemovedAdItemsFromShoppingList(advertisement, adItem)
                        // Each matching list item is deleted, so two list items with the same adId
                        // are both removed.
                        itemsRemoved = true
                    }
                }
            }
        }

        // Update shopping list if any items were removed
        if (itemsRemoved) {
            // The list is flagged as updated once, and only if at least one item was actually
            // removed.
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
        // An empty databaseId leaves the meal's existing dbId unchanged.
        if (databaseId.isNotEmpty()) {
            meal.dbId = databaseId
            Log.d("RecipeDetailsScreenFragment", "Setting meal dbId=$databaseId for shopping list removal")
        }

        // If mainRecipe has a valid dorvaTiaSDKID, set it in meal's dbId
        if (mainRecipe?.dorvaTiaSDKID?.isNotEmpty() == true) {
            // Runs after the databaseId step, so a non-empty dorvaTiaSDKID wins. With databaseId
            // "a" and dorvaTiaSDKID "b", dbId ends up "b".
            meal.dbId = mainRecipe.dorvaTiaSDKID
            Log.d("RecipeDetailsScreenFragment", "Setting meal dbId=${mainRecipe.dorvaTiaSDKID} from mainRecipe.dorvaTiaSDKID for shopping list removal")
        }

        // Set meal ID from main recipe if not already set
        if (meal.id <= 0 && mainRecipe != null && mainRecipe.id > 0) {
            meal.id = mainRecipe.id
            Log.d("RecipeDetailsScreenFragment", "Setting meal id=${mainRecipe.id} from mainRecipe.id for shopping list removal")
        }

        // Create a list of recipes to update
        val recipesToUpdate = arrayListOf<Recipe>()
        mainRecipe?.let { recipesToUpdate.add(it) }
        sideRecipe?.let { recipesToUpdate.add(it) }

        // Update all recipe flags
        for (recipe in recipesToUpdate) {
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
        // The UI is refreshed only after the meal and its ad items are gone, so it reflects the
        // final list.
        updateUIState()
        advertisementAdapter?.notifyDataSetChanged()
    }

    private fun removeRecipeFromFavorites() {
        //remove from favorites, uncheck star
        val mIsInShoppingList = isInShoppingList

        // The star is cleared at once, before the favorite toggle or delete completes.
        isFavorite = false
        updateUIState()

        if (!isFromDorvaTiaSDK) {
            // Regular meal
            meal?.let {
                //precache here
                commitPrecacheCheck(it.id)
                // toogleAsFavorite reports back through this fragment's FavoritesAPI.Callback.
                FavoritesAPI.toogleAsFavorite(requireActivity(), it, this)

                // Recheck shopping list status
                if (mIsInShoppingList) {
                    checkIfMealInShoppingList()
                }
            }
        } else {
            // DorvaTia SDK meal
            mainRecipe?.let { recipe ->
                dorvaTiaSDKEntryPoint.deleteRecipe(recipe) { result ->
                    Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK deleteRecipe result: $result")
                    if (mIsInShoppingList) {
                        // The check is posted to the UI thread. requireActivity throws if the
                        // fragment has detached before the callback fires.
                        requireActivity().runOnUiThread {
                            // Check once after all updates are done
                            checkIfMealInShoppingList()
                        }
                    }
                }
            }
        }
    }

    private fun serializeIngredients(ingredients: ArrayList<Ingredient>): Array<String> {
        // Ingredients with a null name are dropped, so the array can be shorter than the list.
        // Three ingredients with one unnamed yields two strings.
        return ingredients.mapNotNull { ingredient ->
            ingredient.name?.let { name -> name }
        }.toTypedArray()
    }

    private fun serializeInstructions(instructions: ArrayList<Instruction>): Array<String> {
        // Instructions with a null name are dropped, as for ingredients.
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
                // Non-positive times are replaced in the passed Recipe object itself, so the
                // caller's instance changes too. Main defaults are 5 prep and 15 cook.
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

        // Stored after the time fix-ups, so the field never holds the unadjusted values.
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
                // The side recipe's cook-time default is 10, not the main recipe's 15.
                it.cookTime = 10
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Fixed invalid side recipe cook time to 10"
                )
            }
        }
        this.sideRecipe = sideRecipe

        // Use safe lets here to prevent NPE
        mainIngredients?.let {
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
            val hasMainData =
                this.mainIngredients.isNotEmpty() && this.mainInstructions.isNotEmpty()
            // A missing side recipe counts as complete. A present one needs both its ingredients
            // and instructions, so a side recipe with 4 ingredients and 0 instructions keeps the
            // screen loading.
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
                isDataLoaded = true
                isLoading = false
            } else {
                Log.d(
                    "RecipeDetailsScreenFragment",
                    "Required data not available - mainIngredients: ${this.mainIngredients.size}, mainInstructions: ${this.mainInstructions.size}"
                )
            }
        }

        updateUIState()

        // Load the recipe image if none is loaded yet
        if (this.mainRecipe != null && this.recipeImage == null) {
            Log.d(
                "RecipeDetailsScreenFragment",
                "Starting background image load from setRecipes"
            )
            // viewLifecycleOwner throws if no view exists yet. The launched load is cancelled when
            // the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                getRecipeImage()
            }
        }
    }

    companion object {
        /**
         * Process recipe update event from DorvaTiaSDK
         */
        private fun handleRecipeUpdateEvent(fragment: RecipeDetailsScreenFragment, recipeUpdateEvent: RecipeUpdateEvent?) {
            // A null event is ignored. Only the main recipe, ingredients and instructions come
            // from the bundle, and the side data is reused from the fragment.
            if (recipeUpdateEvent != null) {
                val bundle = recipeUpdateEvent.recipeBundle
                // A missing key yields null, which setRecipes treats as "keep the current value"
                // for the lists. For the main recipe, though, null replaces the current one.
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
            Log.d("RecipeDetailsScreenFragment", "DorvaTiaSDK deleteRecipe result: $result")
            // Check once after all updates are done
            fragment.requireActivity().runOnUiThread {
                // Run through runOnUiThread so the check happens on the main thread whatever
                // thread delivers the result.
                fragment.checkIfMealInShoppingList()
            }
        }
    }
}
