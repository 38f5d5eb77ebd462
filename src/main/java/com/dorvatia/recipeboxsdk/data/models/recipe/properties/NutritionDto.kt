/*
 * Carries a recipe's nutrition values as optional strings that default to empty.
 * kotlinx.serialization can encode and decode it, and Parcelable lets it be passed between Android
 * components.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Each value stays as plain text, so units and number formats are never parsed or checked here.
 */
@Serializable
@Parcelize
data class NutritionDto(
    var calories: String? = "",
    var carbohydrates: String? = "",
    var cholesterol: String? = "",
    var fat: String? = "",
    var fiber: String? = "",
    var protein: String? = "",
    var saturatedFat: String? = "",
    var sodium: String? = "",
    var sugar: String? = "",
    var transFat: String? = ""
) : Parcelable
