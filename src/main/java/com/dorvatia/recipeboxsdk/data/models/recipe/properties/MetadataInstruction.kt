/*
 * Pairs a name with an Int order value; kotlinx.serialization encodes it and Parcelize generates
 * its Parcelable writing for Android Bundles.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable @Parcelize
data class MetadataInstruction(
    val name: String,
    val order: Int
) : Parcelable
