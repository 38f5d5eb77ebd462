/*
 * Loads, downloads and keeps in sync the meal plans and menus of a session, with loadMealPlans as
 * the entry point. A first login downloads every plan listed in the login index and then starts a
 * detached menu-history job. A returning user first gets its active plans from the local database;
 * then either everything is marked modified after a database upgrade, or the user is
 * re-authenticated and syncMealPlans compares the fresh login index with the session cache. That
 * comparison sorts plans into new (downloaded in parallel), kept (menus re-downloaded) and dropped
 * (expired). State is shared through the session cache, PreferencesAPI flags and the global
 * session held by TaltetorAPI.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.util.Log
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.TaltetorException
import com.taltetor.api.TaltetorPreferences
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.Session
import com.taltetor.api.SessionAPI
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.cache_refactor.data.source.remote.CoroutinesJsonFilesDownloader
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MenuHistoryRepository
import com.taltetor.cache_refactor.data.source.remote.repository.SessionRepository
import com.taltetor.constants.ErrorConstants
import com.taltetor.datasource.factory.MenuFactory
import com.taltetor.datasource.factory.PlanFactory
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.User
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.AmazonS3Helper
import com.taltetor.utility.AndroidHelper
import com.taltetor.utility.JSON
import com.taltetor.utility.PerformanceDebugHelper
import com.taltetor.utility.StringUtility
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class MealPlansRepositoryImpl(
    private val sessionRepository: SessionRepository,
    internal val menuHistoryRepository: MenuHistoryRepository,
    private val databaseRepository: DatabaseRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : MealPlansRepository {

    /**
     * downloadPlans starts each plan's async on this view of the IO pool, so a long plan list
     * queues up instead of opening every download at once.
     */
    internal val backgroundDownloadDispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(4) // Max 4 concurrent downloads

    // Dedicated coroutine scope for menu history operations
    private val menuHistoryDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * The SupervisorJob keeps one failed history job from cancelling the others. The scope is not
     * tied to any caller, so jobs launched here keep running after loadMealPlans returns.
     */
    internal val menuHistoryScope = CoroutineScope(menuHistoryDispatcher + SupervisorJob())

    /**
     * Any exception thrown inside, including the TaltetorException from handleExistingUser,
     * becomes a failed Result instead of propagating. A null session yields success without doing
     * any work.
     */
    override suspend fun loadMealPlans(session: Session?, messageUpdater: MessageUpdater?): Result<Unit> =
        runCatching {
            PerformanceDebugHelper.prepareEvent("loadMealPlans", "MealPlanService")

            if (session == null) {
                return@runCatching
            }

            // The flag is set before any loading, so it stays set even when a later step throws.
            PreferencesAPI.setHasMealPlansChanged(true)
            val user = session.user

            // Validate database
            validateDatabase(user)

            // validateDatabase runs first so that any reset it does is already visible to this
            // lookup, which decides between the full download path and the incremental one.
            val cachedUser = databaseRepository.getUser()
            if (cachedUser == null) {
                handleNewUser(session, messageUpdater)
            } else {
                handleExistingUser(session, messageUpdater)
            }

            PerformanceDebugHelper.sendEvent("loadMealPlans", "MealPlanService", "success", null, null)
        }

    private suspend fun downloadAllMealPlans(session: Session, messageUpdater: MessageUpdater?) {
        PerformanceDebugHelper.prepareEvent("downloadAllMealPlans", "MealPlanService")

        // Without a login index there is nothing to build plans from, so it returns quietly and
        // sends no success event.
        val loginJson = session.loginJson ?: return

        val weeksToLoad = loginJson.getInteger("weeks_to_load")
        val plans = PlanFactory.createPlansFromLoginIndex(loginJson, weeksToLoad)

        coroutineScope {
            // coroutineScope suspends until every plan download has finished, so plans are marked
            // only after their downloads have run.
            downloadPlans(plans!!, weeksToLoad, messageUpdater)
        }

        markInMealPlan(plans!!)
    }

    override suspend fun downloadPlans(
        plans: ArrayList<Plan>,
        weeksToLoad: Int,
        messageUpdater: MessageUpdater?
    ) {
        // Each plan gets its own child on backgroundDownloadDispatcher. downloadPlanOnly catches
        // its own exceptions, so one failed plan does not cancel the others through awaitAll.
        coroutineScope {
            // Parallel download of plans
            val downloadJobs = plans.map { plan ->
                async(backgroundDownloadDispatcher) {
                    downloadPlanOnly(plan)
                }
            }

            // Wait for all downloads to complete
            downloadJobs.awaitAll()
        }
    }

    /**
     * Downloads the plan index JSON; failures are reported and not rethrown
     */
    override suspend fun downloadPlanOnly(plan: Plan) {
        PerformanceDebugHelper.prepareEvent("downloadPlanOnly", "MealPlanService")

        try {
            val downloader = CoroutinesJsonFilesDownloader()
            // The plan is attached as the file's extra so it travels with the download request.
            val jsonFile = JsonFile(plan.getBucket(), plan.getIndexPath())
            jsonFile.addExtra(plan)
            downloader.addFile(jsonFile)

            // Hands the prepared downloader to the two-argument overload. The supervisorScope
            // keeps a failing child from cancelling its siblings.
            supervisorScope {
                downloadPlanOnly(downloader, plan)
            }
        } catch (networkException: Exception) {
            // Any exception, not only network ones, is reported under network_error with its
            // message and then swallowed.
            PerformanceDebugHelper.sendEvent("downloadPlanOnly", "MealPlanService", "network_error", null, networkException.message)
        }
    }

    /**
     * Rebuilds the in-memory session from the plan ids the database marks active. Ids whose
     * complete plan cannot be loaded (null) are skipped and are not marked.
     */
    override fun loadSession(session: Session, messageUpdater: MessageUpdater?) {
        val activePlans = databaseRepository.getActivePlans()

        if (activePlans.isNotEmpty()) {
            for (planId in activePlans) {
                val loadedPlan = loadCompletePlan(session, messageUpdater, planId, true)
                if (loadedPlan != null) {
                    markInMealPlan(loadedPlan, true)
                }
            }
        }
    }

        /**
         * Installs a session built from the cached database user as the global session. With no
         * cached user nothing happens.
         */
        override fun createNewSession() {
            val user = databaseRepository.getUser()
            if (user != null) {
                val session = Session(user)
                TaltetorAPI.setSession(session)
            }
        }

    /**
     * Returns null when the menu is null, or when it has no JSON path and the S3 lookup finds
     * none. Otherwise it downloads that single file, applies it through updateMenus and returns
     * the menu attached to the request.
     */
    override suspend fun downloadMenu(plan: Plan?, menu: Menu?): Menu? {
        if (menu == null) return null

        PerformanceDebugHelper.prepareEvent("downloadMenu", "MealPlanService")

        // Try to locate menu path if not available
        if (menu.getMenuJsonPath() == null && !locateMenuPathname(menu)) {
            return null
        }

        val downloader = CoroutinesJsonFilesDownloader()
        val jsonFile = JsonFile(menu.getBucket(), menu.getMenuJsonPath())
        jsonFile.addExtra(menu)
        downloader.addFile(jsonFile)

        val results = downloader.execute()
        val downloadedMenus = ArrayList(results)

        updateMenus(plan, downloadedMenus)

        // Extract the menu from extra data
        val resultMenu = if (results.first().getExtra() is Menu) {
            jsonFile.getExtra() as Menu
        } else null

        PerformanceDebugHelper.sendEvent("downloadMenu", "MealPlanService", "success", null, null)
        return resultMenu
    }

 /**
  * Null entries are dropped, and all remaining menus go into a single downloader run. Unlike
  * downloadMenu, no S3 path lookup is done for menus lacking a path.
  */
 override suspend fun downloadMenus(plan: Plan?, menus: ArrayList<Menu?>) {
        PerformanceDebugHelper.prepareEvent("downloadMenus", "MealPlanService")

        val downloader = CoroutinesJsonFilesDownloader()

        menus.filterNotNull().forEach { menu ->
            val jsonFile = JsonFile(menu.getBucket(), menu.getMenuJsonPath())
            jsonFile.addExtra(menu)

            Log.d("updatePlanMenus", "Menus downloaded from checkForNewMenu: ${plan?.getTitle()} ${menu.getTitle()}")
            downloader.addFile(jsonFile)
        }

        val results = downloader.execute()
        val downloadedMenus = ArrayList(results)

        updateMenus(plan, downloadedMenus)
        PerformanceDebugHelper.sendEvent("downloadMenus", "MealPlanService", "success", null, null)
    }

    /**
     * Linear scan returning the first plan whose id matches, or null when none does.
     */
    override fun getPlanByDbId(plans: java.util.ArrayList<Plan?>, planId: Int): Plan?
    {
        for (plan in plans) {
            if (planId == plan!!.id) {
                return plan
            }
        }
        return null
    }

    /**
     * Example: cache holds A (id 1, group 5) and B (id 2, group 7), and the index lists id 1 with
     * group 5 plus a new id 3. A is kept and its menus refreshed, plan 3 is downloaded, and B,
     * which is absent from the index, is expired.
     */
    override suspend fun syncMealPlans(session: Session, loginJson: JSON) {
        val filteredPlans = ArrayList<Plan>()
        val updataedPlans = ArrayList<Plan>()
        val allPlans = session.cache.activePlans
        // Starts as a copy of every cached plan; each cached plan that is kept removes itself, so
        // whatever remains is expired.
        val plansToExpire = ArrayList(allPlans)
        val loginPlans = loginJson.getArray("plans")
        val weeksToLoad = loginJson.getInteger("weeks_to_load")

        for (json in loginPlans) {
            val planFromIndex = PlanFactory.createFromJson(json)
            val foundPlan = getPlanByDbId(allPlans, planFromIndex.id)

            if (foundPlan == null) {
                markInMealPlan(planFromIndex, true)
                filteredPlans.add(planFromIndex)
            } else {
                val productGroupId = foundPlan.productGroupId
                // A group id of 0 or a changed group replaces the cached plan: the old one is
                // expired and the index version is downloaded as new.
                if (productGroupId == 0L || productGroupId != planFromIndex.productGroupId) {
                    plansToExpire.add(foundPlan)
                    markInMealPlan(planFromIndex, true)
                    filteredPlans.add(planFromIndex)
                } else {
                    // An expired cached plan whose updatedAt is unchanged is skipped and stays in
                    // plansToExpire.
                    if (foundPlan.isExpired) {
                        if (planFromIndex.updatedAt == foundPlan.updatedAt) {
                            continue
                        }
                    }
                    plansToExpire.remove(foundPlan)
                    updataedPlans.add(planFromIndex)
                }
            }
        }

        // Expiry runs before any download starts.
        if (!plansToExpire.isEmpty()) {
            expirePlans(plansToExpire)
        }

        // New plans are downloaded before the kept plans' menus are refreshed. updatePlanMenus
        // returns at once when updataedPlans is empty.
        supervisorScope {
            if (!filteredPlans.isEmpty()) {
                downloadPlans(filteredPlans, weeksToLoad, null)
                if (updataedPlans.isNotEmpty()) {
                    updatePlanMenus(session, updataedPlans)
                }
            } else {
                updatePlanMenus(session, updataedPlans)
            }
        }
    }

    /**
     * A null plan is ignored.
     */
    override fun markInMealPlan(plan: Plan?, inMealPlan: Boolean) {
        plan?.setInMealPlan(inMealPlan)
    }

    override fun markInMealPlan(plans: ArrayList<Plan>) {
        for (item in plans) {
            markInMealPlan(item, true)
        }
    }

    /**
     * Each plan is unmarked in memory and then expired in the database.
     */
    override fun expirePlans(plansToRemove: ArrayList<Plan>) {
        for (plan in plansToRemove) {
            markInMealPlan(plan, false)
            databaseRepository.expirePlan(plan)
        }
    }

    /**
     * Checks the active plans of the global session; it returns false when there is no session or
     * no plan is a trial.
     */
    override fun hasTrialPlan(): Boolean{
        val session = TaltetorAPI.getSession()
        session?.let {
            val allPlans = getSubscriptionPlans(session)

            for (plan in allPlans) {
                if (plan!!.isTrial) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The full plan download is awaited. The history job is launched on menuHistoryScope and is
     * not awaited.
     */
    private suspend fun handleNewUser(session: Session, messageUpdater: MessageUpdater?) {
        downloadAllMealPlans(session, messageUpdater)

        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())
        menuHistoryScope.launch {
            menuHistoryRepository.newUserHistoryJob(session)
        }
    }

    /**
     * Order matters: the stored login index is checked for an error first, then the database plans
     * are loaded, then at most one of the upgrade or regular update paths runs.
     */
    private suspend fun handleExistingUser(session: Session, messageUpdater: MessageUpdater?) {
            coroutineScope {
            // Check login index error
            val loginIndex = JSON(TaltetorPreferences.getString(TaltetorAPI.getApplicationContext(), "loginJSON", null))
            // Any "error" key in the stored login index aborts the load. loadMealPlans's
            // runCatching turns the TaltetorException into a failed Result.
            loginIndex.getString("error")?.let {
                val message = ErrorConstants.buildMessage(0)
                message.setContactSupport(true)
                throw TaltetorException(message)
            }

            // Load session plans
            loadSession(session, messageUpdater)

            // The database-upgrade path takes precedence; the regular update runs only when no
            // upgrade is pending.
            if (PreferencesAPI.isDbUpgraded) {
                handleDatabaseUpgrade(session, messageUpdater)
            } else if (SessionAPI.shouldUpdate(false)) {
                handleRegularUpdate(messageUpdater)
            }
        }
    }

    private suspend fun handleDatabaseUpgrade(session: Session, messageUpdater: MessageUpdater?) {
            coroutineScope {
            // The flag is cleared before the refresh, so the upgrade path runs once even if a
            // later step fails.
            PreferencesAPI.isDbUpgraded = false
            checkForNewMenus()
            invalidateAllPlans(session)
        }
    }

    private suspend fun handleRegularUpdate(messageUpdater: MessageUpdater?) {
        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())

        checkForNewMenus()
    }

    /**
     * Uses SessionAPI's session. With none, it builds one from the cached user and returns without
     * refreshing. The Result from refreshMealPlans is not inspected here.
     */
    private suspend fun checkForNewMenus(){
            val session = SessionAPI.getSession()
            if (session == null) {
                createNewSession()
                return
            }

            refreshMealPlans(session)
        }

    /**
     * Re-authenticates and refreshes the user from the new login index. If the cache has no plans,
     * the database plans are loaded before syncing so the comparison has something to match
     * against. Exceptions become a failed Result.
     */
    override suspend fun refreshMealPlans(session: Session): Result<Unit> {
        return try {
            val loginIndex = sessionRepository.reAuthenticate(session)

            if (loginIndex == null) {
                return Result.failure(Exception("Authentication failed"))
            }

            // Update existing user session with new credentials
            refreshUser(session, loginIndex)

            if (!session.getCache().hasPlans()){
                loadSession(session, null)
            }

            syncMealPlans(session, loginIndex)

            PerformanceDebugHelper.sendEvent("refreshMealPlans", "MealPlanService", "success", 0, null)

            Result.success(Unit)

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override fun refreshUser(session: Session, loginJson: JSON) {
        session.refreshUser(loginJson)
    }

    override fun loadCompletePlan(
        session: Session,
        messageUpdater: MessageUpdater?,
        planId: Int,
        showTitle: Boolean
    ): Plan? {
        // A successfully loaded plan is also added to the session; null is returned unchanged.
        val plan = session.loadCompletePlan(planId, messageUpdater)
        if (plan != null) {
            session.addPlan(plan)
        }
        return plan
    }

    /**
     * Downloads nothing: it only marks as in the meal plan the plans attached to the given files.
     * Files without a Plan extra are skipped.
     */
    override suspend fun updatePlans(
        jsonFiles: ArrayList<JsonFile?>,
        weeksToLoad: Int,
        messageUpdater: MessageUpdater?,
        carefulUpdate: Boolean?
    ) {
        coroutineScope {
            jsonFiles.filterNotNull().forEach { jsonFile ->
                val plan = jsonFile.getExtra() as? Plan ?: return@forEach
                markInMealPlan(plan, true)
            }
        }
    }

    /**
     * Downloads the menus of each updated plan in parallel
     */
    override suspend fun updatePlanMenus(
        session: Session?,
        updatedPlans: ArrayList<out Plan?>?
    ) {
        if (session == null) {
            Log.w("updatePlanMenus", "Session is null, returning early")
            return
        }
        if (updatedPlans.isNullOrEmpty()) return
        

        // Each non-null plan's menus are fetched in their own child coroutine. Under
        // coroutineScope, a failure in one child cancels the rest and is rethrown once all have
        // stopped.
        coroutineScope {
            // Process each plan in parallel
            updatedPlans.forEach { plan ->
                launch {
                    if (plan == null) {
                        return@launch
                    }
                    downloadMenus(plan, session.getMenus(plan.id))
                }
            }
        }
    }

    /**
     * A null list does nothing and sends no event. Only files whose extra is a Menu have their
     * JSON result applied to that menu.
     */
    override suspend fun updateMenus(plan: Plan?, jsonFiles: ArrayList<JsonFile>?) {
        PerformanceDebugHelper.prepareEvent("updateMenus", "MealPlanService")
        
        if (jsonFiles != null) {
            jsonFiles.forEach { jsonFile ->
                if (jsonFile != null && jsonFile.getExtra() is Menu) {
                    val menu = jsonFile.getExtra() as Menu
                    val result = jsonFile.getJsonResult()
                    MenuFactory.updateMenuDetails(plan, menu, result)
                }
            }
            PerformanceDebugHelper.sendEvent("updateMenus", "MealPlanService", "success", null, null)
        }
    }

    private fun getSubscriptionPlans(session: Session): ArrayList<Plan?> {
    // Returns the cache's own active-plan list, so changes to the plans are seen by the session.
    return session.getCache().getActivePlans()
    }

    /**
     * Marks every active plan, its menus, meals, recipes, items and sub-items as modified. The
     * hierarchy below each plan is looked up through TaltetorAPI.getSession(), not the session
     * parameter.
     */
    private fun invalidateAllPlans(session: Session) {
        val allPlans = getSubscriptionPlans(session)

        for (plan in allPlans) {
            plan?.run {
                setModified(true)

                val menus = TaltetorAPI.getSession().getMenus(this.id)
                menus.forEach { menu ->
                    menu?.run {
                        setModified(true)

                        val meals = TaltetorAPI.getSession().getMeals(this.id)
                        meals.forEach { meal ->
                            meal?.run {
                                setModified(true)

                                val recipes = TaltetorAPI.getSession().getRecipes(this.id)
                                recipes?.forEach { recipe ->
                                    recipe?.setModified(true)
                                }
                            }
                        }

                        val menuItems = TaltetorAPI.getSession().getItems(this.id)
                        menuItems?.forEach { item ->
                            item?.run {
                                setModified(true)
                                
                                if (hasSubItems()) {
                                    subItems.forEach { subItem ->
                                        subItem?.setModified(true)
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the menu's JSON file in S3 and stores its path on the menu
     */
    private fun locateMenuPathname(menu: Menu): Boolean {
        if (menu.getBucket() == null) {
            // Menus without a bucket default to this one before the listing.
            menu.setBucket("taltetor-menubuilder")
        }
        // For plan 12 and menu 34 the prefix is v1/plans/12/menus/34.
        val prefix = String.format(Locale.US, "v1/plans/%d/menus/%d", menu.getPlanId(), menu.getId())
        var found = false
        // The first valid path ending in .json wins; later matches are ignored because found is
        // already true.
        for (path in AmazonS3Helper.getFileList(menu.getBucket(), prefix)) {
            if (!found && StringUtility.isValidString(path)) {
                if (path!!.endsWith(".json")) {
                    menu.setMenuJsonPath(path)
                    found = true
                }
            }
        }
        // false means no .json file was listed, and the menu's path stays unset.
        return found
    }

    /**
     * Clears cached data when a different user than the last one has logged in
     */
    private fun validateDatabase(user: User) {
        // The reset happens only when both names are valid and differ, e.g. last user "a" and now
        // "b". If either name is missing, nothing is cleared.
        val username = user.username
        val lastLoggedInUser = PreferencesAPI.lastLoggedInUser
        if (StringUtility.isValidString(username) && StringUtility.isValidString(lastLoggedInUser)
            && lastLoggedInUser != username
        ) {
            databaseRepository.reset()
            PreferencesAPI.resetAll()
        }
    }
}
