/*
 * Describes one advertisement entry as a serializable record: optional ids, image locations and
 * promo text, plus required flags and an item list.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys. No field has a default, so each key must be present, and
 * only the nullable fields accept null.
 */
@Serializable
internal data class AdvertisementWrapper(
    val client_id: Int?,
    val db_id: String?,
    val has_large_view: Boolean,
    val image_bucket: String?,
    val image_path_large: String?,
    val image_path_thumb: String?,
    val is_auto_added: Boolean,
    val items: List<ItemWrapper>,
    val product_name_text: String?,
    val promo_text: String?,
    val promo_type: String?,
)
