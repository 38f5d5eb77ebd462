package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.Session

internal suspend fun handleNewUserHistory(repository: MealPlansRepositoryImpl, session: Session) {
    repository.menuHistoryRepository.apply {
        // History is validated for this user before all menus are added.
        validateMenuHistory(session.user.username)
        addAllMenusToHistory()
    }
}
