/*
 * Holds recipe, key and value strings decoded by kotlinx.serialization; an absent key yields an
 * empty string.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import kotlinx.serialization.Serializable

@Serializable
data class MetadataObject(
    val recipe: String? = "",
    val key: String? = "",
    val value: String? = ""
)
