/*
 * Carries one recipe update, as a Bundle, to recipeUpdateEvent observers.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.os.Bundle

data class RecipeUpdateEvent(
    val recipeBundle: Bundle
)
