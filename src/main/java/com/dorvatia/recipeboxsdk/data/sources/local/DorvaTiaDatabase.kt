package com.dorvatia.recipeboxsdk.data.sources.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.user.User

/**
 * Any change to either entity's columns needs a higher version and a migration.
 */
@Database(entities = [RecipeEntity::class, User::class], version = 1, exportSchema = true)
abstract class DorvaTiaDatabase : RoomDatabase() {

    abstract fun dorvaTiaDatabase(): DorvaTiaDatabaseDao

}
