/*
 * Uses the base search behaviour as it is, with no additions.
 */
package com.taltetor.feature.recipesearch

class RecipeSearchViewModel: BaseSearchViewModel()
