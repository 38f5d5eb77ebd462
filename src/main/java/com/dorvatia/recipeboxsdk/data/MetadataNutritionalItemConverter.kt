/*
 * Turns a MetadataNutritionalItem column into JSON text for Room and back, using the shared
 * GsonProvider.gson instance for both saving and loading. A null value passes through as null in
 * either direction, so a missing item is stored as a null column rather than as text.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem

@ProvidedTypeConverter
class MetadataNutritionalItemConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromMetadataNutritionalItem(metadataResponse: MetadataNutritionalItem?): String? {
            return metadataResponse?.let {
                GsonProvider.gson.toJson(it)
            }
        }

        @JvmStatic
        @TypeConverter
        fun toMetadataNutritionalItem(metadataResponse: String?): MetadataNutritionalItem? {
            return metadataResponse?.let {
                GsonProvider.gson.fromJson(it, MetadataNutritionalItem::class.java)
            }
        }
    }
}
