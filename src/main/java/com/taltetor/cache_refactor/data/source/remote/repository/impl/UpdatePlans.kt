/*
 * Applies downloaded plan JSON files to their Plan objects and derives each plan's menus. It then
 * starts menu downloads, sized by plan kind, as coroutines that are not awaited. Bonus and
 * occasions plans fetch at most four menus, and trending plans fetch one. Other plans fetch all of
 * theirs and then take their image from the current menu. Menus are added to the session right
 * away, before the downloads finish.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.MealPlanAPI
import com.taltetor.api.SessionAPI
import com.taltetor.datasource.factory.MenuFactory
import com.taltetor.datasource.factory.PlanFactory
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.utility.LogWrapper
import com.taltetor.utility.PerformanceDebugHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun MealPlansRepositoryImpl.updatePlans(
    coroutineScope: CoroutineScope,
    jsonFiles: ArrayList<JsonFile>,
    carefulUpdate: Boolean?,
    weeksToLoad: Int,
    mealPlansRepositoryImpl: MealPlansRepositoryImpl,
) {
    PerformanceDebugHelper.prepareEvent("updatePlans", "MealPlanService")
    // Files that failed to download, or whose extra is not a Plan, are skipped.
    jsonFiles.forEach { file ->
        if (file.isDownloadSuccess && file.extra is Plan) {

            val json = file.jsonResult
            val plan =
                if (file.extra is Plan) {
                    file.extra as Plan
                } else {
                    null
                }
            if (plan == null) {
                LogWrapper.v("updatePlans", "$json")
                return@forEach
            }

            // The plan is updated in place before its menus are built from the same JSON.
            PlanFactory.updatePlan(plan, file.jsonResult)

            // The plan is added to the session only when carefulUpdate is null, not when it is
            // true or false.
            if (carefulUpdate == null) {
                SessionAPI.getSession().addPlan(plan)
            }

            val menus = MenuFactory.createMenusFromPlanJson(
                plan,
                file.jsonResult,
                weeksToLoad,
                plan.isOccasionsPlan,
                plan.isBonusPlan,
            )
            if (plan.isBonusPlan || plan.isOccasionsPlan) {
                // Only download the top 4
                menus.take(4).forEach {
                    if (it != null) {
                        coroutineScope.launch {
                            mealPlansRepositoryImpl.downloadMenu(plan, it)
                        }
                    }
                }
            } else if (plan.isTrendingPlan) {
                // Download only the first menu
                val menu = menus.firstOrNull()
                menu?.let {
                    coroutineScope.launch {
                        mealPlansRepositoryImpl.downloadMenu(plan, it)
                    }
                }
            } else {
                // All of the plan's menus are downloaded in one coroutine, and the image is set
                // only after that call returns.
                coroutineScope.launch {
                    mealPlansRepositoryImpl.downloadMenus(plan, menus)

                    // Use the current menu's image for the plan
                    val menu = MealPlanAPI.currentMenu(plan, menus)
                    if (menu != null) {
                        plan.setImageSource(menu.imageSource)
                    }
                }
            }
            TaltetorAPI.getSession().addMenus(menus)
            plan.isModified = false
        }
    }

    // The count covers every file passed in, including failed and skipped ones.
    PerformanceDebugHelper.sendEvent("updatePlans", "MealPlanService", "success", jsonFiles.size, null)
}
