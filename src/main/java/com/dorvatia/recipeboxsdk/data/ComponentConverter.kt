/*
 * Lets Room keep a list of Component in one text column as JSON, written and read by the
 * adapter-free plainGson, with a TypeToken keeping the element type. Null and empty lists both
 * become an empty string.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import java.lang.reflect.Type

class ComponentConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromListComponentToString(list: List<Component>?): String {
            return if (list?.isNotEmpty() == true) {
                GsonProvider.plainGson.toJson(list)
            } else {
                ""
            }
        }

        @TypeConverter
        @JvmStatic
        fun fromStringToListComponent(value: String?): List<Component> {
            return if (value.isNullOrEmpty()) {
                emptyList()
            } else {
                val type: Type = object : TypeToken<List<Component>>() {}.type
                // JSON text that decodes to null, such as the literal null, also yields an empty
                // list.
                GsonProvider.plainGson.fromJson(value, type) ?: emptyList()
            }
        }
    }
}
