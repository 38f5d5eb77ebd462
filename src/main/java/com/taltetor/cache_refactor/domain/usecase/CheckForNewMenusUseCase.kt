/*
 * Contract for a new-menus check, called like a function with two flags.
 */
package com.taltetor.cache_refactor.domain.usecase

interface CheckForNewMenusUseCase {

    suspend operator fun invoke(
        forceUpdate: Boolean,
        updateCloudSync: Boolean
    ): Result<CheckForNewMenusStatus>
}
