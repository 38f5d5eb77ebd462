/*
 * Checks for new menus by first fetching the member's preferences from a callback-based service
 * and then refreshing meal plans for the current session. All work runs on the injected
 * dispatcher, which defaults to IO. The preferences request must succeed before the refresh
 * starts. Any exception becomes a failed Result, except cancellation, which is rethrown.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.api.TaltetorAPI
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository
import com.taltetor.datasource.network.async.ServerlessService
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class CheckForNewMenusUseCaseImpl(
    private val mealPlansRepository: MealPlansRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CheckForNewMenusUseCase {

    override suspend fun invoke(
        forceUpdate: Boolean,
        updateCloudSync: Boolean
    ): Result<CheckForNewMenusStatus> = withContext(dispatcher) {
        // These are read outside the try block, so anything thrown here propagates to the caller
        // instead of becoming a failed Result.
        val session = TaltetorAPI.getSession()
        val memberId = TaltetorAPI.getMemberId()

        try {
            coroutineScope {
                // Bridge the callback-based preferences request into a suspend call
                val preferencesDeferred = async {
                    // suspendCoroutine resumes exactly once. An error string is wrapped in an
                    // Exception, which await rethrows and the catch below turns into a failure.
                    suspendCoroutine<List<Map<String, String>>> { continuation ->
                        ServerlessService().getPreferences(
                            memberId,
                            object :
                                ServerlessService.ResponseCallback<List<Map<String, String>>> {
                                override fun onSuccess(preferences: List<Map<String, String>>) {
                                    continuation.resume(preferences)
                                }

                                override fun onError(error: String) {
                                    continuation.resumeWithException(Exception(error))
                                }
                            })
                    }
                }

                // Wait for preferences
                preferencesDeferred.await()

                // If the session is null, the null assertion throws a NullPointerException, which
                // the catch converts into a failure.
                val refreshResult = mealPlansRepository.refreshMealPlans(session!!)

                refreshResult
                    .onSuccess {
                        return@coroutineScope Result.success(CheckForNewMenusStatus.Success)
                    }
                    .onFailure { t ->
                        return@coroutineScope Result.failure(t)
                    }

                // (unreachable)
                Result.failure<CheckForNewMenusStatus>(Exception("Unknown error"))
            }
        } catch (e: Exception) {
            // The coroutine cancellation exception is this type. Rethrowing it lets cancellation
            // propagate instead of being reported as a failed check.
            if (e is CancellationException) throw e
            Result.failure(e)
        }
    }
}
