/*
 * Runs the menu check in the view model's coroutine scope and publishes each stage as a
 * HomeViewUiState: Initial, then loading, then success or an error message.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.taltetor.cache_refactor.domain.usecase.CheckForNewMenusUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class HomeViewModel(
    private val checkForNewMenusUseCase: CheckForNewMenusUseCase,
) : ViewModel() {

    /**
     * Only checkForNewMenus writes this; uiState relays it to observers as LiveData.
     */
    private val _uiState = MutableStateFlow<HomeViewUiState>(HomeViewUiState.Initial)
    val uiState: LiveData<HomeViewUiState> = _uiState.asLiveData()

    fun checkForNewMenus() {
        viewModelScope.launch {
            // Loading is published before the call, so observers see it while the use case runs.
            _uiState.value = HomeViewUiState.CheckForNewMenus(
                CheckForNewMenusState(isLoading = true)
            )

            try {
                val result = checkForNewMenusUseCase(
                    true,
                    true
                )

                if (result.isSuccess) {
                    _uiState.value = HomeViewUiState.CheckForNewMenus(
                        CheckForNewMenusState(isSuccess = true)
                    )
                } else if (result.isFailure) {
                    // A failure with no exception or no message still gets non-null error text.
                    val error = result.exceptionOrNull()?.message ?: "Unknown error occurred"
                    _uiState.value = HomeViewUiState.CheckForNewMenus(
                        CheckForNewMenusState(error = error)
                    )
                }
            } catch (e: Exception) {
                // Exceptions thrown by the use case also become an error state, instead of leaving
                // it on loading.
                _uiState.value = HomeViewUiState.CheckForNewMenus(
                    CheckForNewMenusState(error = e.message ?: "Unknown error occurred")
                )
            }
        }
    }
}
