/*
 * Keeps a screen's saved recipes in three state flows: the full list, a trimmed list built by
 * takeLastTenForEachType, and a loading flag. Construction configures DorvaTiaSDK with the app
 * context, partnerId and the session member id, then starts two collectors. One reloads recipes on
 * SDK change events, and the other mirrors the entry point's syncFlag into loading. fetchRecipes
 * serves the entry point's cached mealsList when it holds anything, otherwise it reads from
 * getSDKRecipesUseCase. Both deleteRecipe overloads delete, refresh and publish through
 * prepareRecipesForUI, and a failed delete only clears loading.
 */
package com.taltetor.feature.saved

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltetor.api.TaltetorAPI
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeEntityUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.GetSDKRecipesUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.RefreshRecipesUseCase
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.saved.utils.takeLastTenForEachType
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SavedMealsViewModel(
    private val getSDKRecipesUseCase: GetSDKRecipesUseCase,
    private val deleteRecipeUseCase: DeleteRecipeUseCase,
    private val deleteRecipeEntityUseCase: DeleteRecipeEntityUseCase,
    private val refreshRecipesUseCase: RefreshRecipesUseCase
) : ViewModel() {


    /**
     * Holds the last ten recipes of each type
     * */
    private val _recipes = MutableStateFlow(listOf<RecipeEntity>())
    val recipes = _recipes.asStateFlow()

    /**
     * Holds the full recipe list
     * */
    private val _fullRecipesList = MutableStateFlow(listOf<RecipeEntity>())
    val fullRecipesList = _fullRecipesList.asStateFlow()


    /**
     * Loading boolean to show loading state
     * */
    private val _loading = MutableStateFlow(true)
    /**
     * Several coroutines write this flag independently, so the last write wins; a later syncFlag
     * value can override what a fetch or delete just set.
     */
    val loading = _loading.asStateFlow()

    private val dorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint

    init {
        // The SDK is configured here, before either listener starts collecting its flags.
        DorvaTiaSDK.set(
            TaltetorAPI.getApplicationContext().applicationContext,
            dorvaTiaSDKEntryPoint.partnerId,
            TaltetorAPI.getSession().user.memberId.toString()
        )

        setupRecipeUpdateListener()
        setupSyncStateListener()
    }


    fun deleteRecipe(recipe: RecipeEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true

            val deleteImportedRecipeUseCaseResult = deleteRecipeEntityUseCase.invoke(recipe)

            if (!deleteImportedRecipeUseCaseResult.isSuccess) {
                _loading.value = false
                return@launch
            }

            // Removing the entity from the shared cache matters because fetchRecipes returns
            // mealsList whenever it is non-empty, which would otherwise show the deleted recipe
            // again.
            dorvaTiaSDKEntryPoint.mealsList.remove(recipe)

            // On a failed refresh the lists keep their old values, but loading is still cleared.
            refreshRecipesUseCase.invoke().also {
                if (it.isSuccess) {
                    prepareRecipesForUI(it.getOrThrow())
                }
                _loading.value = false
            }

        }
    }

    /**
     * Unlike the RecipeEntity overload, this path leaves the entry point's mealsList untouched.
     */
    fun deleteRecipe(recipe: Recipe) {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true

            val deleteRecipeUseCaseResult = deleteRecipeUseCase.invoke(recipe)

            if (!deleteRecipeUseCaseResult.isSuccess) {
                _loading.value = false
                return@launch
            }


            refreshRecipesUseCase.invoke().also {
                if (it.isSuccess) {
                    prepareRecipesForUI(it.getOrThrow())
                }
                _loading.value = false
            }
        }
    }


    private fun prepareRecipesForUI(recipes: List<RecipeEntity>) {
        // Runs as a separate coroutine, so callers may clear loading before these lists are
        // updated.
        viewModelScope.launch(Dispatchers.IO) {

            this@SavedMealsViewModel._fullRecipesList.value = recipes
            this@SavedMealsViewModel._recipes.value = recipes.takeLastTenForEachType()

        }
    }

    private fun setupRecipeUpdateListener() {
        viewModelScope.launch(Dispatchers.IO) {
            DorvaTiaSDK.recipesFlag.collect {
                // Only these four event types start a reload; every other event is ignored.
                if (it.eventType.equals("CREATE") || it.eventType.equals("UPDATE") || it.eventType.equals("DELETE") || it.eventType.equals("IMPORT")) {

                    _loading.value = true

                    // Launching separately keeps the outer collector free to take further events;
                    // each matching event starts its own reload, and each emission replaces the
                    // lists.
                    viewModelScope.launch(Dispatchers.IO) {
                        try {
                            getSDKRecipesUseCase.invoke().collect { recipeList ->
                                prepareRecipesForUI(recipeList)
                                _loading.value = false
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            _loading.value = false
                        }
                    }

                }

            }
        }
    }

    private fun setupSyncStateListener() {
        viewModelScope.launch(Dispatchers.Main) {
            dorvaTiaSDKEntryPoint.syncFlag.collect {
                _loading.value = it
            }
        }
    }


    fun fetchRecipes() {
        viewModelScope.launch(Dispatchers.IO) {
            _loading.value = true

            // When the cache is non-empty, the use case is skipped entirely.
            if (dorvaTiaSDKEntryPoint.mealsList.isNotEmpty()) {
                _fullRecipesList.value = dorvaTiaSDKEntryPoint.mealsList.toList()
                _recipes.value = dorvaTiaSDKEntryPoint.mealsList.takeLastTenForEachType()
                _loading.value = false
                return@launch
            }

            getSDKRecipesUseCase.invoke().collect { recipeEntities  ->
                _fullRecipesList.value = recipeEntities
                _recipes.value = recipeEntities.takeLastTenForEachType()
                _loading.value = false
            }
        }
    }

}
