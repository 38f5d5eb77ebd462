/*
 * Wraps the shopping-list facade's add and remove calls and, after each one, refreshes a Compose
 * state flag with whether that meal is now in the current shopping list. The mutable state stays
 * private, and callers observe the read-only flag, which reflects only the most recently touched
 * meal.
 */
package com.taltetor.facade

import android.content.Context
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Meal
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class ShoppingListFacadeMutableWrapper {
    private val _flag: MutableState<Boolean> = mutableStateOf(false)

    val flag: State<Boolean> = _flag

    private fun updateFlag(mealId: Int) {
        _flag.value = ShoppingListFacade.isMealInCurrentShoppingList(mealId)
    }

    fun addMealToShoppingList(
        meal: Meal,
        context: Context,
        source: EventSource,
        newIsFromPreviousPlansValue: ShoppingListFacade.NewIsPreviousPlanValue = ShoppingListFacade.NewIsPreviousPlanValue.SET_FALSE
    ): Boolean {
        // apply keeps the facade's Boolean result as the return value and still updates the flag,
        // whether the call returned true or false.
        return ShoppingListFacade.addMealToShoppingList(meal, context, source, newIsFromPreviousPlansValue).apply {
            updateFlag(meal.id)
        }
    }

    fun removeMealFromShoppingList(meal: Meal): Boolean {
        return ShoppingListFacade.removeMealFromShoppingList(meal).apply {
            updateFlag(meal.id)
        }
    }

}
