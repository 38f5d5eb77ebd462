package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

/**
 * Default implementation of [LoadMenusUseCase].
 *
 * Delegates to [LazyLoadRepository.loadMenus] for all requested plans.
 */
class LoadMenusUseCaseImpl(
    private val repository: LazyLoadRepository
) : LoadMenusUseCase {

    /**
     * The whole list goes to the repository in one call. An empty list is passed on as it is.
     */
    override suspend fun invoke(plans: ArrayList<Plan>): Result<ArrayList<Menu>> {
        return repository.loadMenus(plans)
    }
}
