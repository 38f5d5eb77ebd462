/*
 * Deletes a recipe given as a Recipe model. The Recipe argument selects the repository's Recipe
 * overload of deleteRecipe, whose Result is returned directly.
 */
package com.taltetor.cache_refactor.domain.usecase.dorvatia

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.datasource.model.Recipe

class DeleteRecipeUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    suspend operator fun invoke(recipe: Recipe): Result<String> {
        return dorvaTiaRepository.deleteRecipe(recipe)
    }
}
