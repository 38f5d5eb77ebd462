/*
 * Keeps the app's settings as typed values in TaltetorPreferencesDataStore: sync and menu
 * timestamps, first-run and help-popup flags, login details, delivery choices and recently viewed
 * plan ids. Each property, or each get/set pair, maps to one string key, and each getter supplies
 * its own default when that key is absent. A second group of members holds no key and only
 * forwards to flags that TaltetorAPI owns. clearNeededPrefForLogout removes a small set of keys
 * and resetAll removes a larger one, and the two sets overlap only on the delivery keys.
 * TaltetorAPI must be able to supply the application context before any member here is used.
 */
package com.taltetor.api

import kotlin.jvm.JvmStatic

/**
 * Typed wrappers over TaltetorPreferencesDataStore, keyed by the strings below. Every access goes
 * through the application context to the store, and nothing is cached in this object.
 */
object PreferencesAPI {
    /**
     * These strings are the stored key names, so changing one makes values already saved under the
     * old string unreachable, and the getter falls back to its default.
     */
    private const val TimeToExpireCurrentCustomMenu = "askToExpireCurrentCustomMenu"
    private const val LastCloudSyncTimestamp = "lastCloudSyncDownloadTimestamp"
    private const val LastCloudSyncAttemptTimestamp = "LastCloudSyncAttemptTimestamp"
    private const val DorvaTiaTimeStamp = "dorvaTiaTimestamp"
    private const val ETag = "eTag"
    private const val SignificantEventCount = "significantEventCount"
    private const val ShowWhatsNew = "showWhatsNew5_0"// showWhatsNew5_0
    private const val ShowAddAllMealsAlertBox = "showAddAllMealsAlertBox"
    private const val HasMealPlansChanged = "hasMealPlansChanged"

    private const val DeliveryOption = "deliveryOption"
    private const val DeliveryZipCode = "deliveryZipCode"
    private const val ApplicationBecameActiveResponder = "applicationBecameActiveResponder"
    private const val ShowFindDeliveryOptions = "showFindDeliveryOptions"
    private const val StoreName = "storeName"

    private const val ShowSampleDeleteMeal = "showSampleDeleteMeal"
    private const val ShowHelpPopupInMealPlan = "showHelpPopupInMealPlan"
    private const val ShowHelpPopupInYourMealPlans = "showHelpPopupInYourMealPlans"
    private const val lastMenuHistoryCheck = "lastMenuHistoryCheck"
    private const val IsAnimationHintShown = "isAnimationHintShown"
    /**
     * This key and the next differ only in their last character, so they are separate entries and
     * setting one leaves the other untouched.
     */
    private const val ShowHelpPopupsStartShopping = "ShowHelpPopupsStartShopping1"
    private const val ShowHelpPopupsShopping = "ShowHelpPopupsStartShopping2"

    private const val LastLoggedInUser = "lastLoggedInUser"
    private const val AllowAutoLogin = "allowAutoLogin"
    private const val UserPassword = "userPassword"
    private const val RecentlyViewedPlan1 = "RecentlyViewedPlan1"
    private const val RecentlyViewedPlan2 = "RecentlyViewedPlan2"
    private const val lastBootstrapSuccessful = "lastBootstrapSuccessful"
    private const val HasRequestedNotificationsPermission = "hasRequestedNotificationsPermission"

    /**
     * Reads 0 when nothing is stored, including after resetAll removes the key.
     */
    @JvmStatic
    var timeToExpireCurrentCustomMenu: Long
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), TimeToExpireCurrentCustomMenu, 0)
        set(expireDate) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), TimeToExpireCurrentCustomMenu, expireDate)

    /**
     * After this runs, deliveryOption reads -1, deliveryZipCode reads an empty string and both
     * recently viewed plans read 0. The login name, password and auto-login flag are kept, unlike
     * in resetAll.
     */
    @JvmStatic
    fun clearNeededPrefForLogout() {
        val context = TaltetorAPI.getApplicationContext()
        val preferencesDataStore = TaltetorPreferencesDataStore
        preferencesDataStore.remove(context, DeliveryOption)
        preferencesDataStore.remove(context, DeliveryZipCode)
        preferencesDataStore.remove(context, RecentlyViewedPlan1)
        preferencesDataStore.remove(context, RecentlyViewedPlan2)
    }

    /**
     * resetAll removes this timestamp but keeps the attempt timestamp below. After a reset, the
     * attempt time can therefore be non-zero while this one reads 0.
     */
    @JvmStatic
    var lastCloudSyncTimestamp: Long
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), LastCloudSyncTimestamp, 0)
        set(timeStamp) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), LastCloudSyncTimestamp, timeStamp)

    @JvmStatic
    var lastCloudSyncAttemptTimestamp: Long
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), LastCloudSyncAttemptTimestamp, 0)
        set(timeStamp) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), LastCloudSyncAttemptTimestamp, timeStamp)

    @JvmStatic
    var dorvaTiaTimestamp: Long
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), DorvaTiaTimeStamp, 0)
        set(timeStamp) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), DorvaTiaTimeStamp, timeStamp)

    /**
     * Empty when no eTag has been saved. The value survives resetAll.
     */
    @JvmStatic
    var recipesEtag: String
        get() = TaltetorPreferencesDataStore.getString(TaltetorAPI.getApplicationContext(), ETag, "")
        set(etag) = TaltetorPreferencesDataStore.putString(TaltetorAPI.getApplicationContext(), ETag, etag)

    /**
     * The setter stores the value as given. To count up, a caller reads the value, adds to it and
     * writes it back. It reads 0 when absent or after resetAll.
     */
    @JvmStatic
    var significantEventCount: Int
        get() = TaltetorPreferencesDataStore.getInteger(TaltetorAPI.getApplicationContext(), SignificantEventCount, 0)
        set(value) = TaltetorPreferencesDataStore.putInteger(TaltetorAPI.getApplicationContext(), SignificantEventCount, value)

    /**
     * Writes under the showWhatsNew key, which resetAll removes.
     */
    @JvmStatic
    fun setShowWhatsNew(show: Boolean) {
        TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), ShowWhatsNew, show)
    }

    @JvmStatic
    fun showWhatsNew(): Boolean {
        return false
    }

    /**
     * This flag and the others that delegate to TaltetorAPI have no key in this object, so neither
     * reset method clears them.
     */
    @JvmStatic
    fun mealUpdated(): Boolean {
        return TaltetorAPI.isMealUpdated()
    }

    @JvmStatic
    fun setMealUpdated(updated: Boolean) {
        TaltetorAPI.setMealUpdated(updated)
    }

    /**
     * Forwards to TaltetorAPI, so this flag has no key in the store.
     */
    @JvmStatic
    var isCloudSyncCompleted: Boolean
        get() = TaltetorAPI.isCloudSyncCompleted()
        set(completed) {
            TaltetorAPI.setCloudSyncCompleted(completed)
        }

    /**
     * Read-only here. The matching write is setSessionModified below.
     */
    @JvmStatic
    val isSessionModifed: Boolean
        get() = TaltetorAPI.isSessionModified()

    @JvmStatic
    fun setSessionModified(modified: Boolean) {
        TaltetorAPI.setSessionModified(modified)
    }

    @JvmStatic
    var isDbUpgraded: Boolean
        get() = TaltetorAPI.isDbUpgraded()
        set(isUpgraded) = TaltetorAPI.setDbUpgraded(isUpgraded)

    /**
     * Defaults to true, so the options show until something writes false. resetAll brings the
     * default back.
     */
    @JvmStatic
    var showFindDeliveryOptions: Boolean
        get() = TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), ShowFindDeliveryOptions, true)
        set(show) = TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), ShowFindDeliveryOptions, show)

    @JvmStatic
    var lastLoggedInUser: String
        get() = TaltetorPreferencesDataStore.getString(TaltetorAPI.getApplicationContext(), LastLoggedInUser, "")
        set(lastUserName) = TaltetorPreferencesDataStore.putString(TaltetorAPI.getApplicationContext(), LastLoggedInUser, lastUserName)

    /**
     * Reads false when absent, so auto-login is off until enabled. resetAll removes it.
     */
    @JvmStatic
    fun allowAutoLogin(): Boolean {
        return TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), AllowAutoLogin, false)
    }

    @JvmStatic
    fun setAllowAutoLogin(allowAutoLogin: Boolean) {
        TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), AllowAutoLogin, allowAutoLogin)
    }

    /**
     * Kept as a Long. The setter widens the Int with toLong and the getter narrows it with toInt,
     * so an id written here comes back unchanged. Reads 0 when absent. Logout clears it but
     * resetAll does not.
     */
    @JvmStatic
    var recentlyViewedPlan1: Int
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), RecentlyViewedPlan1, 0).toInt()
        set(planId) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), RecentlyViewedPlan1, planId.toLong())

    /**
     * Works the same way as recentlyViewedPlan1, under its own key.
     */
    @JvmStatic
    var recentlyViewedPlan2: Int
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), RecentlyViewedPlan2, 0).toInt()
        set(planId) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), RecentlyViewedPlan2, planId.toLong())

    /**
     * Stored under its own key. resetAll removes it, but clearNeededPrefForLogout does not.
     */
    @JvmStatic
    fun setUserPassword(password: String) {
        TaltetorPreferencesDataStore.putString(TaltetorAPI.getApplicationContext(), UserPassword, password)
    }

    /**
     * Defaults to true, so when no result has been recorded, as on a first launch or after
     * resetAll, this reads as successful.
     */
    @JvmStatic
    fun wasLastBootstrapSuccessful(): Boolean {
        return TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), lastBootstrapSuccessful, true)
    }

    @JvmStatic
    fun setLastBootstrapSuccessful(success: Boolean) {
        TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), lastBootstrapSuccessful, success)
    }

    /**
     * Read-only property. The write goes through setIsAnimationHintShown. Reads false until set.
     */
    @JvmStatic
    val isAnimationHintShown: Boolean
        get() = TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), IsAnimationHintShown, false)

    @JvmStatic
    fun setIsAnimationHintShown(hintShown: Boolean) {
        TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), IsAnimationHintShown, hintShown)
    }

    /**
     * This object has no getter for this key, and resetAll leaves it in place.
     */
    @JvmStatic
    fun setLastMenuHistoryCheck(time: Long) {
        TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), lastMenuHistoryCheck, time)
    }

    /**
     * Forwards to TaltetorAPI, with no store key, so neither reset method changes it.
     */
    @JvmStatic
    fun shouldForceMenuUpdate(): Boolean {
        return TaltetorAPI.shouldForceMenuUpdate()
    }

    @JvmStatic
    fun setForceMenuUpdate(force: Boolean) {
        TaltetorAPI.setForceMenuUpdate(force)
    }

    /**
     * Forwards to TaltetorAPI. This flag is separate from the stored dorvaTiaTimestamp.
     */
    @JvmStatic
    fun setRefreshDorvaTiaView(refresh: Boolean) {
        TaltetorAPI.setRefreshDorvaTiaView(refresh)
    }

    @JvmStatic
    fun shouldRefreshDorvaTiaView(): Boolean {
        return TaltetorAPI.shouldRefreshDorvaTiaView()
    }

    @JvmStatic
    fun setShowHelpPopupsStartShopping(startShopping: Boolean) {
        // A local alias for the same store object. It behaves exactly like calling the store
        // directly.
        val preferencesDataStore = TaltetorPreferencesDataStore
        preferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), ShowHelpPopupsStartShopping, startShopping)
    }

    @JvmStatic
    fun setShowHelpPopupsShopping(shopping: Boolean) {
        val preferencesDataStore = TaltetorPreferencesDataStore
        preferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), ShowHelpPopupsShopping, shopping)
    }

    @JvmStatic
    fun shouldShowHelpPopupsStartShopping(): Boolean {
        // Defaults to true, so the start-shopping popups show until set to false. resetAll brings
        // the default back.
        return TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), ShowHelpPopupsStartShopping, true)
    }

    @JvmStatic
    fun shouldShowHelpPopupsShopping(): Boolean {
        // Also defaults to true. It is read from the key ending in 2, not the start-shopping key.
        return TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), ShowHelpPopupsShopping, true)
    }

    /**
     * Removes settings so they read their defaults again. Keys missing from this list survive it:
     * the eTag, the last sync attempt time, both recently viewed plans, the last menu history
     * check, the notification permission flag and the active-responder flag. Flags held by
     * TaltetorAPI are not touched either.
     */
    @JvmStatic
    fun resetAll() {
        // The context is fetched once and reused for every removal below.
        val context = TaltetorAPI.getApplicationContext()
        val prefStore = TaltetorPreferencesDataStore
        // Each key is removed on its own, so the order of these calls does not change the result.
        prefStore.remove(context, SignificantEventCount)
        prefStore.remove(context, ShowWhatsNew)
        prefStore.remove(context, IsAnimationHintShown)
        prefStore.remove(context, ShowAddAllMealsAlertBox)
        prefStore.remove(context, TimeToExpireCurrentCustomMenu)
        prefStore.remove(context, LastLoggedInUser)
        prefStore.remove(context, AllowAutoLogin)
        prefStore.remove(context, UserPassword)
        prefStore.remove(context, LastCloudSyncTimestamp)
        prefStore.remove(context, ShowHelpPopupInMealPlan)
        prefStore.remove(context, ShowHelpPopupInYourMealPlans)
        prefStore.remove(context, ShowSampleDeleteMeal)
        prefStore.remove(context, DorvaTiaTimeStamp)
        prefStore.remove(context, HasMealPlansChanged)
        prefStore.remove(context, lastBootstrapSuccessful)
        prefStore.remove(context, ShowFindDeliveryOptions)
        prefStore.remove(context, DeliveryOption)
        prefStore.remove(context, DeliveryZipCode)
        prefStore.remove(context, ShowHelpPopupsStartShopping)
        prefStore.remove(context, ShowHelpPopupsShopping)
        prefStore.remove(context, StoreName)
    }

    /**
     * Reads an empty string when absent. resetAll clears it but logout does not.
     */
    @JvmStatic
    var storeName: String
        get() = TaltetorPreferencesDataStore.getString(TaltetorAPI.getApplicationContext(), StoreName, "")
        set(storeName) = TaltetorPreferencesDataStore.putString(TaltetorAPI.getApplicationContext(), StoreName, storeName)

    /**
     * Forwards to TaltetorAPI, with no store key, so resetAll does not reset it.
     */
    @JvmStatic
    val isShoppingListUpdated: Boolean
        get() = TaltetorAPI.isShoppingListUpdated()

    @JvmStatic
    fun setShoppingListUpdated(updated: Boolean) {
        TaltetorAPI.setShoppingListUpdated(updated)
    }

    /**
     * Kept in the store, unlike mealUpdated, which lives in TaltetorAPI. Reads false until set and
     * after resetAll.
     */
    @JvmStatic
    fun hasMealPlansChanged(): Boolean {
        return TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), HasMealPlansChanged, false)
    }

    @JvmStatic
    fun setHasMealPlansChanged(hasChanged: Boolean) {
        TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), HasMealPlansChanged, hasChanged)
    }

    /**
     * Defaults to true. Neither reset method removes this key, so a stored false survives both.
     */
    @JvmStatic
    var applicationBecameActiveResponder: Boolean
        get() = TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), ApplicationBecameActiveResponder, true)
        set(isResponder) = TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), ApplicationBecameActiveResponder, isResponder)

    /**
     * -1 is returned when no option is stored, for example after logout or resetAll removes the
     * key.
     */
    @JvmStatic
    var deliveryOption: Long
        get() = TaltetorPreferencesDataStore.getLong(TaltetorAPI.getApplicationContext(), DeliveryOption, -1)
        set(option) = TaltetorPreferencesDataStore.putLong(TaltetorAPI.getApplicationContext(), DeliveryOption, option)

    /**
     * An empty string means no zip code is stored. Both reset methods remove this key.
     */
    @JvmStatic
    var deliveryZipCode: String
        get() = TaltetorPreferencesDataStore.getString(TaltetorAPI.getApplicationContext(), DeliveryZipCode, "")
        set(zip) = TaltetorPreferencesDataStore.putString(TaltetorAPI.getApplicationContext(), DeliveryZipCode, zip)

    /**
     * Reads false until set. Neither reset method removes it, so once set it stays set after
     * logout and resetAll.
     */
    @JvmStatic
    var hasRequestedNotificationsPermission: Boolean
        get() = TaltetorPreferencesDataStore.getBoolean(TaltetorAPI.getApplicationContext(), HasRequestedNotificationsPermission, false)
        set(requested) = TaltetorPreferencesDataStore.putBoolean(TaltetorAPI.getApplicationContext(), HasRequestedNotificationsPermission, requested)
}
