/*
 * Runs one check for new menus per WorkManager execution. It reads two boolean flags from the
 * input data and initializes RepositoryProvider. It returns early when neither the in-memory API
 * flag nor the session repository says an update is due. Otherwise it runs
 * CheckForNewMenusUseCaseImpl on the IO dispatcher and turns the outcome into a WorkManager
 * result: success with elapsed time, retry for network-like failures, or failure with an error
 * message. The companion keys are shared with MenuUpdateWorkScheduler, which builds the input
 * data, so both sides must use the same strings.
 */
package com.taltetor.cache_refactor.work

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.taltetor.api.MealPlanAPI
import com.taltetor.cache_refactor.di.RepositoryProvider
import com.taltetor.cache_refactor.domain.usecase.CheckForNewMenusUseCaseImpl
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers

/**
 * WorkManager worker responsible for periodically checking for new menu content.
 * 
 * This worker executes the CheckForNewMenusUseCase to determine if new menus need
 * to be generated. It runs as a periodic task.
 * 
 * The worker provides detailed output data about the execution result, including
 * success/failure status and error messages for debugging.
 */
class CheckForNewMenusWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        /**
         * Unique work name for the production chain; the scheduler appends "_debug" to it to keep
         * a separate debug chain that does not replace this one.
         */
        const val WORK_NAME = "check_for_new_menus_periodic"
        const val TAG = "CheckForNewMenusWorker"
        
        // Input data keys
        const val KEY_FORCE_UPDATE = "force_update"
        /**
         * When this key is absent, the worker reads true (see the default in doWork), so cloud
         * sync is on unless a caller turns it off.
         */
        const val KEY_UPDATE_CLOUD_SYNC = "update_cloud_sync"
        
        // Output data keys
        const val KEY_SUCCESS = "success"
        const val KEY_ERROR_MESSAGE = "error_message"
        /**
         * Elapsed milliseconds from the start of doWork; written on success and on failure, but
         * not on the early skip path.
         */
        const val KEY_EXECUTION_TIME = "execution_time"
    }

    override suspend fun doWork(): Result {
        Log.i(TAG, "=== CheckForNewMenusWorker STARTED ===")
        Log.i(TAG, "Worker ID: $id")
        Log.i(TAG, "Run attempt: ${runAttemptCount}")
        Log.i(TAG, "Tags: ${tags}")
        
        // Taken before initialization so the measured time also covers repository setup and the
        // use case.
        val startTime = System.currentTimeMillis()
        
        return try {
            // Extract input parameters
            val forceUpdate = inputData.getBoolean(KEY_FORCE_UPDATE, false)
            val updateCloudSync = inputData.getBoolean(KEY_UPDATE_CLOUD_SYNC, true)
            
            Log.d(TAG, "Executing with forceUpdate=$forceUpdate, updateCloudSync=$updateCloudSync")
            
            // Initialize dependencies
            RepositoryProvider.initialize()

            // If no menu update is required, return success without doing anything. The in-memory
            // flag is unset in a fresh process, so the stored update time decides there.
            if (!MealPlanAPI.shouldForceMenuUpdate() &&
                !RepositoryProvider.getSessionRepository().shouldUpdate(forceUpdate)) {
                // This return leaves doWork directly from inside the try block; the output holds
                // only KEY_SUCCESS, with no execution time.
                return Result.success(
                    Data.Builder().putBoolean(KEY_SUCCESS, true).build()
                )
            }
            val useCase = CheckForNewMenusUseCaseImpl(
                mealPlansRepository = RepositoryProvider.getMealPlansRepository(),
                dispatcher = Dispatchers.IO
            )
            
            // Execute the use case
            val result = useCase(forceUpdate = forceUpdate, updateCloudSync = updateCloudSync)
            
            // For example, a start at 1000 and an end at 3500 give 2500 ms.
            val executionTime = System.currentTimeMillis() - startTime
            
            if (result.isSuccess) {
                Log.d(TAG, "CheckForNewMenusWorker completed successfully in ${executionTime}ms")
                Result.success(
                    Data.Builder()
                        .putBoolean(KEY_SUCCESS, true)
                        .putLong(KEY_EXECUTION_TIME, executionTime)
                        .build()
                )
            } else {
                val error = result.exceptionOrNull()
                val errorMessage = error?.message ?: "Unknown error occurred"
                Log.e(TAG, "CheckForNewMenusWorker failed: $errorMessage", error)
                
                // Decide whether to retry based on error type
                val shouldRetry = when {
                    // Matching is by case-insensitive substring of the message, so "Connection
                    // reset" retries. A null message becomes "Unknown error occurred", which
                    // matches none of the three words and fails permanently.
                    errorMessage.contains("network", ignoreCase = true) -> true
                    errorMessage.contains("connection", ignoreCase = true) -> true
                    errorMessage.contains("timeout", ignoreCase = true) -> true
                    else -> false
                }
                
                if (shouldRetry) {
                    Log.w(TAG, "Network-related error, will retry")
                    // Retry carries no output data; WorkManager waits according to the scheduler's
                    // linear backoff before running again.
                    Result.retry()
                } else {
                    Log.e(TAG, "Non-recoverable error, failing permanently")
                    Result.failure(
                        Data.Builder()
                            .putBoolean(KEY_SUCCESS, false)
                            .putString(KEY_ERROR_MESSAGE, errorMessage)
                            .putLong(KEY_EXECUTION_TIME, executionTime)
                            .build()
                    )
                }
            }
        } catch (e: Exception) {
            val executionTime = System.currentTimeMillis() - startTime
            val errorMessage = e.message ?: "Unexpected error occurred"
            Log.e(TAG, "CheckForNewMenusWorker threw exception: $errorMessage", e)
            
            // Decide whether to retry based on exception type
            val shouldRetry = when (e) {
                is UnknownHostException -> true
                is SocketTimeoutException -> true
                is IOException -> true
                else -> false
            }
            
            // UnknownHostException and SocketTimeoutException are both IOException subclasses, so
            // any IOException retries. Every other exception type, including ones thrown by
            // RepositoryProvider setup, fails permanently with its message and elapsed time.
            if (shouldRetry) {
                Log.w(TAG, "Recoverable exception, will retry")
                Result.retry()
            } else {
                Log.e(TAG, "Non-recoverable exception, failing permanently")
                Result.failure(
                    Data.Builder()
                        .putBoolean(KEY_SUCCESS, false)
                        .putString(KEY_ERROR_MESSAGE, errorMessage)
                        .putLong(KEY_EXECUTION_TIME, executionTime)
                        .build()
                )
            }
        }
    }
}
