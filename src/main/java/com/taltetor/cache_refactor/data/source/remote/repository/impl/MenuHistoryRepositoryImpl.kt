package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.PreferencesAPI
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MenuHistoryRepository
import com.taltetor.datasource.factory.MenuFactory
import com.taltetor.datasource.factory.PlanFactory
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.boss.Maestro
import com.taltetor.utility.DateUtility
import com.taltetor.utility.JSON
import com.taltetor.utility.PerformanceDebugHelper
import java.net.HttpURLConnection

class MenuHistoryRepositoryImpl(
    private val databaseRepository: DatabaseRepository,
) : MenuHistoryRepository {
    /**
     * Must be set through setMealPlansRepository before validateMenuHistory reaches a plan that is
     * missing from the database, or the download step throws UninitializedPropertyAccessException.
     */
    private lateinit var mealPlansRepository: MealPlansRepository

    /**
     * Downloads menu history and inserts it into the database
     *
     * @param username username to lookup
     */
    private suspend fun fetchMenuHistory(username: String?) {
        PerformanceDebugHelper.prepareEvent("fetchMenuHistory", "MenuHistoryService")

        // A null username does nothing.
        username?.let {
            val maestro = Maestro(false, false, null)

            // Query history
            maestro.historyRead(username)
            val args = maestro.bossArgs
            // Any non-200 response ends quietly, and the prepared event is never sent.
            if (args.statusCode != HttpURLConnection.HTTP_OK) return

            // Verify JSON
            val menuHistoryArray = args.jsonResults
            if (menuHistoryArray == null || !menuHistoryArray.isArray) return

            // Load menus list
            val menus = menuHistoryArray.toArray()
            if (menus.isNullOrEmpty()) return

            for (menuObj in menus) {
                val details = menuObj.getNode("details")

                // An entry without a "details" node, or a kept plan without a "summary" node,
                // throws here and ends the whole fetch, so the success event is not sent.
                val plan = validatePlanExistsInDb(details!!)
                // A null plan means an occasions, bonus or trending plan, and its menu is not
                // stored; nor is one of such a plan already in the database.
                plan?.takeUnless { it.isOccasionsPlan || it.isBonusPlan || it.isTrendingPlan }?.let {
                    val summary = menuObj.getNode("summary")
                    validateMenuExistsInDb(details, summary!!, it)
                }
            }

            PerformanceDebugHelper.sendEvent(
                "fetchMenuHistory",
                "MenuHistoryService",
                "success",
                menus.size,
                null
            )
        }
    }

    private fun validateMenuExistsInDb(
        details: JSON,
        summary: JSON,
        plan: Plan
    ) {
        val menuId: Int = summary.getInteger("id")
        // An existing menu is only flagged, so its stored fields and bucket are kept as they are.
        if (databaseRepository.hasMenu(menuId)) {
            // Set in history to true
            databaseRepository.setMenuHistory(menuId, true)
        } else {
            val menuBucket = details.getString("planBucket")

            // Insert menu into db
            val menu = MenuFactory.createFromMenuHistoryJson(plan, summary)
            menu.bucket = menuBucket
            menu.isAddedToHistory = true
            databaseRepository.save(menu)
        }
    }

    /**
     * Validate plan exists in db. If it doesn't, and it's not an occasions, bonus or
     * trending plan, then download it and insert it into db
     *
     * @param details JSON menu history details node
     *
     * @return [Plan] plan exists in db, or plan doesn't exist and the plan is not
     * one of the above listed plans; null otherwise
     */
    private suspend fun validatePlanExistsInDb(details: JSON): Plan? {
        // Check if plan is in database
        val planId = details.getInteger("planId")
        val plan = databaseRepository.loadPlan(planId)
        if (plan != null) {
            return plan
        }

        // Plan doesn't exist in cache, is it an occasions plan, bonus plan, or trending plan
        val heroPlan = PlanFactory.createFromMenuHistoryJson(details)
        // These plan kinds are never downloaded or cached from history.
        if (heroPlan.isOccasionsPlan || heroPlan.isBonusPlan || heroPlan.isTrendingPlan) {
            return null
        }

        // Download plan only
        mealPlansRepository.downloadPlanOnly(heroPlan)

        // Mark as expired and save to database
        heroPlan.setExpiresAt(DateUtility.yesterday())
        databaseRepository.save(heroPlan)
        return heroPlan
    }

    /**
     * Add all cached menus not yet in history to Cloud Sync Menu History
     */
    override suspend fun addAllMenusToHistory() {
        // Load menus from cache
        val menus = databaseRepository.loadMenus()
        // With no cached menus, the last-check timestamp is not updated.
        if (menus.isNullOrEmpty()) return
        var syncCount = 0
        var skipCount = 0

        for (menu in menus) {
            // Null entries count as neither synced nor skipped, but they are still included in
            // menus.size below.
            if (menu != null) {
                if (menu.isAddedToHistory) { // Menu already added to history
                    skipCount++
                } else {
                    // This counts attempts, including menus that addMenuToHistory then skips
                    // because their plan is missing or excluded.
                    syncCount++
                    addMenuToHistory(menu)
                }
            }
        }
        PreferencesAPI.setLastMenuHistoryCheck(DateUtility.getTimestamp())
        AnalyticsAPI.trackPerformedUpgradeTask("upgradeTaskAddMenusToHistory", syncCount, skipCount)
        PerformanceDebugHelper.sendEvent(
            "validateMenuHistory",
            "MenuHistoryService",
            "success",
            menus.size,
            null
        )
    }

    /**
     * Adds menu to Menu History, cloud version, if its plan exists in api session or database
     *
     * @param menu [Menu]
     */
    override fun addMenuToHistory(menu: Menu) {
        // Check if menu's plan is in api session
        var plan = TaltetorAPI.getSession().getPlan(menu.planId)
        // The session is checked first, and the database is only a fallback.
        if (plan == null) { // Check if plan exists in database
            plan = databaseRepository.loadPlan(menu.planId)
        }
        if (plan == null || plan.isOccasionsPlan || plan.isBonusPlan || plan.isTrendingPlan) {
            return
        }
        // Patch old plan ids with new
        menu.planId = plan.id
        menu.setPlanTitleWithoutSize(plan.titleWithoutSize)

        // Add menu to history
        menu.isAddedToHistory = true
        // The flag is saved before the cloud call, so a later addAllMenusToHistory skips this menu
        // even if that call throws.
        databaseRepository.save(menu)

        // Add menu history
        CloudSyncAPI.addMenuHistory(plan, menu)
    }

    /**
     * Iterate new plans list, add each plan's menus to history
     *
     * @param newPlans  new plans to add to menu history
     */
    override fun addNewPlansToHistory(newPlans: ArrayList<Plan>) {
        PerformanceDebugHelper.prepareEvent("addNewPlansToHistory", "MenuHistoryService")
        // An empty list sends no events, which leaves the prepared event unsent.
        if (newPlans.size > 0) {
            for (plan in newPlans) {
                if (plan.isOccasionsPlan || plan.isBonusPlan || plan.isTrendingPlan) continue

                // Load menus from plan
                val menus = TaltetorAPI.getSession().getMenus(plan.id).toList()
                // These menus come only from the session, so menus that exist only in the database
                // are not added here.
                if (menus.isEmpty()) continue

                // Iterate menus, add each to menu history
                for (menu in menus) {
                    addMenuToHistory(menu)
                }
            }
            // Both events report the number of plans passed in, not the number of menus added.
            PerformanceDebugHelper.sendEvent(
                "syncMealPlans.$ADD_NEW_MENUS_TO_HISTORY",
                "MealPlanService",
                "success",
                newPlans.size,
                null
            )
            PerformanceDebugHelper.sendEvent(
                ADD_NEW_MENUS_TO_HISTORY,
                "MenuHistoryService",
                "success",
                newPlans.size,
                null
            )
        }
    }

    fun setMealPlansRepository(repository: MealPlansRepository) {
        this.mealPlansRepository = repository
    }

    /**
     * Validate menu history by fetching it from the server and storing it in the database
     *
     * @param username username to query for menu history from server
     */
    override suspend fun validateMenuHistory(username: String?) {
        fetchMenuHistory(username)
    }

    companion object {
        private const val ADD_NEW_MENUS_TO_HISTORY = "addNewPlansToHistory"
    }
}
