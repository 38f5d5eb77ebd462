package com.taltetor.cache_refactor.work

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Broadcast receiver to handle device boot completion and reschedule WorkManager tasks.
 * This ensures that scheduled work continues to run after device reboots or app updates.
 */
class BootReceiver : BroadcastReceiver() {

    /**
     * Only the tag is declared here; the receiver keeps no state between broadcasts.
     */
    companion object {
        const val TAG = "BootReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(TAG, "Received broadcast: ${intent.action}")

        // Other actions are ignored. Repeated deliveries are harmless because rescheduling leaves
        // active work in place.
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_PACKAGE_REPLACED -> {
                Log.d(TAG, "Device rebooted or app updated, rescheduling WorkManager tasks")
                
                // Errors are logged and swallowed so a scheduling failure never throws out of
                // onReceive.
                try {
                    val scheduler = MenuUpdateWorkScheduler(context)
                    scheduler.rescheduleAfterReboot()
                    Log.d(TAG, "Successfully rescheduled WorkManager tasks")
                } catch (e: Exception) {
                    Log.e(TAG, "Error rescheduling WorkManager tasks", e)
                }
            }
        }
    }
}
