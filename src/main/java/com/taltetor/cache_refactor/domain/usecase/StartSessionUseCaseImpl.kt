/*
 * Starts a session through the repository on an injected dispatcher, Dispatchers.IO by default,
 * and returns the repository's Result. Any exception the call throws becomes a failed Result
 * instead of escaping.
 */
package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.api.Session
import com.taltetor.cache_refactor.data.source.remote.repository.SessionRepository
import com.taltetor.gui.controls.MessageUpdater

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartSessionUseCaseImpl(
    private val sessionRepository: SessionRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : StartSessionUseCase {
    override suspend operator fun invoke(session: Session?, forceUpdate: Boolean, messageUpdater: MessageUpdater): Result<Session> =
        withContext(dispatcher) {
            try {
                sessionRepository.startSession(session, forceUpdate, messageUpdater)
            } catch (e: Exception) {
                // Cancellation is rethrown rather than wrapped. That way a cancelled coroutine
                // stops as cancelled instead of reporting an ordinary failure.
                if (e is CancellationException) throw e
                return@withContext Result.failure(e)
            }
        }
}
