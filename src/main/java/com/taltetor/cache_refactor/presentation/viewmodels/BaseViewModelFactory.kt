/*
 * Builds BaseViewModel for ViewModelProvider by fetching repositories from RepositoryProvider,
 * wrapping them in use case implementations, and passing the six use cases to its constructor in
 * order. Only a request for BaseViewModel or one of its supertypes succeeds, and any other class
 * throws. Each call creates new use case instances.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.cache_refactor.data.source.remote.repository.SessionRepository
import com.taltetor.cache_refactor.di.RepositoryProvider
import com.taltetor.cache_refactor.domain.usecase.GetPreferencesUseCaseImpl
import com.taltetor.cache_refactor.domain.usecase.LoadMealsUseCaseImpl
import com.taltetor.cache_refactor.domain.usecase.LoadMenusUseCaseImpl
import com.taltetor.cache_refactor.domain.usecase.LoadPlansUseCaseImpl
import com.taltetor.cache_refactor.domain.usecase.StartSessionUseCaseImpl
import com.taltetor.cache_refactor.domain.usecase.dorvatia.HardRefreshRecipesUseCase

/**
 * ViewModel factory for BaseViewModel with dependency injection.
 */
class BaseViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes when modelClass is BaseViewModel or a supertype of it, such as
        // ViewModel itself, so returning a BaseViewModel as T is valid.
        if (modelClass.isAssignableFrom(BaseViewModel::class.java)) {
            // Get repositories from provider
            val sessionRepository: SessionRepository = RepositoryProvider.getSessionRepository()
            // This one lazy-load repository instance is handed to the plans, menus and meals use
            // cases alike.
            val lazyLoadRepository: LazyLoadRepository = RepositoryProvider.getLazyLoadRepository()
            val dorvaTiaRepository: DorvaTiaRepository = RepositoryProvider.getDorvaTiaRepository()
            
            // Create use cases with dependency injection
            val startSessionUseCase = StartSessionUseCaseImpl(sessionRepository)
            // This use case takes no repository, unlike the others built here.
            val getPreferencesUseCase = GetPreferencesUseCaseImpl()
            val loadPlansUseCase = LoadPlansUseCaseImpl(lazyLoadRepository)
            val loadMenusUseCase = LoadMenusUseCaseImpl(lazyLoadRepository)
            val loadMealsUseCase = LoadMealsUseCaseImpl(lazyLoadRepository)
            val hardRefreshRecipesUseCase = HardRefreshRecipesUseCase(dorvaTiaRepository)
            
            // The cast is unchecked at runtime because T is erased, so the assignability test
            // above is what keeps it correct.
            @Suppress("UNCHECKED_CAST")
            return BaseViewModel(
                startSessionUseCase,
                getPreferencesUseCase,
                loadPlansUseCase,
                loadMenusUseCase,
                loadMealsUseCase,
                hardRefreshRecipesUseCase
            ) as T
        }
        // Reached for any other ViewModel subclass, since BaseViewModel cannot be assigned to it.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
