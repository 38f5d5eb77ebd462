/*
 * Keeps the recipe details screen's state as one RecipeDetailsUiState held in a MutableStateFlow,
 * which is exposed read-only as uiState. Each setter builds a new state with copy and changes only
 * its own fields. Most setters apply that change inside a coroutine on viewModelScope;
 * setAdvertisements writes the value directly. The metadata identifying the shown recipe sits in
 * plain properties outside the flow, and inside this class only updateMetadata writes them. List
 * arguments are copied into new ArrayLists, so later adds or removals on a caller's list do not
 * reach the stored state.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKViewModel
import java.util.ArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the Recipe Details screen.
 * Handles state management and user interactions for viewing recipe details.
 */
class RecipeDetailsViewModel(
    initialMenuId: Int,
    initialMealId: Int,
    initialMealDbId: String?,
    initialIsDorvaTiaView: Boolean,
    initialIsFromPreviousPlan: Boolean,
    initialIsFromDorvaTiaSDK: Boolean,
    initialDatabaseId: String
) : DorvaTiaSDKViewModel() {

    /**
     * update on a MutableStateFlow is a compare-and-set loop. Under contention its lambda can run
     * more than once, so the log calls inside the setters' lambdas may repeat.
     */
    private val _uiState = MutableStateFlow(RecipeDetailsUiState())
    /**
     * Collectors read this view and cannot write. All writes go through _uiState inside this
     * class.
     */
    val uiState: StateFlow<RecipeDetailsUiState> = _uiState.asStateFlow()

    /**
     * Metadata identifying the recipe being shown
     */
    var menuId: Int = initialMenuId
        /**
         * Each private setter means updateMetadata is the only writer of these values after
         * construction.
         */
        private set
    var mealId: Int = initialMealId
        private set
    var mealDbId: String? = initialMealDbId
        private set
    var isDorvaTiaView: Boolean = initialIsDorvaTiaView
        private set
    var isFromPreviousPlan: Boolean = initialIsFromPreviousPlan
        private set
    var isFromDorvaTiaSDK: Boolean = initialIsFromDorvaTiaSDK
        private set
    var databaseId: String = initialDatabaseId
        private set

    /**
     * Preloads the ads' images, auto-adds their items and tracks their views for the fragment's meal
     */
    suspend fun loadAdvertisements(ads: ArrayList<Advertisement>, fragment: RecipeDetailsScreenFragment) =
        fragment.preloadAdImages(ads)

    /**
     * Updates the loading state and data loaded state
     */
    fun setLoadingState(isLoading: Boolean, isDataLoaded: Boolean) {
        // Both flags are set in one copy, so a collector never sees isLoading changed while
        // isDataLoaded still holds its old value.
        Log.d(TAG, "setLoadingState called: isLoading=$isLoading, isDataLoaded=$isDataLoaded")
        // The update runs in viewModelScope. If that scope is already cancelled, the coroutine
        // never starts and the change is dropped.
        viewModelScope.launch {
            _uiState.update {
                Log.d(TAG, "Updating loading state from isLoading=${it.isLoading}, isDataLoaded=${it.isDataLoaded} to isLoading=$isLoading, isDataLoaded=$isDataLoaded")
                it.copy(
                    isLoading = isLoading,
                    isDataLoaded = isDataLoaded
                )
            }
        }
    }
    
    /**
     * Updates the recipe data in the UI state
     */
    fun setRecipeData(
        meal: Meal?,
        mainRecipe: Recipe?,
        sideRecipe: Recipe?,
        mainIngredients: ArrayList<Ingredient>,
        mainInstructions: ArrayList<Instruction>,
        sideIngredients: ArrayList<Ingredient>,
        sideInstructions: ArrayList<Instruction>
    ) {
        // Only ids, titles and list sizes are logged, never the full recipe objects.
        Log.d(TAG, "setRecipeData called: " +
              "meal=${meal?.id}, " +
              "mainRecipe=${mainRecipe?.title}, " +
              "sideRecipe=${sideRecipe?.title}, " +
              "mainIngredients=${mainIngredients.size}, " +
              "mainInstructions=${mainInstructions.size}, " +
              "sideIngredients=${sideIngredients.size}, " +
              "sideInstructions=${sideInstructions.size}")
        // All seven fields are replaced together, so main and side data always come from the same
        // call.
        viewModelScope.launch {
            _uiState.update {
                // copy reads the state current when the update is applied. This means it keeps
                // fields written meanwhile, including advertisements set synchronously.
                it.copy(
                    meal = meal,
                    mainRecipe = mainRecipe,
                    sideRecipe = sideRecipe,
                    mainIngredients = ArrayList(mainIngredients),
                    mainInstructions = ArrayList(mainInstructions),
                    sideIngredients = ArrayList(sideIngredients),
                    sideInstructions = ArrayList(sideInstructions)
                )
            }
            Log.d(TAG, "Recipe data updated in state")
        }
    }
    
    /**
     * Updates the recipe image in the UI state
     */
    fun setRecipeImage(bitmap: Bitmap?) {
        // The size is read only after the null check, so a null bitmap logs as "null" and does not
        // throw.
        Log.d(TAG, "setRecipeImage called: bitmap=${if (bitmap != null) "non-null (${bitmap.width}x${bitmap.height})" else "null"}")
        viewModelScope.launch {
            // A bitmap that is null, recycled, or has a zero width or height is stored as null.
            // For example, a recycled 300x200 bitmap logs a warning and clears any image already
            // in the state instead of keeping it.
            _uiState.update { currentState ->
                // Only set the bitmap if it's valid (not recycled and has width/height)
                val safeBitmap = if (bitmap != null && 
                    !bitmap.isRecycled && 
                    bitmap.width > 0 && 
                    bitmap.height > 0) {
                    Log.d(TAG, "Bitmap is valid: ${bitmap.width}x${bitmap.height}, not recycled")
                    bitmap
                } else {
                    if (bitmap != null) {
                        // The warning is logged only for a non-null bitmap that fails the check. A
                        // plain null passes without a warning.
                        Log.w(TAG, "Bitmap is invalid: recycled=${bitmap.isRecycled}, width=${bitmap.width}, height=${bitmap.height}")
                    }
                    null
                }
                
                Log.d(TAG, "Setting recipe image in state: ${if (safeBitmap != null) "valid image" else "null"}")
                // Only recipeImage changes. Every other field is carried over from currentState.
                currentState.copy(recipeImage = safeBitmap)
            }
        }
    }
    
    /**
     * Updates the favorite status of the recipe
     */
    fun setFavoriteStatus(isFavorite: Boolean) {
        Log.d(TAG, "setFavoriteStatus called: isFavorite=$isFavorite")
        viewModelScope.launch {
            // The flag is replaced as given, so calling this with false clears a favourite shown
            // earlier.
            _uiState.update { it.copy(isFavorite = isFavorite) }
        }
    }
    
    /**
     * Updates the shopping list status
     */
    fun setShoppingListStatus(isInShoppingList: Boolean) {
        Log.d(TAG, "setShoppingListStatus called: isInShoppingList=$isInShoppingList")
        viewModelScope.launch {
            _uiState.update { it.copy(isInShoppingList = isInShoppingList) }
        }
    }
    
    /**
     * Updates the favorite error message
     */
    fun setFavoriteErrorMessage(message: String?) {
        // Passing null clears the message.
        Log.d(TAG, "setFavoriteErrorMessage called: message=$message")
        viewModelScope.launch {
            _uiState.update { it.copy(favoriteErrorMessage = message) }
        }
    }
    
    /**
     * Updates the advertisements in the UI state
     */
    fun setAdvertisements(advertisements: ArrayList<Advertisement>) {
        Log.d(TAG, "setAdvertisements called: count=${advertisements.size}")
        // The size check keeps the index read from failing on an empty list.
        if (advertisements.isNotEmpty()) {
            Log.d(TAG, "First advertisement: ${advertisements[0].productName}")
        }
        
        // Updated synchronously, without viewModelScope.launch
        val currentState = _uiState.value
        // These logs read the snapshot taken before the write, so they show the old count.
        Log.d(TAG, "Current state has ${currentState.advertisements.size} advertisements")
        Log.d(TAG, "Updating advertisements in state from ${currentState.advertisements.size} to ${advertisements.size}")
        
        // Copy the list into a new ArrayList
        val newState = currentState.copy(advertisements = ArrayList(advertisements))
        // The new list is a copy, so the caller's later changes to advertisements do not reach
        // newState.
        Log.d(TAG, "New state created with ${newState.advertisements.size} advertisements")
        
        // Assigning value publishes the new state before this method returns, so a read of
        // uiState.value right afterwards already sees the new list.
        _uiState.value = newState
        // This read confirms the synchronous write. The count matches only if no other writer ran
        // in between.
        Log.d(TAG, "State updated synchronously. Current value now has ${_uiState.value.advertisements.size} advertisements")
        
        Log.d(TAG, "setAdvertisements update completed")
    }
    
    /**
     * Updates the nutritional info in the UI state
     */
    fun setNutritionalInfo(
        nutritionalInfo: ArrayList<NutritionalInfo>,
        hasNutritionalInfo: Boolean,
        isSingleDishNutritionalInfo: Boolean
    ) {
        // hasNutritionalInfo is taken as given, not worked out from the list, so it can be true
        // even for an empty list.
        Log.d(TAG, "setNutritionalInfo called: " +
              "items=${nutritionalInfo.size}, " +
              "hasInfo=$hasNutritionalInfo, " +
              "isSingleDish=$isSingleDishNutritionalInfo")
        // The list and both flags change in one copy, so collectors see them together.
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    nutritionalInfo = ArrayList(nutritionalInfo),
                    hasNutritionalInfo = hasNutritionalInfo,
                    isSingleDishNutritionalInfo = isSingleDishNutritionalInfo
                )
            }
        }
    }
    
    /**
     * Updates the cooking tips in the UI state
     */
    fun setCookingTips(mainTips: ArrayList<RecipeTip>, sideTips: ArrayList<RecipeTip>) {
        // Main and side tips are each copied and replaced together. Passing an empty list clears
        // that side's tips.
        Log.d(TAG, "setCookingTips called: mainTips=${mainTips.size}, sideTips=${sideTips.size}")
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    mainTips = ArrayList(mainTips),
                    sideTips = ArrayList(sideTips)
                )
            }
        }
    }
    
    /**
     * Shows the "Added to Saved" toast
     */
    fun showAddedToSavedToast() {
        Log.d(TAG, "showAddedToSavedToast called")
        viewModelScope.launch {
            // No method in this class sets this flag back to false. Clearing it has to go through
            // updateState.
            _uiState.update { it.copy(showAddedToSavedToast = true) }
        }
    }
    
    /**
     * Shows the confirmation dialog for removing a recipe from DorvaTia
     */
    fun showRemoveFromDorvaTiaConfirmation() {
        Log.d(TAG, "showRemoveFromDorvaTiaConfirmation called")
        viewModelScope.launch {
            // This pairs with hideRemoveFromDorvaTiaConfirmation, which sets the same flag to
            // false.
            _uiState.update { it.copy(showRemoveFromDorvaTiaConfirmation = true) }
        }
    }
    
    /**
     * Hides the confirmation dialog for removing a recipe from DorvaTia
     */
    fun hideRemoveFromDorvaTiaConfirmation() {
        Log.d(TAG, "hideRemoveFromDorvaTiaConfirmation called")
        viewModelScope.launch {
            // Nothing else in the state changes, so hiding the dialog leaves all loaded data in
            // place.
            _uiState.update { it.copy(showRemoveFromDorvaTiaConfirmation = false) }
        }
    }
    
    /**
     * Shows the "Removed from Saved" toast
     */
    fun showRemovedFromSavedToast() {
        Log.d(TAG, "showRemovedFromSavedToast called")
        viewModelScope.launch {
            // Like the saved toast, this flag is only ever set to true here. Resetting it needs
            // updateState.
            _uiState.update { it.copy(showRemovedFromSavedToast = true) }
        }
    }
    
    /**
     * Updates the given metadata properties; null arguments leave them unchanged
     */
    fun updateMetadata(
        menuId: Int? = null,
        mealId: Int? = null,
        mealDbId: String? = null,
        databaseId: String? = null
    ) {
        // These values are not part of uiState, so changing them does not notify collectors.
        Log.d(TAG, "updateMetadata called: menuId=$menuId, mealId=$mealId, mealDbId=$mealDbId, databaseId=$databaseId")
        // Each let skips nulls, so a null argument cannot clear a value, even the nullable
        // mealDbId. For example, updateMetadata(mealId = 5) changes only mealId.
        menuId?.let { this.menuId = it }
        mealId?.let { this.mealId = it }
        mealDbId?.let { this.mealDbId = it }
        databaseId?.let { this.databaseId = it }
    }
    
    /**
     * Updates the complete UI state using a lambda function
     */
    fun updateState(update: (RecipeDetailsUiState) -> RecipeDetailsUiState) {
        // The caller's function receives the latest state when the update applies. It can change
        // any field, including the toast flags.
        Log.d(TAG, "updateState called with custom update function")
        viewModelScope.launch {
            // update may call the function more than once when writes race, so the function should
            // only compute the new state and cause no side effects.
            _uiState.update { currentState ->
                update(currentState)
            }
        }
    }
    
    companion object {
        /**
         * This tag marks every log line written by this ViewModel.
         */
        private const val TAG = "RecipeDetailsVM"
    }
}
