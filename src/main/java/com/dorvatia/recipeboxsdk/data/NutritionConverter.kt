/*
 * Stores Nutrition as JSON text and reads it back, using GsonProvider.plainGson in both
 * directions. Loading also treats blank text as null, so a column holding an empty string reads
 * back as no Nutrition.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition

class NutritionConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromNutritionToString(nutrition: Nutrition?): String? {
            return nutrition?.let {
                GsonProvider.plainGson.toJson(it)
            }
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToNutrition(nutritionString: String?): Nutrition? {
            return nutritionString?.let {
                // Whitespace-only text such as "  " returns null here instead of being passed to
                // Gson.
                if (it.isNotBlank()) {
                    GsonProvider.plainGson.fromJson(it, Nutrition::class.java)
                } else {
                    null
                }
            }
        }
    }
}
