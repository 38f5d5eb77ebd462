/*
 * Creates SavedMealsViewModel for ViewModelProvider. It hands the model four use cases, for
 * reading, deleting, deleting entities and refreshing recipes. Each use case is built with its own
 * call to RepositoryProvider.getDorvaTiaRepository(). Any other requested class fails with
 * IllegalArgumentException.
 */
package com.taltetor.feature.saved

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.taltetor.cache_refactor.di.RepositoryProvider
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeEntityUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.GetSDKRecipesUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.RefreshRecipesUseCase

/**
 * Every model gets new use cases, but all four wrap the same
 * RepositoryProvider.getDorvaTiaRepository().
 */
class SavedMealsViewModelFactory : ViewModelProvider.Factory {

    /**
     * The unchecked cast to T runs only after isAssignableFrom has shown that T accepts a
     * SavedMealsViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(

        modelClass: Class<T>

    ): T {

        return when {

            // This is also true when modelClass is ViewModel or another supertype, and that
            // request still gets a SavedMealsViewModel.
            modelClass.isAssignableFrom(SavedMealsViewModel::class.java) -> {

                SavedMealsViewModel(

                    getSDKRecipesUseCase = GetSDKRecipesUseCase(RepositoryProvider.getDorvaTiaRepository()),
                    deleteRecipeUseCase = DeleteRecipeUseCase(RepositoryProvider.getDorvaTiaRepository()),
                    deleteRecipeEntityUseCase = DeleteRecipeEntityUseCase(RepositoryProvider.getDorvaTiaRepository()),
                    refreshRecipesUseCase = RefreshRecipesUseCase(RepositoryProvider.getDorvaTiaRepository())

                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")

        }

    }
}
