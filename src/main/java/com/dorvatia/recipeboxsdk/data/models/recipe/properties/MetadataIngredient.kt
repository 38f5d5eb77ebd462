/*
 * Pairs a name with an Int order value, encodable by kotlinx.serialization and passable between
 * Android components as a Parcelable.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable @Parcelize
data class MetadataIngredient(
    val name: String,
    val order: Int
) : Parcelable
