package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

/**
 * Use case for loading the menus for a list of plans.
 */
interface LoadMenusUseCase {
    /**
     * One call covers every plan passed in, and the menus come back in a Result.
     */
    suspend operator fun invoke(plans: ArrayList<Plan>): Result<ArrayList<Menu>>
}
