/*
 * Holds one item's details as an all-nullable, mutable record that Android can parcel and
 * kotlinx.serialization can encode.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding with default Json settings fails on input lacking any
 * key, even though each value may be null.
 */
@Parcelize
@Serializable
data class MetadataItem(
    var alternate_store: Boolean?,
    var category: String?,
    var id: Int?,
    var is_staple: Boolean?,
    var meal_numbers: String?,
    var name: String?,
    var parsed_name: String?,
    var quantity: Int?,
    var quantity_fraction: String?,
    var quantity_number: Int?,
    var store_brand_name: String?,
    var units: String?,
    var units_friendly: String?,
    var units_plural: String?
) : Parcelable
