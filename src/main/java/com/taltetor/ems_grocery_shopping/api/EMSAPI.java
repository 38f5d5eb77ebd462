/*
 * Keeps one lazily created instance that holds the application context, a cached font, a network
 * receiver and flags that screens set and later read to decide what to refresh. Every static
 * accessor goes through getInstance, so start or setApplicationContext must run before anything
 * that uses the context, such as getResources, getVersionName, isInternetConnected or
 * getVerdanaFont. It also reads member email and customer ID from the EMSGroceryConnect
 * configuration, and the delivery zip code from PreferencesAPI. Where those are missing it fills
 * in placeholder values, and it can open URLs in whatever app handles them.
 */
package com.taltetor.ems_grocery_shopping.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.taltetor.ems_grocery_shopping.public_api.EMSGroceryConnect;
import com.taltetor.ems_grocery_shopping.utility.NetworkStateReceiver;

/**
 * Singleton holding the application context and shared app state flags.
 */
public class EMSAPI {

	// FIELDS
	@SuppressLint("StaticFieldLeak")
	private static EMSAPI singleton = null;
	/**
	 * Null until start or getVerdanaFont loads it from the assets.
	 */
	private Typeface verdanaFont;
	private boolean isBackToShoppingListDetail = false;
	/**
	 * Defaults to 0 until setInitialTab changes it.
	 */
	private int initialTab = 0;
	private NetworkStateReceiver networkStateReceiver;
	private Context appContext;

	/**
	 * These flags start false and are plain shared fields, so a value set by one screen is seen by
	 * every later getter until it is set again.
	 */
	private boolean shoppingListUpdated;
	private boolean mealUpdated;
	private boolean hasMealPlansChanged;
	private long mealUpdatedIndex;
	private boolean refreshDorvaTiaView;

	private boolean sessionModified;
	private boolean dbUpgraded;

	private boolean cloudSyncCompleted;

	private boolean forceMenuUpdate;

	private boolean recipeImageUpdateNeeded;

	// Singleton reference, only accesible using the this method
	private static synchronized EMSAPI getInstance() {
		// The method is synchronized, so callers on different threads cannot both see null and
		// create two instances.
		if (singleton == null) {
			singleton = new EMSAPI();
		}
		return singleton;
	}

	public static void stop() {

	}

	// GETTERS AND SETTERS
	public static Context getApplicationContext() {
		return getInstance().appContext;
	}

	public static void setApplicationContext(Context appContext) {
		getInstance().appContext = appContext;
	}

	public static boolean isSessionModified() {
		return getInstance().sessionModified;
	}

	public static void setSessionModified(boolean modified) {
		getInstance().sessionModified = modified;
	}

	public static boolean shouldForceMenuUpdate() {
		return getInstance().forceMenuUpdate;
	}

	public static void setForceMenuUpdate(boolean update) {
		getInstance().forceMenuUpdate = update;
	}

	public static boolean shouldRefreshDorvaTiaView() {
		return getInstance().refreshDorvaTiaView;
	}

	public static void setRefreshDorvaTiaView(boolean update) {
		getInstance().refreshDorvaTiaView = update;
	}

	public static boolean isBacktoShoppingDetail() {
		return getInstance().isBackToShoppingListDetail;
	}

	public static void setBacktoShoppingDetail(boolean backToShoppingListDetail) {
		getInstance().isBackToShoppingListDetail = backToShoppingListDetail;
	}

	public static int getInitialTab() {
		return getInstance().initialTab;
	}

	public static void setInitialTab(int initialTab) {
		getInstance().initialTab = initialTab;
	}

	public static String getDevice() {
		// Manufacturer and model are joined with no separator, so manufacturer "Maker" and model
		// "X1" give "MakerX1".
		return Build.MANUFACTURER + Build.MODEL;
	}

	public static NetworkStateReceiver getNetworkStateReceiver() {
		// Created on first use and then reused, so every caller gets the same receiver object.
		if (getInstance().networkStateReceiver == null) {
			getInstance().networkStateReceiver = new NetworkStateReceiver();
		}
		return getInstance().networkStateReceiver;
	}

	public static Resources getResources() {
		// Relies on the context having been set by start or setApplicationContext.
		return getApplicationContext().getResources();
	}

	public static Typeface getVerdanaFont() {
		if (getInstance().verdanaFont == null) {
			// Uses appContext directly, so the context must already be set when the font is first
			// requested.
			getInstance().verdanaFont = Typeface.createFromAsset(getInstance().appContext.getAssets(), "fonts/verdana.ttf");
		}
		return getInstance().verdanaFont;
	}

	public static String getVersionName() {
		PackageManager _packageManager = getApplicationContext().getPackageManager();
		PackageInfo _packageInfo = null;
		String currentVersionName;
		try {
			// Flags 0 request only the basic package info. If the lookup throws, the method falls
			// back to returning "0".
			_packageInfo = _packageManager.getPackageInfo(getApplicationContext().getPackageName(), 0);
			currentVersionName = _packageInfo.versionName;
			return currentVersionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	public static boolean isDbUpgraded() {
		return getInstance().dbUpgraded;
	}

	public static void setDbUpgraded(boolean dbUpgraded) {
		getInstance().dbUpgraded = dbUpgraded;
	}

	public static boolean isCloudSyncCompleted() {
		return getInstance().cloudSyncCompleted;
	}

	public static void setCloudSyncCompleted(boolean cloudSyncCompleted) {
		getInstance().cloudSyncCompleted = cloudSyncCompleted;
	}

	public static boolean isInternetConnected() {
		boolean connected = false;

		ConnectivityManager manager = (ConnectivityManager)EMSAPI.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork != null) {
				// Only Wi-Fi and mobile networks count as connected. Any other active network
				// type, and having no active network at all, both return false.
				connected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
			}
		} else {
			connected = false;
		}

		return connected;
	}

	// //////////////////////////////////////////////////////////////////////////
	// PRIVATE METHODS
	// //////////////////////////////////////////////////////////////////////////

	private EMSAPI() {

	}

	// /////////////////////////////////////////////////////////////////////////////////
	// PUBLIC METHODS
	// ///////////////////////////////////////////////////////////////////////////////

	public static EMSAPI start(Context context) {
		EMSAPI instance = getInstance();
		instance.appContext = context;

		// Each call to start loads the font again and replaces any cached one.
		instance.verdanaFont = Typeface.createFromAsset(context.getAssets(), "fonts/verdana.ttf");

		return instance;
	}

	public static boolean isMealUpdated() {
		return getInstance().mealUpdated;
	}

	public static void setMealUpdated(boolean mealUpdated) {
		getInstance().mealUpdated = mealUpdated;
	}

	public static boolean isHasMealPlansChanged() {
		return getInstance().hasMealPlansChanged;
	}

	public static void setHasMealPlansChanged(boolean hasMealPlansChanged) {
		getInstance().hasMealPlansChanged = hasMealPlansChanged;

	}

	public static boolean isShoppingListUpdated() {
		return getInstance().shoppingListUpdated;
	}

	public static void setShoppingListUpdated(boolean shoppingListUpdated) {
		getInstance().shoppingListUpdated = shoppingListUpdated;
	}

	// Get user info
	public static String getMemberEmailForShopping() {
		String email = EMSGroceryConnect.getConfiguration().getMemberEmail();
		if (email == null) {
			// A placeholder address stands in for a missing member email, so callers never receive
			// null.
			email = "none@email.com";
		}
		return email;
	}

	public static String getUsername() {
		return null;
	}

	public static String getMemberIdForShopping() {
		String memberId = null;
		String customerId = EMSGroceryConnect.getCustomerId();

		if (customerId != null) {
			memberId = customerId;
		} else {
			// When there is no customer ID, "0" is used instead, so the result is never null.
			memberId = "0";
		}
		return memberId;
	}

	public static String getMemberZipcodeForShopping() {
		return PreferencesAPI.getDeliveryZipCode();
	}

	public static void setMemberZipcodeForShopping(String zipCode) {
		// "99999" stands for no member zip code and is not stored
		if (zipCode != null && !zipCode.equalsIgnoreCase("99999")) {
			// Any other non-null value overwrites the stored zip code.
			PreferencesAPI.setDeliveryZipCode(zipCode);
		}
	}

	public static void openWebPage(Activity activity, String url) {
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
		// resolveActivity returns null when no installed app can handle the intent. In that case
		// nothing is started, which avoids an ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		}
	}

}
