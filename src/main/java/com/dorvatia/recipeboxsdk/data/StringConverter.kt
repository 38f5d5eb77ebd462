/*
 * Stores a List<String> as JSON text and reads it back, using GsonProvider.plainGson. Null and
 * empty lists are both written as "" and both read back as an empty list. Neither direction ever
 * returns null, so after a round trip a null list comes back as an empty one.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class StringConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromListStringToString(list: List<String>?): String {
            return if (list.isNullOrEmpty())
                ""
            else
                GsonProvider.plainGson.toJson(list)
        }

        @JvmStatic
        @TypeConverter
        fun fromStringToListString(value: String?): List<String> {
            return if (value.isNullOrEmpty())
                emptyList<String>()
            else {
                // The TypeToken keeps the generic element type, so Gson builds a list of strings.
                val listType: Type = object : TypeToken<List<String>?>() {}.type
                // Text holding the JSON literal null makes fromJson return null, and the elvis
                // operator then gives an empty list.
                GsonProvider.plainGson.fromJson(value, listType) as List<String>? ?: emptyList()
            }
        }
    }
}
