/*
 * Holds two java.net.URL values, s3URL and url, as one entry.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import java.net.URL

data class S3Url(
    val  s3URL : URL,
    val  url : URL
)
