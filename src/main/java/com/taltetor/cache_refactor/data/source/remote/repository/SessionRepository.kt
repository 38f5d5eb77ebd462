/*
 * Contract for logging a user in and starting their session. authenticateUser and reAuthenticate
 * are blocking and may throw TaltetorException, whereas startSession suspends and reports failure
 * through its Result.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.taltetor.api.TaltetorException
import com.taltetor.api.Session
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.JSON

interface SessionRepository {
    @Throws(TaltetorException::class)
    fun authenticateUser(
        username: String,
        password: String,
        deviceToken: String,
        device: String,
        messageUpdater: MessageUpdater
    ): Session?

    suspend fun startSession(
        session: Session?,
        forceUpdate: Boolean,
        messageUpdater: MessageUpdater
    ): Result<Session>

    suspend fun shouldUpdate(
        forceUpdate: Boolean
    ): Boolean

    /**
     * Returns raw JSON, possibly null, rather than a Session.
     */
    @Throws(TaltetorException::class)
    fun reAuthenticate(
        session: Session
    ): JSON?
}
