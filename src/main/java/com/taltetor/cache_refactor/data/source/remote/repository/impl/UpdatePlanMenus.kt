/*
 * Refreshes the menus of updated meal plans: it builds menu data for every plan in parallel, then
 * downloads the menu JSON files and stores each downloaded menu in the session. Special plans get
 * their first two menus in the blocking download, and the rest go to a background job. All other
 * plans get every menu in that blocking download. The force-update flag stays set only while this
 * runs.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.MealPlanAPI
import com.taltetor.api.Session
import com.taltetor.cache_refactor.data.source.remote.CoroutinesJsonFilesDownloader
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.utility.PerformanceDebugHelper

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

suspend fun MealPlansRepositoryImpl.updatePlanMenus(
    coroutineScope: CoroutineScope,
    updatedPlans: ArrayList<Plan>,
    mealPlansRepositoryImpl: MealPlansRepositoryImpl,
    session: Session,
) {
    // There is one async per plan on the caller's scope, and awaitAll keeps the results in the
    // order of the plans.
    val deferred = updatedPlans.map {
        coroutineScope.async {
            mealPlansRepositoryImpl.buildPlanMenuData(it, session)
        }
    }

    val planMenusData = deferred.awaitAll()

    // The list has one entry per plan, so it is empty only when updatedPlans is empty, and then no
    // flags are touched.
    if (planMenusData.isEmpty()) {
        return
    }

    MealPlanAPI.setHasMealPlansChanged(true)
    // Mark a forced menu update
    MealPlanAPI.setForceMenuUpdate(true)
    // The finally block clears the force-update flag even if a download or update throws.
    try {

    val downloadMenuFilesSequentially = arrayListOf<Pair<Plan, Menu>>()
    val backgroundDownloadMenuFiles = arrayListOf<Pair<Plan, Menu>>()
    val downloadMenuFiles = arrayListOf<Pair<Plan, Menu>>()

    // Special plans get their first two menus now and the rest in the background
    planMenusData.forEach {
        if (it.menusToUpdate.isNotEmpty()) {
            if (it.isSpecialPlan) {
                // For example, a special plan with 5 menus puts menus 1 and 2 in the blocking
                // download and menus 3 to 5 in the background list.
                val firstTwo = it.menusToUpdate.take(2)
                val remaining = it.menusToUpdate.drop(2)
                firstTwo.forEach { m -> downloadMenuFilesSequentially.add(it.plan to m) }
                remaining.forEach { m -> backgroundDownloadMenuFiles.add(it.plan to m) }
            } else {
                it.menusToUpdate.forEach { m -> downloadMenuFiles.add(it.plan to m) }
            }
        }
    }
    // The first two menus of special plans are queued ahead of all menus from other plans.
    downloadMenuFilesSequentially += downloadMenuFiles

    // Start sequentially downloading the menus
    if (downloadMenuFilesSequentially.isNotEmpty()) {
        val menuJsonFiles = CoroutinesJsonFilesDownloader()
        downloadMenuFilesSequentially.forEach {
            val jsonFile = JsonFile(it.second.bucket, it.second.menuJsonPath)
            // The Menu rides along as the file's extra so each result can be matched back to its
            // plan.
            jsonFile.addExtra(it.second)
            menuJsonFiles.addFile(jsonFile)
        }

        menuJsonFiles.execute().forEach { jsonFile ->
            if (jsonFile.isDownloadSuccess) {
                val menu = jsonFile.extra as? Menu

                menu?.let {
                    // Matching is by menu id, so if two plans share an id, the first queued pair
                    // wins.
                    val menuFileData = downloadMenuFilesSequentially.firstOrNull { mFile ->
                        mFile.second.id == menu.id
                    }

                    menuFileData?.let {
                        val deffered = coroutineScope.async {
                            updatePlanMenu(mealPlansRepositoryImpl, menuFileData.first, jsonFile)
                        }
                        // Each update is awaited before the menu is added to the session, so
                        // results are handled one at a time.
                        deffered.await()
                        TaltetorAPI.getSession().addMenu(menu)
                    }
                }
            }
        }
    }

    // Download the remaining special plan menus in the background
    if (backgroundDownloadMenuFiles.isNotEmpty()) {
        // This job is launched in a scope built from backgroundDownloadDispatcher and is not
        // awaited, so the function returns without waiting for it.
        CoroutineScope(mealPlansRepositoryImpl.backgroundDownloadDispatcher).launch {
            mealPlansRepositoryImpl.updateBackgroundMenus(this, backgroundDownloadMenuFiles)
        }
    }

    planMenusData.forEach {
        PerformanceDebugHelper.sendEvent("syncMealPlans.updatePlanMenus", "MealPlanService", "success", it.allMenus.size, null)
    }

    // This runs only if nothing above threw.
    session.user.lastUpdate = Date()
    } finally {
        MealPlanAPI.setForceMenuUpdate(false)
    }

}
