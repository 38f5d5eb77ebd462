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
 * RepositoryProvider.dorvaTiaRepository.
 */
class SavedMealsViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(

        modelClass: Class<T>

    ): T {

        return when {

            // True for SavedMealsViewModel or any supertype of it, so the unchecked cast always
            // succeeds; any other class throws.
            modelClass.isAssignableFrom(SavedMealsViewModel::class.java) -> {

                SavedMealsViewModel(

                    getSDKRecipesUseCase = GetSDKRecipesUseCase(RepositoryProvider.dorvaTiaRepository),
                    deleteRecipeUseCase = DeleteRecipeUseCase(RepositoryProvider.dorvaTiaRepository),
                    deleteRecipeEntityUseCase = DeleteRecipeEntityUseCase(RepositoryProvider.dorvaTiaRepository),
                    refreshRecipesUseCase = RefreshRecipesUseCase(RepositoryProvider.dorvaTiaRepository)

                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")

        }

    }
}
