/*
 * Lets Room store a list of MetadataInstruction in one column as a JSON string and rebuild it on
 * read, using the shared GsonProvider instance both ways.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction

class MetadataInstructionConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromMetadataInstruction(value: String): List<MetadataInstruction> {
            // The TypeToken keeps the element type that erasure would drop, so Gson builds
            // MetadataInstruction objects rather than maps.
            val mapType = object : TypeToken<List<MetadataInstruction>>() {}.type
            return GsonProvider.gson.fromJson<List<MetadataInstruction>>(value, mapType)
        }

        @TypeConverter
        @JvmStatic
        fun toMetadataInstruction(map: List<MetadataInstruction>): String {
            return GsonProvider.gson.toJson(map)
        }
    }
}
