/*
 * Implements the lazy loads using the session held by TaltetorAPI, the local menu and plan data
 * sources, and the download and database services. Plans come from PlanDataSource. Any plan not
 * yet downloaded is downloaded and saved, and only plans with stored menus are returned. Menus are
 * read by plan id from MenuDataSource. Meals come from the session, after the menu is downloaded
 * and saved if the session lacks it. Each public load catches Exception and turns it into a failed
 * Result.
 */
package com.taltetor.cache_refactor.data.repository.impl

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.api.services.MealPlanService
import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.datasource.database.MenuDataSource
import com.taltetor.datasource.database.PlanDataSource
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan

class LazyLoadRepositoryImpl : LazyLoadRepository {
    /**
     * Builds a new MenuDataSource on every call, and loadPlans calls this once per plan.
     */
    private fun planHasStoredMenus(planId: Int): Boolean {
        return MenuDataSource(TaltetorAPI.getApplicationContext()).hasMenus(planId)
    }

    override suspend fun loadMeals(plan: Plan, menu: Menu): Result<ArrayList<Meal>?> {
        return  try {
            // A null success means the menu's meals were already downloaded, so callers must tell
            // it apart from an empty list.
            if (MealPlanService.hasDownloadedMeals(menu)) {
                return Result.success(null)
            }

            // Downloads and then saves the menu only when the session has no menu with this id, so
            // a menu it already knows triggers no download.
            if (TaltetorAPI.getSession().getMenu(menu.id) == null) {
                MealPlanService.downloadMenu(plan, menu)
                DatabaseService.save(menu)
            }

            // Re-links the session's meals to the ids of the cached menu
            val menuInCache = TaltetorAPI.getSession().getCache().getMenu(menu.id)
            if (menuInCache != null) {
                var meals = TaltetorAPI.getSession().getMeals(menu.id)
                menuInCache.let {
                    // A null or empty meal list skips the re-link and goes on to the second lookup
                    // unchanged.
                    if (meals != null && !meals.isEmpty()) {
                        for (meal in meals) {
                            meal.menuId = menuInCache.id
                            meal.planId = menuInCache.planId
                        }
                    }
                }

                // The result is a fresh session lookup by the cached menu's id, not the list
                // edited above.
                meals = TaltetorAPI.getSession().getMeals(menuInCache.id);
                Result.success(meals)
            } else {
                // Without a cached menu, the session's meals for menu.id are returned as they are
                // and may be null.
                Result.success(TaltetorAPI.getSession().getMeals(menu.id))
            }
        } catch (e: Exception)  {
            Result.failure(e)
        }
    }

    override suspend fun loadMenu(planId: Int): Result<ArrayList<Menu>> {
        return try {
            val menus: ArrayList<Menu> = arrayListOf()
            // The returned plan is discarded, but an exception thrown by this lookup still turns
            // the whole load into a failure.
            TaltetorAPI.getSession().getPlan(planId);

            val menuDataSource = MenuDataSource(TaltetorAPI.getApplicationContext())
            // A null from the data source gives an empty list, not a failure.
            menuDataSource.getMenusByPlanId(planId)?.let {
                menus.addAll(it)
            }

            Result.success(menus)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun loadMenus(plans: ArrayList<Plan>): Result<ArrayList<Menu>> {
        return try {
            val menus: ArrayList<Menu> = arrayListOf()

            val menuDataSource = MenuDataSource(TaltetorAPI.getApplicationContext())

            // Gathers the stored menus of every plan; a plan whose lookup gives null adds none.
            for (plan in plans) {
                // Menus are appended in plan order, and no duplicate check is made across plans.
                menuDataSource.getMenusByPlanId(plan.getId())?.let {
                    menus.addAll(it)
                }
            }

            Result.success(menus)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun loadPlans(): Result<ArrayList<Plan>> {
        return try {
            val plans: ArrayList<Plan> = arrayListOf()
            val planDataSource = PlanDataSource(TaltetorAPI.getApplicationContext())

            // A null plan list yields an empty success.
            planDataSource.getPlans()?.let {
                for (plan in it) {
                    // An exception from the download or save aborts the whole load, and the plans
                    // gathered so far are discarded.
                    if (!plan.hasDownloaded()) {
                        MealPlanService.downloadPlanOnly(plan)
                        DatabaseService.save(plan)
                    }
                    // The stored-menu check runs after any download, so a plan that was just
                    // downloaded but has no menus is still left out.
                    if (planHasStoredMenus(plan.getId())) {
                        plans.add(plan)
                    }
                }
            }

            Result.success(plans)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
