package com.taltetor.feature.mealplan.recipe.compose

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import com.taltetor.api.FavoritesAPI
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Recipe
import com.taltetor.gui.layout.MainLayoutActivity
import java.util.ArrayList

// Holds the fragment's state fields and the nested Builder that packs recipe, meal
// and menu data into the fragment's arguments bundle.
class RecipeDetailsScreenFragment : Fragment(), FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {
    private var currentMeal: Meal? = null
    private var currentMenu: Menu? = null
    internal var mainRecipe: Recipe? = null
    /**
     * The lists start empty instead of null, so code that reads them never needs a null check.
     */
    internal var mainIngredients: ArrayList<Ingredient> = ArrayList()
    internal var mainInstructions: ArrayList<Instruction> = ArrayList()
    private var sideRecipe: Recipe? = null
    private var sideIngredients: ArrayList<Ingredient> = ArrayList()
    private var sideInstructions: ArrayList<Instruction> = ArrayList()
    private var menuId = 0
    private var commitPrecache = false
    private var isFromPreviousPlan: Boolean = false
    private var customMeal: Meal? = null
    internal var isNonExistentMeal: Boolean = false
    internal var meal: Meal? = null
    internal var isFromDorvaTiaSDK: Boolean = false
    internal var databaseId: String = ""

    /**
     * Builder class for RecipeDetailsScreenFragment
     */
    class Builder {
        private val bundle = Bundle()
        private var eventSource = EventSource()
        private val TAG = "RecipeDetailsBuilder"

        // Constructor for position, mealId, and menuId
        constructor(position: Int, mealId: Int, menuId: Int) {
            Log.d(TAG, "Constructor 2: position=$position, mealId=$mealId, menuId=$menuId")
            bundle.putInt("mealId", mealId)
            bundle.putInt("menuId", menuId)
            // Positions are zero-based, but the meal number starts at one. For example, position 0
            // is stored as mealNumber 1.
            bundle.putInt("mealNumber", position + 1)
        }

        // Constructor for position, meal, isDorvaTiaView, isPreview, and menu
        constructor(position: Int, meal: Meal, isDorvaTiaView: Boolean, isPreview: Boolean, menu: Menu) {
            Log.d(TAG, "Constructor 1: position=$position, mealId=${meal.id}, menuId=${meal.menuId}, isDorvaTiaView=$isDorvaTiaView")
            // The menu id comes from the meal, not from the menu argument. The full menu is still
            // stored under currentMenu.
            bundle.putInt("menuId", meal.menuId)
            bundle.putInt("mealId", meal.id)
            bundle.putString("mealDbId", meal.dbId)
            bundle.putInt("mealNumber", position + 1)
            bundle.putBoolean("isDorvaTiaView", isDorvaTiaView)
            bundle.putBoolean("isPreview", isPreview)
            bundle.putParcelable("currentMenu", menu)
        }

        // Constructor for mainRecipe and sideRecipe
        constructor(mainRecipe: Recipe?, sideRecipe: Recipe?) {
            Log.d(TAG, "Constructor 3: mainRecipe=${mainRecipe?.title}, sideRecipe=${sideRecipe?.title}")

            // Debug output for the data we're going to set
            Log.d(TAG, "  - mainRecipe data: id=${mainRecipe?.id}, imageSource=${mainRecipe?.imageSource != null}")
            Log.d(TAG, "  - sideRecipe data: id=${sideRecipe?.id}, imageSource=${sideRecipe?.imageSource != null}")

            Log.d("DorvaTiaSDK_ADS", "Builder 3 Constructor:")
            Log.d("DorvaTiaSDK_ADS", "  - mainRecipe?.id: ${mainRecipe?.id}")
            Log.d("DorvaTiaSDK_ADS", "  - mainRecipe?.mealId: ${mainRecipe?.mealId}")
            Log.d("DorvaTiaSDK_ADS", "  - NO mealId or menuId set in bundle for Builder 3")

            val recipeBundle = Bundle()
            mainRecipe?.let {
                // Each recipe goes under three keys: the camel-case key, the hyphenated key and
                // the nested recipeBundle. Readers may use any of them, so all three must be
                // written together.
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
            this.bundle.putBundle("recipeBundle", recipeBundle)

            // Default meal number
            this.bundle.putInt("mealNumber", 1)
        }

        // Constructor for isNonExistentMeal, mainRecipe, and customMeal
        constructor(isNonExistentMeal: Boolean, mainRecipe: Recipe, customMeal: Meal) {
            Log.d(TAG, "Constructor 4: isNonExistentMeal=$isNonExistentMeal, mainRecipe=${mainRecipe.title}, customMealId=${customMeal.id}")
            bundle.putBoolean("isNonExistentMeal", isNonExistentMeal)
            bundle.putParcelable("customMeal", customMeal)
            bundle.putParcelable("mainRecipe", mainRecipe)
            bundle.putParcelable("recipe-main", mainRecipe)
        }

        // Method to set isTrending
        fun setIsTrending(isTrending: Boolean): Builder {
            Log.d(TAG, "setIsTrending: $isTrending")
            bundle.putBoolean("isTrending", isTrending)
            return this
        }

        /**
         * This changes only the event source. The isDorvaTiaView bundle key is written solely by
         * the meal-and-menu constructor.
         */
        fun setIsDorvaTiaView(isDorvaTiaView: Boolean): Builder {
            Log.d(TAG, "setIsDorvaTiaView: $isDorvaTiaView")
            // The two flags are always given opposite values, so exactly one of them is set after
            // this call.
            eventSource.set(1, isDorvaTiaView)
            eventSource.set(4, !isDorvaTiaView)
            return this
        }

        // Method to set isFromMealPlanSearches
        fun setIsFromMealPlanSearches(isFromMealPlanSearches: Boolean): Builder {
            Log.d(TAG, "setIsFromMealPlanSearches: $isFromMealPlanSearches")
            eventSource.set(64, isFromMealPlanSearches)
            return this
        }

        // Method to set isFromMoreMealPlans
        fun setIsFromMoreMealPlans(isFromMoreMealPlans: Boolean): Builder {
            Log.d(TAG, "setIsFromMoreMealPlans: $isFromMoreMealPlans")
            eventSource.set(32, isFromMoreMealPlans)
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
            eventSource.set(16, isFromSearchResult)
            return this
        }

        // Method to set isPreview
        fun setIsPreview(isPreview: Boolean): Builder {
            Log.d(TAG, "setIsPreview: $isPreview")
            // This replaces the isPreview value from the meal-and-menu constructor when both are
            // used. Whichever call runs last wins.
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

            // This replaces the currentMenu written by the meal-and-menu constructor if that
            // constructor was used.
            bundle.putParcelable("currentMeal", currentMeal)
            bundle.putParcelable("currentMenu", currentMenu)
            return this
        }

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

        fun setRecipes(
            mainRecipe: Recipe?,
            sideRecipe: Recipe?,
            mainIngredients: ArrayList<Ingredient>?,
            mainInstructions: ArrayList<Instruction>?,
            sideIngredients: ArrayList<Ingredient>?,
            sideInstructions: ArrayList<Instruction>?
        ): Builder {
            // A new nested bundle replaces any earlier recipeBundle. Entries from the recipe-only
            // constructor survive in the nested bundle only if they are passed again. Top-level
            // keys with null arguments keep their earlier values.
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
            // A null list leaves every key for it unset. An empty list is still stored.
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
            bundle.putBundle("recipeBundle", recipeBundle)
            return this
        }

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

                // The lists reach the nested recipeBundle only if one already exists. Call this
                // after setRecipes or the recipe-only constructor, because a later setRecipes
                // replaces the nested bundle and drops these lists.
                bundle.getBundle("recipeBundle")?.apply {
                    putParcelableArrayList("mainIngredients", mainRecipeIngredients)
                    // getBundle hands back the stored bundle itself, so storing it again changes
                    // nothing. It only keeps the nested and top-level copies paired.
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

            // These keys are always written, even when the value is null. Calling this method
            // therefore clears any earlier metadata comment or sharing URL.
            bundle.putString("metadata-comment", metadataComment)
            bundle.putString("sharing-url", sharingURL)
            bundle.putString("database-id", databaseId)
            return this
        }

        /**
         * Creates the fragment with the configured bundle
         * @return a new RecipeDetailsScreenFragment instance
         */
        fun create(): RecipeDetailsScreenFragment {
            // The event source is written only here, so every flag change made before create() is
            // included. Changes made after create() are not.
            bundle.putParcelable("eventSource", eventSource)
            return RecipeDetailsScreenFragment().apply {
                arguments = bundle
            }
        }
    }

    companion object {}
}
