/*
 * Two-state flag: no ingredient long enough yet, or search allowed.
 */
package com.taltetor.gui.compose.searchingredients

sealed class CookWithIngredientsUiState {
    object EMPTY : CookWithIngredientsUiState()
    object READYTOSEARCH : CookWithIngredientsUiState()
}
