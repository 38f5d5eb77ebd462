/*
 * Loads the meals for a plan and menu as a Result whose list may be null.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

interface LoadMealsUseCase {
    suspend operator fun invoke(plan: Plan, menu: Menu): Result<ArrayList<Meal>?>
}
