/*
 * Holds one delivery partner's configuration: URL fragments, search templates, script snippets,
 * token lists, authentication values and display text, filled in through setters and addTokens
 * after construction. The constructor fixes the partner and creates every list empty, while all
 * other fields keep Java defaults until set. getPageType sorts a visited URL into a
 * DeliveryPartnerPageType by testing it against the configured fragments in a fixed order, asking
 * isSearchQuery first. The list getters return the lists themselves, so tokens appended by
 * addTokens are seen by every holder of a list.
 */
package com.taltetor.api.delivery;

import android.text.TextUtils;

import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DeliveryPartnerDetails {
	/**
	 * Set only in the constructor, since there is no setter; isInstacart and isShipt compare
	 * against it.
	 */
	private DeliveryPartner partner;
	private String name;
	private String displayName;
	private String baseUrl;
	private String homePage;
	private boolean useSearchInjection;
	private String searchInjection;
	private boolean useSearchQuery;
	/**
	 * Search URL template; isSearchQuery strips every %s from it and treats a URL containing the
	 * remainder as a search-query page.
	 */
	private String searchQuery;
	/**
	 * When true, isSearchQuery ignores searchQuery and checks the URL against a fixed search
	 * prefix instead; it is set through setDoubleUrlEncodeSearches.
	 */
	private boolean       useDoubleUrlEncodingForSearchQuery;
	private String        searchQueryForDoubleUrlEncoding;
	private String        glassCookie;
	private String        launchPageGlass;
	private String        searchPageGlass;
	private String productPageGlass;
	private String checkoutPageGlass;
	private String searchQueryForAffiliateGlass;
	private String searchQueryForDoubleUrlEncodingGlass;
	/**
	 * This field and the page fields after it, up to chooseStorePage, are matched as plain
	 * substrings of a URL in getPageType; a null or empty value turns its check off.
	 */
	private String productPage;
	private String checkoutPage;
	private String purchasedPage;
	private String launchPage;
	private String searchPage;
	private String loginPage;
	private String chooseStorePage;
	/**
	 * Unlike the substring fields above, this regular expression must match the whole URL through
	 * Pattern.matches to yield StoreChosenPage.
	 */
	private String chooseStoreRegex;
	/**
	 * Created empty in the constructor and filled by addTokens with type "loginTokens".
	 */
	private ArrayList<String> loginTokens;
	private boolean shouldCheckForLoginComplete;
	private boolean useAffiliateUrlForSearchQuery;
	private String  searchQueryForAffiliate;
	private boolean isEnabled;
	private int priority;
	private String bucket;
	private String thingsToKnow;
	private String description;
	private boolean isPromoted;
	private String promotedText;
	private String promotedButton;
	/**
	 * This list and the four after it, like loginTokens, are appended to by addTokens under a type
	 * string equal to the field name.
	 */
	private ArrayList<String> preCheckoutTokens;
	private ArrayList<String> checkoutTokens;
	private ArrayList<String> orderDetailsTokens;
	private ArrayList<String> orderWizardBeginTokens;
	private ArrayList<String> orderCompleteTokens;
	/**
	 * Filled by addTokens from tokens of type "notLoggedInCodes", each parsed to an Integer, not
	 * under a type named after this field.
	 */
	private ArrayList<Integer> vendorAPILoggedInErrorCodes;
	/**
	 * The explicit false matches the default the field would get anyway.
	 */
	private boolean useAuthKeyForLogin = false;
	private String  spaceSeparator;
	private String  authKey;
	private String  authValue;
	private ArrayList<String> authTokens;
	private int version;
	private String addToCartJS;
	private String cartCompleteJS;
	private boolean useCartCompleteJS;
	private boolean forceLoginAfterCreateAccount;
	private boolean includeUsernameMD5Hash;
	private String  loginForceRedirect;
	private String unloadCheckoutJS;
	private boolean useUnloadCheckoutJS;
	private boolean enforceGlass;
	private boolean requiresStoreName;
	private String  leftOfStoreName;
	private String  rightOfStoreName;
	private boolean showSingleStartShoppingButton;
	/**
	 * URL fragment that getPageType maps to SignUpPage; createAccountPageV2 is not consulted
	 * there.
	 */
	private String createAccount;
	private String createAccountPageV2;
	private JSON   apiCalls;

	public String getGlassCookie() {
		return glassCookie;
	}

	public void setGlassCookie(String glassCookie) {
		this.glassCookie = glassCookie;
	}

	public boolean isEnforceGlass() {
		return enforceGlass;
	}

	public void setEnforceGlass(boolean enforceGlass) {
		this.enforceGlass = enforceGlass;
	}

	public String getLaunchPageGlass() {
		return launchPageGlass;
	}

	public void setLaunchPageGlass(String launchPageGlass) {
		this.launchPageGlass = launchPageGlass;
	}

	public String getSearchPageGlass() {
		return searchPageGlass;
	}

	public void setSearchPageGlass(String searchPageGlass) {
		this.searchPageGlass = searchPageGlass;
	}

	public String getProductPageGlass() {
		return productPageGlass;
	}

	public void setProductPageGlass(String productPageGlass) {
		this.productPageGlass = productPageGlass;
	}

	public String getSearchQueryForAffiliateGlass() {
		return searchQueryForAffiliateGlass;
	}

	public void setSearchQueryForAffiliateGlass(String searchQueryForAffiliateGlass) {
		this.searchQueryForAffiliateGlass = searchQueryForAffiliateGlass;
	}

	public String getSearchQueryForDoubleUrlEncodingGlass() {
		return searchQueryForDoubleUrlEncodingGlass;
	}

	public void setSearchQueryForDoubleUrlEncodingGlass(String searchQueryForDoubleUrlEncodingGlass) {
		this.searchQueryForDoubleUrlEncodingGlass = searchQueryForDoubleUrlEncodingGlass;
	}

	public String getCheckoutPageGlass() {
		return checkoutPageGlass;
	}

	public void setCheckoutPageGlass(String checkoutPageGlass) {
		this.checkoutPageGlass = checkoutPageGlass;
	}

	/**
	 * Creates all eight lists so the getters and addTokens never meet a null list; partner is the
	 * only other field set, and everything else stays null, false or 0 until a setter runs.
	 */
	public DeliveryPartnerDetails(DeliveryPartner p) {
		loginTokens = new ArrayList<>();
		preCheckoutTokens = new ArrayList<>();
		checkoutTokens = new ArrayList<>();
		orderDetailsTokens = new ArrayList<>();
		orderWizardBeginTokens = new ArrayList<>();
		orderCompleteTokens = new ArrayList<>();
		authTokens = new ArrayList<>();
		vendorAPILoggedInErrorCodes = new ArrayList<>();
		partner = p;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getSearchInjection() {
		return searchInjection;
	}

	/**
	 * Returns the type of the first check that hits, in this order: search query, search, product,
	 * checkout, purchased, login, sign-up, launch, choose-store, store-chosen regex, base URL,
	 * else UnknownPage. Order settles overlaps: with searchPage "/search" and productPage
	 * "/product", the URL "/search/product/1" yields SearchPage. Each fragment must be non-empty
	 * because url.contains("") is true for any url and would catch everything. url must be
	 * non-null once any check reaches it.
	 */
	public DeliveryPartnerPageType getPageType(String url) {
		if (isSearchQuery(url)) {
			return DeliveryPartnerPageType.SearchQuery;
		} else if (StringUtility.isValidString(searchPage) && !TextUtils.isEmpty(searchPage) && url.contains(searchPage)) {
			return DeliveryPartnerPageType.SearchPage;
		} else if (StringUtility.isValidString(productPage) && !TextUtils.isEmpty(productPage) && url.contains(productPage)) {
			return DeliveryPartnerPageType.ProductPage;
		} else if (StringUtility.isValidString(checkoutPage) && !TextUtils.isEmpty(checkoutPage) && url.contains(checkoutPage)) {
			return DeliveryPartnerPageType.CheckoutPage;
		} else if (StringUtility.isValidString(purchasedPage) && !TextUtils.isEmpty(purchasedPage) && url.contains(purchasedPage)) {
			return DeliveryPartnerPageType.PurchasedPage;
		} else if (StringUtility.isValidString(loginPage) && !TextUtils.isEmpty(loginPage) && url.contains(loginPage)) {
			return DeliveryPartnerPageType.LoginPage;
		} else if (StringUtility.isValidString(createAccount) && !TextUtils.isEmpty(createAccount) && url.contains(createAccount)) {
			return DeliveryPartnerPageType.SignUpPage;
		} else if (StringUtility.isValidString(launchPage) && !TextUtils.isEmpty(launchPage) && url.contains(launchPage)) {
			return DeliveryPartnerPageType.LaunchPage;
		} else if (StringUtility.isValidString(chooseStorePage) && !TextUtils.isEmpty(chooseStorePage) && url.contains(chooseStorePage)) {
			return DeliveryPartnerPageType.ChooseStorePage;
		} else if (StringUtility.isValidString(chooseStoreRegex) && !TextUtils.isEmpty(chooseStoreRegex) && Pattern.matches(chooseStoreRegex, url)) {
			return DeliveryPartnerPageType.StoreChosenPage;
		} else if (StringUtility.isValidString(baseUrl) && !TextUtils.isEmpty(baseUrl) && url.contains(baseUrl)) {
			return DeliveryPartnerPageType.BaseUrl;
		} else {
			// Also reached when every fragment and the regex are null or empty.
			return DeliveryPartnerPageType.UnknownPage;
		}
	}

	public boolean isDoubleUrlEncodeSearches() {
		return useDoubleUrlEncodingForSearchQuery;
	}

	/**
	 * Besides storing the flag, this switches isSearchQuery, and so getPageType, over to the
	 * fixed-prefix check.
	 */
	public void setDoubleUrlEncodeSearches(boolean doubleEncodeSearches) {
		useDoubleUrlEncodingForSearchQuery = doubleEncodeSearches;
	}

	/**
	 * isSearchQuery does not read this value, even when double encoding is on.
	 */
	public String getSearchQueryForDoubleUrlEncodedSearches() {
		return searchQueryForDoubleUrlEncoding;
	}

	public void setSearchQueryForDoubleUrlEncodedSearches(String query) {
		searchQueryForDoubleUrlEncoding = query;
	}

	/**
	 * With double encoding on, only the fixed prefix decides and searchQuery is ignored; otherwise
	 * a null or empty template returns false before any matching.
	 */
	private boolean isSearchQuery(String url) {
		if (useDoubleUrlEncodingForSearchQuery)
			return url.contains("https://www.walmart.com/grocery/search/?query");
		else if (!StringUtility.isValidString(searchQuery) || TextUtils.isEmpty(searchQuery))
			return false;
		else {
			// For template "/s?q=%s" the remainder is "/s?q=", so "/s?q=milk" counts as a search
			// query; a template of just "%s" leaves an empty string, which every URL contains.
			return url.contains(searchQuery.replace("%s", ""));
	 	}
	}

	public DeliveryPartner getPartner() {
		return partner;
	}

	public boolean isInstacart() {
		// False when partner is any other constant or null.
		return partner == DeliveryPartner.Instacart ? true : false;
	}

	public boolean isShipt() {
		return partner == DeliveryPartner.Shipt ? true : false;
	}

	/**
	 * The base URL is the lowest-priority fragment in getPageType, tried only after every page
	 * fragment and the regex miss.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getLaunchPage() {
		return launchPage;
	}

	public void setLaunchPage(String launchPage) {
		this.launchPage = launchPage;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public String getSearchPage() {
		return searchPage;
	}

	public void setSearchPage(String searchPage) {
		this.searchPage = searchPage;
	}

	public String getSearchQuery() {
		return searchQuery;
	}

	/**
	 * Any %s in the template is removed before isSearchQuery matches it, so the placeholder may
	 * sit anywhere in the string.
	 */
	public void setSearchQuery(String searchQuery) {
		this.searchQuery = searchQuery;
	}

	public String getProductPage() {
		return productPage;
	}

	public void setProductPage(String productPage) {
		this.productPage = productPage;
	}

	public String getCheckoutPage() {
		return checkoutPage;
	}

	public void setCheckoutPage(String checkoutPage) {
		this.checkoutPage = checkoutPage;
	}

	public String getPurchasedPage() {
		return purchasedPage;
	}

	public void setPurchasedPage(String purchasedPage) {
		this.purchasedPage = purchasedPage;
	}

	public String getLoginPage() {
		return loginPage;
	}

	public void setLoginPage(String loginPage) {
		this.loginPage = loginPage;
	}

	public String getChooseStorePage() {
		return chooseStorePage;
	}

	public void setChooseStorePage(String chooseStorePage) {
		this.chooseStorePage = chooseStorePage;
	}

	public String getChooseStoreRegex() {
		return chooseStoreRegex;
	}

	/**
	 * Stored uncompiled; a malformed pattern only shows up as a PatternSyntaxException when
	 * getPageType reaches the regex check.
	 */
	public void setChooseStoreRegex(String chooseStoreRegex) {
		this.chooseStoreRegex = chooseStoreRegex;
	}

	public void setSearchInjection(String searchInjection) {
		this.searchInjection = searchInjection;
	}

	public boolean isUseSearchQuery() {
		return useSearchQuery;
	}

	public void setUseSearchQuery(boolean useSearchQuery) {
		this.useSearchQuery = useSearchQuery;
	}

	public boolean isUseSearchInjection() {
		return useSearchInjection;
	}

	public void setUseSearchInjection(boolean useSearchInjection) {
		this.useSearchInjection = useSearchInjection;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by a caller alter this object's tokens.
	 */
	public ArrayList<String> getLoginTokens() {
		return loginTokens;
	}

	public void setShouldCheckForLoginComplete(boolean shouldCheckForLoginComplete) {
		this.shouldCheckForLoginComplete = shouldCheckForLoginComplete;
	}

	/**
	 * Reports the flag set by setShouldCheckForLoginComplete; it performs no check of its own.
	 */
	public boolean checkForLoginComplete() {
		return this.shouldCheckForLoginComplete;
	}

	public String getCreateAccount() {
		return createAccount;
	}

	/**
	 * Sets the fragment getPageType maps to SignUpPage, tested after the login page and before the
	 * launch page.
	 */
	public void setCreateAccount(String createAccount) {
		this.createAccount = createAccount;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		this.isEnabled = enabled;
	}

	public String getThingsToKnow() {
		return thingsToKnow;
	}

	public void setThingsToKnow(String thingsToKnow) {
		this.thingsToKnow = thingsToKnow;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Like the other list getters, this returns the field itself, so tokens added later by
	 * addTokens show up in the returned list.
	 */
	public ArrayList<String> getCheckoutTokens() {
		return checkoutTokens;
	}

	public ArrayList<String> getPreCheckoutTokens() {
		return preCheckoutTokens;
	}

	public ArrayList<String> getOrderDetailsTokens() {
		return orderDetailsTokens;
	}

	public ArrayList<String> getOrderWizardBeginTokens() {
		return orderWizardBeginTokens;
	}

	public ArrayList<String> getOrderCompleteTokens() {
		return orderCompleteTokens;
	}

	public ArrayList<Integer> getVendorAPILoggedInErrorCodes() {
		return vendorAPILoggedInErrorCodes;
	}

	/**
	 * Appends token to the list picked by type. An unrecognized type is ignored without error, a
	 * repeated token is appended again, and a null type throws NullPointerException from the
	 * string switch.
	 */
	public void addTokens(String type, String token) {
		switch (type) {
			case "loginTokens":
				this.loginTokens.add(token);
				break;
			case "preCheckoutTokens":
				this.preCheckoutTokens.add(token);
				break;
			case "checkoutTokens":
				this.checkoutTokens.add(token);
				break;
			case "orderDetailsTokens":
				this.orderDetailsTokens.add(token);
				break;
			case "orderWizardBeginTokens":
				this.orderWizardBeginTokens.add(token);
				break;
			case "orderCompleteTokens":
				this.orderCompleteTokens.add(token);
				break;
			case "notLoggedInCodes":
				// Integer.valueOf throws NumberFormatException for text such as "abc" or " 12", so
				// only parseable codes reach the list; "12" adds 12.
				this.vendorAPILoggedInErrorCodes.add(Integer.valueOf(token));
				break;
		}
	}

	public String getBucket() {
		return bucket;
	}

	public void setBucket(String bucket) {
		this.bucket = bucket;
	}

	public boolean isPromoted() {
		return isPromoted;
	}

	public void setPromoted(boolean promoted) {
		isPromoted = promoted;
	}

	public String getPromotedText() {
		return promotedText;
	}

	public void setPromotedText(String promotedText) {
		this.promotedText = promotedText;
	}

	public String getPromotedButton() {
		return promotedButton;
	}

	public void setPromotedButton(String promotedButton) {
		this.promotedButton = promotedButton;
	}

	public String getAddToCartJS() {
		return addToCartJS;
	}

	public void setAddToCartJS(String addToCartJS) {
		this.addToCartJS = addToCartJS;
	}

	public String getCartCompleteJS() {
		return cartCompleteJS;
	}

	public void setCartCompleteJS(String cartCompleteJS) {
		this.cartCompleteJS = cartCompleteJS;
	}

	public boolean useCartCompleteJS() {
		return useCartCompleteJS;
	}

	public void setUseCartCompleteJS(boolean useCartCompleteJS) {
		this.useCartCompleteJS = useCartCompleteJS;
	}

	public String getUnloadCheckoutJS() {
		return unloadCheckoutJS;
	}

	public void setUnloadCheckoutJS(String unloadCheckoutJS) {
		this.unloadCheckoutJS = unloadCheckoutJS;
	}

	public boolean useUnloadCheckoutJS() {
		return useUnloadCheckoutJS;
	}

	public void setUseUnloadCheckoutJS(boolean useUnloadCheckoutJS) {
		this.useUnloadCheckoutJS = useUnloadCheckoutJS;
	}

	public boolean shouldUseAuthKeyForLogin() {
		return useAuthKeyForLogin;
	}

	public void setUseAuthKeyForLogin(boolean useAuthKeyForLogin) {
		this.useAuthKeyForLogin = useAuthKeyForLogin;
	}

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public String getAuthValue() {
		return authValue;
	}

	public void setAuthValue(String authValue) {
		this.authValue = authValue;
	}

	public String getSpaceSeparator() {
		return spaceSeparator;
	}

	public void setSpaceSeparator(String spaceSeparator) {
		this.spaceSeparator = spaceSeparator;
	}

	public boolean requiresStoreName() {
		return requiresStoreName;
	}

	public void setRequiresStoreName(boolean requiresStoreName) {
		this.requiresStoreName = requiresStoreName;
	}

	public String getLeftOfStoreName() {
		return leftOfStoreName;
	}

	public void setLeftOfStoreName(String leftOfStoreName) {
		this.leftOfStoreName = leftOfStoreName;
	}

	public String getRightOfStoreName() {
		return rightOfStoreName;
	}

	public void setRightOfStoreName(String rightOfStoreName) {
		this.rightOfStoreName = rightOfStoreName;
	}

	public boolean showSingleStartShoppingButton() {
		return showSingleStartShoppingButton;
	}

	public void setShowSingleStartShoppingButton(boolean showSingleStartShoppingButton) {
		this.showSingleStartShoppingButton = showSingleStartShoppingButton;
	}

	public boolean isForceLoginAfterCreateAccount() {
		return forceLoginAfterCreateAccount;
	}

	public void setForceLoginAfterCreateAccount(boolean forceLoginAfterCreateAccount) {
		this.forceLoginAfterCreateAccount = forceLoginAfterCreateAccount;
	}

	public String getLoginForceRedirect() {
		return loginForceRedirect;
	}

	public void setLoginForceRedirect(String loginForceRedirect) {
		this.loginForceRedirect = loginForceRedirect;
	}

	public boolean isIncludeUsernameMD5Hash() {
		return includeUsernameMD5Hash;
	}

	public void setIncludeUsernameMD5Hash(boolean includeUsernameMD5Hash) {
		this.includeUsernameMD5Hash = includeUsernameMD5Hash;
	}

	/**
	 * Kept apart from createAccount; the sign-up check in getPageType reads only createAccount.
	 */
	public void setCreateAccountPageV2(String createAccountPageV2) {
		this.createAccountPageV2 = createAccountPageV2;
	}

	public String getCreateAccountPageV2() {
		return createAccountPageV2;
	}

	/**
	 * Keeps the given JSON reference; getApiCalls returns that same object.
	 */
	public void setApiCalls(JSON apiCalls) {
		this.apiCalls = apiCalls;
	}

	public JSON getApiCalls() {
		return apiCalls;
	}

	public String getSearchQueryForAffiliate() {
		return searchQueryForAffiliate;
	}

	public void setSearchQueryForAffiliate(String searchQueryForAffiliate) {
		this.searchQueryForAffiliate = searchQueryForAffiliate;
	}

	public boolean isUseAffiliateUrlForSearchQuery() {
		return useAffiliateUrlForSearchQuery;
	}

	/**
	 * Only stores the flag; neither isSearchQuery nor getPageType reads it.
	 */
	public void setUseAffiliateUrlForSearchQuery(boolean useAffiliateUrlForSearchQuery) {
		this.useAffiliateUrlForSearchQuery = useAffiliateUrlForSearchQuery;
	}
}
