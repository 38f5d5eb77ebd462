/*
 * Holds one recipe's metadata as decoded by kotlinx.serialization, with nested ingredient,
 * instruction, nutrition and tip wrappers and plain scalar fields, all nullable so a null value
 * decodes without error.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.serialization.Serializable

/**
 * Property names are used verbatim as JSON keys (mixing snake_case with nutritionalitems and
 * recipeTips), and since no field has a default, an absent key fails decoding unless the Json
 * instance treats missing nullable fields as null.
 */
@Serializable
internal data class MetadataRecipeWrapper(
    val id: Int?,
    val image: String?,
    val plan_mobile_title: String?,
    val plan_size: String?,
    val plan_title_without_size: String?,
    val title: String?,
    val subtitle: String?,
    val ingredients: List<IngredientWrapper>?,
    val instructions: List<InstructionWrapper>?,
    val cook_time: Int?,
    val prep_time: Int?,
    val is_side: Boolean?,
    val portions: String?,
    val calories: Int?,
    val servings: Int?,
    val notes: String?,
    val size: String?,
    val nutritionalitems: List<NutritionalInfoWrapper>?,
    val meal_comment: String?,
    val source_plan_title_without_size: String?,
    val source_plan_type: Int?,
    val is_external: Boolean?,
    val source_url: String?,
    val image_source: String?,
    val rating: Int?,
    val image_bucket: String?,
    val recipeTips: List<RecipeTipWrapper>?
)
