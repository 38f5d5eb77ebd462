/*
 * Menu-loading progress: loading and success flags, optional error text and menus; defaults mean
 * idle.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import com.taltetor.datasource.model.Menu

data class LoadMenusState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val menus: ArrayList<Menu>? = null
)
