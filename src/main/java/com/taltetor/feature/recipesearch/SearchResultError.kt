/*
 * Errors are published through loadError; clearError publishes errorHappened false.
 */
package com.taltetor.feature.recipesearch

data class SearchResultError(
    val errorHappened: Boolean,
    val localizedMessage: String? = null )
