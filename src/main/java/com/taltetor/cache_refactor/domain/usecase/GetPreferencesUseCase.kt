/*
 * A suspending contract that returns preferences as a Result-wrapped list of string maps.
 */
package com.taltetor.cache_refactor.domain.usecase

interface GetPreferencesUseCase {
    suspend operator fun invoke(): Result<List<Map<String, String>>>
}
