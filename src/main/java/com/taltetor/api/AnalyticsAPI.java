/*
 * Turns app actions into Segment identify and track calls through one static Analytics instance,
 * which setup either builds or takes from the existing singleton. identifyUser caches the member
 * ID, and the private track adds that ID and a "platform" of "android" to every event before
 * sending it. Tracking methods build a Properties map, often from a shared builder for meals,
 * plans, items, ads or searches, and boolean arguments are sent as "yes"/"no" strings. Until setup
 * has stored an instance, identify, track and flush send nothing, so setup has to run first for
 * events to go out.
 */
package com.taltetor.api;

import android.content.Context;
import android.util.Log;

import com.taltetor.R;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Product;
import com.taltetor.datasource.model.User;
import com.taltetor.utility.JSON;
import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.ValueMap;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This class is a wrapper for Segment's Analytics Java API for Android and is
 * intended to hide the complexity about tracking events from all Activities,
 * Views, Fragments, Services, and other non-UI classes
 * 
 * The setup method is used to create a Segment analytics instance, or reuse an
 * existing instance.
 * 
 * The remaining public methods are high level methods that know which events to
 * track, and what properties correspond to that event. Internally they are
 * calling the helper methods identify or track
 */

public class AnalyticsAPI {

	// Member vars
	private static Analytics analytics;

	/**
	 * The member ID of the identified user. It stays set until the next identifyUser call.
	 */
	private static Long memberIdCache;

	/**
	 * Segment's settings and upload requests keep their paths but go to the one server setting,
	 * with Segment's own host as the default.
	 */
	private static final ConnectionFactory SERVER_CONNECTIONS = new ConnectionFactory() {
		@Override
		protected HttpURLConnection openConnection(String url) throws IOException {
			String host = url.replaceFirst("^(https?://[^/]+).*$", "$1");
			// With the taltetor.server property unset, the default is host itself, so the rebuilt
			// string equals the original url.
			return super.openConnection(System.getProperty("taltetor.server", host) + url.substring(host.length()));
		}
	};

	// /////////////////////////////////////////////////////////////////////////
	// SETUP, IDENTIFY AND FLUSH
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * This method makes sure that an instance of analytics exists. It will
	 * attempt to create it, and if it fails because an instance already exists,
	 * it will use the shared instance (the one Analytics.with returns).
	 */
	public static void setup(Context context) {
		// A null context leaves the instance unchanged.
		if (context != null) {
			// Each call builds a fresh client from the segment_write_key string resource with the
			// rerouting factory before it tries to register it.
			try {
				Analytics analytics = new Analytics.Builder(context, context.getString(R.string.segment_write_key))
						.connectionFactory(SERVER_CONNECTIONS).build();
				Analytics.setSingletonInstance(analytics);
				// The qualified name is needed because the local variable shadows the static
				// field, and the field is set only after registration succeeds.
				AnalyticsAPI.analytics = analytics;
			} catch (Exception e) {
				Log.d("AnalyticsAPI", "Unable to create instance of Analytics, using the existing one", e);
				// The instance adopted here was not built by this try block, so it carries
				// whatever connection factory it was created with.
				AnalyticsAPI.analytics = Analytics.with(context);
			}
		}
	}

	/**
	 * Delegates with a null token, which the two-argument overload treats like an empty one, so no
	 * deviceToken trait is sent.
	 */
	public static void identifyUser(User user) {
		identifyUser(user, null);
	}

	/**
	 * Identifies the user by email. A null user, or one without an email, sends nothing and
	 * leaves the member ID cache untouched.
	 */
	public static void identifyUser(User user, String deviceToken) {
		if (user == null || user.getEmail() == null || user.getEmail().isEmpty()) {
			return;
		}
		// The ID is cached even when no analytics instance exists yet, so events tracked after a
		// later setup still carry it.
		memberIdCache = user.getMemberId();
		Traits traits = new Traits();
		// The email is both a trait here and the user ID passed to identify below.
		traits.putValue("email", user.getEmail());
		traits.putValue("login", user.getUsername());
		if (deviceToken != null && !deviceToken.isEmpty()) {
			traits.putValue("deviceToken", deviceToken);
		}
		// Traits is a ValueMap, so the same helper that stamps events adds the memberId just
		// cached.
		addMemberIdToDictionarySafely(traits);
		if (analytics != null) {
			analytics.identify(user.getEmail(), traits, null);
		}
	}

	/**
	 * Uploads queued events now instead of waiting for the client's batching, and before setup it
	 * does nothing.
	 */
	public static void flush() {
		if (analytics != null) {
			analytics.flush();
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// PRIVATE HELPER METHODS
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Adds the identified user's member ID. Before any identify, the event is still sent, just
	 * without a "memberId" key.
	 */
	private static void addMemberIdToDictionarySafely(ValueMap valueMap) {
		if (memberIdCache != null) {
			valueMap.put("memberId", memberIdCache);
		}
	}

	private static void addBooleanProperty(ValueMap properties, String key, boolean value) {
		// trackLogin(true) thus sends onTrial as the string "yes", not as a JSON boolean.
		properties.putValue(key, value ? "yes" : "no");
	}

	/**
	 * This is the helper method that takes in event and properties and then
	 * calls analytics.track. Events before setup are dropped.
	 */
	private static void track(String event, Properties properties) {
		// Both keys are added after the caller's, so they replace same-named entries: "platform"
		// every time, and "memberId" only while an ID is cached.
		addMemberIdToDictionarySafely(properties);
		properties.putValue("platform", "android");
		// Everything above runs even without an instance, so the caller's Properties object is
		// changed either way.
		if (analytics != null) {
			analytics.track(event, properties);
		}
	}

	private static void track(String event) {
		// Sends an event whose only properties are the memberId and platform that the two-argument
		// track adds.
		track(event, new Properties());
	}

	// The same meal fields as the "recipe_printed" event.
	private static Properties getBaseMealEventProperties(Meal meal) {
		// The meal must be non-null, since its getters are called directly.
		Properties properties = new Properties();
		properties.putValue("recipeTitle", meal.getMainRecipeTitle());
		// The ID goes through String.valueOf, so an ID of 42 is sent as the string "42".
		properties.putValue("mealId", String.valueOf(meal.getId()));
		properties.putValue("sideTitle", meal.getSideRecipeTitle());
		properties.putValue("planTitle", meal.getPlanTitleWithoutSize());
		return properties;
	}

	/**
	 * The plan must be non-null, but a null menu just leaves out menuId and menuTitle.
	 */
	private static Properties getBasePlanEventProperties(Plan plan, Menu menu) {
		Properties properties = new Properties();
		// Unlike mealId, planId is put as the getter returns it, with no string conversion.
		properties.putValue("planId", plan.getId());
		properties.putValue("planTitle", plan.getTitleWithoutSize());
		if (menu != null) {
			properties.putValue("menuId", menu.getId());
			properties.putValue("menuTitle", menu.getTitle());
		}
		return properties;
	}

	/**
	 * Item events share the name and category, and callers add keys such as oldItemName on top.
	 */
	private static Properties getBaseItemEventProperties(Item item) {
		Properties properties = new Properties();
		properties.putValue("itemName", item.getName());
		properties.putValue("itemCategory", item.getCategory());
		return properties;
	}

	/**
	 * Ad events start from the ad's ID and product name, and the callers then add a meal ID or an
	 * item name.
	 */
	private static Properties getBaseAdEventProperties(Advertisement ad) {
		Properties properties = new Properties();
		properties.putValue("adId", ad.getId());
		properties.putValue("adProductName", ad.getProductName());
		return properties;
	}

	/**
	 * The size argument is sent under the key planSize, and forComments as yes or no.
	 */
	private static Properties getBaseSearchEventProperties(String queryText, String filterText, String size, boolean forComments) {
		Properties properties = new Properties();
		properties.putValue("queryText", queryText);
		properties.putValue("filterText", filterText);
		properties.putValue("planSize", size);
		addBooleanProperty(properties, "forComments", forComments);
		return properties;
	}

	// ///////////////////////////////////////////////////////////////////////
	// TRACKING
	// ///////////////////////////////////////////////////////////////////////

	// Account and login

	public static void trackLogin(boolean onTrial) {
		Properties properties = new Properties();
		addBooleanProperty(properties, "onTrial", onTrial);
		track("[App] Logged In", properties);
	}

	/**
	 * errorCode is put as a number, while onTrial goes through the yes/no helper.
	 */
	public static void trackLoginError(String login, int errorCode, boolean onTrial) {
		Properties properties = new Properties();
		properties.putValue("login", login);
		properties.putValue("errorCode", errorCode);
		addBooleanProperty(properties, "onTrial", onTrial);
		track("[App] Login Error", properties);
	}

	public static void trackLoggedOut() {
		track("[App] Logged Out");
	}

	public static void trackAuthenticationFailureEvent(String message, String status) {
		Properties properties = new Properties();
		properties.putValue("message", message);
		properties.putValue("status", status);
		track("[App] Authentication Failure", properties);
	}

	/**
	 * Events with no properties of their own, like this one, still carry memberId and platform
	 * from track.
	 */
	public static void trackContactedSupport() {
		track("[App] Contacted Support");
	}

	public static void trackRemindMeLater() {
		track("[App] Remind Me Later");
	}

	public static void trackUniversalLink(String url) {
		Properties properties = new Properties();
		properties.putValue("url", url);
		track("[App] Universal Link", properties);
	}

	// Screens

	public static void trackViewedAccountScreen() {
		track("[App] Viewed Account Screen");
	}

	public static void trackViewedMealPlansScreen() {
		track("[App] Viewed Meal Plans Screen");
	}

	public static void trackViewedSearchScreen() {
		track("[App] Viewed Search Screen");
	}

	public static void trackViewedSavedMealsScreen() {
		track("[App] Viewed Saved Meals Screen");
	}

	public static void trackViewedOlderPlans() {
		track("[App] Viewed Older Plans");
	}

	/**
	 * isEmpty comes from the caller and is sent as yes or no, so an empty favorites list sends
	 * "yes".
	 */
	public static void trackViewedFavoritesScreen(boolean isEmpty) {
		Properties properties = new Properties();
		addBooleanProperty(properties, "isEmpty", isEmpty);
		track("[App] Viewed Favorites Screen", properties);
	}

	public static void trackViewedShoppingListScreen(boolean isEmpty) {
		Properties properties = new Properties();
		addBooleanProperty(properties, "isEmpty", isEmpty);
		track("[App] Viewed Shopping List Screen", properties);
	}

	// Meal plans and meals

	public static void trackMealPlanView(Plan plan, Menu menu) {
		track("[App] Meal Plan View", getBasePlanEventProperties(plan, menu));
	}

	/**
	 * Same properties as trackMealPlanView, and only the event name tells the two apart.
	 */
	public static void trackTrendingMealPlanView(Plan plan, Menu menu) {
		track("[App] Trending Meal Plan View", getBasePlanEventProperties(plan, menu));
	}

	/**
	 * Titles come from the two plans, but the product group IDs come from separate arguments and
	 * are sent as longs.
	 */
	public static void trackSwitchedPlan(Plan oldPlan, Plan newPlan, long oldProductGroupId, long newProductGroupId) {
		Properties properties = new Properties();
		properties.putValue("oldPlanTitle", oldPlan.getTitleWithoutSize());
		properties.putValue("newPlanTitle", newPlan.getTitleWithoutSize());
		properties.putValue("oldProductGroupId", oldProductGroupId);
		properties.putValue("newProductGroupId", newProductGroupId);
		track("[App] Switched Plan", properties);
	}

	public static void trackViewedSearchOnMealPlan(String planTitle) {
		Properties properties = new Properties();
		properties.putValue("planTitle", planTitle);
		track("[App] Viewed Search On Meal Plan", properties);
	}

	// Sent under the same name as the plain event used when the meal's plan is unknown.
	public static void trackMealViewed(Meal meal, Plan plan) {
		// The meal fields already hold a planTitle from the meal, and this adds planId from the
		// separate plan, which must be non-null.
		Properties properties = getBaseMealEventProperties(meal);
		properties.putValue("planId", plan.getId());
		track("[App] Viewed Meal", properties);
	}

	public static void trackCookModeViewed(Meal meal) {
		track("[App] Cook Mode Viewed", getBaseMealEventProperties(meal));
	}

	/**
	 * isSideDish is supplied by the caller, not read from the meal.
	 */
	public static void trackCookModeViewedAllPages(Meal meal, boolean isSideDish) {
		Properties properties = getBaseMealEventProperties(meal);
		addBooleanProperty(properties, "isSideDish", isSideDish);
		track("[App] Cook Mode Viewed All Pages", properties);
	}

	public static void trackSharedMeal(Meal meal, String shareType, String shareUrl) {
		Properties properties = getBaseMealEventProperties(meal);
		properties.putValue("shareType", shareType);
		properties.putValue("shareUrl", shareUrl);
		track("[App] Shared Meal", properties);
	}

	public static void trackAddedSavedMeal(Meal meal, String listName) {
		Properties properties = getBaseMealEventProperties(meal);
		properties.putValue("listName", listName);
		track("[App] Added Saved Meal", properties);
	}

	/**
	 * Added and removed saved meal events carry the same keys, so listName tells which list
	 * changed.
	 */
	public static void trackRemovedSavedMeal(Meal meal, String listName) {
		Properties properties = getBaseMealEventProperties(meal);
		properties.putValue("listName", listName);
		track("[App] Removed Saved Meal", properties);
	}

	// Recipe search and saved recipes

	public static void trackSearchedRecipes(String queryText, String filterText, String size, boolean forComments, boolean isInitialSearch, int resultsReturned) {
		// The search builder's four keys come first, then isInitialSearch as yes or no and
		// resultsReturned as a number.
		Properties properties = getBaseSearchEventProperties(queryText, filterText, size, forComments);
		addBooleanProperty(properties, "isInitialSearch", isInitialSearch);
		properties.putValue("resultsReturned", resultsReturned);
		track("[App] Searched Recipes", properties);
	}

	public static void trackSearchedRecipesError(String queryText, String filterText, String size, boolean forComments, String errorMessage) {
		// Shares the four search keys with the success event, so the two can be compared by query
		// and filter.
		Properties properties = getBaseSearchEventProperties(queryText, filterText, size, forComments);
		properties.putValue("errorMessage", errorMessage);
		track("[App] Searched Recipes Error", properties);
	}

	public static void trackSearchedSavedRecipesFromSource(String source) {
		Properties properties = new Properties();
		properties.putValue("source", source);
		track("[App] Searched Saved Recipes From Source", properties);
	}

	public static void trackViewedAllRecipesForSource(String source) {
		Properties properties = new Properties();
		properties.putValue("source", source);
		track("[App] Viewed All Recipes For Source", properties);
	}

	// Shopping list

	public static void trackViewedShoppingList(boolean isCurrentShoppingList) {
		Properties properties = new Properties();
		addBooleanProperty(properties, "isCurrentShoppingList", isCurrentShoppingList);
		track("[App] Viewed Shopping List", properties);
	}

	public static void trackViewedShoppingListMeals(boolean isCurrentShoppingList) {
		Properties properties = new Properties();
		addBooleanProperty(properties, "isCurrentShoppingList", isCurrentShoppingList);
		track("[App] Viewed Shopping List Meals", properties);
	}

	/**
	 * Adds the same isCurrentShoppingList flag as the two list events above to the meal fields.
	 */
	public static void trackViewedMealFromShoppingList(Meal meal, boolean isCurrentShoppingList) {
		Properties properties = getBaseMealEventProperties(meal);
		addBooleanProperty(properties, "isCurrentShoppingList", isCurrentShoppingList);
		track("[App] Viewed Meal From Shopping List", properties);
	}

	/**
	 * Each source flag the meal was added from is sent as a "from..." yes/no property.
	 */
	public static void trackAddedShoppingListMeal(Meal meal, EventSource source) {
		// The source must be non-null, since isAddedFrom is called on it for each flag.
		Properties properties = getBaseMealEventProperties(meal);
		// Array order is bit order: index i is tested with mask 1 << i, so Favorites uses 1,
		// MealsList 2 and SavedMeals 128, and reordering the names changes which flag each key
		// reports.
		String[] sources = {"Favorites", "MealsList", "Recipe", "TopTrending", "SearchResult", "MoreMealPlans", "MealPlanSearches", "SavedMeals"};
		for (int i = 0; i < sources.length; i++) {
			// All eight keys are always sent, each as yes or no, so if isAddedFrom is true only
			// for mask 1, that gives fromFavorites "yes" and the other seven "no".
			addBooleanProperty(properties, "from" + sources[i], source.isAddedFrom(1 << i));
		}
		track("[App] Added Shopping List Meal", properties);
	}

	public static void trackRemovedShoppingListMeal(Meal meal) {
		track("[App] Removed Shopping List Meal", getBaseMealEventProperties(meal));
	}

	public static void trackAddedCustomShoppingListItem(Item item) {
		track("[App] Added Custom Shopping List Item", getBaseItemEventProperties(item));
	}

	/**
	 * Adding, checking and deleting share the item builder and differ only in event name.
	 */
	public static void trackCheckedShoppingListItem(Item item) {
		track("[App] Checked Shopping List Item", getBaseItemEventProperties(item));
	}

	public static void trackDeletedShoppingListItem(Item item) {
		track("[App] Deleted Shopping List Item", getBaseItemEventProperties(item));
	}

	public static void trackModifiedShoppingListItem(Item item, String oldName) {
		// The new name comes from the item and the previous one from oldName, so both sides of the
		// rename are sent.
		Properties properties = getBaseItemEventProperties(item);
		properties.putValue("oldItemName", oldName);
		track("[App] Modified Shopping List Item", properties);
	}

	public static void trackViewedShoppingListItemDetails(Item item) {
		track("[App] Viewed Shopping List Item Details", getBaseItemEventProperties(item));
	}

	public static void trackViewedPartnerAddToListCategory(String categoryName) {
		Properties properties = new Properties();
		properties.putValue("categoryName", categoryName);
		track("[App] Viewed Partner Add To List Category", properties);
	}

	/**
	 * Product events send the product name and client ID only, with no item or meal fields, and
	 * the removal event below sends the same two keys.
	 */
	public static void trackPartnerItemAddedToList(Product product) {
		Properties properties = new Properties();
		properties.putValue("productName", product.getProductName());
		properties.putValue("clientId", product.getClientId());
		track("[App] Partner Item Added To List", properties);
	}

	public static void trackPartnerItemRemovedFromList(Product product) {
		Properties properties = new Properties();
		properties.putValue("productName", product.getProductName());
		properties.putValue("clientId", product.getClientId());
		track("[App] Partner Item Removed From List", properties);
	}

	// Advertisements

	public static void trackViewedAd(Advertisement ad, Meal meal) {
		Properties properties = getBaseAdEventProperties(ad);
		// The meal ID goes through String.valueOf, matching the mealId format of the meal events.
		properties.putValue("mealId", String.valueOf(meal.getId()));
		track("[App] Viewed Ad", properties);
	}

	public static void trackViewedAdLarger(Advertisement ad, Meal meal) {
		Properties properties = getBaseAdEventProperties(ad);
		properties.putValue("mealId", String.valueOf(meal.getId()));
		track("[App] Viewed Ad Larger", properties);
	}

	public static void trackAddedAdItemsToShoppingList(Advertisement ad, Item item) {
		Properties properties = getBaseAdEventProperties(ad);
		// Only the item's name is sent here, not the category that the item builder would add.
		properties.putValue("itemName", item.getName());
		track("[App] Added Ad Items To Shopping List", properties);
	}

	public static void trackRemovedAdItemsFromShoppingList(Advertisement ad, Item item) {
		Properties properties = getBaseAdEventProperties(ad);
		properties.putValue("itemName", item.getName());
		track("[App] Removed Ad Items From Shopping List", properties);
	}

	public static void trackAdCampaignImpression(String campaign, String path) {
		Properties properties = new Properties();
		properties.putValue("campaign", campaign);
		properties.putValue("path", path);
		track("[App] Ad Campaign Impression", properties);
	}

	/**
	 * The clickthrough adds url to the two keys of the impression event.
	 */
	public static void trackAdCampaignClickthrough(String campaign, String url, String path) {
		Properties properties = new Properties();
		properties.putValue("campaign", campaign);
		properties.putValue("url", url);
		properties.putValue("path", path);
		track("[App] Ad Campaign Clickthrough", properties);
	}

	// Grocery delivery

	public static void trackFindDelivery() {
		track("[App] Find Delivery");
	}

	public static void trackSelectedDeliveryVendor(String deliveryVendor) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		track("[App] Selected Delivery Vendor", properties);
	}

	public static void trackGroceryShopLoginButton(String deliveryVendor) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		track("[App] Grocery Shop Login Button", properties);
	}

	public static void trackShoppedWithDeliveryVendor(String deliveryVendor, int itemCount, boolean isIntegratedShopping) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
		// A count of zero or less omits "deliveryItemCount" entirely instead of sending 0.
		if (itemCount > 0) {
			properties.putValue("deliveryItemCount", itemCount);
		}
		// The event name differs from the method's: it is sent as Shopped For Delivery.
		track("[App] Shopped For Delivery", properties);
	}

	public static void trackApiTimeout(String deliveryVendor, String endpointUrl) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		// The endpoint is sent under vendorApiUrl, the key the two error events below use as well.
		properties.putValue("vendorApiUrl", endpointUrl);
		track("[App] API Timeout", properties);
	}

	public static void trackApiResponseError(String deliveryVendor, String endpointUrl, int errorCode, String description) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		properties.putValue("vendorApiUrl", endpointUrl);
		// errorCode stays numeric, while description is sent as vendorApiErrorReason.
		properties.putValue("vendorApiErrorCode", errorCode);
		properties.putValue("vendorApiErrorReason", description);
		track("[App] API Response Error", properties);
	}

	public static void trackUnknownApiResponseError(String deliveryVendor, String endpointUrl) {
		Properties properties = new Properties();
		properties.putValue("deliveryVendor", deliveryVendor);
		properties.putValue("vendorApiUrl", endpointUrl);
		track("[App] Unknown API Response Error", properties);
	}

	// Errors, sync and upgrades

	public static void trackUnexpectedErrorEvent(String source, String error) {
		Properties properties = new Properties();
		properties.putValue("source", source);
		properties.putValue("error", error);
		track("[App] Unexpected Error", properties);
	}

	/**
	 * The event name comes from the caller. Only the parts that are given are sent.
	 */
	public static void trackCloudSyncEvent(String eventName, TaltetorMessage message, String requestData, String details, JSON response) {
		Properties properties = new Properties();
		if (message != null) {
			// message and response are sent as their toString text, not as nested objects.
			properties.putValue("message", message.toString());
		}
		if (requestData != null) {
			properties.putValue("requestData", requestData);
		}
		if (details != null) {
			properties.putValue("details", details);
		}
		if (response != null) {
			properties.putValue("response", response.toString());
		}
		// The caller's name is sent as given, and no [App] prefix is added here.
		track(eventName, properties);
	}

	public static void trackPerformedUpgradeTask(String task, int performedCount, int skippedCount) {
		Properties properties = new Properties();
		properties.putValue("task", task);
		// Both counts go as numbers, so a task that skipped everything sends performedCount 0.
		properties.putValue("performedCount", performedCount);
		properties.putValue("skippedCount", skippedCount);
		track("[App] Performed Upgrade Task", properties);
	}

}
