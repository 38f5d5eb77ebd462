/*
 * Home screen states: Initial before any check, and CheckForNewMenus wrapping its progress.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

sealed class HomeViewUiState {
    object Initial : HomeViewUiState()
    data class CheckForNewMenus(
        val state: CheckForNewMenusState
    ) : HomeViewUiState()
}
