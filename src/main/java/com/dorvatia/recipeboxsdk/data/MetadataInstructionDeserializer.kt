/*
 * Reads one instruction step from a JSON object into MetadataInstruction. A missing, null or
 * unreadable name becomes the empty string, and the order becomes 0. A null element gives both
 * defaults, while a non-object element throws from asJsonObject. Each field has its own try, so
 * {"name": "Stir", "order": true} still gives Stir with order 0.
 */
package com.dorvatia.recipeboxsdk.data

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction
import java.lang.reflect.Type

class MetadataInstructionDeserializer: JsonDeserializer<MetadataInstruction> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MetadataInstruction {

        val jsonObject: JsonObject? = json?.asJsonObject
        var name = ""
        try {
            name = jsonObject?.get("name")?.asString ?: ""
        } catch (e: Exception) {
            // unreadable value keeps the default
        }
        var order = 0
        try {
            // asInt also parses numeric strings, so "order": "3" gives 3.
            order =  jsonObject?.get("order")?.asInt ?: 0
        } catch (e: Exception) {
            // unreadable value keeps the default
        }
        return MetadataInstruction(
            name = name,
            order =  order
        )
    }
}
