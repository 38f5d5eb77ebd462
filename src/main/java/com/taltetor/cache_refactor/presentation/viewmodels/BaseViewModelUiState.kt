package com.taltetor.cache_refactor.presentation.viewmodels

/**
 * UI state for the Base ViewModel.
 */
sealed class BaseViewModelUiState {
    /**
     * Initial state.
     */
    object Initial : BaseViewModelUiState()
    
    /**
     * State for session start operation.
     */
    data class StartSession(val state: StartSessionState) : BaseViewModelUiState()
    
    /**
     * State for get preferences operation.
     */
    data class GetPreferences(val state: GetPreferencesState) : BaseViewModelUiState()
    
    /**
     * State for load plans operation.
     */
    data class LoadPlans(val state: LoadPlansState) : BaseViewModelUiState()
    
    /**
     * State for load menus operation.
     */
    data class LoadMenus(val state: LoadMenusState) : BaseViewModelUiState()
    
    /**
     * State for load meals operation.
     */
    data class LoadMeals(val state: LoadMealsState) : BaseViewModelUiState()
    
    /**
     * State for hard refresh recipes operation.
     */
    data class HardRefreshRecipes(val state: HardRefreshRecipesState) : BaseViewModelUiState()
}
