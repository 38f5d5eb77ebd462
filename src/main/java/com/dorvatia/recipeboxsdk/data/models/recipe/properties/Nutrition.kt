/*
 * Holds a recipe's nutrition values as optional strings that can be serialized with
 * kotlinx.serialization and passed between Android components as a Parcelable, and converts them
 * field by field to and from NutritionDto.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Each field defaults to an empty string but still accepts null, so a missing value and an empty
 * one stay distinct.
 */
@Serializable
@Parcelize
data class Nutrition(
    val calories: String? = "",
    val carbohydrates: String? = "",
    val cholesterol: String? = "",
    val fat: String? = "",
    val fiber: String? = "",
    val protein: String? = "",
    val saturatedFat: String? = "",
    val sodium: String? = "",
    val sugar: String? = "",
    val transFat: String? = ""
) : Parcelable

 /**
  * Copies each value as is, nulls included, with no parsing of the strings.
  */
 fun Nutrition.toDto() = NutritionDto(
     calories = calories,
     carbohydrates = carbohydrates,
     cholesterol = cholesterol,
     fat = fat,
     fiber = fiber,
     protein = protein,
     saturatedFat = saturatedFat,
     sodium = sodium,
     sugar = sugar,
     transFat = transFat
 )

/**
 * Mirrors toDto, so a round trip returns equal values.
 */
fun NutritionDto.toNutrition() = Nutrition(
    calories = calories,
    carbohydrates = carbohydrates,
    cholesterol = cholesterol,
    fat = fat,
    fiber = fiber,
    protein = protein,
    saturatedFat = saturatedFat,
    sodium = sodium,
    sugar = sugar,
    transFat = transFat
)
