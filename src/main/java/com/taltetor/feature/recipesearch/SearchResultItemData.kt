/*
 * Holds one result item's details as read from SearchResultItemDataStore; getSearchResultItemData
 * publishes it to a LiveData target.
 */
package com.taltetor.feature.recipesearch

import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.Recipe

data class SearchResultItemData(
    val plan: Plan,
    val menu: Menu,
    val meal: Meal,
    val mealItems: ArrayList<Item>?,
    val mainRecipe: Recipe?,
    val sideRecipe: Recipe?)
