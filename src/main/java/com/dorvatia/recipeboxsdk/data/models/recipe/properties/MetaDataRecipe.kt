/*
 * Holds a recipe's metadata in a form that kotlinx.serialization can encode and decode and that
 * Parcelize lets Android pass in a Parcel; because every property has a default, keys missing from
 * input take that default.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Lists and text default to empty and times or calories to zero, but id, bucket, rating, servings,
 * both flags and both nutrition lists default to null, so check those for null.
 */
@Serializable
@Parcelize
data class MetaDataRecipe(
    val ingredients: List<MetadataIngredient>? = listOf(),
    val instructions: List<MetadataInstruction>? = listOf(),
    val nutritionalitems: List<MetadataNutritionalItem>? = null,
    val nutritional_information: List<MetadataNutritionalItem>? = null,
    val recipeTips: List<MetadataRecipeTip>? = listOf(),
    val id: String? = null,
    val title: String? = "",
    val image: String? = "",
    val bucket: String? = null,
    val plan_size: String? = "",
    val meal_comment: String? = "",
    val plan_mobile_title: String? = "",
    val prep_time: Int? = 0,
    val calories: Int? = 0,
    val rating: Int? = null,
    val source_plan_type: Int? = null,
    val servings: Int? = null,
    val cook_time: Int? = 0,
    val is_external: Boolean? = null,
    val is_side: Boolean? = null,
) : Parcelable
