package com.dorvatia.recipeboxsdk.data

import com.google.gson.d_2
import com.google.gson.e_2
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataIngredient
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.ImportedRecipeData
import com.dorvatia.recipeboxsdk.data.models.recipe.responses.ImportedRecipeDataDeserializer

object GsonProvider {
    /**
     * Built once, on first use; each metadata and imported-recipe model class is paired here with
     * its own deserializer.
     */
    val gson: d_2 by lazy {
        e_2()
            .c(MetaDataRecipe::class.java, MetaDataRecipeDeserializer())
            .c(MetadataItem::class.java, MetaDataItemDeserializer())
            .c(ImportedRecipeData::class.java, ImportedRecipeDataDeserializer())
            .c(MetadataNutritionalItem::class.java, MetadataNutritionalItemDeserializer())
            .c(MetadataIngredient::class.java, MetadataIngredientDeserializer())
            .c(MetadataInstruction::class.java, MetadataInstructionDeserializer())
            .b()
    }
    /**
     * Carries none of those pairings, so ComponentConverter's Component lists bypass the
     * type-specific deserializers above.
     */
    val plainGson: d_2 by lazy {
        e_2()
            .b()
    }
}
