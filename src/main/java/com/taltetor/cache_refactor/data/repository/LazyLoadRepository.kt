/*
 * Declares suspending loads of plans, menus and meals, each wrapped in a Result so that a failure
 * comes back to the caller as a value.
 */
package com.taltetor.cache_refactor.data.repository

import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan

interface LazyLoadRepository {
    suspend fun loadMeals(plan: Plan, menu: Menu): Result<ArrayList<Meal>?>

    suspend fun loadMenu(planId: Int): Result<ArrayList<Menu>>

    suspend fun loadMenus(plans: ArrayList<Plan>): Result<ArrayList<Menu>>

    suspend fun loadPlans(): Result<ArrayList<Plan>>
}
