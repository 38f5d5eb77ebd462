/*
 * Holds eight on/off feature flags for a user; as a Parcelable, a Features value can travel inside
 * Bundles and Intents.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Features(
    val saveRecipes: Boolean,
    val pantryTracking: Boolean,
    val discoverySearch: Boolean,
    val mealPlanning: Boolean,
    val lists: Boolean,
    val recipeSearchPantry: Boolean,
    val unlimitedRecipes: Boolean,
    val betaUser: Boolean
) : Parcelable
