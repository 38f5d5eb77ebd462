package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.datasource.model.Meal

class SaveRecipeFromMealUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    /**
     * The meal is forwarded as is; nothing is checked here.
     */
    suspend operator fun invoke(meal: Meal): Result<String> {
        return dorvaTiaRepository.saveRecipe(meal)
    }
}
