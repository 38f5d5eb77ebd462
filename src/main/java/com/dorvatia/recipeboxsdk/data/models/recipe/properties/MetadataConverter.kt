/*
 * Converts MetadataResponse to and from a JSON string through the shared Gson instance, passing
 * null through unchanged in both directions.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import com.dorvatia.recipeboxsdk.data.GsonProvider
import kotlin.jvm.JvmStatic

class MetadataConverter {
    companion object {
        @JvmStatic
        fun fromMetadata(metadata: MetadataResponse?): String? {
            return metadata?.let { GsonProvider.gson.toJson(it) }
        }
        @JvmStatic
        fun toMetadata(metadataString: String?): MetadataResponse? {
            return metadataString?.let {
                GsonProvider.gson.fromJson(it, MetadataResponse::class.java)
            }
        }
    }
}
