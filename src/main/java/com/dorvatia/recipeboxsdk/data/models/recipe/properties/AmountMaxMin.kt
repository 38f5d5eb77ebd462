/*
 * Holds optional max and min amounts as strings, both parcelable and kotlinx-serializable.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class AmountMaxMin(
    val max: String?,
    val min: String?
): Parcelable
