package com.taltetor.cache_refactor.presentation.viewmodels

/**
 * UI state for check for new menus operation.
 */
data class CheckForNewMenusState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
