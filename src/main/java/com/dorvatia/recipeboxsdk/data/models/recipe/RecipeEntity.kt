/*
 * Defines the Room entity for the "recipes" table, which is also Parcelable. It has helpers that
 * flatten a metadata JSON string into MetadataObject rows tied to the recipe's _id, and that turn
 * an EditableRecipe into the entity.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.JsonObject
import com.dorvatia.recipeboxsdk.data.GsonProvider
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataObject
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@Entity(tableName = "recipes")
data class RecipeEntity(
    @PrimaryKey val _id: String,
    val categories: List<String>,
    val components: List<Component>,
    val cookTime: String?,
    val favorite: Boolean,
    val ingredients: List<String>,
    val instructions: List<String>,
    val name: String?,
    val notes: String?,
    val nutrition: Nutrition?,
    val prepTime: String?,
    val totalTime: String?,
    val updatedAt: Date,
    val yield: String?,
    val createdAt: Date,
    val slug: String?,
    val slugId: String?,
    val url: String?,
    val metadata: MetadataResponse?,
    val image: String?,
    val domain: String?,
    val checksum: String?,
): Parcelable

/**
 * Public entry point that hands the raw JSON text to parseMetadata.
 */
fun decodeMetadata(metadata: String): List<MetadataObject> {
    return metadata.parseMetadata()
}

private fun String.parseMetadata(): List<MetadataObject> {
    val json = GsonProvider.plainGson.fromJson(this, JsonObject::class.java)
    // The top-level object must hold an "_id" value, and every emitted MetadataObject is tagged
    // with it. Because "_id" is itself a primitive, it also appears in the output under key path
    // "_id".
    val id = json.get("_id").asString!!
    // Starting with an empty path keeps top-level keys unprefixed.
    return extractMetadata(json, id, "")
}

// Walks nested JSON objects, collecting primitive values with their dotted key paths.
private fun extractMetadata(json: JsonObject, id: String, path: String): List<MetadataObject> {
    val result = mutableListOf<MetadataObject>()
    json.entrySet().forEach { (key, value) ->
        when {
            // For example, {"_id":"r1","a":{"b":2}} yields ("r1","_id","r1") and ("r1","a.b","2").
            // Arrays and JSON nulls match neither branch and are dropped.
            value.isJsonObject -> {
                val nestedMetadata = extractMetadata(value.asJsonObject, id, path + key + ".")
                result.addAll(nestedMetadata)
            }
            value.isJsonPrimitive -> {
                val keyPath = path + key
                // asString renders numbers and booleans as text, so every value is stored as a
                // string.
                val metadataObject = MetadataObject(id, keyPath, value.asString)
                result.add(metadataObject)
            }
        }
    }
    return result
}

fun EditableRecipe.toRecipeEntity(): RecipeEntity {
    // Arguments are passed by position, so their order must match the constructor. imageURLString
    // fills the image field, and a null _id throws here.
    return RecipeEntity(
        _id!!,
        categories,
        components,
        cookTime,
        favorite,
        ingredients,
        instructions,
        name,
        notes,
        nutrition,
        prepTime,
        totalTime,
        updatedAt,
        yield,
        createdAt,
        slug,
        slugId,
        url,
        metadata,
        imageURLString,
        domain,
        checksum)
}
