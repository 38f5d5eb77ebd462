package com.dorvatia.recipeboxsdk.data

import com.google.gson.g_2
import com.google.gson.h_2
import com.google.gson.i_2
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import java.lang.reflect.Type

/**
 * Every field read that throws becomes null, so one malformed field never rejects the whole item.
 */
class MetaDataItemDeserializer : h_2<MetadataItem> {
    override fun deserialize(
        json: i_2?,
        typeOfT: Type,
        context: g_2
    ): MetadataItem {
        // A null json leaves jsonObject null, so every field falls back and an item is still
        // returned.
        val jsonObject = json?.k()
        val category = try {
            jsonObject?.G("category")?.r()
        } catch (e: Exception) {
            null
        }
        val id = try {
            jsonObject?.G("id")?.e()
        } catch (e: Exception) {
            null
        }
        // The flag may arrive as a number or as a boolean; the boolean form is tried when the number fails
        val alternateStore = try {
            // In numeric form, 0 means true and any other number means false.
            jsonObject?.G("alternate_store")?.e() == 0
        } catch (e: Exception) {
            try {
                jsonObject?.G("alternate_store")?.b() ?: false
            } catch (e: Exception) {
                // Both forms failing gives false, never null.
                false
            }
        }
        // Unlike alternateStore, a failed read stays null instead of false.
        val isStaple = try {
            // Opposite rule from alternateStore: positive means staple, zero or negative means
            // not.
            jsonObject?.G("is_staple")?.e()?.let { it > 0 }
        } catch (e: Exception) {
            try {
                jsonObject?.G("is_staple")?.b()
            } catch (e: Exception) {
                null
            }
        }
        val mealNumbers = try {
            jsonObject?.G("meal_numbers")?.r()
        } catch (e: Exception) {
            null
        }
        val name = try {
            jsonObject?.G("name")?.r()
        } catch (e: Exception) {
            null
        }
        val parsedName = try {
            jsonObject?.G("parsed_name")?.r()
        } catch (e: Exception) {
            null
        }
        val quantity = try {
            jsonObject?.G("quantity")?.e()
        } catch (e: Exception) {
            null
        }
        val quantityFraction = try {
            jsonObject?.G("quantity_fraction")?.r()
        } catch (e: Exception) {
            null
        }
        val quantityNumber = try {
            jsonObject?.G("quantity_number")?.e()
        } catch (e: Exception) {
            null
        }
        val storeBrandName = try {
            jsonObject?.G("store_brand_name")?.r()
        } catch (e: Exception) {
            null
        }
        val units = try {
            jsonObject?.G("units")?.r()
        } catch (e: Exception) {
            null
        }
        val unitsFriendly = try {
            jsonObject?.G("units_friendly")?.r()
        } catch (e: Exception) {
            null
        }
        val unitsPlural = try {
            jsonObject?.G("units_plural")?.r()
        } catch (e: Exception) {
            null
        }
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
