/*
 * Reports an id, a nullable state, an integer progress and an ImportedRecipeData payload.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

data class URLImportingStatusResponse (
    val id : String,
    val  state : String?,
    val  progress : Int,
    val data : ImportedRecipeData,
)
