/*
 * Fetches the current session user's preferences from a callback-based service and returns them as
 * a Result. The call runs on the injected dispatcher, which is IO by default. Service errors
 * become failed Results, and cancellation still propagates.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.network.async.ServerlessService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Default implementation of [GetPreferencesUseCase].
 *
 * Wraps [ServerlessService.getPreferences] in a coroutine-native suspension point
 * and switches to a configurable dispatcher for the network call.
 */
class GetPreferencesUseCaseImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : GetPreferencesUseCase {

    override suspend fun invoke(): Result<List<Map<String, String>>> = withContext(dispatcher) {
        try {
            // The coroutine stays suspended until one of the two callbacks resumes it.
            suspendCancellableCoroutine { continuation ->
                val user = TaltetorAPI.getSession().user
                val service = ServerlessService()

                service.getPreferences(user.memberId, object : ServerlessService.ResponseCallback<List<Map<String, String>>> {
                    override fun onSuccess(preferences: List<Map<String, String>>) {
                        // The lambda runs only if the coroutine was cancelled before this resume
                        // arrives, and it only logs.
                        continuation.resume(Result.success(preferences)) { it.printStackTrace() }
                    }

                    override fun onError(error: String) {
                        // The service reports errors as strings, so the message is wrapped in a
                        // plain Exception.
                        continuation.resume(Result.failure(Exception(error))) { it.printStackTrace() }
                    }
                })
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's scope sees it, rather than a failed Result.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }
}
