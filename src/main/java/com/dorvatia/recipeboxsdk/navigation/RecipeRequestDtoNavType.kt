/*
 * Carries an EditableRecipeDto as a navigation argument: route strings are parsed from JSON, while
 * bundles store it as a Parcelable.
 */
package com.dorvatia.recipeboxsdk.navigation

import android.os.Bundle
import androidx.navigation.NavType
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import kotlinx.serialization.json.Json

/**
 * The recipe route argument: the JSON that DorvaTiaSDKNavigation's createRoute writes.
 */
val RecipeRequestDtoNavType = object : NavType<EditableRecipeDto>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): EditableRecipeDto? =
        bundle.getParcelable(key, EditableRecipeDto::class.java)

    // Malformed JSON makes decodeFromString throw rather than return a null argument.
    override fun parseValue(value: String): EditableRecipeDto = Json.decodeFromString(value)

    override fun put(bundle: Bundle, key: String, value: EditableRecipeDto) = bundle.putParcelable(key, value)
}
