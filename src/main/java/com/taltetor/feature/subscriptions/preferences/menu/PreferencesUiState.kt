/*
 * Preferences menu state: loading flag, required family size, optional user plan and error text.
 */
package com.taltetor.feature.subscriptions.preferences.menu

import com.taltetor.datasource.model.Plan

data class PreferencesUiState(
    val isLoading: Boolean = false,
    val familySize: FamilySizePreferences,
    val userPlan: Plan? = null,
    val error: String? = null
)
