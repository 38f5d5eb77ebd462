/*
 * Holds one delivery partner's configuration, built by fromJSON from a JSON node. Each mapped key
 * is copied into a field through its setter. Optional sections such as orderInterceptor,
 * integratedShopping and the affiliate search settings are read only when present, and token
 * arrays are appended to per-section lists. Other code reads the filled object through getters,
 * and getPageType classifies a browsing URL against the stored page fragments and regexes in a
 * fixed order. The nested OrderInterceptor holds the interceptor's URL, methods and status codes.
 */
package com.taltetor.ems_grocery_shopping.api.delivery;

import android.text.TextUtils;
import android.util.Log;

import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.utility.JSON;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A new instance has every field at its Java default and empty token lists; fromJSON is the path
 * that fills them, while the public setters and addTokens let other code adjust single values
 * afterwards.
 */
public class DeliveryPartnerDetails {
    /**
     * Set only by the constructor and never reassigned; isInstacart and isShipt compare it by
     * identity with enum constants.
     */
    private DeliveryPartner partner;

    private String name;
    private String displayName;
    private String baseUrl;
    private String launchPage;
    private String homePage;
    private String searchPage;
    /**
     * Read from the spaceSeparatorAndroid key rather than a key matching the field name.
     */
    private String spaceSeparator;
    private String productPage;
    private String loginPage;
    private String checkoutPage;
    private String purchasedPage;
    private String chooseStorePage;
    private String chooseStoreURLRegex;
    private String chooseStoreRegex;
    private boolean useSearchQuery;
    private String searchQuery;
    private boolean useSearchInjection;
    private String searchInjection;
    private boolean shouldCheckForLoginComplete;
    private int version;
    private boolean isEnabled;
    private int priority;
    private String thingsToKnow;
    private String description;
    private String bucket;
    private boolean isPromoted;
    private String promotedText;
    private String promotedButton;
    /**
     * Filled from the createAccountPage key; getPageType uses it to recognise SignUpPage URLs.
     */
    private String createAccount;
    private String createAccountPageV2;

    private String addToCartJS;
    private String addAllToCartJS;
    private String cartCompleteJS;
    private boolean useCartCompleteJS;

    private String unloadCheckoutJS;
    private boolean useUnloadCheckoutJS;
    private String loginCleanupJS;

    private String integratedShoppingShopRecipePath;
    private String integratedShoppingCheckoutUrl;
    /**
     * Stays null unless integratedShopping is enabled and lists at least one checkoutTriggerUrl
     * entry; isIntegratedShoppingCheckoutTriggerUrl treats null as having no triggers.
     */
    private String[] integratedShoppingCheckoutTriggerUrls;

    /**
     * The initializer only matters for objects not built by fromJSON, which overwrites it from the
     * useAuthKeyForLogin key.
     */
    private boolean useAuthKeyForLogin = false;
    private String authKey;
    /**
     * Loaded from the authValue2 key, not from a key named authValue.
     */
    private String authValue;

    private boolean requiresStoreName;
    private String leftOfStoreName;
    private String rightOfStoreName;

    private boolean debugAllUrls;
    private boolean debugCheckoutUrls;
    private boolean showSingleStartShoppingButton;

    private boolean forceLoginAfterCreateAccount;

    private String loginForceRedirect;

    private JSON apiCalls;

    /**
     * Each list is appended to by addTokens in JSON order, so duplicates in the source stay as
     * separate entries.
     */
    private ArrayList<String> loginTokens = new ArrayList<>();
    private ArrayList<String> preCheckoutTokens = new ArrayList<>();
    private ArrayList<String> checkoutTokens = new ArrayList<>();
    private ArrayList<String> orderDetailsTokens = new ArrayList<>();
    private ArrayList<String> orderWizardBeginTokens = new ArrayList<>();
    private ArrayList<String> orderCompleteTokens = new ArrayList<>();
    private ArrayList<String> authTokens = new ArrayList<>();
    /**
     * Filled only from apiCalls.isLoggedIn.notLoggedInCodes; the section name used to route values
     * here is notLoggedInCodes, not this field's name.
     */
    private ArrayList<Integer> vendorAPILoggedInErrorCodes = new ArrayList<>();

    /**
     * Set only inside fromJSON from integratedShopping.isEnabled and read through
     * isIntegratedShoppingSupported, which can override it.
     */
    private boolean integratedShoppingSupported = false;

    /**
     * Stays false unless the source JSON has the useDoubleUrlEncodingForSearchQuery key.
     */
    private boolean useDoubleUrlEncodingForSearchQuery;
    private boolean useAffiliateUrlForSearchQuery;
    private String searchQueryForAffiliate;

    private boolean includeUsernameMD5Hash;

    private OrderInterceptor orderInterceptor;

    /**
     * The whole node passed to fromJSON, kept so callers can read keys this class does not map to
     * fields.
     */
    private JSON sourceJSON;

    /**
     * Routes a token into the list named by section; an unknown section name is ignored. For
     * notLoggedInCodes the token must be a decimal integer, because Integer.valueOf throws
     * NumberFormatException otherwise: "401" becomes 401, but "abc" throws out of this call and,
     * when reached from fromJSON, out of the whole load.
     */
    public void addTokens(String section, String token) {
        switch (section) {
            case "loginTokens":
                loginTokens.add(token);
                break;
            case "checkoutTokens":
                checkoutTokens.add(token);
                break;
            case "preCheckoutTokens":
                preCheckoutTokens.add(token);
                break;
            case "orderDetailsTokens":
                orderDetailsTokens.add(token);
                break;
            case "orderWizardBeginTokens":
                orderWizardBeginTokens.add(token);
                break;
            case "orderCompleteTokens":
                orderCompleteTokens.add(token);
                break;
            case "notLoggedInCodes":
                // Values are boxed Integers, so getVendorAPILoggedInErrorCodes returns numbers
                // rather than the strings read from JSON.
                vendorAPILoggedInErrorCodes.add(Integer.valueOf(token));
                break;
            default:
                break;
        }
    }

    /**
     * Expects json.getArray(section) to give entries that are objects carrying the same key as the
     * array. For example, loginTokens: [{"loginTokens": "/account"}] yields "/account". Entries
     * whose value fails either string check are skipped, and a null node adds nothing.
     */
    private static void addTokens(JSON json, String section, DeliveryPartnerDetails details) {
        if (json == null) {
            return;
        }

        ArrayList<JSON> jsonArray = json.getArray(section);
        for (JSON entry : jsonArray) {
            String token = entry.getString(section);

            if (!StringUtility.isValidString(token) || TextUtils.isEmpty(token)) {
                continue;
            }

            details.addTokens(section, token);
        }
    }//addTokens()

    /**
     * Leaves every setting at its default. Use fromJSON to populate an instance from
     * configuration.
     */
    public DeliveryPartnerDetails(DeliveryPartner partner) {
        this.partner = partner;
    }//Constructor

    /**
     * Returns null for a null node. Otherwise every mapped key is read unconditionally, while the
     * optional blocks further down are guarded by has or a null check, so their fields keep their
     * defaults when absent. Token lists are filled last, after all scalar settings.
     */
    public static DeliveryPartnerDetails fromJSON(DeliveryPartner partner, JSON json) {
        if (json != null) {
            // the full json holds auth values, so only the partner name is logged
            Log.v("Grocery Delivery", "Json Data:- " + json.getString("name"));

            DeliveryPartnerDetails details = new DeliveryPartnerDetails(partner);

            details.setName(json.getString("name"));
            details.setDisplayName(json.getString("displayName"));
            details.setBaseUrl(json.getString("baseUrl"));
            details.setLaunchPage(json.getString("launchPage"));
            details.setHomePage(json.getString("homePage"));
            details.setSearchPage(json.getString("searchPage"));
            details.setSpaceSeparator(json.getString("spaceSeparatorAndroid"));
            details.setProductPage(json.getString("productPage"));
            details.setLoginPage(json.getString("loginPage"));
            details.setCheckoutPage(json.getString("checkoutPage"));
            details.setPurchasedPage(json.getString("purchasedPage"));
            details.setChooseStorePage(json.getString("chooseStorePage"));
            details.setChooseStoreURLRegex(json.getString("chooseStoreURLRegex"));
            details.setChooseStoreRegex(json.getString("chooseStoreRegex"));
            details.setUseSearchQuery(json.getBoolean("useSearchQuery"));
            details.setSearchQuery(json.getString("searchQuery"));
            details.setUseSearchInjection(json.getBoolean("useSearchInjection"));
            details.setSearchInjection(json.getString("searchInjection"));
            details.setShouldCheckForLoginComplete(json.getBoolean("shouldCheckForLoginComplete"));
            details.setVersion(json.getInteger("version"));
            details.setEnabled(json.getBoolean("isEnabled"));
            details.setPriority(json.getInteger("priority"));
            details.setThingsToKnow(json.getString("thingsToKnow"));
            details.setDescription(json.getString("description"));
            details.setBucket(json.getString("bucket"));
            details.setPromoted(json.getBoolean("isPromoted"));
            details.setPromotedText(json.getString("promotedText"));
            details.setPromotedButton(json.getString("promotedButton"));
            details.setCreateAccount(json.getString("createAccountPage"));
            details.setCreateAccountPageV2(json.getString("createAccountPageV2"));

            details.setAddToCartJS(json.getString("addToCartJS"));
            details.setAddAllToCartJS(json.getString("addAllToCartJS"));
            details.setCartCompleteJS(json.getString("cartCompleteJS"));
            details.setUseCartCompleteJS(json.getBoolean("useCartCompleteJS"));

            details.setUnloadCheckoutJS(json.getString("unloadCheckoutJS"));
            details.setUseUnloadCheckoutJS(json.getBoolean("useUnloadCheckoutJS"));
            details.setLoginCleanupJS(json.getString("loginCleanupJS"));

            details.setUseAuthKeyForLogin(json.getBoolean("useAuthKeyForLogin"));
            details.setAuthKey(json.getString("authKey"));
            // The auth value is taken from authValue2.
            details.setAuthValue(json.getString("authValue2"));

            details.setRequiresStoreName(json.getBoolean("requiresStoreName"));
            details.setLeftOfStoreName(json.getString("leftOfStoreName"));
            details.setRightOfStoreName(json.getString("rightOfStoreName"));

            details.setDebugAllUrls(json.getBoolean("debugAllUrls"));
            details.setDebugCheckoutUrls(json.getBoolean("debugCheckoutUrls"));
            details.setShowSingleStartShoppingButton(json.getBoolean("showSingleStartShoppingButton"));
            details.setForceLoginAfterCreateAccount(json.getBoolean("forceLoginAfterCreateAccount"));

            details.setLoginForceRedirect(json.getString("loginForceRedirect"));
            details.setIncludeUsernameMD5Hash(json.getBoolean("includeUsernameMD5Hash"));

            details.setApiCalls(json.getNode("apiCalls"));
            // Kept unchanged so getSourceJSON can expose the full node.
            details.setSourceJSON(json);

            // An interceptor object is created only when this node exists. Its methods and status
            // lists are parsed leniently, so malformed entries shrink the lists rather than
            // failing the load.
            JSON interceptorJson = json.getNode("orderInterceptor");
            if (interceptorJson != null) {
                OrderInterceptor interceptor = new OrderInterceptor();
                interceptor.url = interceptorJson.getString("url");
                interceptor.methods = parseInterceptorStringArray(interceptorJson, "methods");
                interceptor.status = parseInterceptorIntArray(interceptorJson, "status");
                details.orderInterceptor = interceptor;
            }

            // Double url encoding
            if (json.has("useDoubleUrlEncodingForSearchQuery")) {
                details.setDoubleUrlEncodeSearches(json.getBoolean("useDoubleUrlEncodingForSearchQuery"));
            }

            // some deliveryPartner use different search query if using the affiliate url
            if (json.has("useAffiliateUrlForSearchQuery") && json.has("searchQueryForAffiliate")) {
                // Both keys must be present; with only one of them, neither field changes from its
                // default.
                details.setUseAffiliateUrlForSearchQuery(json.getBoolean("useAffiliateUrlForSearchQuery"));
                details.setSearchQueryForAffiliate(json.getString("searchQueryForAffiliate"));
            }

            // get deliveryPartner integrated shopping details
            JSON integratedShopping = json.getNode("integratedShopping");

            if (integratedShopping != null) {
                // Only when this inner isEnabled flag is true are the recipe path, checkout URL
                // and trigger URLs read; otherwise they remain null.
                details.integratedShoppingSupported = integratedShopping.getBoolean("isEnabled");

                if (details.integratedShoppingSupported) {
                    details.integratedShoppingShopRecipePath = integratedShopping.getString("shopRecipePath");
                    details.integratedShoppingCheckoutUrl = integratedShopping.getString("checkoutUrl");

                    if (integratedShopping.has("checkoutTriggerUrl")) {
                        ArrayList<JSON> checkoutTriggerUrlJson = integratedShopping.getArray("checkoutTriggerUrl");

                        List<String> checkOutTriggerTokensTemp = new LinkedList<>();

                        for (JSON entry : checkoutTriggerUrlJson) {
                            // Each array element is an object keyed by checkoutTriggerUrl, the
                            // same layout the token sections use.
                            String triggerUrl = entry.getString("checkoutTriggerUrl");
                            checkOutTriggerTokensTemp.add(triggerUrl);
                        }

                        // An empty array leaves the field null instead of storing a zero-length
                        // array; entry order follows the JSON array.
                        if (checkOutTriggerTokensTemp.size() > 0) {
                            details.integratedShoppingCheckoutTriggerUrls = checkOutTriggerTokensTemp.toArray(new String[]{});
                        }
                    }
                }
            }

            // These section names must match the switch cases in the instance addTokens, or their
            // tokens are dropped without notice.
            addTokens(json, "loginTokens", details);
            addTokens(json, "preCheckoutTokens", details);
            addTokens(json, "checkoutTokens", details);
            addTokens(json, "orderDetailsTokens", details);
            addTokens(json, "orderWizardBeginTokens", details);
            addTokens(json, "orderCompleteTokens", details);

            // The not-logged-in codes sit under apiCalls rather than at the top level, so they are
            // read from that nested node.
            addTokens(json.getNodeFromPath("apiCalls.isLoggedIn.notLoggedInCodes"), "notLoggedInCodes", details);

            return details;
        }

        return null;
    }

    private boolean isSearchQuery(String urlString) {
        // With double encoding, or otherwise, only the part of the template outside the
        // placeholder is matched.
        if (useDoubleUrlEncodingForSearchQuery && StringUtility.isValidString(searchQuery)) {
            return urlString.contains(searchQuery.replace("%s", ""));
        } else if (StringUtility.isValidString(searchQuery) && !TextUtils.isEmpty(searchQuery)) {
            return urlString.contains(searchQuery.replace("%s", ""));
        }

        return false;
    }//isSearchQuery()

    /**
     * Re-serialises the node and parses it as an org.json array so each entry's runtime type can
     * be inspected. Numbers are truncated to int, strings are parsed as decimal, and objects are
     * looked up under the same key; other types are skipped. For status [200, "201", {"status":
     * 302}, "abc", true] the result is [200, 201, 302]. A null node, or text that is not a JSON
     * array, gives an empty list.
     */
    private static ArrayList<Integer> parseInterceptorIntArray(JSON json, String key) {
        ArrayList<Integer> list = new ArrayList<>();

        if (json == null)
            return list;

        JSON arrayNode = json.getNode(key);

        if (arrayNode != null) {
            try {
                // If the node's text is not a JSON array, this constructor throws and the outer
                // catch returns the still-empty list.
                JSONArray array = new JSONArray(arrayNode.toString());
                for (int i = 0; i < array.length(); ++i) {
                    final Object entry = array.opt(i);
                    if (entry instanceof Number) {
                        // intValue truncates, so 200.9 is stored as 200.
                        list.add(((Number) entry).intValue());
                    } else if (entry instanceof String) {
                        try {
                            // A non-numeric string such as "abc" is skipped rather than failing
                            // the whole list.
                            list.add(Integer.parseInt((String) entry));
                        } catch (NumberFormatException e) {
                            // do nothing
                            continue;
                        }
                    } else if (entry instanceof JSONObject) {
                        JSONObject jsonObj = (JSONObject) entry;
                        // Objects are read under the same key as the outer array, e.g. {"status":
                        // 404} inside the status array gives 404.
                        Object rawObj = jsonObj.opt(key);

                        if (rawObj instanceof Number) {
                            list.add(((Number)rawObj).intValue());
                        } else if (rawObj instanceof String){
                            try {
                                list.add(Integer.parseInt((String) rawObj));
                            } catch (NumberFormatException e) {
                                // do nothing
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        return list;
    }

    /**
     * Keeps strings, unlike parseInterceptorIntArray. Strings are added unchanged, numbers via
     * String.valueOf so 1 becomes "1", and objects contribute their value under the same key,
     * stringified whatever its type. For methods ["GET", {"methods": "POST"}, true] the result is
     * ["GET", "POST"]. A null node or unparseable text gives an empty list.
     */
    private static ArrayList<String> parseInterceptorStringArray(JSON json, String key) {
        ArrayList<String> list = new ArrayList<>();

        if (json == null)
            return list;

        JSON arrayNode = json.getNode(key);

        if (arrayNode != null) {
            try {
                JSONArray array = new JSONArray(arrayNode.toString());
                for (int i = 0; i < array.length(); ++i) {
                    final Object entry = array.opt(i);

                    if (entry instanceof String) {
                        list.add((String) entry);
                    } else if (entry instanceof Number) {
                        list.add(String.valueOf(entry));
                    } else if (entry instanceof JSONObject) {
                        JSONObject jsonObj = (JSONObject) entry;
                        Object rawObj = jsonObj.opt(key);

                        // opt returns Java null only for a missing key; an explicit JSON null
                        // comes back as JSONObject.NULL and is added as the string "null".
                        if (rawObj != null) {
                            list.add(String.valueOf(rawObj));
                        }
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        return list;
    }

    /**
     * Reports the shouldCheckForLoginComplete setting under a shorter name.
     */
    public boolean checkForLoginComplete() {
        return shouldCheckForLoginComplete;
    }//checkForLoginComplete()

    public String getAddAllToCartJS() {
        return addAllToCartJS;
    }

    public String getAddToCartJS() {
        return addToCartJS;
    }//getAddToCartJS()

    public JSON getApiCalls() {
        return apiCalls;
    }

    public String getAuthKey() {
        return authKey;
    }

    public String getAuthValue() {
        return authValue;
    }

    public String getBaseUrl() {
        return baseUrl;
    }//getBaseUrl()

    public String getBucket() {
        return bucket;
    }

    public String getCartCompleteJS() {
        return cartCompleteJS;
    }

    public String getCheckoutPage() {
        return checkoutPage;
    }//getCheckoutPage()

    /**
     * Returns the live list, so a caller that modifies it changes this object's tokens too.
     */
    public ArrayList<String> getCheckoutTokens() {
        return checkoutTokens;
    }//getCheckoutTokens()

    public String getChooseStorePage() {
        return this.chooseStorePage;
    }//getChooseStorePage()

    public String getChooseStoreRegex() {
        return chooseStoreRegex;
    }//getChooseStoreRegex()

    public String getChooseStoreURLRegex() {
        return chooseStoreURLRegex;
    }//getChooseStoreURLRegex()

    public String getCreateAccount() {
        return createAccount;
    }//getCreateAccount()

    public String getCreateAccountPageV2() {
        return createAccountPageV2;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }//getDisplayName()

    public String getHomePage() {
        return homePage;
    }

    /**
     * Returns the stored array itself, or null when no trigger URLs were configured.
     */
    public String[] getIntegratedShoppingCheckoutTriggerUrls() {
        return integratedShoppingCheckoutTriggerUrls;
    }

    public String getIntegratedShoppingCheckoutUrl() {
        return integratedShoppingCheckoutUrl;
    }

    public String getIntegratedShoppingShopRecipePath() {
        return integratedShoppingShopRecipePath;
    }

    public String getLaunchPage() {
        return launchPage;
    }//getLaunchPage()

    public String getLeftOfStoreName() {
        return leftOfStoreName;
    }

    public String getLoginCleanupJS() {
        return loginCleanupJS;
    }

    public String getLoginForceRedirect() {
        return loginForceRedirect;
    }

    public String getLoginPage() {
        return loginPage;
    }//getLoginPage()

    public ArrayList<String> getLoginTokens() {
        return loginTokens;
    }//getLoginTokens()

    public String getName() {
        return name;
    }//getName()

    public ArrayList<String> getOrderCompleteTokens() {
        return orderCompleteTokens;
    }

    public ArrayList<String> getOrderDetailsTokens() {
        return orderDetailsTokens;
    }//getOrderDetailsTokens()

    public OrderInterceptor getOrderInterceptor() {
        return orderInterceptor;
    }

    public ArrayList<String> getOrderWizardBeginTokens() {
        return orderWizardBeginTokens;
    }

    /**
     * Utility function for getting the current type of page based on the given url
     *
     * @param url - the url to to check for
     * @return - the found page
     */
    public DeliveryPartnerPageType getPageType(String url) {
        // check if we are on a search query
        if (isSearchQuery(url)) {
            // A URL that matches the search query template is reported as SearchQuery even when it
            // also contains the search page fragment checked next.
            return DeliveryPartnerPageType.SearchQuery;
        }

        // check if we are on a search page
        if (StringUtility.isValidString(searchPage) && !TextUtils.isEmpty(searchPage)) {
            // The substring checks below run in order and the first hit wins, so a URL containing
            // both the product page and checkout page fragments is ProductPage.
            if (url.contains(searchPage)) {
                return DeliveryPartnerPageType.SearchPage;
            }
        }

        // check if we are on a product page
        if (StringUtility.isValidString(productPage) && !TextUtils.isEmpty(productPage)) {
            if (url.contains(productPage)) {
                return DeliveryPartnerPageType.ProductPage;
            }
        }

        // check if we are on a checkout page
        if (StringUtility.isValidString(checkoutPage) && !TextUtils.isEmpty(checkoutPage)) {
            if (url.contains(checkoutPage)) {
                return DeliveryPartnerPageType.CheckoutPage;
            }
        }

        // check if we are on a purchased page
        if (StringUtility.isValidString(purchasedPage) && !TextUtils.isEmpty(purchasedPage)) {
            if (url.contains(purchasedPage)) {
                return DeliveryPartnerPageType.PurchasedPage;
            }
        }

        // check if we are on a login page
        if (StringUtility.isValidString(loginPage) && !TextUtils.isEmpty(loginPage)) {
            if (url.contains(loginPage)) {
                return DeliveryPartnerPageType.LoginPage;
            }
        }

        // check if we are on a create account page
        if (StringUtility.isValidString(createAccount) && !TextUtils.isEmpty(createAccount)) {
            if (url.contains(createAccount)) {
                return DeliveryPartnerPageType.SignUpPage;
            }
        }

        // check if we are on a launch page
        if (StringUtility.isValidString(launchPage) && !TextUtils.isEmpty(launchPage)) {
            if (url.contains(launchPage)) {
                return DeliveryPartnerPageType.LaunchPage;
            }
        }

        // check if we are on a select location page
        if (StringUtility.isValidString(chooseStorePage) && !TextUtils.isEmpty(chooseStorePage)) {
            if (url.contains(chooseStorePage)) {
                return DeliveryPartnerPageType.ChooseStorePage;
            }
        }

        // check if we are on a select location page using regex
        if (StringUtility.isValidString(chooseStoreURLRegex) && !TextUtils.isEmpty(chooseStoreURLRegex)) {
            if (Pattern.matches(chooseStoreURLRegex, url)) {
                return DeliveryPartnerPageType.ChooseStorePage;
            }
        }

        // check if we are on store choosen page using regex
        if (StringUtility.isValidString(chooseStoreRegex) && !TextUtils.isEmpty(chooseStoreRegex)) {
            // Checked after chooseStoreURLRegex, so a URL matching both patterns is reported as
            // ChooseStorePage, not StoreChosenPage.
            if (Pattern.matches(chooseStoreRegex, url)) {
                return DeliveryPartnerPageType.StoreChosenPage;
            }
        }

        // check if we are on a base url
        if (StringUtility.isValidString(baseUrl) && !TextUtils.isEmpty(baseUrl)) {
            // Tested last so that any more specific match above takes precedence; a URL containing
            // only the base URL is reported as BaseUrl.
            if (url.contains(baseUrl)) {
                return DeliveryPartnerPageType.BaseUrl;
            }
        }

        // Reached when no configured fragment or regex matches, including when every setting fails
        // its string checks.
        return DeliveryPartnerPageType.UnknownPage;
    }//getPageType()

    public DeliveryPartner getPartner() {
        return partner;
    }//getPartner()

    public ArrayList<String> getPreCheckoutTokens() {
        return preCheckoutTokens;
    }//getPreCheckoutTokens()

    public int getPriority() {
        return priority;
    }//getPriority()

    public String getProductPage() {
        return productPage;
    }//getProductPage()

    public String getPromotedButton() {
        return promotedButton;
    }

    public String getPromotedText() {
        return promotedText;
    }

    public String getPurchasedPage() {
        return purchasedPage;
    }

    public String getRightOfStoreName() {
        return rightOfStoreName;
    }

    public String getSearchInjection() {
        return searchInjection;
    }//getSearchInjection()

    public String getSearchPage() {
        return searchPage;
    }//getSearchPage()

    public String getSearchQuery() {
        return searchQuery;
    }//getSearchQuery()

    public String getSearchQueryForAffiliate() {
        // Set only when both affiliate keys were present in the source JSON; otherwise null.
        return searchQueryForAffiliate;
    }//getSearchQueryForAffiliate()

    public JSON getSourceJSON() {
        return sourceJSON;
    }

    public String getSpaceSeparator() {
        return spaceSeparator;
    }//getSpaceSeparator()

    public String getThingsToKnow() {
        return thingsToKnow;
    }//getThingsToKnow()

    public String getUnloadCheckoutJS() {
        return unloadCheckoutJS;
    }

    /**
     * Numeric codes, converted by addTokens from the strings in the notLoggedInCodes section.
     */
    public ArrayList<Integer> getVendorAPILoggedInErrorCodes() {
        return vendorAPILoggedInErrorCodes;
    }

    public int getVersion() {
        return version;
    }//getVersion()

    public boolean hasOrderInterceptor() {
        // An interceptor built without a usable url counts as absent, so callers should check this
        // before reading getOrderInterceptor().
        return orderInterceptor != null && StringUtility.isValidString(orderInterceptor.url);
    }

    public boolean isDebugAllUrls() {
        return debugAllUrls;
    }

    public boolean isDebugCheckoutUrls() {
        return debugCheckoutUrls;
    }

    public boolean isDoubleUrlEncodeSearches() {
        return useDoubleUrlEncodingForSearchQuery;
    }//isDoubleUrlEncodeSearches()

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isForceLoginAfterCreateAccount() {
        return forceLoginAfterCreateAccount;
    }

    public boolean isIncludeUsernameMD5Hash() {
        return includeUsernameMD5Hash;
    }

    public boolean isInstacart() {
        return partner == DeliveryPartner.Instacart;
    }//isInstacart()

    public boolean isIntegratedShoppingCheckoutTriggerUrl(String url) {
        if (integratedShoppingCheckoutTriggerUrls != null) {
            final String urlLower = url.toLowerCase();
            for (String checkoutUrl : integratedShoppingCheckoutTriggerUrls) {
                if (urlLower.contains(checkoutUrl.toLowerCase()))
                    return true;
            }
        }
        return false;
    }

    public boolean isIntegratedShoppingSupported() {
        // The global configuration's classic-mode switch overrides the partner setting, so this
        // returns false whenever that switch is on, whatever integratedShopping.isEnabled said.
        if (EMSGroceryConnect.getConfiguration().isForceClassicShoppingMode()) {
            return false;
        }

        return integratedShoppingSupported;
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public boolean isShipt() {
        return partner == DeliveryPartner.Shipt;
    }

    public boolean isUseAffiliateUrlForSearchQuery() {
        return useAffiliateUrlForSearchQuery;
    }//isUseAffiliateUrlForSearchQuery()

    public boolean isUseSearchInjection() {
        return useSearchInjection;
    }//isUseSearchInjection()

    public boolean isUseSearchQuery() {
        return useSearchQuery;
    }//isUseSearchQuery()

    public boolean requiresStoreName() {
        return requiresStoreName;
    }

    public void setAddAllToCartJS(String addAllToCartJS) {
        this.addAllToCartJS = addAllToCartJS;
    }

    public void setAddToCartJS(String addToCartJS) {
        this.addToCartJS = addToCartJS;
    }//setAddToCartJS()

    public void setApiCalls(JSON apiCalls) {
        this.apiCalls = apiCalls;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setAuthValue(String authValue) {
        this.authValue = authValue;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }//setBaseUrl()

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }//setBucket()

    public void setCartCompleteJS(String cartCompleteJS) {
        this.cartCompleteJS = cartCompleteJS;
    }//setCartCompleteJS()

    public void setCheckoutPage(String checkoutPage) {
        this.checkoutPage = checkoutPage;
    }//setCheckoutPage()

    public void setChooseStorePage(String chooseStorePage) {
        this.chooseStorePage = chooseStorePage;
    }//setChooseStorePage()

    public void setChooseStoreRegex(String chooseStoreRegex) {
        this.chooseStoreRegex = chooseStoreRegex;
    }//setChooseStoreRegex()

    public void setChooseStoreURLRegex(String chooseStoreURLRegex) {
        this.chooseStoreURLRegex = chooseStoreURLRegex;
    }//setChooseStoreURLRegex()

    public void setCreateAccount(String createAccount) {
        this.createAccount = createAccount;
    }//setCreateAccount()

    public void setCreateAccountPageV2(String createAccountPageV2) {
        this.createAccountPageV2 = createAccountPageV2;
    }

    public void setDebugAllUrls(boolean debugAllUrls) {
        this.debugAllUrls = debugAllUrls;
    }

    public void setDebugCheckoutUrls(boolean debugCheckoutUrls) {
        this.debugCheckoutUrls = debugCheckoutUrls;
    }

    public void setDescription(String description) {
        this.description = description;
    }//setDescription()

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }//setDisplayName()

    /**
     * The setter's name differs from the field's; fromJSON calls it only when the
     * useDoubleUrlEncodingForSearchQuery key exists.
     */
    public void setDoubleUrlEncodeSearches(boolean useDoubleUrlEncodingForSearchQuery) {
        this.useDoubleUrlEncodingForSearchQuery = useDoubleUrlEncodingForSearchQuery;
    }//setDoubleUrlEncodeSearches()

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }//setEnabled()

    public void setForceLoginAfterCreateAccount(boolean forceLoginAfterCreateAccount) {
        this.forceLoginAfterCreateAccount = forceLoginAfterCreateAccount;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
    }

    public void setIncludeUsernameMD5Hash(boolean includeUsernameMD5Hash) {
        this.includeUsernameMD5Hash = includeUsernameMD5Hash;
    }

    public void setLaunchPage(String launchPage) {
        this.launchPage = launchPage;
    }//setLaunchPage()

    public void setLeftOfStoreName(String leftOfStoreName) {
        this.leftOfStoreName = leftOfStoreName;
    }

    public void setLoginCleanupJS(String loginCleanupJS) {
        this.loginCleanupJS = loginCleanupJS;
    }

    public void setLoginForceRedirect(String loginForceRedirect) {
        this.loginForceRedirect = loginForceRedirect;
    }

    public void setLoginPage(String loginPage) {
        this.loginPage = loginPage;
    }//setLoginPage()

    public void setName(String name) {
        this.name = name;
    }//setName()

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProductPage(String productPage) {
        this.productPage = productPage;
    }//setProductPage()

    public void setPromoted(boolean isPromoted) {
        this.isPromoted = isPromoted;
    }

    public void setPromotedButton(String promotedButton) {
        this.promotedButton = promotedButton;
    }

    public void setPromotedText(String promotedText) {
        this.promotedText = promotedText;
    }//setPromotedText()

    public void setPurchasedPage(String purchasedPage) {
        this.purchasedPage = purchasedPage;
    }//setPurchasedPage()

    public void setRequiresStoreName(boolean requiresStoreName) {
        this.requiresStoreName = requiresStoreName;
    }

    public void setRightOfStoreName(String rightOfStoreName) {
        this.rightOfStoreName = rightOfStoreName;
    }

    public void setSearchInjection(String searchInjection) {
        this.searchInjection = searchInjection;
    }//setSearchInjection()

    public void setSearchPage(String searchPage) {
        this.searchPage = searchPage;
    }//setSearchPage()

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }//setSearchQuery()

    public void setSearchQueryForAffiliate(String searchQueryForAffiliate) {
        this.searchQueryForAffiliate = searchQueryForAffiliate;
    }//setSearchQueryForAffiliate()

    public void setShouldCheckForLoginComplete(boolean shouldCheckForLoginComplete) {
        this.shouldCheckForLoginComplete = shouldCheckForLoginComplete;
    }//setShouldCheckForLoginComplete()

    public void setShowSingleStartShoppingButton(boolean showSingleStartShoppingButton) {
        this.showSingleStartShoppingButton = showSingleStartShoppingButton;
    }

    public void setSourceJSON(JSON sourceJSON) {
        this.sourceJSON = sourceJSON;
    }

    public void setSpaceSeparator(String spaceSeparator) {
        this.spaceSeparator = spaceSeparator;
    }//setSpaceSeparator()

    public void setThingsToKnow(String thingsToKnow) {
        this.thingsToKnow = thingsToKnow;
    }//setThingsToKnow()

    public void setUnloadCheckoutJS(String unloadCheckoutJS) {
        this.unloadCheckoutJS = unloadCheckoutJS;
    }

    public void setUseAffiliateUrlForSearchQuery(boolean useAffiliateUrlForSearchQuery) {
        this.useAffiliateUrlForSearchQuery = useAffiliateUrlForSearchQuery;
    }

    public void setUseAuthKeyForLogin(boolean useAuthKeyForLogin) {
        this.useAuthKeyForLogin = useAuthKeyForLogin;
    }

    public void setUseCartCompleteJS(boolean useCartCompleteJS) {
        this.useCartCompleteJS = useCartCompleteJS;
    }

    public void setUseSearchInjection(boolean useSearchInjection) {
        this.useSearchInjection = useSearchInjection;
    }//setUseSearchInjection()

    public void setUseSearchQuery(boolean useSearchQuery) {
        this.useSearchQuery = useSearchQuery;
    }//setUseSearchQuery()

    public void setUseUnloadCheckoutJS(boolean useUnloadCheckoutJS) {
        this.useUnloadCheckoutJS = useUnloadCheckoutJS;
    }

    public void setVersion(int version) {
        this.version = version;
    }//setVersion()

    public boolean shouldUseAuthKeyForLogin() {
        return useAuthKeyForLogin;
    }

    public boolean showSingleStartShoppingButton() {
        return showSingleStartShoppingButton;
    }

    @Override
    public String toString() {
        // Only name and displayName are printed, leaving the auth fields and source JSON out of
        // the string.
        return "DeliveryPartnerDetails{" +
                "name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }//toString()

    public boolean useCartCompleteJS() {
        return useCartCompleteJS;
    }//useCartCompleteJS()

    public boolean useUnloadCheckoutJS() {
        return useUnloadCheckoutJS;
    }

    /**
     * Plain holder with public fields. fromJSON replaces both lists with parsed ones, url is
     * whatever getString returned for the url key, and hasOrderInterceptor checks that url before
     * the interceptor is treated as present.
     */
    public static class OrderInterceptor {
        public String url;
        /**
         * The lists start empty rather than null for instances built outside fromJSON.
         */
        public ArrayList<String> methods = new ArrayList<>();
        public ArrayList<Integer> status = new ArrayList<>();
    }
}//DeliveryPartnerDetails
