/*
 * Returns the repository's plan-loading Result as it is, with no dispatcher switch or error
 * handling of its own.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

/**
 * Default implementation of [LoadPlansUseCase].
 *
 * Delegates directly to [LazyLoadRepository.loadPlans].
 */
class LoadPlansUseCaseImpl(
    private val repository: LazyLoadRepository
) : LoadPlansUseCase {

    /**
     * Suspends only for as long as the repository call does.
     */
    override suspend fun invoke(): Result<ArrayList<Plan>> {
        return repository.loadPlans()
    }
}
