/*
 * Holds one recipe metadata entry as an immutable value that Android can pass between components
 * through Parcelable code generated by Parcelize.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Nullable strings default to empty while main, side and order default to null, so an absent value
 * may appear as either; both lists default to empty and are never null.
 */
@Parcelize
data class MetadataResponse(
    val entryType: String? = "",
    val menuId: String? = "",
    val planId: String? = "",
    val plan_style: String? = "",
    val comment: String? = "",
    val main: MetaDataRecipe? = null,
    val side: MetaDataRecipe? = null,
    val order: Int? = null,
    val plan_title_without_size: String? = "",
    val advertisements: List<MetadataAdvertisement> = emptyList(),
    val items: List<MetadataItem> = emptyList(),
    val mealId: String? = "",
    val plan_size: String? = "",
    val source_url: String? = "",
    val plan_mobile_title: String? = "",
    val plan_title: String? = "",
) : Parcelable
