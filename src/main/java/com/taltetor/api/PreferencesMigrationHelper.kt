/*
 * Runs a one-time background copy of the "talteTorPreferences" SharedPreferences into
 * TaltetorPreferencesDataStore, and records that it is done as a boolean flag in those same
 * preferences. migrateIfNeeded launches the copy on an IO coroutine and keeps its Job in a
 * process-wide field. ensureMigrationCompleted reads the flag and, if it is unset, blocks the
 * caller by joining that Job. This code sets the flag only after the copy returns without
 * throwing, so a failed run leaves it false and the next migrateIfNeeded call starts over.
 */
package com.taltetor.api

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Helper class to coordinate migration between SharedPreferences and DataStore
 */
object PreferencesMigrationHelper {

    private const val TAG = "PreferencesMigration"
    private const val MIGRATION_COMPLETED_KEY = "datastore_migration_completed"

    /**
     * Null until migrateIfNeeded launches a job, and never cleared afterwards, so joining a job
     * that has already finished returns at once.
     */
    private var migrationJob: Job? = null

    /**
     * Blocks until a running migration has finished, unless the migration
     * is already marked complete
     */
    fun ensureMigrationCompleted(context: Context) {
        if (isMigrationCompleted(context)) {
            Log.d(TAG, "ensureMigrationCompleted: Migration already done, proceeding.")
            return
        }
        migrationJob?.let {
            Log.i(TAG, "ensureMigrationCompleted: Waiting for migration to complete...")
            // Blocks the calling thread, whichever thread that is, until the IO job ends, whether
            // it succeeded or failed.
            runBlocking {
                it.join()
            }
            Log.i(TAG, "ensureMigrationCompleted: Migration finished, proceeding.")
        } ?: run {
            Log.w(TAG, "ensureMigrationCompleted: No migration job found, but migration not marked complete in prefs.")
        }
    }

    /**
     * Checks if migration has been completed
     */
    fun isMigrationCompleted(context: Context): Boolean {
        val prefs = context.getSharedPreferences("talteTorPreferences", Context.MODE_PRIVATE)
        return prefs.getBoolean(MIGRATION_COMPLETED_KEY, false)
    }

    /**
     * Triggers migration only if it hasn't been completed yet
     */
    fun migrateIfNeeded(context: Context) {
        val prefs = context.getSharedPreferences("talteTorPreferences", Context.MODE_PRIVATE)
        val isCompleted = prefs.getBoolean(MIGRATION_COMPLETED_KEY, false)

        if (!isCompleted) {
            Log.i(TAG, "Starting migration from SharedPreferences to DataStore")
            // Each call creates a fresh scope that nothing here cancels; only the Job of the
            // latest launch is kept.
            migrationJob = CoroutineScope(Dispatchers.IO).launch {
                try {
                    TaltetorPreferencesDataStore.migrateFromSharedPreferences(context, prefs)
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so isMigrationCompleted sees true straight after this line.
                    prefs.edit().putBoolean(MIGRATION_COMPLETED_KEY, true).apply()
                    Log.i(TAG, "Migration completed successfully")
                } catch (e: Exception) {
                    Log.e(TAG, "Migration failed", e)
                }
            }
        } else {
            Log.d(TAG, "Migration already completed")
        }
    }
}
