package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.datasource.model.Meal
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

internal suspend fun DorvaTiaRepositoryImpl.adaptRecipeFromRemoteDataWork(
    recipeEntity: RecipeEntity,
    logMsg: String
) = run {
    val meal = Meal()

    // A null metadata, or any entry type other than "saved-taltetor-favorite", is handled as a
    // custom meal.
    when (recipeEntity.metadata?.entryType) {
        "saved-taltetor-favorite" -> handleTaltetorMealRefresh(meal, recipeEntity, logMsg)
        else -> handleCustomMealRefresh(meal, recipeEntity, logMsg)
    }
}
