/*
 * Holds one item record for kotlinx.serialization, with every field nullable so that null values
 * in the input decode without error.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.serialization.Serializable

/**
 * No SerialName is used, so the snake_case property names are the exact keys that are read and
 * written.
 */
@Serializable
data class ItemWrapper(
	val alternate_store: Boolean?,
	val category: String?,
	val id: Int?,
	val is_staple: Boolean?,
	val meal_numbers: String?,
	val name: String?,
	val parsed_name: String?,
	val quantity: Double?,
	val quantity_fraction: String?,
	val quantity_number: Int?,
	val store_brand_name: String?,
	val units: String?,
	val units_friendly: String?,
	val units_plural: String?,
)
