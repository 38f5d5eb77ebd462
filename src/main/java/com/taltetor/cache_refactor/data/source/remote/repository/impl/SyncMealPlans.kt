/*
 * Starts the new-plan and update-plan syncs as two child coroutines of the given scope and returns
 * as soon as both are launched.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.Session
import com.taltetor.datasource.model.Plan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun syncMealPlans(
    scope: CoroutineScope,
    repository: MealPlansRepositoryImpl,
    newPlans: ArrayList<Plan>,
    weeksToLoad: Int,
    session: Session,
    updatePlans: ArrayList<Plan>
): Job {
    // New and updated plans are synced concurrently; only the update job is returned
    scope.launch {
        syncNewPlans(repository, newPlans, weeksToLoad, session)
    }

    // Callers can join or cancel only the update sync through this Job; the new-plan sync is
    // reachable only through the scope.
    return scope.launch {
        syncUpdatePlans(repository, updatePlans, session)
    }
}
