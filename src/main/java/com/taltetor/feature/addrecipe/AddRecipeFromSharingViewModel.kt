/*
 * Imports a recipe URL through the SDK and publishes each import response to observers. After
 * every response it starts a separate refresh of the whole recipe list. On a successful refresh it
 * rebuilds the shared meal list and the session's custom meals, then refreshes the meal whose URL
 * matches the imported one. The sync status flag on DorvaTiaSDKEntryPoint is false while a refresh
 * runs and true once any result arrives. Observers should watch resultLiveData, which carries a
 * null value when the import produced no response.
 */
package com.taltetor.feature.addrecipe

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.model.Meal
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.URLImportingResponse
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Imports a shared recipe URL through the DorvaTiaSDK, then re-syncs the recipe list and the
 * matching meal.
 */
class AddRecipeFromSharingViewModel : ViewModel() {

    /**
     * Holds the latest import response, or null if none has arrived; setValue is used, so writes
     * must happen on the main thread.
     */
    val resultLiveData = MutableLiveData<URLImportingResponse?>()


    /**
     * Points at the same DorvaTiaSDKEntryPoint object that the refresh code also calls directly by
     * name.
     */
    private val dorvaTiaSDKEntryPoint = DorvaTiaSDKEntryPoint

    /**
     * Returns at once; the import and refresh run in coroutines, and results reach callers only
     * through resultLiveData and the entry point's shared state.
     */
    fun saveUrl(url: String) {
        // viewModelScope runs on the main dispatcher, so the setValue calls below are on the main
        // thread, and the coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Import the URL for processing
            val flow = DorvaTiaSDK.RecipeService.importURL(url, null, null)
            // Collect suspends until the import flow completes, so the null check at the end runs
            // only after every response has been handled.
            flow.collect { res ->
                Log.d("DorvaTiaSDK", res.id)
                resultLiveData.setValue(res)
                // Refresh the recipe list, then refresh the meal matching the imported URL
                PerformanceDebugHelper.prepareEvent("refreshRecipes", "DorvaTiaSDKEntryPoint")
                // Uses a new scope with its own Job, so this refresh is not tied to viewModelScope
                // and keeps running after the ViewModel is cleared; one refresh starts per import
                // response.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    // Marks the refresh as in progress; each result branch below sets it back to
                    // true.
                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = false
                    DorvaTiaSDK.RecipeService.refreshRecipes().collect { recipesResponse ->
                        withContext(Dispatchers.Main) {
                            // Switches to the main thread so the meal list, the session and the
                            // status flag are all updated on one thread.
                            when (recipesResponse) {
                                is DorvaTiaRecipesResult.Success -> {
                                    // Clearing before adding makes the list exactly the refreshed
                                    // recipes, with no duplicates left from an earlier sync.
                                    DorvaTiaSDKEntryPoint.mealsList.clear()
                                    TaltetorAPI.getSession().setCustomMeals(recipesResponse.recipes)
                                    DorvaTiaSDKEntryPoint.mealsList.addAll(recipesResponse.recipes)
                                    // Uses an exact string comparison and takes only the first
                                    // match. For example, if two recipes both have the shared URL,
                                    // only the first one in the list is refreshed.
                                    val refreshedMeal = recipesResponse.recipes.firstOrNull { recipe -> recipe.url == url }
                                    refreshedMeal?.let { nonNullRefreshedMeal ->
                                        CoroutineScope(Dispatchers.IO + Job()).launch {
                                            // Starts from a fresh Meal, with an empty string as
                                            // the third argument, and lets the entry point fill it
                                            // from the matched recipe.
                                            val meal = Meal()
                                            dorvaTiaSDKEntryPoint.handleCustomMealRefresh(
                                                meal,
                                                nonNullRefreshedMeal,
                                                ""
                                            )
                                        }
                                    }
                                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                                    PerformanceDebugHelper.sendEvent(
                                        "refreshRecipes",
                                        "DorvaTiaSDKEntryPoint",
                                        "success",
                                        recipesResponse.recipes.size
                                    )
                                }
                                // On an authentication failure the session's custom meals are
                                // emptied, but mealsList keeps its earlier contents.
                                DorvaTiaRecipesResult.AuthenticationError -> {
                                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                                    val refreshedMeal = emptyList<RecipeEntity>().firstOrNull { recipe -> recipe.url == url }
                                    refreshedMeal?.let { nonNullRefreshedMeal ->
                                        CoroutineScope(Dispatchers.IO + Job()).launch {
                                            val meal = Meal()
                                            dorvaTiaSDKEntryPoint.handleCustomMealRefresh(
                                                meal,
                                                nonNullRefreshedMeal,
                                                ""
                                            )
                                        }
                                    }
                                    // Set to true even on failure, so anything waiting on the
                                    // status flag is not left waiting.
                                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                                    PerformanceDebugHelper.sendEvent(
                                        "refreshRecipes",
                                        "DorvaTiaSDKEntryPoint",
                                        "error",
                                        0
                                    )
                                }
                                is DorvaTiaRecipesResult.Error -> {
                                    // Handled like the authentication case: the session is
                                    // emptied, and the event is reported with a count of zero.
                                    TaltetorAPI.getSession().setCustomMeals(emptyList())
                                    val refreshedMeal = emptyList<RecipeEntity>().firstOrNull { recipe -> recipe.url == url }
                                    refreshedMeal?.let { nonNullRefreshedMeal ->
                                        CoroutineScope(Dispatchers.IO + Job()).launch {
                                            val meal = Meal()
                                            dorvaTiaSDKEntryPoint.handleCustomMealRefresh(
                                                meal,
                                                nonNullRefreshedMeal,
                                                ""
                                            )
                                        }
                                    }
                                    DorvaTiaSDKEntryPoint.recipesSyncStatus.value = true
                                    PerformanceDebugHelper.sendEvent(
                                        "refreshRecipes",
                                        "DorvaTiaSDKEntryPoint",
                                        "error",
                                        0
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // An import that ends without a response, as on a failed sign-in or import, still
            // closes the activity.
            if (resultLiveData.value == null) resultLiveData.setValue(null)
        }
    }
}
