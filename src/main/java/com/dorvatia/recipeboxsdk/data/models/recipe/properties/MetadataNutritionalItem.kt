/*
 * Holds the flags, optional numbers and names of one metadata item, decoded by
 * kotlinx.serialization and passable between Android components as a Parcelable.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * should_combine, focus and name_without_unit have no defaults, so the decoder requires those
 * keys.
 */
@Serializable
@Parcelize
data class MetadataNutritionalItem(
    val should_combine: Boolean,
    val focus: Boolean,
    val value: Int? = null,
    val order: Int? = null,
    val name: String? = "",
    val name_without_unit: String?,
): Parcelable
