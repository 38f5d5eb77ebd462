/*
 * Plan-loading progress: loading and success flags, optional error text and plans; defaults mean
 * idle.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import com.taltetor.datasource.model.Plan

data class LoadPlansState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val plans: ArrayList<Plan>? = null
)
