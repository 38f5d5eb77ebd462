/*
 * Declares the Room database holding the recipes and user tables and exposes its one DAO, whose
 * implementation Room generates.
 */
package com.dorvatia.recipeboxsdk.data.sources.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dorvatia.recipeboxsdk.data.ComponentConverter
import com.dorvatia.recipeboxsdk.data.DateConverter
import com.dorvatia.recipeboxsdk.data.MetadataResponseConverter
import com.dorvatia.recipeboxsdk.data.NutritionConverter
import com.dorvatia.recipeboxsdk.data.StringConverter
import com.dorvatia.recipeboxsdk.data.models.user.FeaturesConverter
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.user.User

/**
 * Changing either entity's columns requires raising version and adding a migration; the listed
 * converters let Room store field types that have no column type of their own.
 */
@Database(entities = [RecipeEntity::class, User::class], version = 1, exportSchema = true)
@TypeConverters(StringConverter::class, ComponentConverter::class, NutritionConverter::class, DateConverter::class, MetadataResponseConverter::class, FeaturesConverter::class)
abstract class DorvaTiaDatabase : RoomDatabase() {

    abstract fun dorvaTiaDatabase(): DorvaTiaDatabaseDao

}
