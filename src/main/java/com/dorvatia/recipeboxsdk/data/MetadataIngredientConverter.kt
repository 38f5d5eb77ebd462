/*
 * Lets Room store a list of MetadataIngredient in one column as a JSON string and rebuild it on
 * read, using the shared GsonProvider instance both ways.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataIngredient

class MetadataIngredientConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromMetadataIngredient(value: String): List<MetadataIngredient> {
            // The TypeToken keeps the element type that erasure would drop, so Gson builds
            // MetadataIngredient objects rather than maps.
            val mapType = object : TypeToken<List<MetadataIngredient>>() {}.type
            return GsonProvider.gson.fromJson<List<MetadataIngredient>>(value, mapType)
        }

        @TypeConverter
        @JvmStatic
        fun toMetadataIngredient(map: List<MetadataIngredient>): String {
            return GsonProvider.gson.toJson(map)
        }
    }
}
