package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.datasource.model.Plan
import java.util.ArrayList

/**
 * Use case for loading the user's plans.
 */
interface LoadPlansUseCase {
    /**
     * Takes no arguments, so which plans load is up to the implementation.
     */
    suspend operator fun invoke(): Result<ArrayList<Plan>>
}
