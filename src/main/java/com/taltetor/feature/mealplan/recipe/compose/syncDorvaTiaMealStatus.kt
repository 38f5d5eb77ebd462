/*
 * For a DorvaTiaSDK meal with a database id, copies identifiers onto the meal, then checks
 * shopping-list membership on the IO dispatcher.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun RecipeDetailsScreenFragment.syncDorvaTiaMealStatus() {
    if (isFromDorvaTiaSDK && databaseId.isNotEmpty() && meal != null) {
        Log.d("RecipeDetailsScreenFragment", "Checking shopping list status for DorvaTiaSDK meal")
        meal?.dbId = databaseId

        // Only a zero id is replaced, and only by a positive recipe id; for example, meal id 0
        // with recipe id 42 becomes 42.
        if (meal?.id == 0 && mainRecipe != null && mainRecipe!!.id > 0) {
            meal?.id = mainRecipe!!.id
        }

        withContext(Dispatchers.IO) {
            checkIfMealInShoppingList()
        }
    }
}
