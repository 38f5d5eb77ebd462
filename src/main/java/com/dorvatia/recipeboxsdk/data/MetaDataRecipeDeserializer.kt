/*
 * Builds a MetaDataRecipe from a recipe JSON object. Each field is read on its own, so a missing
 * or mistyped value falls back to null, false or an empty list instead of failing the whole
 * recipe. Scalars are read first, then the list fields. Instructions and ingredients accept two
 * shapes: an array handed back to the Gson context, or an object keyed by order. The two nutrition
 * arrays are parsed by hand into MetadataNutritionalItem, and at the end an empty
 * nutritional_information list borrows the nutritionalitems list.
 */
package com.dorvatia.recipeboxsdk.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataIngredient
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataRecipeTip
import java.lang.reflect.Type

/**
 * Gson calls deserialize for each MetaDataRecipe it meets. Lists given as arrays go back through
 * the same context, so any element adapter known to that Gson instance applies to them.
 */
class MetaDataRecipeDeserializer: JsonDeserializer<MetaDataRecipe> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MetaDataRecipe {
        // A null element leaves jsonObject null, so every field below takes its default and the id
        // becomes the empty string. A non-object element such as an array makes asJsonObject
        // throw, and that is not caught here.
        val jsonObject: JsonObject? = json?.asJsonObject

        // numeric ids keep their JSON text, anything else is read as a string
        val recipeId = if (jsonObject?.get("id")?.isJsonPrimitive == true && jsonObject.get("id")?.asJsonPrimitive?.isNumber == true) {
            jsonObject.get("id")?.asJsonPrimitive.toString()
        } else {
            jsonObject?.get("id")?.asString ?: ""
        }
        if(recipeId == "899319"){
            System.out.print(recipeId)
        }

        // Each scalar sits in its own try so one bad value cannot affect the others. A missing key
        // gives null through the safe calls, while an explicit JSON null or an unconvertible value
        // throws inside the try and leaves the field null.
        var metadataTitle: String? = null
        try {
            metadataTitle = jsonObject?.get("title")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataImage: String? = null
        try {
            metadataImage = jsonObject?.get("image")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataBucket: String? = null
        try {
            metadataBucket = jsonObject?.get("bucket")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        // asString also accepts numbers and booleans, so "plan_size": 4 is stored as the string
        // "4".
        var metadataPlanSize: String? = null
        try {
            metadataPlanSize = jsonObject?.get("plan_size")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataMealComment: String? = null
        try {
            metadataMealComment = jsonObject?.get("meal_comment")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataPlanMobileTitle: String? = null
        try {
            metadataPlanMobileTitle = jsonObject?.get("plan_mobile_title")?.asString
        } catch (e: Exception) {
            // unreadable value stays null
        }

        // asInt parses numeric strings too, so "prep_time": "25" gives 25, while "25 min" fails
        // and leaves null; a fractional number such as 25.5 is truncated to 25.
        var metadataPrepTime: Int? = null
        try {
            metadataPrepTime = jsonObject?.get("prep_time")?.asInt
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataCalories: Int? = null
        try {
            metadataCalories = jsonObject?.get("calories")?.asInt
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataRating: Int? = null
        try {
            metadataRating = jsonObject?.get("rating")?.asInt
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var sourcePlanType: Int? = null
        try {
            sourcePlanType = jsonObject?.get("source_plan_type")?.asInt
        } catch (e: Exception) {
            // unreadable value stays null
        }

        var metadataServings: Int? = null
        try {
            metadataServings = jsonObject?.get("servings")?.asInt
        } catch (e: Exception) {
            // unreadable value stays null
        }

        // the flag may come as a number or as a boolean
        var isSideDish = false
        // A JSON boolean makes asInt throw a NumberFormatException, which sends control to the
        // inner try that reads it with asBoolean. A missing key compares null with 0 and leaves
        // the flag false without reaching the fallback.
        try {
            isSideDish = jsonObject?.get("is_side")?.asInt == 0
        } catch (e: Exception) {
            try {
                isSideDish = jsonObject?.get("is_side")?.asBoolean ?: false
            } catch (e: Exception) {
                // neither a number nor a boolean
            }
        }

        // Same two-step read as is_side, applied to is_external.
        var isExternalDish = false
        try {
             isExternalDish = jsonObject?.get("is_external")?.asInt == 0
        } catch (e: Exception) {
            try {
              isExternalDish = jsonObject?.get("is_external")?.asBoolean ?: false
            } catch (e: Exception) {
                // neither a number nor a boolean
            }

        }

        // either an array of instructions or an object keyed by their order
        val metadataInstructions = if (jsonObject?.get("instructions")?.isJsonArray == true) {
            // The TypeToken tells the context the element type of the array form. If context is
            // null the result is null rather than an empty list.
            context?.deserialize<List<MetadataInstruction>>(jsonObject.get("instructions"), object : TypeToken<List<MetadataInstruction>>() {}.type)
        } else if(jsonObject?.get("instructions")?.isJsonObject == true){
                // Keys must be integer strings: toInt throws on anything else and nothing catches
                // it. The list follows the object's key order and is not sorted, so {"2": "Bake",
                // "1": "Mix"} gives Bake with order 2 before Mix with order 1.
                jsonObject.get("instructions").asJsonObject.entrySet().map {
                    MetadataInstruction(
                        name = it.value.asString,
                        order =  it.key.toInt()
                    )
                }
            } else {
            // Any other shape, including a missing key or a plain string, yields an empty list.
            listOf<MetadataInstruction>()
        }

        // Ingredients accept the same two shapes as instructions, with the same integer-key rule
        // for the object form and the same null result when context is null.
        val metadataIngredients = if (jsonObject?.get("ingredients")?.isJsonArray == true) {
            context?.deserialize<List<MetadataIngredient>>(jsonObject.get("ingredients"), object : TypeToken<List<MetadataIngredient>>() {}.type)
        } else if(jsonObject?.get("ingredients")?.isJsonObject == true){
            jsonObject.get("ingredients").asJsonObject.entrySet().map {
                MetadataIngredient(
                    name = it.value.asString,
                    order =  it.key.toInt()
                )
            }
        } else {
            listOf<MetadataIngredient>()
        }

        // Only an array is accepted here. Each element is read field by field instead of through
        // the context, so one bad field leaves that field null or false while the item is still
        // kept.
        val metadataNutritionalItems = if(jsonObject?.get("nutritionalitems")?.isJsonArray == true) {
            val nutritionalItems = mutableListOf<MetadataNutritionalItem>()
            // forEachIndexed supplies the position used as the default order below.
            jsonObject.get("nutritionalitems")?.asJsonArray?.forEachIndexed { index, metadataNutritionalItem ->
                val itemObject: JsonObject? = metadataNutritionalItem.asJsonObject
                var name: String? = null
                try {
                    name = itemObject?.get("name")?.asString
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var nameWithoutUnit: String? = null
                try {
                    nameWithoutUnit = itemObject?.get("name_without_unit")?.asString
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var value: Int? = null
                try {
                    value = itemObject?.get("value")?.asInt
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var order: Int? = null
                try {
                    // The index applies only when "order" is missing, so the third item without it
                    // gets order 2. An order that is present but unreadable throws before the
                    // elvis and leaves null.
                    order = itemObject?.get("order")?.asInt ?: index
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                // should_combine and focus use the same number-then-boolean read as the recipe
                // flags.
                var shouldCombine = false
                try {
                    shouldCombine = itemObject?.get("should_combine")?.asInt == 0
                } catch (e: Exception) {
                    try {
                        shouldCombine = itemObject?.get("should_combine")?.asBoolean ?: false
                    } catch (e: Exception) {
                        // neither a number nor a boolean
                    }
                }
                var focus = false
                try {
                    focus = itemObject?.get("focus")?.asInt == 0
                } catch (e: Exception) {
                    try {
                        focus = itemObject?.get("focus")?.asBoolean ?: false
                    } catch (e: Exception) {
                        // neither a number nor a boolean
                    }
                }
                nutritionalItems.add(
                    MetadataNutritionalItem(
                       name = name,
                        name_without_unit = nameWithoutUnit,
                        value = value,
                        order = order,
                       should_combine = shouldCombine,
                        focus = focus
                    )
                )
            }
            nutritionalItems
        } else {
            listOf<MetadataNutritionalItem>()
        }

        // Repeats the nutritionalitems rules field for field under the nutritional_information
        // key, so a change to one block is not seen by the other.
        val metadataNutritionalInfo = if(jsonObject?.get("nutritional_information")?.isJsonArray == true) {
            val nutritionalItems = mutableListOf<MetadataNutritionalItem>()
            jsonObject.get("nutritional_information")?.asJsonArray?.forEachIndexed { index, metadataNutritionalItem ->
                val itemObject: JsonObject? = metadataNutritionalItem.asJsonObject
                var name: String? = null
                try {
                    name = itemObject?.get("name")?.asString
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var nameWithoutUnit: String? = null
                try {
                    nameWithoutUnit = itemObject?.get("name_without_unit")?.asString
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var value: Int? = null
                try {
                    value = itemObject?.get("value")?.asInt
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var order: Int? = null
                try {
                    order = itemObject?.get("order")?.asInt ?: index
                } catch (e: Exception) {
                    // unreadable value stays null
                }
                var shouldCombine = false
                try {
                    shouldCombine = itemObject?.get("should_combine")?.asInt == 0
                } catch (e: Exception) {
                    try {
                        shouldCombine = itemObject?.get("should_combine")?.asBoolean ?: false
                    } catch (e: Exception) {
                        // neither a number nor a boolean
                    }
                }
                var focus = false
                try {
                    focus = itemObject?.get("focus")?.asInt == 0
                } catch (e: Exception) {
                    try {
                        focus = itemObject?.get("focus")?.asBoolean ?: false
                    } catch (e: Exception) {
                        // neither a number nor a boolean
                    }
                }
                nutritionalItems.add(
                    MetadataNutritionalItem(
                        name = name,
                        name_without_unit = nameWithoutUnit,
                        value = value,
                        order = order,
                        should_combine = shouldCombine,
                        focus = focus
                    )
                )
            }
            nutritionalItems
        } else {
            listOf<MetadataNutritionalItem>()
        }

        // Tips have only the array form, passed through the context like instructions. Any other
        // shape gives an empty list, and a null context gives null.
        val metadataRecipeTips = if(jsonObject?.get("recipeTips")?.isJsonArray == true) {
            context?.deserialize<List<MetadataRecipeTip>>(jsonObject.get("recipeTips"), object : TypeToken<List<MetadataRecipeTip>>() {}.type)
        } else {
            listOf<MetadataRecipeTip>()
        }

        // nutritional_information takes the nutritionalitems list only when it is empty and that
        // list is not. With no nutritional_information key and three nutritionalitems, both fields
        // receive the same three items; when both arrays have items, each keeps its own.
        return MetaDataRecipe(
            ingredients = metadataIngredients,
            instructions = metadataInstructions,
            nutritionalitems = metadataNutritionalItems,
            nutritional_information = if(metadataNutritionalInfo.isEmpty() && metadataNutritionalItems.isNotEmpty()) metadataNutritionalItems else metadataNutritionalInfo,
            recipeTips = metadataRecipeTips,
            id = recipeId,
            title = metadataTitle,
            image = metadataImage,
            bucket = metadataBucket,
            plan_size = metadataPlanSize,
            meal_comment = metadataMealComment,
            plan_mobile_title = metadataPlanMobileTitle,
            prep_time = metadataPrepTime,
            calories = metadataCalories,
            rating = metadataRating,
            source_plan_type = sourcePlanType,
            servings = metadataServings,
            is_side = isSideDish,
            is_external = isExternalDish
        )
    }
}
