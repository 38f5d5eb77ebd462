/*
 * Reads and writes app preferences by key and type through TaltetorPreferencesDataStore.INSTANCE,
 * and every call takes the Context the store needs. The static methods act at once. An instance
 * adds a batch step, in which stopEdit replays each pending entry through the matching typed put.
 */
package com.taltetor.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * The static getters and putters delegate directly to TaltetorPreferencesDataStore. An instance from
 * startEdit holds pendingOperations until stopEdit writes them.
 */
public class TaltetorPreferences {
	public static final String TALTETOR_PREFERENCES = "talteTorPreferences";
	private Context appContext;
	private SharedPreferences.Editor prefEditor = null;
	private Map<String, Object> pendingOperations;

	public TaltetorPreferences( Context appContext) {
		this.appContext = appContext;
		// Each instance starts with its own empty batch, so separate startEdit calls never share
		// pending values.
		pendingOperations = new HashMap<String, Object>();
	}

	public static void clearPref(Context appContext) {
		TaltetorPreferencesDataStore.INSTANCE.clearAll(appContext);
	}

	public static boolean getBoolean(Context appContext, String key, boolean dfltValue) {
		return TaltetorPreferencesDataStore.INSTANCE.getBoolean(appContext, key, dfltValue);
    }
	
	public static int getInteger(Context appContext, String key, int dfltValue) {
		return TaltetorPreferencesDataStore.INSTANCE.getInteger(appContext, key, dfltValue);
	}
	
	public static long getLong(Context appContext, String key, long dfltValue) {
		return TaltetorPreferencesDataStore.INSTANCE.getLong(appContext, key, dfltValue);
	}
	
	public static String getString(Context appContext, String key, String dfltValue) {
		return TaltetorPreferencesDataStore.INSTANCE.getString(appContext, key, dfltValue);
	}
	
	public static void putBoolean(Context appContext, String key, boolean value) {
		TaltetorPreferencesDataStore.INSTANCE.putBoolean(appContext, key, value);
	}
	
	public static void putInteger(Context appContext, String key, int value) {
		TaltetorPreferencesDataStore.INSTANCE.putInteger(appContext, key, value);
	}
	
	public static void putLong(Context appContext, String key, long value) {
		TaltetorPreferencesDataStore.INSTANCE.putLong(appContext, key, value);
	}
	
	public static void putString(Context appContext, String key, String value) {
		TaltetorPreferencesDataStore.INSTANCE.putString(appContext, key, value);
	}

	public static TaltetorPreferences startEdit( Context appContext ) {
		return new TaltetorPreferences(appContext);
	}

	public void remove(String key) {
		// Removal goes straight to the store and is not queued, so it takes effect before
		// stopEdit; a pending value for the same key is written back by a later stopEdit.
		TaltetorPreferencesDataStore.INSTANCE.remove(this.appContext, key);
	}

	public void stopEdit() {
		Set<Entry<String, Object>> operations = this.pendingOperations.entrySet();
		for( Entry<String, Object> operation : operations ) {
			String key = operation.getKey();
			Object value = operation.getValue();
			// The runtime type picks the put: String, Integer, Boolean and Long map to their typed
			// methods, and any other type, such as a Float, is skipped without error. Entries come
			// out of a HashMap, so the writes run in no fixed order.
			if( value instanceof String ) {
				TaltetorPreferencesDataStore.INSTANCE.putString(this.appContext, key, (String) value );
			} else if( value instanceof Integer ) {
				TaltetorPreferencesDataStore.INSTANCE.putInteger(this.appContext, key, (Integer) value );
			} else if( value instanceof Boolean ) {
				TaltetorPreferencesDataStore.INSTANCE.putBoolean(this.appContext, key, (Boolean) value );
			} else if( value instanceof Long ) {
				TaltetorPreferencesDataStore.INSTANCE.putLong(this.appContext, key, (Long) value );
			}
		}
		// Clearing afterwards means that a second stopEdit with nothing new added writes nothing.
		this.pendingOperations.clear();
	}
}
