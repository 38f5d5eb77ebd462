package com.taltetor.cache_refactor.presentation.viewmodels

/**
 * UI state for get preferences operation.
 */
data class GetPreferencesState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null
)
