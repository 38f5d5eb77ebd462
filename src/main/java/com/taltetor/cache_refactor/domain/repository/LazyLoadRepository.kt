/*
 * Declares suspending loaders for plans, menus and meals that report errors through Result; only
 * loadMeals allows a null list inside a success.
 */
package com.taltetor.cache_refactor.domain.repository

import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

interface LazyLoadRepository {
    suspend fun loadPlans(): Result<ArrayList<Plan>>
    suspend fun loadMenus(plans: ArrayList<Plan>): Result<ArrayList<Menu>>
    suspend fun loadMenu(planId: Int): Result<ArrayList<Menu>>
    suspend fun loadMeals(plan: Plan, menu: Menu): Result<ArrayList<Meal>?>
}
