/*
 * Holds two shared Gson instances, each built on first use. The gson instance carries custom
 * deserializers for the recipe metadata and imported-recipe types. The plainGson instance has no
 * adapters, and ComponentConverter uses it for Room columns.
 */
package com.dorvatia.recipeboxsdk.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataIngredient
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.ImportedRecipeData
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.ImportedRecipeDataDeserializer

object GsonProvider {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * instance; each adapter applies only to its exact class, not to subclasses.
     */
    val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(MetaDataRecipe::class.java, MetaDataRecipeDeserializer())
            .registerTypeAdapter(MetadataItem::class.java, MetaDataItemDeserializer())
            .registerTypeAdapter(ImportedRecipeData::class.java, ImportedRecipeDataDeserializer())
            .registerTypeAdapter(MetadataNutritionalItem::class.java, MetadataNutritionalItemDeserializer())
            .registerTypeAdapter(MetadataIngredient::class.java, MetadataIngredientDeserializer())
            .registerTypeAdapter(MetadataInstruction::class.java, MetadataInstructionDeserializer())
            .create()
    }
    /**
     * Reading a metadata type through this instance skips the custom deserializers and falls back
     * to plain reflection.
     */
    val plainGson: Gson by lazy {
        GsonBuilder()
            .create()
    }
}
