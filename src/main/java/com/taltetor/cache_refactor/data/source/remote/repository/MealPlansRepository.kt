/*
 * Contract for syncing, loading, downloading and updating a user's meal plans and their menus.
 * Suspend functions cover syncing, loading, downloads and updates, while plain functions act on
 * Plan objects passed in, such as marking, expiring and lookup by id. Many parameters are
 * nullable, so implementations must cope with a missing session, plan, menu, list or
 * MessageUpdater.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.taltetor.api.Session
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.JSON

import java.util.ArrayList

interface MealPlansRepository {
    suspend fun syncMealPlans(session: Session, loginJson: JSON)

    fun refreshUser(session: Session, loginJson: JSON)

    suspend fun loadMealPlans(session: Session?, messageUpdater: MessageUpdater?): Result<Unit>

    fun expirePlans(plansToRemove: ArrayList<Plan>)

    fun loadCompletePlan(
        session: Session,
        messageUpdater: MessageUpdater?,
        planId: Int,
        showTitle: Boolean
    ): Plan?

    fun loadSession(session: Session, messageUpdater: MessageUpdater?)

    fun hasTrialPlan(): Boolean

    fun markInMealPlan(
        plans: ArrayList<Plan>
    )

    /**
     * Sets one plan's flag to an explicit value, whereas the list overload above takes no flag.
     */
    fun markInMealPlan(
        plan: Plan?,
        inMealPlan: Boolean
    )

    /**
     * Entries of plans may be null and the return is nullable, so implementations must skip null
     * entries and allow for no match.
     */
    fun getPlanByDbId(plans: java.util.ArrayList<Plan?>, planId: Int): Plan?

    /*
    //      downloads
    */

    suspend fun downloadPlanOnly(plan: Plan)

    suspend fun downloadPlans(
        plans: ArrayList<Plan>,
        weeksToLoad: Int,
        messageUpdater: MessageUpdater?
    )

    suspend fun downloadMenu(plan: Plan?, menu: Menu?): Menu?

    suspend fun downloadMenus(plan: Plan?, menus: ArrayList<Menu?>)

    /*
//      update
*/

    suspend fun updateMenus(plan: Plan?, jsonFiles: ArrayList<JsonFile>?)

    suspend fun updatePlanMenus(session: Session?, updatedPlans: ArrayList<out Plan?>?)

    /**
     * carefulUpdate is a nullable Boolean, so null is a third possible input besides true and
     * false.
     */
    suspend fun updatePlans(
        jsonFiles: ArrayList<JsonFile?>,
        weeksToLoad: Int,
        messageUpdater: MessageUpdater?,
        carefulUpdate: Boolean?
    )

    fun createNewSession()

    /**
     * Unlike syncMealPlans, reports its outcome through a Result.
     */
    suspend fun refreshMealPlans(
        session: Session
    ): Result<Unit>
}
