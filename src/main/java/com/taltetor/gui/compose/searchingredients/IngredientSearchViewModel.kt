/*
 * Holds three ingredient text slots and a search-readiness state derived from them, both exposed
 * as read-only StateFlows. Every edit replaces the list with a fresh copy and then recomputes the
 * state, so collectors see each change. findMeals packs the current slots into a Bundle.
 */
package com.taltetor.gui.compose.searchingredients

import android.os.Bundle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class IngredientSearchViewModel : ViewModel() {
    /**
     * Three fixed slots, so updateIngredient throws for any index outside 0..2.
     */
    private val _ingredients = MutableStateFlow(listOf("", "", ""))
    val ingredients: StateFlow<List<String>> = _ingredients.asStateFlow()

    private val _uiState = MutableStateFlow<CookWithIngredientsUiState>(CookWithIngredientsUiState.EMPTY)
    val uiState: StateFlow<CookWithIngredientsUiState> = _uiState.asStateFlow()

    fun updateIngredient(index: Int, value: String) {
        val newList = _ingredients.value.toMutableList()
        newList[index] = value
        _ingredients.value = newList
        checkReadyToSubmit()
    }

    fun clearIngredient(index: Int) {
        val newList = _ingredients.value.toMutableList()
        // Clears the given slot and every later one, e.g. index 1 turns ["a","b","c"] into
        // ["a","",""].
        for (position in index until newList.size) newList[position] = ""
        _ingredients.value = newList
        checkReadyToSubmit()
    }

    fun clearAllIngredients() {
        _ingredients.value = listOf("", "", "")
        checkReadyToSubmit()
    }

    fun findMeals(): Bundle {
        val bundle = Bundle()
        // Copied into an ArrayList because putStringArrayList takes that type; empty slots are
        // included.
        bundle.putStringArrayList("ingredients", ArrayList(_ingredients.value))
        return bundle
    }

    // Searching is possible once any ingredient has at least three characters
    private fun checkReadyToSubmit() {
        val minLength = 3
        _uiState.value = if (_ingredients.value.any { it.length >= minLength }) {
            CookWithIngredientsUiState.READYTOSEARCH
        } else {
            CookWithIngredientsUiState.EMPTY
        }
    }
}
