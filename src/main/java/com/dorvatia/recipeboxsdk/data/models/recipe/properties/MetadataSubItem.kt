/*
 * Holds a meal number and an optional parent MetadataItem with its id, sendable as an Android
 * Parcel or kotlinx-serialized.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an instance can be built or decoded with no values given.
 */
@Parcelize
@Serializable
data class MetadataSubItem(
     var mealNumber: Int = 0,
     var parentItem: MetadataItem? = null,
     var parentItemId: Long = 0
) : Parcelable
