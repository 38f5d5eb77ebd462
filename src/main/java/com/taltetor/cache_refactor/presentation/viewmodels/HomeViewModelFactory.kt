/*
 * Builds HomeViewModel, wiring its use case to the meal plans repository from RepositoryProvider;
 * other classes raise IllegalArgumentException.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taltetor.cache_refactor.di.RepositoryProvider
import com.taltetor.cache_refactor.domain.usecase.CheckForNewMenusUseCaseImpl

class HomeViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so requesting ViewModel itself yields a
        // HomeViewModel.
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            val checkForNewMenusUseCase = CheckForNewMenusUseCaseImpl(
                RepositoryProvider.getMealPlansRepository()
            )
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(checkForNewMenusUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
