package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Missing keys deserialize to empty strings, but an explicit JSON null stays null, so callers must
 * handle both.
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
