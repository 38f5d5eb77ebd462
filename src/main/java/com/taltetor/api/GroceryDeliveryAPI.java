/*
 * Keeps the app's chosen grocery delivery partner and maps it to the UI, the login state and
 * upload actions of an in-app shopping browser. The two async calls run a GroceryDeliveryTask
 * through Async.runSingleTask and report the result on the activity's UI thread through the nested
 * Callback. The saved partner and zip code live in PreferencesAPI, and partner details come from
 * the session cache. The page checks match token lists from DeliveryPartnerDetails against the
 * browser's current URL. The switch helpers turn a DeliveryPartner into a drawable or string
 * resource id.
 */
package com.taltetor.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.taltetor.R;
import com.taltetor.api.delivery.DeliveryPartner;
import com.taltetor.api.delivery.DeliveryPartnerDetails;
import com.taltetor.api.delivery.DeliveryPartnerPageType;
import com.taltetor.api.services.GroceryDeliveryService;
import com.taltetor.api.tasks.GroceryDeliveryTask;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.network.async.S3Uploader;
import com.taltetor.utility.Async;
import com.taltetor.utility.DateUtility;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

public class GroceryDeliveryAPI {

    /**
     * Both async methods report through this interface, and they only call it on the activity's UI
     * thread. A failure also arrives here when the task succeeded but no cache was available; in
     * that case it is reported as a no-network error.
     */
    public interface Callback {
        void onZipCodeAvailable(String zipCode, ArrayList<DeliveryPartner> partners);
        void onZipCodeFailure(TaltetorException error);
    }

    /**
     * Does nothing visible if callback or activity is null; the task still runs. On success the
     * zip code and partner list are read from the finished task itself, not from preferences or
     * the cache. The cache is only checked for presence.
     */
    public static void getZipCodeAvailability(final String zipCode, final Activity activity, final Callback callback) {
        final GroceryDeliveryTask task = new GroceryDeliveryTask(zipCode);
        Async.runSingleTask(task, (error, finishedTask) -> {
            if (callback != null && activity != null) {
                try {
                    // The try only covers the call to runOnUiThread. If the completion already
                    // runs on the UI thread, Android runs the block at once, so its exceptions are
                    // caught here. Otherwise they are thrown later on the UI thread, outside this
                    // try.
                    activity.runOnUiThread(() -> {
                        if (error != null) {
                            callback.onZipCodeFailure(error);
                        } else {
                            // This method gets the cache from SessionAPI.getCache(), while
                            // validateDeliveryPartner goes through TaltetorAPI.getSession(). A
                            // null cache turns a successful task into a failure.
                            final Cache cache = SessionAPI.getCache();
                            if (cache != null) {
                                callback.onZipCodeAvailable(task.getZipCode(), task.getPartners());
                            } else {
                                callback.onZipCodeFailure(TaltetorException.NoNetworkException());
                            }
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as getZipCodeAvailability, but the task is built from a partner. On success the
     * zip code comes from saved preferences and the partner list from the session cache, not from
     * the task. The completion ignores finishedTask.
     */
    public static void validateDeliveryPartner(final DeliveryPartner partner, final Activity activity, final Callback callback) {
        Async.runSingleTask(new GroceryDeliveryTask(partner), (error, finishedTask) -> {
            if (callback != null && activity != null) {
                try {
                    activity.runOnUiThread(() -> {
                        if (error != null) {
                            callback.onZipCodeFailure(error);
                        } else {
                            // If getSession() returned null, this line would throw inside the
                            // UI-thread block, not in the surrounding try, unless the block ran at
                            // once.
                            final Cache cache = TaltetorAPI.getSession().getCache();
                            if (cache != null) {
                                callback.onZipCodeAvailable(PreferencesAPI.getDeliveryZipCode(), cache.getPartners());
                            } else {
                                callback.onZipCodeFailure(TaltetorException.NoNetworkException());
                            }
                        }
                    });
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The stored value is the enum ordinal written by setDeliveryOption, and -1 means none was
     * chosen. Reordering or inserting DeliveryPartner constants therefore remaps choices that were
     * already saved. Any stored value other than -1 that lies outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static DeliveryPartner getDeliveryOption() {
        final int option = (int) PreferencesAPI.getDeliveryOption();
        if (option != -1) {
            return DeliveryPartner.values()[option];
        } else {
            return DeliveryPartner.None;
        }
    }

    /**
     * Prefers the display name from the cached partner details. It falls back to
     * GroceryDeliveryService when the cache has no entry or the lookup failed, which includes the
     * None case if the cache holds nothing for it.
     */
    public static String getVendorName() {
        DeliveryPartner option = getDeliveryOption();
        final DeliveryPartnerDetails details = getGroceryVendor(option);
        if (details != null) {
            return details.getDisplayName();
        } else {
            return GroceryDeliveryService.getVendorDisplayName(option);
        }
    }

    public static boolean hasDeliveryOption() {
        return getDeliveryOption() != DeliveryPartner.None;
    }

    /**
     * Choosing a partner always turns the find-delivery-options flag back on, so callers that want
     * it off must call setShowFindDeliveryOptions(false) afterwards. A null option throws on
     * ordinal().
     */
    public static void setDeliveryOption(final DeliveryPartner option) {
        PreferencesAPI.setDeliveryOption(option.ordinal());
        PreferencesAPI.setShowFindDeliveryOptions(true);
    }

    public static boolean showFindDeliveryOptions() {
        return PreferencesAPI.getShowFindDeliveryOptions();
    }

    public static void setShowFindDeliveryOptions(final boolean flag) {
        PreferencesAPI.setShowFindDeliveryOptions(flag);
    }


    /**
     * Any exception in the chain, such as a null session or cache, is logged and turned into null.
     * Callers must handle a null result.
     */
    public static DeliveryPartnerDetails getGroceryVendor(final DeliveryPartner option) {
        try {
            return TaltetorAPI.getSession().getCache().getVendor(option);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name must match a DeliveryPartner constant exactly. valueOf is outside the try, so an
     * unknown name throws IllegalArgumentException and null throws NullPointerException.
     */
    public static DeliveryPartnerDetails getGroceryVendor(final String option) {
        return getGroceryVendor(DeliveryPartner.valueOf(option));
    }

    /**
     * The user counts as logged in if any login token appears as a substring of the cookies stored
     * for the partner's base URL, or of the current URL. For example, the token "sid" matches the
     * cookie string "a=1; sid=9". Unlike containsToken, empty tokens are not skipped, so an empty
     * token matches any non-null cookie string or URL. details must not be null, and a null token
     * list gives false.
     */
    public static boolean isLoggedIn(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> loginTokens = details.getLoginTokens();
        if (loginTokens != null) {
            final CookieManager manager = CookieManager.getInstance();
            final String cookies = manager.getCookie(details.getBaseUrl());
            for (final String token : loginTokens) {
                if ((cookies != null && cookies.contains(token)) ||
                        (currentUrl != null && currentUrl.contains(token))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns -1 for None, so callers must check for -1 before handing the value to resource APIs.
     * A null option throws NullPointerException at the switch. Every constant handled here has its
     * own full logo.
     */
    public static int getLogo(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.drawable.instacart_logo;
                break;
            }
            case AmazonFresh: {
                id = R.drawable.amazon_fresh_logo;
                break;
            }
            case Walmart: {
                id = R.drawable.walmart_grocery_logo;
                break;
            }
            case Shipt: {
                id = R.drawable.shipt_logo;
                break;
            }
            case Kroger: {
                id = R.drawable.kroger_click_list_logo;
                break;
            }
            case FredMeyer: {
                id = R.drawable.fredmeyer_logo;
                break;
            }
            case Frys: {
                id = R.drawable.frys_logo;
                break;
            }
            case Smiths: {
                id = R.drawable.smiths_logo;
                break;
            }
            case Ralphs: {
                id = R.drawable.ralphs_logo;
                break;
            }
            case PickNSave: {
                id = R.drawable.picknsave_logo;
                break;
            }
            case KingSoopers: {
                id = R.drawable.kingsoopers_logo;
                break;
            }
            case Albertsons: {
                id = R.drawable.albertsons_logo;
                break;
            }
            case Safeway: {
                id = R.drawable.safeway_logo;
                break;
            }
            case HEB: {
                id = R.drawable.heb_logo;
                break;
            }
        }
        return id;
    }

    /**
     * Same mapping as getLogo but to the clipped logo variants, with -1 for None.
     */
    public static int getLogoClipped(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.drawable.instacart_logo_clipped;
                break;
            }
            case AmazonFresh: {
                id = R.drawable.amazon_fresh_logo_clipped;
                break;
            }
            case Walmart: {
                id = R.drawable.walmart_grocery_logo_clipped;
                break;
            }
            case Shipt: {
                id = R.drawable.shipt_logo_clipped;
                break;
            }
            case Kroger: {
                id = R.drawable.kroger_logo_clipped;
                break;
            }
            case FredMeyer: {
                id = R.drawable.fredmeyer_logo_clipped;
                break;
            }
            case Frys: {
                id = R.drawable.frys_logo_clipped;
                break;
            }
            case Smiths: {
                id = R.drawable.smiths_logo_clipped;
                break;
            }
            case Ralphs: {
                id = R.drawable.ralphs_logo_clipped;
                break;
            }
            case PickNSave: {
                id = R.drawable.picknsave_logo_clipped;
                break;
            }
            case KingSoopers: {
                id = R.drawable.kingsoopers_logo_clipped;
                break;
            }
            case Albertsons: {
                id = R.drawable.albertsons_logo_clipped;
                break;
            }
            case Safeway: {
                id = R.drawable.safeway_logo_clipped;
                break;
            }
            case HEB: {
                id = R.drawable.heb_logo_clipped;
                break;
            }
        }
        return id;
    }

    /**
     * Banner for the partner currently saved in preferences, or -1 when none is chosen.
     */
    public static int getBanner() {
        return getBanner(getDeliveryOption());
    }

    /**
     * Maps to the white banner drawables, with -1 for None.
     */
    private static int getBanner(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.drawable.instacart_banner_white;
                break;
            }
            case AmazonFresh: {
                id = R.drawable.amazon_fresh_banner_white;
                break;
            }
            case Walmart: {
                id = R.drawable.walmart_banner_white;
                break;
            }
            case Shipt: {
                id = R.drawable.shipt_banner_white;
                break;
            }
            case Kroger: {
                id = R.drawable.kroger_banner_white;
                break;
            }
            case FredMeyer: {
                id = R.drawable.fredmeyer_banner_white;
                break;
            }
            case Frys: {
                id = R.drawable.frys_banner_white;
                break;
            }
            case Smiths: {
                id = R.drawable.smiths_banner_white;
                break;
            }
            case Ralphs: {
                id = R.drawable.ralphs_banner_white;
                break;
            }
            case PickNSave: {
                id = R.drawable.picknsave_banner_white;
                break;
            }
            case KingSoopers: {
                id = R.drawable.kingsoopers_banner_white;
                break;
            }
            case Albertsons: {
                id = R.drawable.albertsons_banner_white;
                break;
            }
            case Safeway: {
                id = R.drawable.safeway_banner_white;
                break;
            }
            case HEB: {
                id = R.drawable.heb_banner_white;
                break;
            }
        }
        return id;
    }

    /**
     * Unlike the other mappings, several partners share a single mini logo: all the cases grouped
     * with Kroger resolve to kroger_mini_logo.
     */
    public static int getMiniLogo(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.drawable.instacart_mini_logo;
                break;
            }
            case AmazonFresh: {
                id = R.drawable.amazon_fresh_mini_logo;
                break;
            }
            case Walmart: {
                id = R.drawable.walmart_mini_logo;
                break;
            }
            case Shipt: {
                id = R.drawable.shipt_mini_logo;
                break;
            }
            case KingSoopers:
            case PickNSave:
            case Kroger:
            case FredMeyer:
            case Frys:
            case Smiths:
            case Ralphs: {
                id = R.drawable.kroger_mini_logo;
                break;
            }
            case Albertsons: {
                id = R.drawable.albertsons_mini_logo;
                break;
            }
            case Safeway: {
                id = R.drawable.safeway_mini_logo;
                break;
            }
            case HEB: {
                id = R.drawable.heb_mini_logo;
                break;
            }
        }
        return id;
    }

    /**
     * Full logo for the saved partner, or -1 when none is chosen.
     */
    public static int getLogo() {
        return getLogo(getDeliveryOption());
    }

    /**
     * The zip code is only stored here. Availability is checked only when getZipCodeAvailability
     * is called.
     */
    public static void setZipCode(final String value) {
        PreferencesAPI.setDeliveryZipCode(value);
    }

    public static String getZipCode() {
        return PreferencesAPI.getDeliveryZipCode();
    }

    /**
     * Returns a string resource id for the start-shopping button, or -1 for None. The caller must
     * check for -1 before calling getString.
     */
    public static int getStartShoppingButtonText(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.string.start_shopping_with_instacart;
                break;
            }
            case AmazonFresh: {
                id = R.string.start_shopping_with_amazon_fresh;
                break;
            }
            case Walmart: {
                id = R.string.start_shopping_with_walmart_grocery;
                break;
            }
            case Shipt: {
                id = R.string.start_shopping_with_shipt;
                break;
            }
            case Kroger: {
                id = R.string.start_shopping_with_kroger;
                break;
            }
            case FredMeyer: {
                id = R.string.start_shopping_with_fredmeyer;
                break;
            }
            case Frys: {
                id = R.string.start_shopping_with_frys;
                break;
            }
            case Smiths: {
                id = R.string.start_shopping_with_smiths;
                break;
            }
            case Ralphs: {
                id = R.string.start_shopping_with_ralphs;
                break;
            }
            case PickNSave: {
                id = R.string.start_shopping_with_picknsave;
                break;
            }
            case KingSoopers: {
                id = R.string.start_shopping_with_kingsoopers;
                break;
            }
            case Albertsons: {
                id = R.string.start_shopping_with_albertsons;
                break;
            }
            case Safeway: {
                id = R.string.start_shopping_with_safeway;
                break;
            }
            case HEB: {
                id = R.string.start_shopping_with_heb;
                break;
            }
        }
        return id;
    }

    /**
     * Returns a string resource id for the create-account prompt, with -1 for None.
     */
    public static int getCreateAccountText(final DeliveryPartner option) {
        int id = -1;
        switch (option) {
            case None: {
                break;
            }
            case Instacart: {
                id = R.string.create_account_instacart;
                break;
            }
            case AmazonFresh: {
                id = R.string.create_account_amazon_fresh;
                break;
            }
            case Walmart: {
                id = R.string.create_account_walmart_grocery;
                break;
            }
            case Shipt: {
                id = R.string.create_account_shipt;
                break;
            }
            case Kroger: {
                id = R.string.create_account_kroger;
                break;
            }
            case FredMeyer: {
                id = R.string.create_account_fredmeyer;
                break;
            }
            case Frys: {
                id = R.string.create_account_frys;
                break;
            }
            case Smiths: {
                id = R.string.create_account_smiths;
                break;
            }
            case Ralphs: {
                id = R.string.create_account_ralphs;
                break;
            }
            case PickNSave: {
                id = R.string.create_account_picknsave;
                break;
            }
            case KingSoopers: {
                id = R.string.create_account_kingsoopers;
                break;
            }
            case Albertsons: {
                id = R.string.create_account_albertsons;
                break;
            }
            case Safeway: {
                id = R.string.create_account_safeway;
                break;
            }
            case HEB: {
                id = R.string.create_account_heb;
                break;
            }
        }
        return id;
    }

    /**
     * Returns false when details is null or the partner has no usable login page. Otherwise it is
     * a plain substring test, so currentUrl must be non-null in that case.
     */
    public static boolean isLogInPage(final DeliveryPartnerDetails details, final String currentUrl) {
        boolean isLoginPage = false;
        if (details != null) {
            final String loginPage = details.getLoginPage();
            if (StringUtility.isValidString(loginPage) && !TextUtils.isEmpty(loginPage)) {
                isLoginPage = currentUrl.contains(loginPage);
            }
        }
        return isLoginPage;
    }

    /**
     * The page checks below need non-null details and reduce to containsToken on one of the
     * partner's token lists.
     */
    public static boolean isPreCheckoutPage(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> tokens = details.getPreCheckoutTokens();
        return containsToken(tokens, currentUrl);
    }

    public static boolean isCheckoutPage(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> tokens = details.getCheckoutTokens();
        return containsToken(tokens, currentUrl);
    }

    public static boolean isOrderReviewPage(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> tokens = details.getOrderDetailsTokens();
        return containsToken(tokens, currentUrl);
    }

    public static boolean isOrderComplete(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> tokens = details.getOrderCompleteTokens();
        return containsToken(tokens, currentUrl);
    }

    /**
     * Unlike the token checks, this one asks the partner details to classify the URL, and treats
     * both the search page and a search query as a search page.
     */
    public static boolean isSearchPage(final DeliveryPartnerDetails details, final String currentUrl) {
        final DeliveryPartnerPageType type = details.getPageType(currentUrl);
        return type == DeliveryPartnerPageType.SearchPage || type == DeliveryPartnerPageType.SearchQuery;
    }

    public static boolean isOrderWizard(final DeliveryPartnerDetails details, final String currentUrl) {
        final ArrayList<String> tokens = details.getOrderWizardBeginTokens();
        return containsToken(tokens, currentUrl);
    }

    /**
     * Returns true as soon as one non-empty token is a substring of currentUrl. A null or empty
     * list gives false. currentUrl must be non-null whenever the list has at least one non-empty
     * token.
     */
    private static boolean containsToken(final ArrayList<String> tokens, final String currentUrl) {
        if (tokens != null && tokens.size() > 0) {
            for (final String token : tokens) {
                if (!TextUtils.isEmpty(token) && currentUrl.contains(token)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uploads the captured page to the partner's bucket under the name member id, "-android-",
     * partner name, "-", timestamp and ".htm". For example, member 42, partner "p" and timestamp
     * 123456 give "42-android-p-123456.htm". A session with no user throws before any upload
     * starts.
     */
    public static void sendCheckoutList(final DeliveryPartnerDetails details, final String value) {
        final long id = TaltetorAPI.getSession().getUser().getMemberId();
        final long timestamp = DateUtility.getTimestamp();
        final String fileName = id + "-android-" + details.getName() + "-" + timestamp + ".htm";
        final S3Uploader uploader = new S3Uploader(details.getBucket(), fileName, value, null);
        uploader.execute();
    }

    /**
     * Uses the same naming scheme as sendCheckoutList with a ".json" extension. Two uploads with
     * the same timestamp differ only by their extension.
     */
    public static void sendCartJson(final DeliveryPartnerDetails details, final String value) {
        final long id = TaltetorAPI.getSession().getUser().getMemberId();
        final long timestamp = DateUtility.getTimestamp();
        final String fileName = id + "-android-" + details.getName() + "-" + timestamp + ".json";
        final S3Uploader uploader = new S3Uploader(details.getBucket(), fileName, value, null);
        uploader.execute();
    }

    /**
     * Counts the items whose isActive() is false; a null list counts as 0. A null element in the
     * list would throw.
     */
    public static int countUncheckedItems(final ArrayList<Item> items) {
        int answer = 0;
        if (items != null) {
            for (final Item item : items) {
                if (!item.isActive()) {
                    answer++;
                }
            }
        }
        return answer;
    }

    /**
     * Lower-casing before MD5 gives "Bob" and "bob" the same hash. When the username fails
     * StringUtility.isValidString the method returns null, so callers must handle a missing hash.
     */
    public static String getUserTrackingHash() {
        final String username = TaltetorAPI.getUsername();
        if (StringUtility.isValidString(username)) {
            return StringUtility.md5(username.toLowerCase());
        } else {
            return null;
        }
    }
}
