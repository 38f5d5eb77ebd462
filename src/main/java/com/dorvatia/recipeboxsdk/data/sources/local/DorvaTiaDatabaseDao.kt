/*
 * Room DAO for the recipes and user tables: inserts overwrite rows with the same primary key, and
 * every method except getUser is a suspend function.
 */
package com.dorvatia.recipeboxsdk.data.sources.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.user.User

@Dao
interface DorvaTiaDatabaseDao {

    @Transaction
    @Query("SELECT * FROM recipes")
    suspend fun getAllRecipes(): List<RecipeEntity>

    /**
     * REPLACE deletes any row that shares a primary key before inserting, so re-adding a fetched
     * list overwrites the local copies.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addRecipes(recipesList: List<RecipeEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addRecipe(recipeEntity: RecipeEntity)

    @Update
    suspend fun updateRecipe(recipeEntity: RecipeEntity)

    @Delete
    suspend fun deleteRecipe(recipeEntity: RecipeEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addUser(user: User)

    @Query("DELETE FROM recipes")
    suspend fun deleteAll()

    /**
     * Not suspend, so it runs on the calling thread; limit 1 returns a single row even if several
     * users are stored.
     */
    @Query("SELECT * FROM user limit 1")
    fun getUser(): User

}
