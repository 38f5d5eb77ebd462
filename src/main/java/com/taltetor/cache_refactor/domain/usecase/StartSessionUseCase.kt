package com.taltetor.cache_refactor.domain.usecase

import com.taltetor.api.Session
import com.taltetor.gui.controls.MessageUpdater

/**
 * Use case for starting a session.
 */
interface StartSessionUseCase {
    /**
     * Takes the current session and yields a Session wrapped in a Result.
     */
    suspend operator fun invoke(session: Session?, forceUpdate: Boolean, messageUpdater: MessageUpdater): Result<Session>
}
