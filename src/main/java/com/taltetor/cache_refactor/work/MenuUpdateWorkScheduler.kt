package com.taltetor.cache_refactor.work

import android.content.Context
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.taltetor.api.SessionAPI
import com.taltetor.cache_refactor.di.RepositoryProvider
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Scheduler class responsible for setting up and managing the periodic menu update task.
 * 
 * This class configures the WorkManager to execute menu checks at the user's update
 * frequency while requiring network availability. It provides a clean interface for
 * scheduling and canceling the work.
 * 
 * The scheduler uses linear backoff for retries and ensures the work continues
 * to run even when the app is not in the foreground.
 */
class MenuUpdateWorkScheduler(private val context: Context) {

    /**
     * Debug work uses 15 minutes, which is WorkManager's minimum periodic interval, and a 5-minute
     * flex, which is its minimum flex.
     */
    companion object {
        const val TAG = "MenuUpdateWorkScheduler"
        
        // Update interval during DEBUGGING
        private const val DEBUG_UPDATE_INTERVAL_MINUTES = 15L
        
        // Flex interval for DEBUG mode (5 minutes)
        private const val DEBUG_FLEX_INTERVAL_MINUTES = 5L
        
        // Backoff delay for retries (2 hours) - NORMAL MODE
        private const val INITIAL_BACKOFF_DELAY_HOURS = 2L
    }

    /**
     * Builds the standard constraints to verify the work will be executed in the
     * appropriate conditions (network availability).
     */
    private fun buildConstraints(): Constraints {
        Log.d(TAG, "Building constraints for work execution")
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // Network connection required
            .setRequiresDeviceIdle(false) // Device requirement turned off
            .build()
        
        Log.d(TAG, "Built constraints: NetworkType=${constraints.requiredNetworkType}")
        return constraints
    }

    /**
     * Builds relaxed constraints for DEBUG mode.
     * Uses CONNECTED for immediate execution.
     */
    private fun buildDebugConstraints(): Constraints {
        Log.d(TAG, "Building DEBUG constraints for work execution")
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) // Network connection required
            .setRequiresDeviceIdle(false) // Device requirements turned off
            .setRequiresBatteryNotLow(false)
            .setRequiresCharging(false)
            .build()
        
        Log.d(TAG, "Built DEBUG constraints: NetworkType=${constraints.requiredNetworkType}, BatteryNotLow=false")
        return constraints
    }

    /**
     * Cancels debug work and ensures production work is properly restored.
     * Used for cleanup when switching from debug to production mode.
     *
     * @param scheduleProductionWork Whether to also reschedule the production periodic work
     */
    fun cancelDebugWorkAndRestoreProduction(scheduleProductionWork: Boolean = true) {
        // The debug unique name and the DEBUG_MODE tag are both cancelled. This also catches
        // debug-tagged work enqueued under any other name.
        Log.w(TAG, "🧹 Canceling DEBUG work and restoring production schedule")
        
        val workManager = WorkManager.getInstance(context)
        
        // Cancel all debug work
        workManager.cancelUniqueWork(CheckForNewMenusWorker.WORK_NAME + "_debug")
        workManager.cancelAllWorkByTag("DEBUG_MODE")
        
        // Optionally restore production work
        if (scheduleProductionWork) {
            Log.d(TAG, "📅 Rescheduling production work")
            // REPLACE makes the production request pick up the current interval and input even if
            // a schedule already exists.
            schedulePeriodicMenuCheck(replaceExisting = true)
        }
        
        Log.w(TAG, "✅ Debug work canceled, production work ${if (scheduleProductionWork) "restored" else "not scheduled"}")
    }

    /**
     * Gets detailed information about current work status.
     * Useful for debugging when work doesn't execute as expected.
     *
     * @return String representation of current work status
     */
    fun getWorkStatus(): String {
        val workManager = WorkManager.getInstance(context)
        // Both queries are started before either is awaited. Each get() then blocks the calling
        // thread until WorkManager answers.
        val prodWorkFuture = workManager.getWorkInfosForUniqueWork(CheckForNewMenusWorker.WORK_NAME)
        val debugWorkFuture = workManager.getWorkInfosForUniqueWork(CheckForNewMenusWorker.WORK_NAME + "_debug")
        
        val sb = StringBuilder()
        
        try {
            // Production work status
            val prodWork = prodWorkFuture.get()
            if (prodWork.isNotEmpty()) {
                // Only the first WorkInfo per unique name is reported, even if the query returns
                // several.
                val work = prodWork.first()
                sb.append("🏭 Production Work: ${work.state}\n")
                sb.append("   ID: ${work.id}\n")
                sb.append("   Tags: ${work.tags}\n")
            } else {
                sb.append("🏭 Production Work: NOT SCHEDULED\n")
            }
            
            // Debug work status
            val debugWork = debugWorkFuture.get()
            if (debugWork.isNotEmpty()) {
                val work = debugWork.first()
                sb.append("🚨 Debug Work: ${work.state}\n")
                sb.append("   ID: ${work.id}\n")
                sb.append("   Tags: ${work.tags}\n")
            } else {
                sb.append("🚨 Debug Work: NOT SCHEDULED\n")
            }
        } catch (e: Exception) {
            // If a query fails, the text built so far is kept and the error is appended after it.
            sb.append("❌ Error getting work status: ${e.message}")
        }
        
        return sb.toString()
    }

    /**
     * Reschedules the periodic work after device reboot or app reload.
     * This ensures work continues even after system restarts.
     */
    fun rescheduleAfterReboot() {
        Log.d(TAG, "Rescheduling work after device reboot")
        
        // Check if work is already scheduled to avoid conflicts
        val workManager = WorkManager.getInstance(context)
        // This blocks on the future. A lookup failure still leads to scheduling through the catch
        // below.
        val existingWork = workManager.getWorkInfosForUniqueWork(CheckForNewMenusWorker.WORK_NAME)
        
        try {
            val workInfos = existingWork.get()
            val isWorkScheduled = workInfos.any { 
                // Any other state, including CANCELLED or FAILED, counts as not scheduled and
                // triggers a new enqueue.
                it.state == WorkInfo.State.ENQUEUED || 
                it.state == WorkInfo.State.RUNNING 
            }
            
            if (isWorkScheduled) {
                Log.d(TAG, "Active work already exists, no need to reschedule")
                return
            }
            
            Log.d(TAG, "No active work found, rescheduling...")
            // Reschedule the periodic work
            schedulePeriodicMenuCheck()
            
        } catch (e: Exception) {
            Log.e(TAG, "Error checking work status, rescheduling as fallback", e)
            // The default KEEP policy means this fallback cannot replace work that turned out to
            // be active.
            schedulePeriodicMenuCheck()
        }
    }

    /**
     * Schedules the periodic menu check work to run at the user's update frequency.
     * 
     * @param forceUpdate Whether to force menu generation even if no dishes are consumed
     * @param updateCloudSync Whether to sync updates with cloud storage
     * @param replaceExisting Whether to replace existing scheduled work or keep it
     */
    fun schedulePeriodicMenuCheck(
        forceUpdate: Boolean = false,
        updateCloudSync: Boolean = true,
        replaceExisting: Boolean = false
    ) {
        Log.d(TAG, "Scheduling periodic menu check work")
        
        // Create input data for the worker
        val inputData = Data.Builder()
            .putBoolean(CheckForNewMenusWorker.KEY_FORCE_UPDATE, forceUpdate)
            .putBoolean(CheckForNewMenusWorker.KEY_UPDATE_CLOUD_SYNC, updateCloudSync)
            .build()

        // Build constraints
        val constraints = buildConstraints()

        // The session user is read only after repository setup, so this runs first.
        RepositoryProvider.initialize()

        // Get the user's update frequency (in hours) from the session; after a reboot there is no
        // session yet, so the stored user is read, and with no user nothing is scheduled.
        val user = SessionAPI.getUser() ?: RepositoryProvider.getDatabaseRepository().getUser() ?: return
        // Example: updateFrequency 24 gives 86400 seconds, a 24-hour interval, and a flex of 4.8h
        // truncated to 4 by inWholeHours.
        val updateFrequencyHours = user.updateFrequency
        // The value is converted through seconds so that inWholeHours below truncates toward whole
        // hours.
        val updateInterval = (updateFrequencyHours * 3600).toDuration(DurationUnit.SECONDS)
        
        // Create periodic work request
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            CheckForNewMenusWorker::class.java,
            updateInterval.inWholeHours, // Frequency between executions
            TimeUnit.HOURS,
            (updateInterval * 0.2).inWholeHours, // Flex interval (20% of the frequency)
            TimeUnit.HOURS
        )
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                INITIAL_BACKOFF_DELAY_HOURS,
                TimeUnit.HOURS
            )
            .addTag("CheckForNewMenusWorker")
            .build()

        // KEEP leaves an existing enqueued request, with its old interval and input, untouched.
        // Only REPLACE applies new settings.
        val policy = if (replaceExisting) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP
        
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueUniquePeriodicWork(
            CheckForNewMenusWorker.WORK_NAME,
            policy,
            periodicWorkRequest
        )
        
        Log.d(TAG, "Periodic work scheduled with policy: ${policy}")
    }

    /**
     * Schedules work with very frequent intervals for DEBUGGING purposes (every 15 minutes).
     * This method should ONLY be used for debugging and testing.
     * DO NOT use this in production code!
     * 
     * @param forceUpdate Whether to force menu generation
     * @param updateCloudSync Whether to sync with cloud
     * @param replaceExisting Whether to replace existing work or keep it
     */
    fun schedulePeriodicMenuCheckDebug(
        forceUpdate: Boolean = false,
        updateCloudSync: Boolean = true,
        replaceExisting: Boolean = true  // Default to replace for debug
    ) {
        Log.w(TAG, "🚨 DEBUG MODE: Scheduling periodic menu check work every $DEBUG_UPDATE_INTERVAL_MINUTES minutes")
        Log.w(TAG, "⚠️  WARNING: This is for testing only - DO NOT USE IN PRODUCTION!")
        
        // Create input data for the worker
        val inputData = Data.Builder()
            .putBoolean(CheckForNewMenusWorker.KEY_FORCE_UPDATE, forceUpdate)
            .putBoolean(CheckForNewMenusWorker.KEY_UPDATE_CLOUD_SYNC, updateCloudSync)
            .build()

        // Build DEBUG constraints (more permissive)
        val constraints = buildDebugConstraints()

        // Setup runs here as well so the worker's dependencies are ready, matching the production
        // path.
        RepositoryProvider.initialize()
        
        // Create periodic work request with MUCH shorter interval for debugging
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            CheckForNewMenusWorker::class.java,
            DEBUG_UPDATE_INTERVAL_MINUTES, // Run every 15 minutes
            TimeUnit.MINUTES,
            DEBUG_FLEX_INTERVAL_MINUTES, // Flex interval
            TimeUnit.MINUTES
        )
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                5L,
                TimeUnit.MINUTES
            )
            .addTag("CheckForNewMenusWorker")
            .addTag("DEBUG_MODE") // Add tag to identify debug work
            .build()

        val policy = if (replaceExisting) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP
        
        val workManager = WorkManager.getInstance(context)
        
        // Use a different work name for debug to avoid conflicts with production work
        val debugWorkName = CheckForNewMenusWorker.WORK_NAME + "_debug"
        workManager.enqueueUniquePeriodicWork(
            debugWorkName,
            policy,
            periodicWorkRequest
        )
        
        Log.w(TAG, "🚨 DEBUG: Periodic work scheduled every $DEBUG_UPDATE_INTERVAL_MINUTES minutes with policy: $policy")
        Log.w(TAG, "📋 DEBUG: Work name: $debugWorkName")
        Log.w(TAG, "🔄 DEBUG: Next execution in ~$DEBUG_UPDATE_INTERVAL_MINUTES minutes")
    }

}
