package com.taltetor.cache_refactor.domain.usecase.dorvatia

import android.content.Context
import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository

class RefreshAuthenticationUseCase(
    private val dorvaTiaRepository: DorvaTiaRepository
) {
    /**
     * The context and memberId pass through unchecked to the repository.
     */
    suspend operator fun invoke(
        context: Context,
        memberId: String
    ): Result<String> = dorvaTiaRepository.refreshAuthentication(context, memberId)
}
