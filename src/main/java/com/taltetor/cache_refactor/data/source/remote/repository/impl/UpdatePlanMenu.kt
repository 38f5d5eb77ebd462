/*
 * Passes one plan and its JSON file to the repository's updateMenus, wrapping the file in a
 * single-element list.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile

internal suspend fun updatePlanMenu(
    repository: MealPlansRepositoryImpl,
    plan: Plan,
    jsonFile: JsonFile
) {
    repository.updateMenus(plan, arrayListOf(jsonFile))
}
