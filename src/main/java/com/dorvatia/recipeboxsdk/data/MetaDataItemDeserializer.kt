/*
 * Builds a MetadataItem from one JSON object, reading each key on its own so that a missing, null
 * or wrongly typed value becomes null rather than failing the whole parse. Two flags accept either
 * a number or a boolean. The alternate_store flag always ends as a Boolean, defaulting to false,
 * while is_staple may stay null. The instance is registered for MetadataItem in GsonProvider.gson.
 */
package com.dorvatia.recipeboxsdk.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import java.lang.reflect.Type

class MetaDataItemDeserializer : JsonDeserializer<MetadataItem> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MetadataItem {
        // A null element leaves jsonObject null, so every field becomes null and alternateStore
        // false; an element that is not an object makes asJsonObject throw, outside any try.
        val jsonObject = json?.asJsonObject
        val category = try {
            // get returns null for a missing key, which the safe calls pass on; a JSON null or a
            // nested object makes asString throw, and the catch turns that into null.
            jsonObject?.get("category")?.asString
        } catch (e: Exception) {
            null
        }
        val id = try {
            // asInt also parses numeric strings, so "12" gives 12, while "abc" throws
            // NumberFormatException and yields null.
            jsonObject?.get("id")?.asInt
        } catch (e: Exception) {
            null
        }
        // The flag may arrive as a number or as a boolean; the boolean form is tried when the number fails
        val alternateStore = try {
            jsonObject?.get("alternate_store")?.asInt == 0
        } catch (e: Exception) {
            try {
                jsonObject?.get("alternate_store")?.asBoolean ?: false
            } catch (e: Exception) {
                false
            }
        }
        val isStaple = try {
            // Any positive number counts as staple, so 3 gives true and 0 or -1 give false; a JSON
            // true makes asInt throw, and the boolean retry then reads it.
            jsonObject?.get("is_staple")?.asInt?.let { it > 0 }
        } catch (e: Exception) {
            try {
                jsonObject?.get("is_staple")?.asBoolean
            } catch (e: Exception) {
                null
            }
        }
        val mealNumbers = try {
            jsonObject?.get("meal_numbers")?.asString
        } catch (e: Exception) {
            null
        }
        val name = try {
            jsonObject?.get("name")?.asString
        } catch (e: Exception) {
            null
        }
        val parsedName = try {
            jsonObject?.get("parsed_name")?.asString
        } catch (e: Exception) {
            null
        }
        val quantity = try {
            jsonObject?.get("quantity")?.asInt
        } catch (e: Exception) {
            null
        }
        val quantityFraction = try {
            jsonObject?.get("quantity_fraction")?.asString
        } catch (e: Exception) {
            null
        }
        val quantityNumber = try {
            jsonObject?.get("quantity_number")?.asInt
        } catch (e: Exception) {
            null
        }
        val storeBrandName = try {
            jsonObject?.get("store_brand_name")?.asString
        } catch (e: Exception) {
            null
        }
        val units = try {
            jsonObject?.get("units")?.asString
        } catch (e: Exception) {
            null
        }
        val unitsFriendly = try {
            jsonObject?.get("units_friendly")?.asString
        } catch (e: Exception) {
            null
        }
        val unitsPlural = try {
            jsonObject?.get("units_plural")?.asString
        } catch (e: Exception) {
            null
        }
        // Arguments are positional, so their order must match the MetadataItem constructor, with
        // alternateStore first, ahead of category.
        return MetadataItem(
            alternateStore,
            category,
            id,
            isStaple,
            mealNumbers,
            name,
            parsedName,
            quantity,
            quantityFraction,
            quantityNumber,
            storeBrandName,
            units,
            unitsFriendly,
            unitsPlural
        )
    }
}
