package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import kotlinx.serialization.Serializable

/**
 * Defaults let missing JSON keys decode: an absent string becomes "", while an explicit null stays
 * null. Snake_case property names are the literal JSON keys.
 */
@Serializable
data class MetadataResponseDto(
    val entryType: String? = "",
    val menuId: String? = "",
    val planId: String? = "",
    val plan_style: String? = "",
    val comment: String? = "",
    var main: MetaDataRecipe? = null,
    var side: MetaDataRecipe? = null,
    val order: Int? = null,
    val plan_title_without_size: String? = "",
    val advertisements: List<MetadataAdvertisement> = emptyList(),
    var items: List<MetadataItem> = emptyList(),
    val mealId: String? = "",
    val plan_size: String? = "",
    val source_url: String? = "",
    val plan_mobile_title: String? = "",
    val plan_title: String? = ""
)
