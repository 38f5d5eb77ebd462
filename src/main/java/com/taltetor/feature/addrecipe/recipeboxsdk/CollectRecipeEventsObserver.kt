/*
 * Receives each SDK recipe event and only logs it under the collectRecipeEvents tag, taking no
 * other action.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.flow.FlowCollector

object CollectRecipeEventsObserver : FlowCollector<DorvaTiaSDK.RecipesObserver> {
    override suspend fun emit(value: DorvaTiaSDK.RecipesObserver) {
        Log.d("collectRecipeEvents", value.toString())
    }
}
