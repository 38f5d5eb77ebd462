/*
 * Passes the plan and menu straight to the repository and returns its Result unchanged, including
 * a null meal list.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

/**
 * Default implementation of [LoadMealsUseCase].
 *
 * Delegates to [LazyLoadRepository.loadMeals].
 */
class LoadMealsUseCaseImpl(
    private val repository: LazyLoadRepository
) : LoadMealsUseCase {

    /**
     * Adds no caching, retry or error mapping of its own; all such behaviour comes from the
     * repository.
     */
    override suspend fun invoke(plan: Plan, menu: Menu): Result<ArrayList<Meal>?> {
        return repository.loadMeals(plan, menu)
    }
}
