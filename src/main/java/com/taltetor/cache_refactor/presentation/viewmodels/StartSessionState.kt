/*
 * Session-start progress: loading and success flags, optional error text and session; defaults
 * mean idle.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import com.taltetor.api.Session

data class StartSessionState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val session: Session? = null
)
