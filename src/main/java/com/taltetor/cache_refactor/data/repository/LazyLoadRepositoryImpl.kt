/*
 * Implements the lazy-load repository by reading plans and menus from local data sources built on
 * the application context, fetching and saving missing plan or menu data through the meal plan and
 * database services. Each method wraps its work in try/catch, so any exception becomes a failed
 * Result instead of propagating. The plans returned by loadPlans can be passed to loadMenus.
 * loadMeals relies on session state: it downloads a menu only when the session does not hold it,
 * then reads the meals back from the session.
 */
package com.taltetor.cache_refactor.data.repository

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.api.services.MealPlanService
import com.taltetor.cache_refactor.domain.repository.LazyLoadRepository
import com.taltetor.datasource.database.MenuDataSource
import com.taltetor.datasource.database.PlanDataSource
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import java.util.ArrayList

class LazyLoadRepositoryImpl : LazyLoadRepository {
    /**
     * Builds a new MenuDataSource on every call, so loadPlans creates one instance per plan it
     * checks.
     */
    private fun planHasStoredMenus(planId: Int): Boolean {
        return MenuDataSource(TaltetorAPI.getApplicationContext()).hasMenus(planId)
    }

    override suspend fun loadPlans(): Result<ArrayList<Plan>> {
        return try {
            val plans = ArrayList<Plan>()
            val savedPlans = PlanDataSource(TaltetorAPI.getApplicationContext()).getPlans()

            savedPlans?.let {
                for (i in it.indices) {
                    val plan = savedPlans[i]
                    // A plan not yet downloaded is fetched and saved before the stored-menu check
                    // below.
                    if (!plan.hasDownloaded()) {
                        MealPlanService.downloadPlanOnly(plan)
                        DatabaseService.save(plan)
                    }

                    // Only plans with locally stored menus are returned, so a plan with none is
                    // dropped even if it was just downloaded.
                    if (planHasStoredMenus(plan.id))
                        plans.add(plan)
                }
            }

            Result.success(plans)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun loadMenus(plans: ArrayList<Plan>): Result<ArrayList<Menu>> {
        return try {
            val menus = ArrayList<Menu>()
            val menuDataSource = MenuDataSource(TaltetorAPI.getApplicationContext())

            for (plan in plans) {
                // A plan with no stored menus (null) is skipped instead of failing the whole load.
                val planMenus = menuDataSource.getMenusByPlanId(plan.id, null) ?: continue
                planMenus.let {
                    menus.addAll(it)
                }
            }

            Result.success(menus)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun loadMenu(planId: Int): Result<ArrayList<Menu>> {
        try {
            val menus = ArrayList<Menu>()
            TaltetorAPI.getSession().getPlan(planId)
            val planMenus = MenuDataSource(TaltetorAPI.getApplicationContext()).getMenusByPlanId(planId, null)
            if (planMenus != null) {
                menus.addAll(planMenus)
                return Result.success(menus)
            }
            // When no menus are stored, the result is a success with an empty list, not a failure.
            return Result.success(menus)
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }

    override suspend fun loadMeals(plan: Plan, menu: Menu): Result<ArrayList<Meal>?> {
        try {
            // Meals already downloaded give a successful null instead of a list, so callers must
            // handle null as well as a list.
            if (MealPlanService.hasDownloadedMeals(menu)) {
                return Result.success(null)
            }

            val menuInSession = TaltetorAPI.getSession().getMenu(menu.id)
            if (menuInSession == null) {
                MealPlanService.downloadMenu(plan, menu)
                DatabaseService.save(menu)
            }

            val scope = TaltetorAPI.getSession().getCache()
            val cachedMenu = scope.getMenu(menu.id)

            // Without a cached menu, the meals come straight from the session and their ids are
            // not reassigned.
            if (cachedMenu == null) {
                return Result.success(TaltetorAPI.getSession().getMeals(menu.id))
            }

            val meals = TaltetorAPI.getSession().getMeals(menu.id)
            if (meals != null && meals.isNotEmpty()) {
                // Each session meal is pointed at the cached menu's id and plan id before the list
                // is read again by the cached menu's id.
                for (meal in meals) {
                    meal.menuId = cachedMenu.id
                    meal.planId = cachedMenu.planId
                }
            }

            return Result.success(TaltetorAPI.getSession().getMeals(cachedMenu.id))
        } catch (e: Exception) {
            return Result.failure(e)
        }
    }
}
