/*
 * Contract for saving, looking up, deleting and refreshing recipes held by the recipe SDK, with
 * overloads taking app Meal or Recipe objects, a URL, ids or SDK RecipeEntity values. Outcomes
 * come back as Result values, while getSDKRecipes instead exposes a Flow of the stored list.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import android.content.Context

import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Recipe
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

import kotlinx.coroutines.flow.Flow

interface DorvaTiaRepository {
    suspend fun saveRecipe(
        meal: Meal
    ): Result<String>

    suspend fun saveRecipe(
        url: String
    ): Result<String>

    suspend fun getSDKRecipes(): Flow<List<RecipeEntity>>

    suspend fun deleteRecipe(
        mainRecipe: Recipe
    ): Result<String>

    suspend fun deleteRecipe(
        mainRecipe: RecipeEntity
    ): Result<String>

    suspend fun checkRecipeInSDKDatabase(
        dbId: String?
    ): Result<RecipeEntity?>

    /**
     * Takes a whole list of recipes yet yields at most one RecipeEntity, or null.
     */
    suspend fun checkRecipesInSDKDatabase(
        recipes: ArrayList<Recipe>
    ): Result<RecipeEntity?>

    suspend fun checkRecipeInSDKDatabase(
        mealId: Int
    ): Result<RecipeEntity?>

    suspend fun checkRecipeInSDKDatabase(
        recipe: Recipe
    ): Result<RecipeEntity?>

    suspend fun refreshRecipes(): Result<List<RecipeEntity>>

    /**
     * Result<Unit> carries only success or failure, unlike refreshRecipes, which returns the
     * refreshed list.
     */
    suspend fun hardRefreshRecipes(): Result<Unit>

    suspend fun refreshAuthentication(
        context: Context,
        memberId: String
    ): Result<String>
}
