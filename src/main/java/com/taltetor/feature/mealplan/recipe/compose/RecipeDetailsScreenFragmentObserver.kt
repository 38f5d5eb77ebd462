/*
 * Wraps a lambda as a lifecycle Observer that passes each value to it. Equality and hash follow
 * the lambda, so two wrappers of one function instance compare equal.
 */
package com.taltetor.feature.mealplan.recipe.compose

import androidx.lifecycle.Observer

internal class RecipeDetailsScreenFragmentObserver<T>(
    private val function: (T) -> Unit
) : Observer<T> {

    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RecipeDetailsScreenFragmentObserver<*>) {
            function == other.function
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
