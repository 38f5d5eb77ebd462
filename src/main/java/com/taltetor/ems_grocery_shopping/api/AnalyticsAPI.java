package com.taltetor.ems_grocery_shopping.api;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.taltetor.ems_grocery_shopping.AppResources;
import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.public_api.EMSItem;
import com.taltetor.utility.JSON;
import com.taltetor.ems_grocery_shopping.utility.StringUtility;
import com.segment.analytics.Analytics;
import com.segment.analytics.ConnectionFactory;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.ValueMap;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * This class is a wrapper for Segment's Analytics Java API for Android and is
 * intended to hide the complexity about tracking events from all Activities,
 * Views, Fragments, Services, and other non-UI classes
 * 
 * The setup method is used to create a Segment analytics instance, or reuse an
 * existing instance.
 * 
 * The track method is used to perform the act of tracking a specified event via
 * Segment.io The private helper methods exist internally to simplify the API.
 * 
 * The remaining public methods are high level methods that know which events to
 * track, and what properties correspond to that event Internally the are
 * calling the helper methods identify or track
 */

public class AnalyticsAPI extends EMSGroceryConnectAnalytics {

	// Constants
	private final static int FLUSH_QUEUE_SIZE_DEV = 1;
	private final static int FLUSH_QUEUE_SIZE_NORMAL = 10;

	// Member vars
	private static Analytics analytics;
	/**
	 * Assigned only in setup and never cleared.
	 */
	private static Context appContext;

	/**
	 * Holds a Long when the member ID parses as a number and a String otherwise, so "memberId" can
	 * reach Segment as either type. It stays set until identifyUserId clears it.
	 */
	private static Object memberIdCache;

	// /////////////////////////////////////////////////////////////////////////
	// METHOD TO ADD MEMBER_ID TO THE INTERNAL LIST
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * This method takes a memberId string and attempts to parse it as a long. If
	 * it parses successfully then store it as the parsed long, otherwise store it
	 * as a String. The cached memberId is then added to the given map.
	 */
	private static void addMemberIdToDictionarySafely(ValueMap valueMap, String customerId) {
		// A non-null customerId always replaces the cache. The configured member ID is read only
		// while the cache is empty, so a later change to the configuration is not picked up until
		// identifyUserId clears the cache.
		if (customerId != null) {
			setLocalMemberIdFromString(customerId);
		} else if ((memberIdCache == null) && (EMSGroceryConnect.getConfiguration().getMemberId() != null)) {
			setLocalMemberIdFromString(EMSGroceryConnect.getConfiguration().getMemberId());
		}

		// When neither source gives an ID, the event is still sent, just without a "memberId" key.
		if (memberIdCache != null) {
			valueMap.put("memberId", memberIdCache);
		}

	}

	// ////////////////////////////////////////////////////////////////////////
	// PUBLIC TRACKING METHODS
	// ////////////////////////////////////////////////////////////////////////

	public static void trackSegmentEvent(String eventName, String segmentPropertiesJSONString) {
		// A null string drops the event before any parsing happens.
		if (segmentPropertiesJSONString != null) {
			JSON segmentPropertiesJSON = new JSON(segmentPropertiesJSONString);
			trackSegmentEvent(eventName, segmentPropertiesJSON);
		}
	}

	public static void trackSegmentEvent(String eventName, JSON segmentPropertiesJSON) {
		// A null or empty event name, or missing properties, drops the event silently.
		if ((eventName != null) && (!eventName.isEmpty()) && (segmentPropertiesJSON != null)) {
			Properties propertiesToSend = jsonToProperties(segmentPropertiesJSON);
			AnalyticsAPI.track(eventName, propertiesToSend);
		}
	}

	public static void trackVendorApiError(String deliveryVendor, String endpointUrl, int errorCode, String description) {
		if ((deliveryVendor != null) && (!deliveryVendor.isEmpty())) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			// Unlike the item and URL fields in other events, the URL and reason are put in even
			// when null or empty.
			properties.putValue("vendorApiUrl", endpointUrl);
			properties.putValue("vendorApiErrorCode", errorCode);
			properties.putValue("vendorApiErrorReason", description);
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Vendor API Error", properties);
		}

	}

	// ////////////////////////////////////////////////////////////////////////
	// PRIVATE TRACKING HELPER METHODS
	// ///////////////////////////////////////////////////////////////////////

	private static void addMemberIdToDictionarySafely(ValueMap valueMap) {
		addMemberIdToDictionarySafely(valueMap, null);
	}

	public static void trackVendorApiError(String description) {
		Properties properties = new Properties();
		properties.putValue("vendorApiErrorReason", description);
		addMemberIdToDictionarySafely(properties, null);
		track("[App] Vendor API Error", properties);
	}

	/**
	 * This method returns the current analytics instance lying around in memory
	 * 
	 * @return the analytics instance
	 */
	public static Analytics getAnalytics() {
		return analytics;
	}

	private static void addBooleanProperty(ValueMap properties, String key, boolean value) {
		// Booleans passed through here reach Segment as the strings "yes" and "no". Other flags,
		// such as checkoutTriggeredByWebview and deliveryServiceFound, are sent as raw booleans.
		properties.putValue(key, value ? "yes" : "no");
	}

	public static void flush() {
		// Needs setup to have stored an instance before the task runs, or the background flush
		// throws a NullPointerException.
		new AsyncTask<Void, Void, Void>() {
			public Void doInBackground(Void... unsued) {
				AnalyticsAPI.getAnalytics().flush();
				return null;
			}
		}.execute();
	}

	public static String getAnonymousId() {
		// Requires setup to have stored an instance, or this throws a NullPointerException.
		return analytics.getAnalyticsContext().traits().anonymousId();
	}

	// ////////////////////////////////////////////////////////////////////////
	// IDENTIFY
	// ///////////////////////////////////////////////////////////////////////

	// Common
	private static Properties getBaseItemEventProperties(EMSItem item) {
		// item must be non-null. Empty or null fields are left out rather than sent as blanks.
		Properties properties = new Properties();
		if (item.getItemId() != null && !item.getItemId().isEmpty()) {
			properties.putValue("itemId", item.getItemId());
		}
		if (item.getParsedItemName() != null && !item.getParsedItemName().isEmpty()) {
			properties.putValue("itemName", item.getParsedItemName());
		}
		// Runs after the parsed name, so when both names are present the raw item name overwrites
		// "itemName".
		if (item.getItemName() != null && !item.getItemName().isEmpty()) {
			properties.putValue("itemName", item.getItemName());
		}
		if (item.getItemDetailString() != null && !item.getItemDetailString().isEmpty()) {
			properties.putValue("itemDetails", item.getItemDetailString());
		}
		return properties;
	}

	/**
	 * This gets the customer ID from analytics (make sure to identify this
	 * customer ID first
	 * 
	 * @return the customer ID used by this instance of the app
	 */
	public static String getCustomerId() {
		// Returns whatever ID the Segment context currently holds. That is the anonymous ID until
		// an identify call has been processed.
		return analytics.getAnalyticsContext().traits().currentId();
	}

	/**
	 * This is the helper method that takes in customerId and traits, and then
	 * calls analytics.identify
	 * 
	 * @param customerId
	 *            a customer ID to use for this customer
	 * @param newTraits
	 *            the traits to use for this customer ID
	 */
	private static void identify(final String customerId, final Traits newTraits) {

		// Runs off the calling thread, like track. The identify call therefore happens after this
		// method returns, and it needs an instance from setup.
		new AsyncTask<Void, Void, Void>() {

			public Void doInBackground(Void... unsued) {
				AnalyticsAPI.getAnalytics().identify(customerId, newTraits, null);

				return null;
			}

		}.execute();

	}

	/**
	 * This method identifies the current user
	 * 
	 * @param customerId
	 *            the customer ID used by this instance of the app
	 * @param email
	 *            a nullable email
	 */
	public static void identifyUser(String customerId, String email, String login) {
		// use the customer ID as the user ID here
		identifyUserId(customerId, email, customerId, login);
	}

	/**
	 * This method identifies the current user by email
	 * 
	 * @param customerId
	 *            the customer ID used by this instance of the app
	 * @param email
	 *            a nullable email
	 */
	public static void identifyUserTaltetor(String customerId, String email, String login) {
		// use the email address as the user ID here
		identifyUserId(customerId, email, email, login);
	}

	/**
	 * analyticsLoginUserId becomes the Segment user ID. customerId only feeds the "memberId"
	 * trait. A null or empty user ID sends nothing, and the member ID cache is left untouched.
	 */
	private static void identifyUserId(String customerId, String email, String analyticsLoginUserId, String login) {
		// don't identify a user w/ a nil ID
		if (analyticsLoginUserId == null || analyticsLoginUserId.isEmpty()) {
			return;
		}

		Traits newTraits = new Traits();

		if (email != null && !email.isEmpty()) {
			newTraits.putValue("email", email);
		}

		if (login != null && !login.isEmpty()) {
			newTraits.putValue("login", login);
		}

		// clear the memberId cache
		memberIdCache = null;

		// set the cache from the customer ID
		addMemberIdToDictionarySafely(newTraits, customerId);
		// The cache was cleared just above. A null customerId therefore falls back to the
		// configured member ID rather than keeping the previous user's value.
		identify(analyticsLoginUserId, newTraits);
	}

	// ///////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// ///////////////////////////////////////////////////////////////////////

	private static Properties jsonToProperties(JSON jObject) {
		Properties p = new Properties();
		// A null key iterator yields an empty Properties, and the event is still tracked.
		Iterator<String> iterator = jObject.getAttributeNames().iterator();
		if (iterator != null) {
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object o = jObject.get(key);
				// Values are copied as they come from the JSON object, nested objects included,
				// under the same keys.
				p.put(key, o);
			}
		}
		return p;
	}

	private static void setLocalMemberIdFromString(String memberId) {
		try {
			// For example, "12345" is stored as the Long 12345, while "A12" or a number beyond the
			// long range stays the original String.
			memberIdCache = Long.parseLong(memberId);
		} catch (NumberFormatException exception) {
			// store it as a String
			memberIdCache = memberId;
		}
	}

	/**
	 * This method makes sure that an instance of analytics exists. It will
	 * attempt to create it if none exist, and if it fails because an instance
	 * already exists, it will get the instance of that Analytics
	 */
	public static void setup(Context context) {
		// A null context leaves both the instance and appContext unchanged. Later tracking then
		// depends on an earlier successful setup.
		if (context != null) {
			appContext = context;
			String SEGMENT_WRITE_KEY = EMSGroceryConnect.getConfiguration().getSegmentWriteKey();
			try {
				// In development mode, a queue size of 1 makes every event flush as soon as it is
				// queued. Otherwise events are batched ten at a time.
				Analytics analytics = new Analytics.Builder(appContext, SEGMENT_WRITE_KEY).connectionFactory(new ConnectionFactory() {
							// Segment's settings and upload URLs are read through the one server setting.
							@Override
							protected HttpURLConnection openConnection(String url) throws IOException {
								URL u = new URL(url);
								return super.openConnection(System.getProperty("taltetor.server", u.getProtocol() + "://" + u.getAuthority()) + u.getFile());
							}
						}).trackApplicationLifecycleEvents()
						.flushQueueSize(EMSGroceryConnect.getConfiguration().isDevelopmentMode() ? FLUSH_QUEUE_SIZE_DEV : FLUSH_QUEUE_SIZE_NORMAL).build();
				if (analytics != null) {
					AnalyticsAPI.analytics = analytics;
				}
				Log.d("AnalyticsAPI", "Created instance of Segment Analytics for write key: " + SEGMENT_WRITE_KEY.substring(0, 5) + "...");
			} catch (Exception e) {
				e.printStackTrace();
				Log.d("AnalyticsAPI", "Unable to create instance of Analytics. Probably because one has already been created for the same key");
				// Falls back to the instance registered through Analytics.with for this context.
				// Setup fails hard only when no instance exists at all.
				AnalyticsAPI.analytics = Analytics.with(appContext);
				if (AnalyticsAPI.analytics == null) {
					throw new RuntimeException("No instance of Analytics is available! Unable to proceed");
				}
				Log.d("AnalyticsAPI", "Found existing instance of Analytics (using it for the SDK)");
			}
		}
	}

	/**
	 * This is the helper method that takes in event and properties and then
	 * calls analtyics.track
	 * 
	 * @param event
	 *            the event name to track
	 * @param properties
	 *            the event properties to track
	 */
	private static void track(final String event, final Properties properties) {
		// The event is sent from a background task, and getAnalytics() is read only when the task
		// runs. setup must have stored an instance by then, or the task throws a
		// NullPointerException. The properties map is shared with the task, so callers must not
		// modify it after this call.
		new AsyncTask<Void, Void, Void>() {

			public Void doInBackground(Void... unsued) {
				AnalyticsAPI.getAnalytics().track(event, properties);
				return null;
			}

		}.execute();

	}

	// ///////////////////////////////////////////////////////////////////////
	// TRACKING
	// ///////////////////////////////////////////////////////////////////////

	public static void trackAddToCartWithDeliveryVendor(String deliveryVendor, EMSItem item, boolean isIntegratedShopping) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = getBaseItemEventProperties(item);

			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("platform", "android");
			addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
			addMemberIdToDictionarySafely(properties, null);

			track("[App] Added To Cart For Grocery Shopping", properties);
		}
	}

	public static void trackCapturedGroceryReceipt(String deliveryVendor, boolean isIntegratedShopping) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Captured Grocery Receipt", properties);
		}
	}

	public static void trackCompletedGroceryCheckout(String deliveryVendor, boolean isIntegratedShopping) {
		if (StringUtility.isValidString(deliveryVendor)) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Completed Grocery Checkout", properties);
		}
	}

	public static void trackDebugUrl(String deliveryVendor, String url) {
		if (url != null && !url.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("url", url);
			if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
				properties.putValue("deliveryVendor", deliveryVendor);
			}
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Grocery Shopping Debug Url", properties);
		}
	}

	public static void trackGroceryCheckoutError(String message, String error) {
		Properties properties = new Properties();
		if (message != null && !message.isEmpty()) {
			properties.putValue("message", message);
		}
		if (error != null && !error.isEmpty()) {
			properties.putValue("error", error);
		}
		addMemberIdToDictionarySafely(properties, null);
		track("[App] Grocery Checkout Error", properties);
	}

	public static void trackGrocerySiteLoginSuccessful(String deliveryVendor) {
		if (StringUtility.isValidString(deliveryVendor)) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties);
			track("[App] Grocery Site Login Successful", properties);
		}
	}

	public static void trackIntegratedShoppingError(String message) {
		if (message != null && !message.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("message", message);
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Integrated Shopping Error", properties);
		}
	}

	public static void trackSearchedForDeliveryOptions(String zipCode, boolean isDeliveryServiceAvailable) {
		if (StringUtility.isValidString(zipCode)) {
			Properties properties = new Properties();
			properties.putValue("zipCodeSearched", zipCode);
			properties.putValue("deliveryServiceFound", isDeliveryServiceAvailable);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties);
			track("[App] Searched For Delivery Options", properties);
		}
	}

	public static void trackSearchedForGroceryItem(String deliveryVendor, EMSItem item, String endpointUrl) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = getBaseItemEventProperties(item);
			properties.putValue("deliveryVendor", deliveryVendor);
			if (endpointUrl != null && !endpointUrl.isEmpty()) {
				properties.putValue("vendorApiUrl", endpointUrl);
			}
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Searched for Grocery Item", properties);
		}
	}

	public static void trackShoppedWithDeliveryVendor(String deliveryVendor, int itemCount, boolean isIntegratedShopping) {
		if (StringUtility.isValidString(deliveryVendor)) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
			properties.putValue("platform", "android");
			// A count of zero or less omits "deliveryItemCount" entirely instead of sending 0.
			if (itemCount > 0) {
				properties.putValue("deliveryItemCount", itemCount);
			}
			addMemberIdToDictionarySafely(properties);
			track("[App] Shopped For Delivery", properties);
		}
	}

	public static void trackStartedGroceryCheckout(String deliveryVendor, int itemCount, boolean webviewCheckout, boolean isIntegratedShopping) {
		if (StringUtility.isValidString(deliveryVendor)) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("checkoutTriggeredByWebview", webviewCheckout);
			addBooleanProperty(properties, "isIntegratedShopping", isIntegratedShopping);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			if (itemCount > 0) {
				properties.putValue("deliveryItemCount", itemCount);
			}
			track("[App] Started Grocery Checkout", properties);
		}
	}

	public static void trackStartedGroceryPostCheckoutWizard(String deliveryVendor) {
		if (StringUtility.isValidString(deliveryVendor)) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Started Grocery Post Checkout Wizard", properties);
		}
	}

	public static void trackUnexpectedError(String message, String error) {
		Properties properties = new Properties();
		if (message != null && !message.isEmpty()) {
			properties.putValue("message", message);
		}
		if (error != null && !error.isEmpty()) {
			properties.putValue("error", error);
		}
		addMemberIdToDictionarySafely(properties, null);
		track("[App] Unexpected Error", properties);
	}

	public static void trackUploadedGroceryReceipt(String deliveryVendor, String filename) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("filename", filename);
			properties.putValue("platform", "android");
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Uploaded Grocery Receipt", properties);
		}
	}

	public static void trackVendorApiRetry(String deliveryVendor, String endpointUrl, int errorCode, String description, int retryCount) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			properties.putValue("vendorApiUrl", endpointUrl);
			properties.putValue("vendorApiErrorCode", errorCode);
			properties.putValue("vendorApiErrorReason", description);
			properties.putValue("vendorApiRetryCount", retryCount);
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Vendor API Retry", properties);
		}
	}

	public static void trackVendorApiTimeout(String deliveryVendor, String endpointUrl) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			if (endpointUrl == null || endpointUrl.isEmpty()) {
				// appContext is set only by setup, so setup with a non-null context must run
				// before a timeout is tracked with an empty URL.
				endpointUrl = appContext.getString(AppResources.string.analytics_no_API_window_URL);
			}
			properties.putValue("vendorApiUrl", endpointUrl);
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Vendor API Timed Out", properties);
		}
	}

	public static void trackVendorApiUnknownResponse(String deliveryVendor, String endpointUrl) {
		if (deliveryVendor != null && !deliveryVendor.isEmpty()) {
			Properties properties = new Properties();
			properties.putValue("deliveryVendor", deliveryVendor);
			if (endpointUrl == null || endpointUrl.isEmpty()) {
				// Same fallback label as the timeout event, with the same requirement that setup
				// has run.
				endpointUrl = appContext.getString(AppResources.string.analytics_no_API_window_URL);
			}
			properties.putValue("vendorApiUrl", endpointUrl);
			addMemberIdToDictionarySafely(properties, null);
			track("[App] Unknown Vendor API Response", properties);
		}
	}

}
