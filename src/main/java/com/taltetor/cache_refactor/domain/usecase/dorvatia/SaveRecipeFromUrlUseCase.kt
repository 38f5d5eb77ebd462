package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository

class SaveRecipeFromUrlUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    /**
     * The url reaches the repository without any format check.
     */
    suspend operator fun invoke(url: String): Result<String> {
        return dorvaTiaRepository.saveRecipe(url)
    }
}
