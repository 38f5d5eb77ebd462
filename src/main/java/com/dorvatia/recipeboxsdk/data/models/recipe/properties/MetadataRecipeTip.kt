/*
 * Holds one tip from a recipe's metadata, giving its order, category and text, each of which may
 * be null.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Both annotations let the same tip be decoded from serialized data and passed between Android
 * components as a Parcelable.
 */
@Serializable
@Parcelize
data class MetadataRecipeTip (
    val order: Int?,
    val category: String?,
    val body: String?
) : Parcelable
