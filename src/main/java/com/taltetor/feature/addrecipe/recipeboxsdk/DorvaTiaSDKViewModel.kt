/*
 * Sets up the recipe box SDK with the app context, partner id and session member id, then turns
 * two use-case flows into LiveData. Job updates become update events, and each refreshed recipe
 * list replaces the current list. Both collectors run in viewModelScope on the main dispatcher and
 * stop when the view model is cleared.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltetor.api.TaltetorAPI
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class DorvaTiaSDKViewModel() : ViewModel() {

    // Configure the SDK first, before the use cases are created.
    init {
        DorvaTiaSDK.set(
            TaltetorAPI.getApplicationContext().applicationContext,
            DorvaTiaSDKEntryPoint.partnerId,
            TaltetorAPI.getSession().user.memberId.toString()
        )
    }

    val refreshRecipesUseCase = RefreshRecipesUseCase()

    /**
     * Reuses the same refreshRecipesUseCase instance, so it must be declared after it, because
     * property initializers run in declaration order.
     */
    val collectRecipeJobsUseCase =
        CollectRecipeJobsUseCase(DorvaTiaSDK, refreshRecipesUseCase)

    private val _recipes = MutableLiveData<List<RecipeEntity>>()
    val recipes: LiveData<List<RecipeEntity>> = _recipes

    private val _recipeUpdateEvent = MutableLiveData<RecipeUpdateEvent>()
    val recipeUpdateEvent: LiveData<RecipeUpdateEvent> = _recipeUpdateEvent

    fun collectRecipeJobs() {
        // Each call starts another collector and does not cancel earlier ones.
        viewModelScope.launch(Dispatchers.Main) {
            collectRecipeJobsUseCase().collect {
                // Setting value needs the main thread, which Dispatchers.Main gives. Observers see
                // only the latest event.
                _recipeUpdateEvent.value = it
            }
        }
    }

    fun refreshRecipes() {
        viewModelScope.launch(Dispatchers.Main) {
            refreshRecipesUseCase().collect { result ->
                _recipes.value = result
            }
        }
    }

}
