/*
 * Runs a prepared downloader and applies only its first result to the given plan through
 * PlanFactory.updatePlan. It sends a PerformanceDebugHelper event for each outcome: success, a
 * failed download, or no result at all.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.cache_refactor.data.source.remote.CoroutinesJsonFilesDownloader
import com.taltetor.datasource.factory.PlanFactory
import com.taltetor.datasource.model.Plan
import com.taltetor.utility.PerformanceDebugHelper

internal suspend fun downloadPlanOnly(downloader: CoroutinesJsonFilesDownloader, plan: Plan) {
    // Results after the first are ignored. The elvis branch runs only when the result list is
    // empty, because also returns its non-null receiver.
    downloader.execute().firstOrNull()?.also {
        if (it.isDownloadSuccess) {
            PlanFactory.updatePlan(plan, it.jsonResult)
            PerformanceDebugHelper.sendEvent(
                "downloadPlanOnly",
                "MealPlanService",
                "success",
                null,
                null)

        } else {
            PerformanceDebugHelper.sendEvent(
                "downloadPlanOnly",
                "MealPlanService",
                "network_error",
                null,
                "Download failed")
        }

    } ?: PerformanceDebugHelper.sendEvent(
        "downloadPlanOnly",
        "MealPlanService",
        "network_error",
        null,
        "No result returned")
}
