package com.taltetor.feature.saved.utils

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Extension functions for RecipeEntity collections to simplify recipe filtering operations
 */

/**
 * Filter recipes by search term, checking name, domain, ingredients and categories
 * Returns the original list if search term is blank
 */
fun List<RecipeEntity>.filterBySearchTerm(searchTerm: String): List<RecipeEntity> {
    // A whitespace-only term also counts as blank and returns the list unfiltered.
    if (searchTerm.isBlank()) return this
    
    // A null name or domain counts as no match; every check is a case-insensitive substring test.
    return filter { recipe ->
        recipe.name?.contains(searchTerm, ignoreCase = true) == true ||
        recipe.domain?.contains(searchTerm, ignoreCase = true) == true ||
        recipe.ingredients.any { it.contains(searchTerm, ignoreCase = true) } ||
        recipe.categories.any { it.contains(searchTerm, ignoreCase = true) }
    }
}

/**
 * Filter recipes by entry type constant
 */
fun List<RecipeEntity>.filterByType(type: String?): List<RecipeEntity> {
    // A null type means no filtering at all.
    return if (type == null) this else filter { it.metadata?.entryType == type }
}

/**
 * Take the 10 most recently created recipes of each entry type
 */
fun List<RecipeEntity>.takeLastTenForEachType(): List<RecipeEntity> {
    // Recipes with null metadata or entryType form their own group and keep up to ten. Groups
    // appear in order of first occurrence, newest first within each.
    return groupBy { it.metadata?.entryType }
        .values.flatMap { recipes ->
            recipes.sortedByDescending { it.createdAt }.take(10)
        }
}
