/*
 * Turns an import response JSON object into the single-recipe or recipe-list variant, choosing by
 * which key is present. Each recipe is parsed with the shared Gson instance rather than the passed
 * context.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.dorvatia.recipeboxsdk.data.GsonProvider
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

import java.lang.reflect.Type

class ImportedRecipeDataDeserializer : JsonDeserializer<ImportedRecipeData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ImportedRecipeData {
        // A null element yields null here and falls through to the exception below. A non-object
        // element makes asJsonObject throw.
        val jsonObject = json?.asJsonObject

        return when {
            // The "recipe" key is tested first, so an object carrying both keys, e.g.
            // {"recipe":{},"recipes":[]}, becomes a single recipe.
            jsonObject != null && jsonObject.has("recipe") -> {
                val recipe = GsonProvider.gson.fromJson(jsonObject.getAsJsonObject("recipe"), RecipeEntity::class.java)
                    ?: throw JsonParseException("Failed to parse RecipeEntity")
                ImportedRecipeData.ImportedRecipe(recipe)
            }

            jsonObject != null && jsonObject.has("recipes") -> {
                val recipesArray = jsonObject.getAsJsonArray("recipes")
                // An empty array gives an empty list. A JSON null entry makes fromJson return
                // null, which raises the exception.
                val recipesList = recipesArray.map { element ->
                    GsonProvider.gson.fromJson(element, RecipeEntity::class.java)
                        ?: throw JsonParseException("Failed to parse RecipeEntity")
                }
                ImportedRecipeData.ImportedRecipesList(recipesList)
            }

            else -> throw JsonParseException("Unknown response structure for ImportedRecipeData")
        }
    }
}
