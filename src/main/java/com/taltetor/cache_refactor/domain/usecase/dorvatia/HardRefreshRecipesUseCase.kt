/*
 * Runs the repository's hard refresh and hands back only its success or failure, with no recipe
 * data.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository

class HardRefreshRecipesUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(): Result<Unit> {
        return dorvaTiaRepository.hardRefreshRecipes()
    }
}
