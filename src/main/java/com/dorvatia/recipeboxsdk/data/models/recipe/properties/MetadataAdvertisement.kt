/*
 * Holds one advertisement entry (promotion text, image paths, ids, display flags and its
 * MetadataItem list) in a form that can be decoded with kotlinx.serialization and passed between
 * Android components as a Parcelable.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so fields absent from the serialized input decode to zero, null,
 * false or an empty list; MetadataItem must itself be serializable and parcelable.
 */
@Serializable
@Parcelize
data class MetadataAdvertisement(
    var id: Int = 0,
    var promotion: String? = null,
    var productName: String? = null,
    var imageBucket: String? = null,
    var imagePathThumb: String? = null,
    var imagePathLarge: String? = null,
    var clientId: Int = 0,
    var promotionType: String? = null,
    var autoAdded: Boolean = false,
    var largeView: Boolean = false,
    var mealId: Int = 0,
    var items: List<MetadataItem> = emptyList(),
) : Parcelable {
}
