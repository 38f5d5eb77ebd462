/*
 * Handles plans that are new to the user: it flags meal plans as changed, downloads them, adds
 * them to menu history and saves them in the session. An empty list does nothing.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.MealPlanAPI
import com.taltetor.api.Session
import com.taltetor.datasource.model.Plan
import com.taltetor.utility.PerformanceDebugHelper

internal suspend fun syncNewPlans(
    repository: MealPlansRepositoryImpl,
    newPlans: ArrayList<Plan>,
    weeksToLoad: Int,
    session: Session
) {
    if (!newPlans.isEmpty()) {
        PerformanceDebugHelper.prepareEvent(
            "syncMealPlans.downloadPlans",
            "MealPlanService")
        PerformanceDebugHelper.prepareEvent(
            "syncMealPlans.addNewPlansToHistory",
            "MealPlanService")

        // Set before downloading, so the flag is already raised even if the download throws.
        MealPlanAPI.setHasMealPlansChanged(true)
        repository.downloadPlans(newPlans, weeksToLoad, null)
        repository.menuHistoryRepository.addNewPlansToHistory(newPlans)

        session.saveAll(newPlans)
    }
}
