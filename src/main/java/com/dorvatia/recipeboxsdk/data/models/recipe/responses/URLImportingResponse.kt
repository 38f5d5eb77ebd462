/*
 * Holds a single id string and no other fields.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class URLImportingResponse (
    val  id : String
)
