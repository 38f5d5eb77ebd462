/*
 * Downloads the JSON of background menus in one batch. It then updates each successfully
 * downloaded menu's plan and stores the menu in the session. Each menu rides on its JsonFile as
 * the extra, which lets results be matched back to their plan by menu id. Any exception stops the
 * remaining files and is reported to analytics.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.cache_refactor.data.source.remote.CoroutinesJsonFilesDownloader
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun MealPlansRepositoryImpl.updateBackgroundMenus(scope: CoroutineScope, backgroundMenusWithPlan: List<Pair<Plan, Menu>>) {
  try {
    val downloader = CoroutinesJsonFilesDownloader()
    backgroundMenusWithPlan.forEach { (_, menu) ->
      val jsonFile = JsonFile(menu.bucket, menu.menuJsonPath)
      jsonFile.addExtra(menu)
      downloader.addFile(jsonFile)
    }

    val files = downloader.execute()

    files.forEach { file ->
      if (file.isDownloadSuccess) {
        val menu = file.extra as? Menu ?: return@forEach
        val plan = backgroundMenusWithPlan.firstOrNull { it.second.id == menu.id }?.first ?: return@forEach

        // Awaited at once, so files are applied one after another, before the menu is added to the
        // session.
        scope.async {
          updateMenus(plan, arrayListOf(file))
        }.await()

        TaltetorAPI.getSession().addMenu(menu)
      }
    }
  } catch (e: Exception) {
    AnalyticsAPI.trackUnexpectedErrorEvent("MealPlansRepositoryImpl.updatePlanMenus", e.message
        ?: "Error in background batch download")
  }
}
