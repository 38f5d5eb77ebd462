/*
 * Lets Room keep a Features value in one text column as JSON and rebuild it, using the same plain
 * Gson instance in both directions.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.GsonProvider

class FeaturesConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromString(value: String): Features {
            val type = object : TypeToken<Features>() {}.type
            return GsonProvider.plainGson.fromJson(value, type)
        }

        @TypeConverter
        @JvmStatic
        fun toStringList(map: Features): String {
            return GsonProvider.plainGson.toJson(map)
        }
    }
}
