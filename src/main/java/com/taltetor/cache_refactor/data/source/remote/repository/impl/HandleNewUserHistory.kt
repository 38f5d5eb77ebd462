/*
 * Prepares menu history for a new user by validating it against the session's username, then
 * calling addAllMenusToHistory.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.Session
import com.taltetor.cache_refactor.data.source.remote.repository.MenuHistoryRepository

internal suspend fun MenuHistoryRepository.newUserHistoryJob(session: Session) {
    apply {
        validateMenuHistory(session.user.username)
        addAllMenusToHistory()
    }
}
