/*
 * Carries one recipe's editable fields as an immutable value that Android can pass through a
 * Parcel. RecipeRequest.kt converts it to and from EditableRecipeDto field by field.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.requests

import android.os.Parcelable
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes every constructor property, so Component, Nutrition and MetadataResponse must
 * be types it can write. The lists, favorite and both dates are non-null.
 */
@Parcelize
data class EditableRecipe(
    val _id: String?,
    val categories: List<String>,
    val components: List<Component>,
    val cookTime: String?,
    val domain: String?,
    val favorite: Boolean,
    val imageURLString: String?,
    val image: String?,
    val ingredients: List<String>,
    val instructions: List<String>,
    val name: String?,
    val notes: String?,
    val nutrition: Nutrition?,
    val order: Int?,
    val prepTime: String?,
    val slug: String?,
    val slugId: String?,
    val totalTime: String?,
    val createdAt: Date,
    val updatedAt: Date,
    val metadata: MetadataResponse?,
    val url: String?,
    val yield: String?,
    val checksum: String?,
): Parcelable
