/*
 * Routes every SDK recipe event to CollectRecipeEventsObserver, suspending while collecting.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK

suspend fun collectRecipeEvents() {
    DorvaTiaSDK.recipesFlag.collect(CollectRecipeEventsObserver)
}
