/*
 * Static wrappers that read and write typed values in one private SharedPreferences file named by
 * EMS_PREFERENCES. Every getter returns its default when the key is absent, and every writer
 * commits through apply.
 */
package com.taltetor.ems_grocery_shopping.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, kept apart from the partner app's.
 */
public class EMSPreferences {
	public static final String EMS_PREFERENCES = "emsGroceryConnectPreferences";

	private static SharedPreferences get(Context appContext) {
		// Android keeps one SharedPreferences instance per file name within a process, so repeated
		// calls here share the same in-memory map.
		return appContext.getSharedPreferences(EMS_PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context appContext, String key, boolean dfltValue) {
		return get(appContext).getBoolean(key, dfltValue);
	}

	public static int getInteger(Context appContext, String key, int dfltValue) {
		return get(appContext).getInt(key, dfltValue);
	}

	public static long getLong(Context appContext, String key, long dfltValue) {
		return get(appContext).getLong(key, dfltValue);
	}

	public static String getString(Context appContext, String key, String dfltValue) {
		return get(appContext).getString(key, dfltValue);
	}

	/**
	 * apply updates the in-memory map at once and writes to disk in the background, so a following
	 * get already sees the new value.
	 */
	public static void putBoolean(Context appContext, String key, boolean value) {
		get(appContext).edit().putBoolean(key, value).apply();
	}

	public static void putInteger(Context appContext, String key, int value) {
		get(appContext).edit().putInt(key, value).apply();
	}

	public static void putLong(Context appContext, String key, long value) {
		get(appContext).edit().putLong(key, value).apply();
	}

	public static void putString(Context appContext, String key, String value) {
		get(appContext).edit().putString(key, value).apply();
	}

	public static void remove(Context appContext, String... keys) {
		// All keys go through one editor and a single apply, and an empty keys array applies an
		// empty edit.
		SharedPreferences.Editor editor = get(appContext).edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.apply();
	}
}
