package com.taltetor.api

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import android.content.Context
import androidx.datastore.preferences.core.edit
import android.content.SharedPreferences
import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

/**
 * DataStore-backed storage for talteTor preferences
 *
 * This class provides:
 * - Typed preference keys (string, integer, boolean, long)
 * - Flow-based preference reading for reactive UI updates
 * - Blocking one-time reads and writes
 * - Migration from SharedPreferences
 */
object TaltetorPreferencesDataStore {
    
    /**
     * Passed to preferencesDataStore below; every read and write in this object goes through the delegate built from
     * this name.
     */
    private const val PREFERENCES_NAME = "talteTorPreferences"
    
    /**
     * DataStore instance for preferences
     * This creates a Preferences DataStore that stores key-value pairs
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        PREFERENCES_NAME
    )
    
    /**
     * Get a Flow of preferences to observe changes
     * This allows UI components to reactively update when preferences change
     * 
     * @param context Application context
     * @param preference Preference key
     * @param defaultValue Default value if preference doesn't exist (empty string if null)
     * @return Flow of preference value
     */
    fun getStringFlow(context: Context, preference: String, defaultValue: String?): Flow<String> {
        val preferenceKey = stringPreferencesKey(preference)
        // The map is re-run for every emission of data, so collectors get the default again if the
        // entry is later removed.
        return context.dataStore.data.map { preferences ->
            preferences[preferenceKey] ?: defaultValue ?: ""
        }
    }
    
    /**
     * Get an Integer preference as Flow
     */
    fun getIntegerFlow(context: Context, preference: String, defaultValue: Int): Flow<Int> {
        val preferenceKey = intPreferencesKey(preference)
        return context.dataStore.data.map { preferences ->
            preferences[preferenceKey] ?: defaultValue
        }
    }
    
    /**
     * Get a Boolean preference as Flow
     */
    fun getBooleanFlow(context: Context, preference: String, defaultValue: Boolean): Flow<Boolean> {
        val preferenceKey = booleanPreferencesKey(preference)
        return context.dataStore.data.map { preferences ->
            preferences[preferenceKey] ?: defaultValue
        }
    }
    
    /**
     * Get a Long preference as Flow
     */
    fun getLongFlow(context: Context, preference: String, defaultValue: Long): Flow<Long> {
        val preferenceKey = longPreferencesKey(preference)
        return context.dataStore.data.map { preferences ->
            preferences[preferenceKey] ?: defaultValue
        }
    }
    
    /**
     * Get a String preference value (one-time read)
     * Use this for immediate access, use Flow methods for reactive updates
     * 
     * @param context Application context
     * @param preference Preference key
     * @param defaultValue Default value if preference doesn't exist
     * @return Preference value, or default (empty string if null)
     */
    fun getString(context: Context, preference: String, defaultValue: String?): String {
        // Any exception during the read is logged and the default is returned, so callers cannot
        // tell a failed read from a missing entry.
        return try {
            runBlocking {
                val preferenceKey = stringPreferencesKey(preference)
                // Only one snapshot is read via first(). A missing entry with a null default gives
                // "", for example getString(ctx, "x", null) returns "".
                context.dataStore.data.first()[preferenceKey] ?: defaultValue ?: ""
            }
        } catch (e: Exception) {
            // Only the preference name is logged, never its stored value.
            Log.e("TaltetorPreferencesDataStore", "Error getting string preference: $preference", e)
            defaultValue ?: ""
        }
    }
    
    /**
     * Get an Integer preference value (one-time read)
     */
    fun getInteger(context: Context, preference: String, defaultValue: Int): Int {
        return try {
            runBlocking {
                val preferenceKey = intPreferencesKey(preference)
                context.dataStore.data.first()[preferenceKey] ?: defaultValue
            }
        } catch (e: Exception) {
            Log.e("TaltetorPreferencesDataStore", "Error getting integer preference: $preference", e)
            defaultValue
        }
    }
    
    /**
     * Get a Boolean preference value (one-time read)
     */
    fun getBoolean(context: Context, preference: String, defaultValue: Boolean): Boolean {
        return try {
            runBlocking {
                val preferenceKey = booleanPreferencesKey(preference)
                context.dataStore.data.first()[preferenceKey] ?: defaultValue
            }
        } catch (e: Exception) {
            Log.e("TaltetorPreferencesDataStore", "Error getting boolean preference: $preference", e)
            defaultValue
        }
    }
    
    /**
     * Get a Long preference value (one-time read)
     */
    fun getLong(context: Context, preference: String, defaultValue: Long): Long {
        return try {
            runBlocking {
                val preferenceKey = longPreferencesKey(preference)
                context.dataStore.data.first()[preferenceKey] ?: defaultValue
            }
        } catch (e: Exception) {
            Log.e("TaltetorPreferencesDataStore", "Error getting long preference: $preference", e)
            defaultValue
        }
    }
    
    /**
     * Put a String preference value
     * This call blocks until the write completes
     */
    fun putString(context: Context, preference: String, value: String) {
        // No try/catch here, unlike the getters: a failing write is thrown to the caller instead
        // of being logged and ignored.
        runBlocking {
            val preferenceKey = stringPreferencesKey(preference)
            context.dataStore.edit { preferences ->
                preferences[preferenceKey] = value
            }
        }
    }
    
    /**
     * Put an Integer preference value
     */
    fun putInteger(context: Context, preference: String, value: Int) {
        runBlocking {
            val preferenceKey = intPreferencesKey(preference)
            context.dataStore.edit { preferences ->
                preferences[preferenceKey] = value
            }
        }
    }
    
    /**
     * Put a Boolean preference value
     */
    fun putBoolean(context: Context, preference: String, value: Boolean) {
        runBlocking {
            val preferenceKey = booleanPreferencesKey(preference)
            context.dataStore.edit { preferences ->
                preferences[preferenceKey] = value
            }
        }
    }
    
    /**
     * Put a Long preference value
     */
    fun putLong(context: Context, preference: String, value: Long) {
        runBlocking {
            val preferenceKey = longPreferencesKey(preference)
            context.dataStore.edit { preferences ->
                preferences[preferenceKey] = value
            }
        }
    }
    
    /**
     * Remove a preference under the string, integer, boolean and long keys
     */
    fun remove(context: Context, preference: String) {
        // The stored type of a name is not known here, so the same name is wrapped four ways and
        // each entry is cleared in one edit block.
        runBlocking {
            context.dataStore.edit { preferences ->
                preferences.remove(stringPreferencesKey(preference))
                preferences.remove(intPreferencesKey(preference))
                preferences.remove(booleanPreferencesKey(preference))
                preferences.remove(longPreferencesKey(preference))
            }
        }
    }
    
    /**
     * Clear all preferences
     */
    fun clearAll(context: Context) {
        runBlocking {
            context.dataStore.edit { preferences ->
                preferences.clear()
            }
        }
    }
    
    /**
     * Suspend function to edit preferences
     * Applies several preference changes in one edit
     */
    suspend fun editPreferences(context: Context, block: suspend (MutablePreferences) -> Unit) {
        // Block is passed through unchanged, and failures are not caught. Callers must already be
        // in a coroutine.
        context.dataStore.edit(block)
    }
    
    /**
     * Copy String, Int, Boolean, Long and Float values from SharedPreferences into DataStore
     */
    suspend fun migrateFromSharedPreferences(context: Context, sharedPrefs: SharedPreferences) {
        // SharedPreferences.all returns a copy, so the loop below works from this snapshot and
        // does not see writes made to sharedPrefs during the edit.
        val allPrefs = sharedPrefs.all
        
        // The when has no else branch, so Set<String> values and null entries from
        // SharedPreferences are skipped without any log.
        context.dataStore.edit { preferences ->
            allPrefs.forEach { (key, value) ->
                when (value) {
                    is String -> preferences[stringPreferencesKey(key)] = value
                    is Int -> preferences[intPreferencesKey(key)] = value
                    is Boolean -> preferences[booleanPreferencesKey(key)] = value
                    is Long -> preferences[longPreferencesKey(key)] = value
                    is Float -> preferences[floatPreferencesKey(key)] = value
                }
            }
        }
    }
    
    /**
     * Get all preferences as a map keyed by preference name
     */
    suspend fun getAllPreferences(context: Context): Map<String, Any> {
        val preferences = context.dataStore.data.first()
        // mapKeys keeps only the last entry when two keys yield the same name, so a name stored
        // under two wrappers appears once here.
        return preferences.asMap().mapKeys { it.key.name }
    }
}
