/*
 * Result of a new-menus check: plain success, or an error carrying its exception.
 */
package com.taltetor.cache_refactor.domain.usecase

sealed class CheckForNewMenusStatus {
    object Success : CheckForNewMenusStatus()
    data class Error(val exception: Exception) : CheckForNewMenusStatus()
}
