package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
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
) : Parcelable

/**
 * Copies every field by name; the nested recipe, advertisement and item models are shared.
 */
fun MetadataResponse.toDto() = MetadataResponseDto(
    entryType = entryType,
    menuId = menuId,
    planId = planId,
    plan_style = plan_style,
    comment = comment,
    main = main,
    side = side,
    order = order,
    plan_title_without_size = plan_title_without_size,
    advertisements = advertisements,
    items = items,
    mealId = mealId,
    plan_size = plan_size,
    source_url = source_url,
    plan_mobile_title = plan_mobile_title,
    plan_title = plan_title
)

/**
 * Maps the same sixteen fields as toDto, in the reverse direction. A field added to either class
 * needs a line in both mappers, or it is dropped when converting.
 */
fun MetadataResponseDto.toMetadata() = MetadataResponse(
    entryType = entryType,
    menuId = menuId,
    planId = planId,
    plan_style = plan_style,
    comment = comment,
    main = main,
    side = side,
    order = order,
    plan_title_without_size = plan_title_without_size,
    advertisements = advertisements,
    items = items,
    mealId = mealId,
    plan_size = plan_size,
    source_url = source_url,
    plan_mobile_title = plan_mobile_title,
    plan_title = plan_title
)
