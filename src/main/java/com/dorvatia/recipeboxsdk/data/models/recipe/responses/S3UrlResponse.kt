/*
 * Wraps the list of S3Url entries read from the JSON key urls.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.google.gson.annotations.SerializedName

data class S3UrlResponse (
    @SerializedName("urls")   val  urls : List<S3Url>,
)
