/*
 * Turns server responses about grocery delivery vendors into DeliveryPartner constants and
 * DeliveryPartnerDetails records held in the session cache. checkAvailability requests the vendors
 * for a zip code and maps each returned "name" to a constant. It then builds the details with
 * buildGroceryVendor, appends the constant to the caller's list and adds the details to the cache,
 * and finally sorts the list with a comparator that reads that same cache. validatePartner sends
 * one partner's cached version and, when the server returns vendor data, rebuilds the details and
 * adds or updates the cache entry. The name switch in checkAvailability and getVendorName hold the
 * same fourteen strings in opposite directions, so a new vendor needs both changed, plus
 * getVendorDisplayName for its label.
 */
package com.taltetor.api.services;

import android.text.TextUtils;
import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.delivery.DeliveryPartner;
import com.taltetor.api.delivery.DeliveryPartnerDetails;
import com.taltetor.api.delivery.DeliveryPartnerOrderComparator;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.network.async.BossArgs;
import com.taltetor.datasource.network.boss.Mentos;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds only static methods and no fields; all shared state lives in the cache reached through
 * TaltetorAPI.getSession().
 */
public class GroceryDeliveryService {

    /**
     * Appends recognized vendors to results without clearing it first, so entries the caller
     * already put there stay and are sorted together with the new ones. Any status other than 200
     * returns with results and the cache exactly as they were.
     */
    public static void checkAvailability(String zipcode, ArrayList<DeliveryPartner> results) {
        Log.v("checkAvailability", "checkAvailability");
        // The request completes before the status check below, so this method blocks its calling
        // thread for the whole round trip.
        BossArgs args = new Mentos(false).checkAvailabilitySync(zipcode);
        if (args.getStatusCode() == 200) {
            Cache cache = TaltetorAPI.getSession().getCache();

            JSON deliveryResults = args.getJsonResults();
            Log.v("checkAvailability", "deliveryResults == " + deliveryResults.toString());

            // Each element of this array is one vendor object whose keys buildGroceryVendor reads.
            ArrayList<JSON> deliveryVendors = deliveryResults.getArray("deliveryVendors");
            for (JSON vendorJSON : deliveryVendors) {
                Log.v("checkAvailability", "vendorJSON == " + vendorJSON.toString());

                String name = vendorJSON.getString("name");
                DeliveryPartner deliveryPartner;
                // A switch on a String throws NullPointerException when name is null, so every
                // vendor object is expected to carry a "name". Any name not listed falls to None,
                // for example "kroger" becomes Kroger while "Kroger" becomes None because matching
                // is case-sensitive.
                switch (name) {
                    case "kroger": {
                        deliveryPartner = DeliveryPartner.Kroger;
                        break;
                    }
                    case "amazonFresh": {
                        deliveryPartner = DeliveryPartner.AmazonFresh;
                        break;
                    }
                    case "heb": {
                        deliveryPartner = DeliveryPartner.HEB;
                        break;
                    }
                    case "safeway": {
                        deliveryPartner = DeliveryPartner.Safeway;
                        break;
                    }
                    case "instacart": {
                        deliveryPartner = DeliveryPartner.Instacart;
                        break;
                    }
                    case "walmartGrocery": {
                        deliveryPartner = DeliveryPartner.Walmart;
                        break;
                    }
                    case "shipt": {
                        deliveryPartner = DeliveryPartner.Shipt;
                        break;
                    }
                    case "albertsons": {
                        deliveryPartner = DeliveryPartner.Albertsons;
                        break;
                    }
                    case "smiths": {
                        deliveryPartner = DeliveryPartner.Smiths;
                        break;
                    }
                    case "ralphs": {
                        deliveryPartner = DeliveryPartner.Ralphs;
                        break;
                    }
                    case "frys": {
                        deliveryPartner = DeliveryPartner.Frys;
                        break;
                    }
                    case "fredMeyer": {
                        deliveryPartner = DeliveryPartner.FredMeyer;
                        break;
                    }
                    case "picknsave": {
                        deliveryPartner = DeliveryPartner.PickNSave;
                        break;
                    }
                    case "kingSoopers": {
                        deliveryPartner = DeliveryPartner.KingSoopers;
                        break;
                    }
                    default: {
                        deliveryPartner = DeliveryPartner.None;
                    }
                }

                // None entries are dropped here, so vendors this client does not know never reach
                // results or the cache.
                if (deliveryPartner != DeliveryPartner.None) {
                    DeliveryPartnerDetails deliveryPartnerDetails = buildGroceryVendor(deliveryPartner, vendorJSON);

                    results.add(deliveryPartner);
                    // The details go into the cache for every recognized vendor on each call,
                    // whether or not the cache already holds that partner.
                    cache.addVendor(deliveryPartnerDetails);
                }
            }

            // Sorting runs only after the loop because the comparator is built on the cache and
            // needs the details of every listed partner to be present there.
            Collections.sort(results, new DeliveryPartnerOrderComparator(cache));
        }
    }

    /**
     * Inverse of the switch in checkAvailability. For example, Walmart gives "walmartGrocery".
     * None or any unlisted constant gives null, and validatePartner passes that null on to the
     * request unchanged.
     */
    private static String getVendorName(DeliveryPartner deliveryPartner) {
        String vendorName;
        switch (deliveryPartner) {
            case HEB: {
                vendorName = "heb";
                break;
            }
            case Kroger: {
                vendorName = "kroger";
                break;
            }
            case AmazonFresh: {
                vendorName = "amazonFresh";
                break;
            }
            case Safeway: {
                vendorName = "safeway";
                break;
            }
            case Instacart: {
                vendorName = "instacart";
                break;
            }
            case Walmart: {
                vendorName = "walmartGrocery";
                break;
            }
            case Shipt: {
                vendorName = "shipt";
                break;
            }
            case Albertsons: {
                vendorName = "albertsons";
                break;
            }
            case Smiths: {
                vendorName = "smiths";
                break;
            }
            case Ralphs: {
                vendorName = "ralphs";
                break;
            }
            case Frys: {
                vendorName = "frys";
                break;
            }
            case FredMeyer: {
                vendorName = "fredMeyer";
                break;
            }
            case PickNSave: {
                vendorName = "picknsave";
                break;
            }
            case KingSoopers: {
                vendorName = "kingSoopers";
                break;
            }
            default: {
                vendorName = null;
            }
        }

        return vendorName;
    }

    /**
     * User-facing labels, which differ from the server names, for example Smiths gives "Smith's"
     * where getVendorName gives "smiths". Returns null for None.
     */
    public static String getVendorDisplayName(DeliveryPartner deliveryPartner) {
        String vendorName;
        switch (deliveryPartner) {
            case HEB: {
                vendorName = "H-E-B";
                break;
            }
            case Kroger: {
                vendorName = "Kroger";
                break;
            }
            case AmazonFresh: {
                vendorName = "Amazon Fresh";
                break;
            }
            case Safeway: {
                vendorName = "Safeway";
                break;
            }
            case Instacart: {
                vendorName = "Instacart";
                break;
            }
            case Walmart: {
                vendorName = "Walmart";
                break;
            }
            case Shipt: {
                vendorName = "Shipt";
                break;
            }
            case Albertsons: {
                vendorName = "Albertsons";
                break;
            }
            case Smiths: {
                vendorName = "Smith's";
                break;
            }
            case Ralphs: {
                vendorName = "Ralph's";
                break;
            }
            case Frys: {
                vendorName = "Fry's";
                break;
            }
            case FredMeyer: {
                vendorName = "Fred Meyer";
                break;
            }
            case PickNSave: {
                vendorName = "Pick 'N Save";
                break;
            }
            case KingSoopers: {
                vendorName = "King Soopers";
                break;
            }
            default: {
                vendorName = null;
            }
        }

        return vendorName;
    }

    /**
     * Refreshes one partner's cached details. It sends the cached version, or 0 when the cache has
     * no entry for the partner. Only a 200 response with a non-empty "deliveryVendors" array
     * changes the cache.
     */
    public static void validatePartner(DeliveryPartner deliveryPartner) {
        Mentos mentos = new Mentos(false);
        Cache cache = TaltetorAPI.getSession().getCache();
        DeliveryPartnerDetails deliveryPartnerDetails = cache.getVendor(deliveryPartner);
        int version = 0;
        if (deliveryPartnerDetails != null) {
            version = deliveryPartnerDetails.getVersion();
        }
        BossArgs args = mentos.validatePartnerSync(getVendorName(deliveryPartner), version);
        if (args.getStatusCode() == 200) {
            ArrayList<JSON> deliveryVendors = args.getJsonResults().getArray("deliveryVendors");
            // An empty array, which may mean there is nothing newer to send, leaves any existing
            // cache entry untouched.
            if (!deliveryVendors.isEmpty()) {
                // Only the first vendor object is used; any further elements are ignored.
                JSON vendorJSON = deliveryVendors.get(0);
                DeliveryPartnerDetails newDetails = buildGroceryVendor(deliveryPartner, vendorJSON);
                // Add or update is chosen from whether the cache held an entry before the request,
                // not from what it holds now.
                if (deliveryPartnerDetails == null) {
                    cache.addVendor(newDetails);
                } else {
                    cache.updateVendor(newDetails);
                }
            }
        }
    }

    /**
     * Copies one vendor object into a new DeliveryPartnerDetails, or returns null when the object
     * is null. Keys read without a has() check are copied every time. Keys read after a has()
     * check are copied only when present and, for strings, non-empty, so otherwise the object
     * keeps whatever default DeliveryPartnerDetails gives.
     */
    private static DeliveryPartnerDetails buildGroceryVendor(DeliveryPartner deliveryPartner, JSON deliveryVendorData) {
        if(deliveryVendorData != null) {
            Log.v("Grocery Delivery", "Json Data:- " + deliveryVendorData.toString());
            DeliveryPartnerDetails groceryVendor = new DeliveryPartnerDetails(deliveryPartner);
            groceryVendor.setName(deliveryVendorData.getString("name"));
            groceryVendor.setDisplayName(deliveryVendorData.getString("displayName"));
            groceryVendor.setBaseUrl(deliveryVendorData.getString("baseUrl"));
            groceryVendor.setLaunchPage(deliveryVendorData.getString("launchPage"));
            groceryVendor.setHomePage(deliveryVendorData.getString("homePage"));
            groceryVendor.setSearchPage(deliveryVendorData.getString("searchPage"));
            groceryVendor.setSpaceSeparator(deliveryVendorData.getString("spaceSeparatorAndroid"));
            groceryVendor.setProductPage(deliveryVendorData.getString("productPage"));
            groceryVendor.setLoginPage(deliveryVendorData.getString("loginPage"));
            groceryVendor.setCheckoutPage(deliveryVendorData.getString("checkoutPage"));
            groceryVendor.setPurchasedPage(deliveryVendorData.getString("purchasedPage"));
            groceryVendor.setChooseStorePage(deliveryVendorData.getString("chooseStorePage"));
            groceryVendor.setChooseStoreRegex(deliveryVendorData.getString("chooseStoreRegex"));
            groceryVendor.setUseSearchQuery(deliveryVendorData.getBoolean("useSearchQuery"));
            groceryVendor.setSearchQuery(deliveryVendorData.getString("searchQuery"));
            groceryVendor.setUseSearchInjection(deliveryVendorData.getBoolean("useSearchInjection"));
            groceryVendor.setSearchInjection(deliveryVendorData.getString("searchInjection"));
            groceryVendor.setShouldCheckForLoginComplete(deliveryVendorData.getBoolean("shouldCheckForLoginComplete"));
            groceryVendor.setVersion(deliveryVendorData.getInteger("version"));
            groceryVendor.setEnabled(deliveryVendorData.getBoolean("isEnabled"));
            groceryVendor.setPriority(deliveryVendorData.getInteger("priority"));
            groceryVendor.setThingsToKnow(deliveryVendorData.getString("thingsToKnow"));
            groceryVendor.setDescription(deliveryVendorData.getString("description"));
            groceryVendor.setBucket(deliveryVendorData.getString("bucket"));
            groceryVendor.setPromoted(deliveryVendorData.getBoolean("isPromoted"));
            groceryVendor.setPromotedText(deliveryVendorData.getString("promotedText"));
            groceryVendor.setPromotedButton(deliveryVendorData.getString("promotedButton"));
            groceryVendor.setCreateAccount(deliveryVendorData.getString("createAccountPage"));
            groceryVendor.setCreateAccountPageV2(deliveryVendorData.getString("createAccountPageV2"));
            groceryVendor.setAddToCartJS(deliveryVendorData.getString("addToCartJS"));
            groceryVendor.setCartCompleteJS(deliveryVendorData.getString("cartCompleteJS"));
            groceryVendor.setUseCartCompleteJS(deliveryVendorData.getBoolean("useCartCompleteJS"));
            groceryVendor.setUnloadCheckoutJS(deliveryVendorData.getString("unloadCheckoutJS"));
            groceryVendor.setUseUnloadCheckoutJS(deliveryVendorData.getBoolean("useUnloadCheckoutJS"));
            groceryVendor.setUseAuthKeyForLogin(deliveryVendorData.getBoolean("useAuthKeyForLogin"));
            groceryVendor.setAuthKey(deliveryVendorData.getString("authKey"));
            // The auth value is read from the "authValue2" key, not "authValue".
            groceryVendor.setAuthValue(deliveryVendorData.getString("authValue2"));
            groceryVendor.setRequiresStoreName(deliveryVendorData.getBoolean("requiresStoreName"));
            groceryVendor.setLeftOfStoreName(deliveryVendorData.getString("leftOfStoreName"));
            groceryVendor.setRightOfStoreName(deliveryVendorData.getString("rightOfStoreName"));
            groceryVendor.setShowSingleStartShoppingButton(deliveryVendorData.getBoolean("showSingleStartShoppingButton"));
            groceryVendor.setForceLoginAfterCreateAccount(deliveryVendorData.getBoolean("forceLoginAfterCreateAccount"));
            groceryVendor.setLoginForceRedirect(deliveryVendorData.getString("loginForceRedirect"));
            groceryVendor.setIncludeUsernameMD5Hash(deliveryVendorData.getBoolean("includeUsernameMD5Hash"));

            // The raw "apiCallsv2" node is stored whole; the notLoggedInCodes lookup below reads
            // from inside this same node.
            groceryVendor.setApiCalls(deliveryVendorData.getNode("apiCallsv2"));
            // Both keys must be present, or neither setter runs. If only one arrives, double URL
            // encoding keeps its default rather than being half set.
            if(deliveryVendorData.has("useDoubleUrlEncodingForSearchQuery") && deliveryVendorData.has("searchQueryForDoubleUrlEncoding")) {
                groceryVendor.setDoubleUrlEncodeSearches(deliveryVendorData.getBoolean("useDoubleUrlEncodingForSearchQuery"));
                groceryVendor.setSearchQueryForDoubleUrlEncodedSearches(deliveryVendorData.getString("searchQueryForDoubleUrlEncoding"));
            }
            // Same both-or-neither rule as the double URL encoding pair above.
            if(deliveryVendorData.has("useAffiliateUrlForSearchQuery") && deliveryVendorData.has("searchQueryForAffiliate")) {
                groceryVendor.setUseAffiliateUrlForSearchQuery(deliveryVendorData.getBoolean("useAffiliateUrlForSearchQuery"));
                groceryVendor.setSearchQueryForAffiliate(deliveryVendorData.getString("searchQueryForAffiliate"));
            }

            //Extra Glass params
            if(deliveryVendorData.has("enforceGlass")) {
                groceryVendor.setEnforceGlass(deliveryVendorData.getBoolean("enforceGlass"));
            }
            // Each of these string values is copied only if its key exists and its value is
            // non-empty, so an empty string from the server cannot overwrite the default.
            if(deliveryVendorData.has("glassCookie") && !TextUtils.isEmpty(deliveryVendorData.getString("glassCookie"))) {
                groceryVendor.setGlassCookie(deliveryVendorData.getString("glassCookie"));
            }
            if(deliveryVendorData.has("launchPageGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("launchPageGlass"))) {
                groceryVendor.setLaunchPageGlass(deliveryVendorData.getString("launchPageGlass"));
            }
            if(deliveryVendorData.has("searchPageGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("searchPageGlass"))) {
                groceryVendor.setSearchPageGlass(deliveryVendorData.getString("searchPageGlass"));
            }
            if(deliveryVendorData.has("productPageGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("productPageGlass"))) {
                groceryVendor.setProductPageGlass(deliveryVendorData.getString("productPageGlass"));
            }
            if(deliveryVendorData.has("searchQueryForAffiliateGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("searchQueryForAffiliateGlass"))) {
                groceryVendor.setSearchQueryForAffiliateGlass(deliveryVendorData.getString("searchQueryForAffiliateGlass"));
            }
            if(deliveryVendorData.has("searchQueryForDoubleUrlEncodingGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("searchQueryForDoubleUrlEncodingGlass"))) {
                groceryVendor.setSearchQueryForDoubleUrlEncodingGlass(deliveryVendorData.getString("searchQueryForDoubleUrlEncodingGlass"));
            }
            if(deliveryVendorData.has("checkoutPageGlass") && !TextUtils.isEmpty(deliveryVendorData.getString("checkoutPageGlass"))) {
                groceryVendor.setCheckoutPageGlass(deliveryVendorData.getString("checkoutPageGlass"));
            }

            // Tokens
            addTokens(deliveryVendorData,"loginTokens", groceryVendor);
            // Each call looks up an array under the given key and records its token strings under
            // that same key. A key missing from the response adds nothing, as long as getArray
            // returns an empty list for it.
            addTokens(deliveryVendorData,"preCheckoutTokens", groceryVendor);
            addTokens(deliveryVendorData,"checkoutTokens", groceryVendor);
            addTokens(deliveryVendorData,"orderDetailsTokens", groceryVendor);
            addTokens(deliveryVendorData,"orderWizardBeginTokens", groceryVendor);
            addTokens(deliveryVendorData,"orderCompleteTokens", groceryVendor);
            // These codes sit at a nested path rather than at the top level. The node found there
            // is handed to addTokens, which then reads a "notLoggedInCodes" array inside it. If
            // the path is absent and the lookup yields null, addTokens adds nothing.
            JSON notLoggedInCodesNode = deliveryVendorData.getNodeFromPath("apiCallsv2.isLoggedIn.notLoggedInCodes");
            addTokens(notLoggedInCodesNode,"notLoggedInCodes", groceryVendor);

            return groceryVendor;
        }

        return null;
    }

    /**
     * Uses the title twice, as the array key and as the field key inside each element. For
     * example, {"loginTokens":[{"loginTokens":"abc"}]} adds the token "abc" under "loginTokens". A
     * null node adds nothing.
     */
    private static void addTokens(JSON deliveryVendorData, String loginTokenTitle, DeliveryPartnerDetails deliveryPartnerDetails) {
        if(deliveryVendorData != null)
        {
            ArrayList<JSON> loginTokensArr = deliveryVendorData.getArray(loginTokenTitle);
            for (JSON loginToken : loginTokensArr) 
            {
                String loginTkn = loginToken.getString(loginTokenTitle);
                // Strings that fail StringUtility.isValidString or are empty are skipped, so only
                // usable tokens are recorded.
                if(StringUtility.isValidString(loginTkn) && !TextUtils.isEmpty(loginTkn)) {
                    deliveryPartnerDetails.addTokens(loginTokenTitle, loginTkn);
                }
            }
        }
    }
}
