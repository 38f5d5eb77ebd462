/*
 * Refreshes menus for changed plans through the repository's updatePlanMenus, then saves those
 * plans in the session; an empty list does nothing.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.Session
import com.taltetor.datasource.model.Plan
import com.taltetor.utility.PerformanceDebugHelper

internal suspend fun syncUpdatePlans(
    repository: MealPlansRepositoryImpl,
    updatePlans: ArrayList<Plan>,
    session: Session
) {
    if (!updatePlans.isEmpty()) {
        PerformanceDebugHelper.prepareEvent(
            "syncMealPlans.updatePlanMenus",
            "MealPlanService")

        repository.updatePlanMenus(session, updatePlans)
        // Runs only after updatePlanMenus returns, so a throw there skips saving.
        session.saveAll(updatePlans)
    }
}
