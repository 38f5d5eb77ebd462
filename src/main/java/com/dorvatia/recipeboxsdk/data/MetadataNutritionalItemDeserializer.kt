/*
 * Builds a MetadataNutritionalItem from a JSON object one field at a time. Each field is read
 * inside its own try, so a missing or wrongly typed field becomes false or null instead of failing
 * the whole parse. The flags should_combine and focus accept either a number or a boolean. The
 * fields value and order are read as ints, and name and name_without_unit as strings.
 */
package com.dorvatia.recipeboxsdk.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem

import java.lang.reflect.Type

class MetadataNutritionalItemDeserializer : JsonDeserializer<MetadataNutritionalItem> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MetadataNutritionalItem {
        val jsonObject = json?.asJsonObject
        return MetadataNutritionalItem(
            // Flags sent as a number are true when 0; otherwise they are read as a boolean
            should_combine = try {
                // A missing key gives null == 0, which is false, and this path never reaches the
                // catch.
                jsonObject?.get("should_combine")?.asInt == 0
            } catch (e: Exception) {
                try {
                    // This runs only when asInt throws. For example, the literal true cannot be
                    // parsed as an int, so asBoolean then yields true. A JSON null makes both
                    // reads throw, which ends in false.
                    jsonObject?.get("should_combine")?.asBoolean ?: false
                } catch (e: Exception) {
                    false
                }
            },

            focus = try {
                jsonObject?.get("focus")?.asInt == 0
            } catch (e: Exception) {
                try {
                    jsonObject?.get("focus")?.asBoolean ?: false
                } catch (e: Exception) {
                    false
                }
            },

            value = try {
                // A JSON null or a non-numeric string such as "abc" throws here and is stored as
                // null.
                jsonObject?.get("value")?.asInt
            } catch (e: Exception) {
                null
            },

            order = try {
                jsonObject?.get("order")?.asInt
            } catch (e: Exception) {
                null
            },

            name = try {
                jsonObject?.get("name")?.asString
            } catch (e: Exception) {
                null
            },

            name_without_unit = try {
                jsonObject?.get("name_without_unit")?.asString
            } catch (e: Exception) {
                null
            }
        )
    }
}
