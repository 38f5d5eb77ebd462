/*
 * Carries a URL string, plus an optional recipeId and optional free-form metadata map.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class URLImportingRequest(
    val  url : String,
    val  recipeId : String?,
    val  metadata : Map<String, Any>?
)
