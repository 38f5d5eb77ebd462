/*
 * Meal-loading progress: loading and success flags, optional error text and meals; defaults mean
 * idle.
 */
package com.taltetor.cache_refactor.presentation.viewmodels

import com.taltetor.datasource.model.Meal

data class LoadMealsState(
    val isLoading: Boolean = false,
    val isSuccess: Boolean = false,
    val error: String? = null,
    val meals: ArrayList<Meal>? = null
)
