/*
 * Holds a mutable recipe that kotlinx.serialization can encode and decode, and that Android can
 * pass between components as a Parcelable through Parcelize. Every property has a default, so a
 * blank recipe can be built with no arguments and then filled in field by field.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.requests

import android.os.Parcelable
import com.dorvatia.recipeboxsdk.data.DateSerializer
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponseDto
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionDto
import java.util.Date
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * createdAt and updatedAt default to the time the object is built, and DateSerializer converts
 * both. Most text fields start as empty strings, but _id, domain, imageURLString, image, metadata
 * and url start as null.
 */
@Serializable
@Parcelize
data class EditableRecipeDto(
    var _id: String? = null,
    var categories: List<String> = listOf(),
    var components: List<Component> = listOf(),
    var cookTime: String? = "",
    var domain: String? = null,
    var favorite: Boolean = false,
    var imageURLString: String? = null,
    var image: String? = null,
    var ingredients: List<String> = listOf(),
    var instructions: List<String> = listOf(),
    var name: String? = "",
    var notes: String? = "",
    var nutrition: NutritionDto? = NutritionDto(),
    var order: Int? = 0,
    var prepTime: String? = "",
    var slug: String? = "",
    var slugId: String? = "",
    var totalTime: String? = "",
    @Serializable(with = DateSerializer::class)
    var createdAt: Date = Date(),
    @Serializable(with = DateSerializer::class)
    var updatedAt: Date = Date(),
    var metadata: MetadataResponseDto? = null,
    var url: String? = null,
    var yield: String? = "",
    var checksum: String? = ""
) : Parcelable
