/*
 * Adapts one DorvaTiaDatabaseDao into another by delegation, so code holding this class reaches
 * user and recipe storage through the wrapped instance.
 */
package com.dorvatia.recipeboxsdk.data.repositories.recipes

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.user.User
import com.dorvatia.recipeboxsdk.data.sources.local.DorvaTiaDatabaseDao

/**
 * Passes every call unchanged to the wrapped DorvaTiaDatabaseDao, adding no caching, threading or
 * error handling, so callers see that DAO's behaviour directly.
 */
internal class RecipesDaoImpl constructor(
    private val recipesDao: DorvaTiaDatabaseDao
) : DorvaTiaDatabaseDao {

    override suspend fun addUser(user: User) {
        return recipesDao.addUser(user)
    }

    /**
     * Unlike the other methods this one is not suspend, so it runs synchronously on whichever
     * thread calls it.
     */
    override fun getUser(): User {
        return recipesDao.getUser()
    }

    override suspend fun addRecipe(recipeEntity: RecipeEntity) {
        return recipesDao.addRecipe(recipeEntity)
    }

    /**
     * The list is handed over as is, so an empty list still goes to the wrapped DAO.
     */
    override suspend fun addRecipes(recipesList: List<RecipeEntity>) {
        return recipesDao.addRecipes(recipesList)
    }

    override suspend fun getAllRecipes(): List<RecipeEntity> {
        return recipesDao.getAllRecipes()
    }

    override suspend fun updateRecipe(recipeEntity: RecipeEntity) {
        return recipesDao.updateRecipe(recipeEntity)
    }

    override suspend fun deleteRecipe(recipeEntity: RecipeEntity) {
        return recipesDao.deleteRecipe(recipeEntity)
    }

    override suspend fun deleteAll() {
        return recipesDao.deleteAll()
    }
}
