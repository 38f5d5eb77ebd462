package com.dorvatia.recipeboxsdk.data

import com.google.gson.g_2
import com.google.gson.h_2
import com.google.gson.i_2
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem

import java.lang.reflect.Type

/**
 * Each field is read on its own, so a missing or malformed field falls back to false or null
 * instead of failing the whole item.
 */
class MetadataNutritionalItemDeserializer : h_2<MetadataNutritionalItem> {
    override fun deserialize(json: i_2?, typeOfT: Type?, context: g_2?): MetadataNutritionalItem {
        // With a null json every field below comes out false or null.
        val jsonObject = json?.k()
        return MetadataNutritionalItem(
            // Flags sent as a number are true when 0; otherwise they are read as a boolean
            shouldCombine = try {
                // An absent key makes this chain null, which is not 0, so the flag is false
                // without trying the fallback.
                jsonObject?.G("should_combine")?.e() == 0
            } catch (e: Exception) {
                try {
                    jsonObject?.G("should_combine")?.b() ?: false
                } catch (e: Exception) {
                    false
                }
            },

            focus = try {
                jsonObject?.G("focus")?.e() == 0
            } catch (e: Exception) {
                try {
                    jsonObject?.G("focus")?.b() ?: false
                } catch (e: Exception) {
                    false
                }
            },

            value = try {
                jsonObject?.G("value")?.e()
            } catch (e: Exception) {
                null
            },

            order = try {
                jsonObject?.G("order")?.e()
            } catch (e: Exception) {
                null
            },

            name = try {
                jsonObject?.G("name")?.r()
            } catch (e: Exception) {
                null
            },

            nameWithoutUnit = try {
                jsonObject?.G("name_without_unit")?.r()
            } catch (e: Exception) {
                null
            }
        )
    }
}
