/*
 * Carries recipe search results along with a cursor, the returned and total counts, and bucket
 * names.
 */
package com.taltetor.datasource.model

data class SearchRecipesResponse(
    val cursor: String,
    val resultsReturned: Int,
    val totalResults: Int,
    val mbBucketName: String,
    val mbImageBucketName: String,
    val mbPlanBucket: String?,
    val results: List<SearchRecipeObject>,
)
