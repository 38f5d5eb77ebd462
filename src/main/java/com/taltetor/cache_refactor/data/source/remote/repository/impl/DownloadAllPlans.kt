/*
 * Downloads the index JSON of every given plan in one batch, reports success to
 * PerformanceDebugHelper and passes the results to the repository's updatePlans with weeksToLoad.
 * Any failure other than cancellation is reported as an error event with its message and then
 * rethrown.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.cache_refactor.data.source.remote.CoroutinesJsonFilesDownloader
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.utility.PerformanceDebugHelper
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun downloadAllPlans(repository: MealPlansRepositoryImpl, plans: ArrayList<Plan>, weeksToLoad: Int) {
    try {
        val downloader = CoroutinesJsonFilesDownloader()
        for (plan in plans) {
            val jsonFile = JsonFile(plan.bucket, plan.indexPath)
            jsonFile.addExtra(plan)
            downloader.addFile(jsonFile)
        }
        val results = downloader.execute()

        PerformanceDebugHelper.sendEvent(
            "downloadAllMealPlans",
            "MealPlanService",
            "success",
            null,
            null
        )
        repository.updatePlans(ArrayList(results), weeksToLoad, null, null)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception is logged, then rethrown to the caller.
        PerformanceDebugHelper.sendEvent(
            "downloadAllMealPlans",
            "MealPlanService",
            "error",
            null,
            e.message
        )
        throw e
    }
}
