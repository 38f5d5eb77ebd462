/*
 * Holds app-wide state in one lazily created singleton and exposes it through static getters and
 * setters: the application context, the current Session, UI flags such as the initial tab, and
 * change markers such as mealUpdated and shoppingListUpdated. start or setApplicationContext must
 * run first, because getResources, getVerdanaFont and isInternetConnected use the context without
 * a null check. It also chooses the server URL, builds S3 clients, checks connectivity and shows
 * toasts. The flags are plain instance fields, so they live only in memory.
 */
package com.taltetor.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.widget.Toast;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.taltetor.AppResources;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.network.boss.Boss;
import com.taltetor.utility.AmazonS3Helper;
import com.taltetor.utility.NetworkStateReceiver;

public class TaltetorAPI {

    private static final boolean DEVELOPER_MODE = false;

	@SuppressLint("StaticFieldLeak")
	private static TaltetorAPI singleton=null;
	private Typeface verdanaFont;
	private Context appContext;
	/**
	 * Defaults to 0 until setInitialTab is called.
	 */
	private int initialTab=0;
	private boolean isBackToShoppingListDetail = false;

	private Session session;
	private boolean refreshDorvaTiaView;
	private NetworkStateReceiver networkStateReceiver;
	private boolean forceMenuUpdate;
	private boolean cloudSyncCompleted;
	private boolean dbUpgraded;

	private boolean sessionModified;
	private boolean recipeImageUpdateNeeded;
	private boolean shoppingListUpdated;
	private boolean mealUpdated;
	private long mealUpdatedIndex;
	private boolean hasMealPlansChanged;

    /**
     * Only a non-null session is reported to AnalyticsAPI, so passing null clears the session
     * without an analytics call; the overload below also forwards queryJson.
     */
    public static void setSession(Session session) {
        getInstance().session = session;
        if (session != null) {
            AnalyticsAPI.identifyUser(session.getUser());
        }
    }

    public static void setSession(Session session, String queryJson) {
        getInstance().session = session;
        if (session != null) {
            AnalyticsAPI.identifyUser(session.getUser(), queryJson);
        }
    }

	public static Context getApplicationContext() {
        return getInstance().appContext;
    }
	
	/**
	 * With isStaging and isLocal both returning false as written, this returns the taltetor.server
	 * system property when set and otherwise the fixed production URL; getS3 reads the same
	 * property for its endpoint.
	 */
	public static String getBossServerUrl() {

		if (isStaging()) {
			return "https://api-stage.mealplanner.example";
		} else if (isLocal()) {
			return "http://10.0.2.2:8080";
		} else {
			return System.getProperty("taltetor.server", "https://api.mealplanner.example");
		}
	}

	// Device name built from manufacturer and model.
	public static String getDevice(){
		// Manufacturer and model are joined with no separator, e.g. Acme and X1 give AcmeX1.
		return (Build.MANUFACTURER+Build.MODEL);
	}
	
	public static int getInitialTab() {
		return getInstance().initialTab;
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	private static synchronized TaltetorAPI getInstance() {
        if ( singleton == null ) {
            singleton = new TaltetorAPI();
        }
        return singleton;
    }

    public static boolean isDbUpgraded() {
        return getInstance().dbUpgraded;
    }

	/**
	 * Obtain memberId
	 */
	public static long getMemberId() {
		// Returns 0 when there is no session or the session has no user; getSession may first try
		// to create a session.
		Session session = getSession();
		if (session != null) {
			User user = session.getUser();
            if (user != null)
                return user.getMemberId();
        }
		return 0;
	}
	
	/**
	 * Obtain the NetworkStateReceiver
	 */
	public static NetworkStateReceiver getNetworkStateReceiver(){
		// Created on first request and reused afterwards, so every caller gets the same receiver
		// object.
		if ( getInstance().networkStateReceiver== null ) {
			getInstance().networkStateReceiver= new NetworkStateReceiver();
        }
		return getInstance().networkStateReceiver;
	}
	
	/**
	 * Obtain application resources
	 */
	public static Resources getResources() {
		return getApplicationContext().getResources();
	}

	/**
	 * Obtain S3 client
	 */
	public static AmazonS3Client getS3() {
		// Builds a new client on every call from the decrypted AmazonS3Helper keys in the US East
		// 1 region; callers that want reuse must keep the returned client.
		BasicAWSCredentials sCredentials =new BasicAWSCredentials(Boss.decrypt(AmazonS3Helper.ACCESS_KEY), Boss.decrypt(AmazonS3Helper.SECRET_KEY));
		AmazonS3Client s3 = new AmazonS3Client(sCredentials,Region.getRegion(Regions.US_EAST_1));
		String server = System.getProperty("taltetor.server");
		if (server != null) {
			// The one server setting: objects at {server}/{bucket}/{key}.
			s3.setEndpoint(server);
			s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
		}
		return s3;
	}
	
	/**
	 * Obtain session, creating a new one if none exists
	 */
	public static Session getSession() {
		// If no session exists, MealPlanService.createNewSession is called and the singleton is
		// read again, so the result is whatever that call installed and may still be null.
		if (getInstance().session == null) {
			MealPlanService.createNewSession();
		}
		return getInstance().session;
	}
	
	/**
	 * Get the username of the current signed in user.
	 */
	public static String getUsername() {
		Session session = getSession();
		if(session != null) {
			User user = session.getUser();
            if (user != null)
                return user.getUsername();
        }
		return null;
	}
	
	/**
	 * Get Verdana Font
	 */
	public static Typeface getVerdanaFont() {
		if (getInstance().verdanaFont == null) {
			// Loaded once from the app resources and cached; appContext must be set first, and
			// Resources.getFont needs API level 26 or newer.
			getInstance().verdanaFont = getInstance().appContext.getResources().getFont(AppResources.font.verdana);
		}
		return getInstance().verdanaFont;
	}
	
	/**
	 * Obtain Version name of the installed app
	 */
	public static String getVersionName() {
		try {
			PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
			return pInfo.versionName;
		} catch(Exception e) {
			e.printStackTrace();
			// Any failure, including a missing context, yields "0" instead of a version name.
			return "0";
		}
	}

	/**
	 * True if session is available
	 */
	public static boolean hasSession() {
		// Unlike getSession this never creates a session, so it checks for one without side
		// effects.
		return getInstance().session != null;
	}

	public static boolean isBacktoShoppingDetail() {
		return getInstance().isBackToShoppingListDetail;
	}
	public static boolean isCloudSyncCompleted() {
		return getInstance().cloudSyncCompleted;
	}

	public static boolean isHasMealPlansChanged() {
		return getInstance().hasMealPlansChanged;
	}

	/**
	 * True if network connectivity available
	 */
	public static boolean isInternetConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// Only Wi-Fi and mobile networks count; any other active network type, such as
			// Ethernet, returns false, as does having no active network.
			if(networkInfo != null)
				return (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		}
		return false;
	}

	public static boolean isMealUpdated() {
		return getInstance().mealUpdated;
	}

	public static boolean isSessionModified() {
		return getInstance().sessionModified;
	}

	public static boolean isShoppingListUpdated() {
		return getInstance().shoppingListUpdated;
	}

	public static boolean isStaging() {
        return false;
	}

	public static boolean isLocal() {
		return false;
	}

	/**
	 * isStaging and isLocal both return false, so this returns true and showDeveloperWarning shows
	 * nothing.
	 */
	public static boolean isProduction() {
		return !isStaging() && !isLocal();
	}

	/**
	 * Configure application context
	 */
	public static void setApplicationContext(Context appContext) {
		getInstance().appContext = appContext;
	}


	public static void setBacktoShoppingDetail(boolean isBackToShoppingListDetail) {
		getInstance().isBackToShoppingListDetail= isBackToShoppingListDetail ;
	}

	public static void setCloudSyncCompleted(boolean cloudSyncCompleted) {
		getInstance().cloudSyncCompleted = cloudSyncCompleted;
    }

    public static void setDbUpgraded(boolean dbUpgraded) {
        getInstance().dbUpgraded = dbUpgraded;
    }

	public static void setForceMenuUpdate(boolean forceMenuUpdate) {
		getInstance().forceMenuUpdate = forceMenuUpdate;
	}

	public static void setHasMealPlansChanged(boolean hasMealPlansChanged) {
		getInstance().hasMealPlansChanged = hasMealPlansChanged;
	}

	public static void setInitialTab(int initialTab) {
		getInstance().initialTab = initialTab;
	}

	public static void setMealUpdated(boolean mealUpdated) {
		getInstance().mealUpdated = mealUpdated;
	}


	public static void setRefreshDorvaTiaView(boolean refreshDorvaTiaView) {
		getInstance().refreshDorvaTiaView = refreshDorvaTiaView;
	}
	public static void setSessionModified(boolean modified) {
		getInstance().sessionModified = modified;
	}

	public static void setShoppingListUpdated(boolean shoppingListUpdated){
		getInstance().shoppingListUpdated=shoppingListUpdated;
	}

	public static boolean shouldForceMenuUpdate() {
		return getInstance().forceMenuUpdate;
	}

	public static boolean shouldRefreshDorvaTiaView() {
		return getInstance().refreshDorvaTiaView;
	}

	public static void showDeveloperWarning() {
		if (isStaging()) {
			Toast.makeText(TaltetorAPI.getApplicationContext(), "Developer Mode.  Do not release", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Display Toast with the provided message
	 */
	public static void showToast( String message ) {
		Context context = TaltetorAPI.getApplicationContext();
		// Returns quietly when no context has been set yet, e.g. before start.
		if( context == null ) return;
		SpannableString spanString = new SpannableString(message);
		spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, message.length() -1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		Toast.makeText( context, spanString, Toast.LENGTH_LONG).show();
	}

	/**
	 * Display Toast indicating that the user is not connected to the internet
	 */
	public static void showToastInternetNotConnected() {
		showToast( "Sorry, please check your Network Connection and try later." );
	}

	/**
	 * Start the TaltetorAPI framework
	 */
	public static TaltetorAPI start( Context context ) {
		// Analytics is set up before the context is stored; the returned singleton is the same one
		// every static method uses.
		AnalyticsAPI.setup(context);
		getInstance().appContext = context;
		return getInstance();
	}

	public static void stop() {
	}
}
