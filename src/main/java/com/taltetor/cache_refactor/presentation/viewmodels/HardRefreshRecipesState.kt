package com.taltetor.cache_refactor.presentation.viewmodels

/**
 * UI state for hard refresh recipes operation.
 */
data class HardRefreshRecipesState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
