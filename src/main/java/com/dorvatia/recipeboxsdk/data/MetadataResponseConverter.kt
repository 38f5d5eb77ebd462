/*
 * Turns a MetadataResponse column into JSON text for Room and back, using GsonProvider.gson in
 * both directions. Null stays null both ways, so a missing response is stored as a null column and
 * read back as null.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

@ProvidedTypeConverter
class MetadataResponseConverter {
    companion object {
        @TypeConverter
        @JvmStatic
        fun fromMetadataResponseConverter(metadataResponse: MetadataResponse?): String? {
            return metadataResponse?.let {
                GsonProvider.gson.toJson(it)
            }
        }

        @JvmStatic
        @TypeConverter
        fun toMetadataResponseConverter(metadataResponse: String?): MetadataResponse? {
            return metadataResponse?.let {
                GsonProvider.gson.fromJson(it, MetadataResponse::class.java)
            }
        }
    }
}
