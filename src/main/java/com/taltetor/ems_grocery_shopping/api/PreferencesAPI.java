/*
 * Reads and writes the app's persisted user settings as static accessors over EMSPreferences. Each
 * accessor pairs one string key constant with the context from EMSAPI.getApplicationContext().
 * Getters pass a default chosen per setting, such as false, true, 0, -1, "" or null. A second
 * group of boolean flags is not stored under any key here; those methods just forward to EMSAPI.
 * Two bulk methods delete chosen keys: clearNeededPrefForLogout removes a small logout set, and
 * resetAll removes a wider set. The class holds no instance state, so every call goes straight to
 * the store or to EMSAPI.
 */
package com.taltetor.ems_grocery_shopping.api;

public class PreferencesAPI {

    /**
     * These two keys use the full package prefix, unlike the short keys below. Neither removal
     * method lists them, so the customer id and email survive both logout clearing and resetAll.
     */
    private static final String KEY_CUSTOMER_ID = "com.taltetor.ems_grocery_shopping.api.customerId";
    private static final String KEY_CUSTOMER_EMAIL = "com.taltetor.ems_grocery_shopping.api.customerEmail";

    /**
     * The string value, not the constant name, is what the store is keyed by. Renaming a constant
     * is harmless, but changing its string leaves any value already saved under the old string
     * unreachable.
     */
    private static final String AllowAutoLogin = "allowAutoLogin";
    private static final String UserPassword = "userPassword";
    /**
     * The constant name and its key string differ, so search by the string when tracing stored
     * data.
     */
    private static final String TimeToExpireCurrentCustomMenu = "askToExpireCurrentCustomMenu";
    private static final String LastLoggedInUser = "lastLoggedInUser";
    private static final String HasMealPlansChanged = "hasMealPlansChanged";
    private static final String ShowAddAllMealsAlertBox = "showAddAllMealsAlertBox";
    private static final String ShowHelpPopupInMealPlan = "showHelpPopupInMealPlan";
    private static final String ShowHelpPopupInYourMealPlans = "showHelpPopupInYourMealPlans";
    private static final String ShowSampleDeleteMeal = "showSampleDeleteMeal";

    private static final String LastCloudSyncTimestamp = "lastCloudSyncDownloadTimestamp";
    private static final String SignificantEventCount = "significantEventCount";



    /**
     * The key string carries a suffix, so a new string makes showWhatsNew fall back to its default
     * of true for every user.
     */
    private static final String ShowWhatsNew = "showWhatsNew4_0";
       private static final String IsAnimationHintShown = "isAnimationHintShown";

    public static void setAllowAutoLogin(boolean value) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), AllowAutoLogin, value);
    }

    public static boolean allowAutoLogin() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), AllowAutoLogin, false);
    }

    /**
     * There is no matching getter in this class. resetAll deletes this key, but
     * clearNeededPrefForLogout does not.
     */
    public static void setUserPassword(String password) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), UserPassword, password);
    }

    public static void setIsAnimationHintShown(boolean value) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(),IsAnimationHintShown, value);
    }

    public static boolean isAnimationHintShown() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(),IsAnimationHintShown, false);
    }




    /**
     * The value is stored as a long under the expiry key even though the parameter is named
     * menuId. The getter below asks for it with a default of 0.
     */
    public static void setTimeToExpireCurrentCustomMenu(long menuId) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), TimeToExpireCurrentCustomMenu, menuId);
    }

    public static long getTimeToExpireCurrentCustomMenu() {
        return EMSPreferences.getLong(EMSAPI.getApplicationContext(), TimeToExpireCurrentCustomMenu, 0);
    }

    public static void setLastLoggedInUser(String userName) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), LastLoggedInUser, userName);
    }

    /**
     * Asks with a default of "" rather than null, so the result can be compared or checked for
     * emptiness without a null guard when nothing was saved.
     */
    public static String getLastLoggedInUser() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), LastLoggedInUser, "");
    }


    public static void setLastCloudSyncTimestamp(long timestamp) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), LastCloudSyncTimestamp, timestamp);
    }

    public static long getLastCloudSyncTimestamp() {
        return EMSPreferences.getLong(EMSAPI.getApplicationContext(), LastCloudSyncTimestamp, 0);
    }



    public static void setSignificantEventCount(int count) {
        EMSPreferences.putInteger(EMSAPI.getApplicationContext(), SignificantEventCount, count);
    }

    public static int getSignificantEventCount() {
        return EMSPreferences.getInteger(EMSAPI.getApplicationContext(), SignificantEventCount, 0);
    }




    /**
     * Defaults to true, so the screen counts as unseen until setShowWhatsNew(false) writes the
     * key, and it counts as unseen again after resetAll removes it.
     */
    public static boolean showWhatsNew() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), ShowWhatsNew, true);
    }

    public static void setShowWhatsNew(boolean value) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), ShowWhatsNew, value);
    }

    /**
     * This flag and the others forwarded to EMSAPI further down have no key in this class. Neither
     * removal method affects them.
     */
    public static boolean mealUpdated() {
        return EMSAPI.isMealUpdated();
    }

    public static void setMealUpdated(boolean goalAreUpdated) {

        EMSAPI.setMealUpdated(goalAreUpdated);
    }



    /**
     * Asks with a default of null, so callers must handle a missing id before using it.
     */
    public static String getCustomerId() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), KEY_CUSTOMER_ID, null);
    }

    public static void setCustomerId(String customerId) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), KEY_CUSTOMER_ID, customerId);
    }

    public static String getCustomerEmail() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), KEY_CUSTOMER_EMAIL, null);
    }

    public static void setCustomerEmail(String customerEmail) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), KEY_CUSTOMER_EMAIL, customerEmail);
    }

    public static boolean isShoppingListUpdated() {
        return EMSAPI.isShoppingListUpdated();
    }

    public static void setShoppingListUpdated(boolean shoppingListUpdated) {
        EMSAPI.setShoppingListUpdated(shoppingListUpdated);
    }

    public static boolean shouldForceMenuUpdate() {
        return EMSAPI.shouldForceMenuUpdate();
    }

    public static void setForceMenuUpdate(boolean forceMenuUpdate) {
        EMSAPI.setForceMenuUpdate(forceMenuUpdate);
    }

    public static boolean shouldRefreshDorvaTiaView() {
        return EMSAPI.shouldRefreshDorvaTiaView();
    }

    public static void setRefreshDorvaTiaView(boolean refreshDorvaTiaView) {
        EMSAPI.setRefreshDorvaTiaView(refreshDorvaTiaView);
    }

    public static boolean isCloudSyncCompleted() {
        return EMSAPI.isCloudSyncCompleted();
    }

    public static void setCloudSyncCompleted(boolean cloudSyncCompleted) {
        EMSAPI.setCloudSyncCompleted(cloudSyncCompleted);
    }

    public static boolean isDbUpgraded() {
        return EMSAPI.isDbUpgraded();
    }

    public static void setDbUpgraded(boolean dbUpgraded) {
        EMSAPI.setDbUpgraded(dbUpgraded);
    }

    /**
     * Plan ids are written with putLong and read back with getLong, so the stored type stays
     * consistent between the setter and the getter.
     */
    private static final String RecentlyViewedPlan1 = "RecentlyViewedPlan1";

    /**
     * The int from the setter is widened to long on write and narrowed back here. For example, 42
     * is stored as 42L and returns 42. Since the setter only accepts an int, the values it writes
     * never lose bits in this cast. After logout the key is removed and the read yields the
     * default of 0.
     */
    public static int getRecentlyViewedPlan1() {
        return (int) EMSPreferences.getLong(EMSAPI.getApplicationContext(), RecentlyViewedPlan1, 0);
    }

    public static void setRecentlyViewedPlan1(int planId) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), RecentlyViewedPlan1, planId);
    }

    private static final String RecentlyViewedPlan2 = "RecentlyViewedPlan2";

    public static int getRecentlyViewedPlan2() {
        return (int) EMSPreferences.getLong(EMSAPI.getApplicationContext(), RecentlyViewedPlan2, 0);
    }

    public static void setRecentlyViewedPlan2(int planId) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), RecentlyViewedPlan2, planId);
    }

    private static final String DorvaTiaTimeStamp = "dorvaTiaTimestamp";

    public static long getDorvaTiaTimestamp() {
        return EMSPreferences.getLong(EMSAPI.getApplicationContext(), DorvaTiaTimeStamp, 0);
    }

    public static void setDorvaTiaTimestamp(long timestamp) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), DorvaTiaTimeStamp, timestamp);
    }


    public static boolean hasMealPlansChanged() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), HasMealPlansChanged, false);
    }

    public static void setHasMealPlansChanged(boolean flag) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), HasMealPlansChanged, flag);
    }

    /**
     * The key constant is declared at the bottom of the class. Reading it inside a method body is
     * legal because the body runs only after the class is initialised.
     */
    public static void setLastBootstrapSuccessful(boolean bootstrapSuccessful) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), lastBootstrapSuccessful, bootstrapSuccessful);
    }

    public static boolean wasLastBootstrapSuccessful() {
        // Defaults to true, so before the first write, or after resetAll, the last bootstrap
        // counts as successful.
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), lastBootstrapSuccessful, true);
    }




    private static final String DeliveryOption = "deliveryOption";

    /**
     * Stored as a long, and the getter defaults to -1. A caller can tell "never chosen" from any
     * stored option only if no real option uses -1.
     */
    public static void setDeliveryOption(long deliveryOptionType) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), DeliveryOption, deliveryOptionType);
    }

    /**
     * This reads -1 again after clearNeededPrefForLogout or resetAll removes the key.
     */
    public static long getDeliveryOption() {
        return EMSPreferences.getLong(EMSAPI.getApplicationContext(), DeliveryOption, -1);
    }

    private static final String DeliveryZipCode = "deliveryZipCode";

    public static void setDeliveryZipCode(String deliveryZipCode) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), DeliveryZipCode, deliveryZipCode);
    }

    public static String getDeliveryZipCode() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), DeliveryZipCode, "");
    }

    /**
     * This key appears in neither removal list, so a preselected retailer persists through logout
     * and resetAll.
     */
    private static final String PreselectedRetailer = "preselectedRetailer";

    public static void setPreselectedRetailer(String deliveryRetailer) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), PreselectedRetailer, deliveryRetailer);
    }

    public static String getPreselectedRetailer() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), PreselectedRetailer, "");
    }

    private static final String ShowFindDeliveryOptions = "showFindDeliveryOptions";

   
    /**
     * The two shopping help-popup keys differ only by their trailing digit, so they are separate
     * settings. Each defaults to true.
     */
    private static final String ShowHelpPopupsStartShopping = "ShowHelpPopupsStartShopping1";

    public static void setShowHelpPopupsStartShopping(boolean show) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), ShowHelpPopupsStartShopping, show);
    }


    public static boolean shouldShowHelpPopupsStartShopping() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), ShowHelpPopupsStartShopping, true);
    }

    private static final String ShowHelpPopupsShopping = "ShowHelpPopupsStartShopping2";

    public static void setShowHelpPopupsShopping(boolean show) {
        EMSPreferences.putBoolean(EMSAPI.getApplicationContext(), ShowHelpPopupsShopping, show);
    }

    public static boolean shouldShowHelpPopupsShopping() {
        return EMSPreferences.getBoolean(EMSAPI.getApplicationContext(), ShowHelpPopupsShopping, true);
    }

    private static final String DeliveryOptionData = "deliveryOptionData";

    /**
     * Asks with a default of null. Only removeDeliveryOptionData deletes this key; logout clearing
     * and resetAll leave it in place.
     */
    public static String getDeliveryOptionData() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), DeliveryOptionData, null);
    }

    public static void setDeliveryOptionData(String opt) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), DeliveryOptionData, opt);
    }

    private static final String lastMenuHistoryCheck = "lastMenuHistoryCheck";

    /**
     * The timestamp is stored as a long. No removal method lists this key, so it stays until it is
     * overwritten.
     */
    public static void setLastMenuHistoryCheck(long timestamp) {
        EMSPreferences.putLong(EMSAPI.getApplicationContext(), lastMenuHistoryCheck, timestamp);
    }

    private static final String StoreName = "storeName";

    public static String getStoreName() {
        return EMSPreferences.getString(EMSAPI.getApplicationContext(), StoreName, "");
    }

    public static void setStoreName(String storeName) {
        EMSPreferences.putString(EMSAPI.getApplicationContext(), StoreName, storeName);
    }

    /**
     * Deletes only the delivery option, zip code and both recently viewed plans. Afterwards their
     * getters yield -1, "", 0 and 0. Customer id and email, the retailer, delivery option data and
     * every other key are kept.
     */
    public static void clearNeededPrefForLogout() {
        EMSPreferences.remove(EMSAPI.getApplicationContext(), DeliveryOption, DeliveryZipCode, RecentlyViewedPlan1, RecentlyViewedPlan2);
    }

    public static void removeDeliveryOptionData() {
        EMSPreferences.remove(EMSAPI.getApplicationContext(), DeliveryOptionData);
    }

    /**
     * Deletes the listed keys in one call, so getters with true defaults, such as showWhatsNew,
     * the shopping help popups and wasLastBootstrapSuccessful, read true again. It leaves out
     * customer id and email, both recently viewed plans, the preselected retailer, delivery option
     * data and the menu history check time. It also does not touch the flags forwarded to EMSAPI.
     */
    public static void resetAll() {
        EMSPreferences.remove(EMSAPI.getApplicationContext(),
                SignificantEventCount,
                ShowWhatsNew,
                IsAnimationHintShown,
                ShowAddAllMealsAlertBox,
                TimeToExpireCurrentCustomMenu,
                LastLoggedInUser,
                AllowAutoLogin,
                UserPassword,
                LastCloudSyncTimestamp,
                ShowHelpPopupInMealPlan,
                ShowHelpPopupInYourMealPlans,
                ShowSampleDeleteMeal,
                DorvaTiaTimeStamp,
                HasMealPlansChanged,
                lastBootstrapSuccessful,
                ShowFindDeliveryOptions,
                DeliveryOption,
                DeliveryZipCode,
                ShowHelpPopupsStartShopping,
                ShowHelpPopupsShopping,
                StoreName
                );


    }

    /**
     * This constant is declared after the methods that use it. As a compile-time constant it is
     * already set by the time any of them is called.
     */
    private static final String lastBootstrapSuccessful = "lastBootstrapSuccessful";

}
