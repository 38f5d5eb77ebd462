/*
 * Models one recipe-box metadata record for kotlinx.serialization, with optional main and side
 * recipe wrappers, item and advertisement lists, and plan details.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.serialization.Serializable

/**
 * No property has a default value, so under the default Json settings each key must be present in
 * the input, even when its value is null.
 */
@Serializable
internal data class MetadataWrapper(

    val comment: String?,

    val entryType: String?,

    val main: MetadataRecipeWrapper?,

    val mealId: String?,

    val menuId: String?,

    val order: Int?,

    val planId: String?,

    val plan_mobile_title: String?,

    val plan_size: String?,

    val plan_style: String?,

    val plan_title: String?,

    val plan_title_without_size: String?,

    val side: MetadataRecipeWrapper?,

    val source_url: String?,

    val items: List<ItemWrapper>?,

    val advertisments: List<AdvertisementWrapper>?
)
