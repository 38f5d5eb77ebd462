/*
 * Checks, with neither the stub nor an activity, how the SDK's shared Gson reads loosely typed
 * metadata and when its polling helper stops. The deserializer tests give numbers as strings,
 * flags as numbers and instructions as objects keyed by order. Values that cannot be read come
 * back null, and no exception escapes. The polling test drives recursivelyLaunchPollingFlow with
 * hand-made flows: one that completes on the third poll, one that fails, one that is empty and one
 * that throws.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.GsonProvider
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataNutritionalItem
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the jobs rest on: the metadata and nutrition deserializers and the end of polling.
 */
class RecipeBoxRulesTest {

    @Test
    fun metadataAndNutritionDeserializersReadLooseJson() {
        // Each field takes a different loose form. The numeric id reads as the string "42",
        // prep_time "15" as the number 15, and calories "lots" as null. The instructions object
        // keyed "1" and "2" becomes a list whose order values come from the keys.
        val recipe = GsonProvider.gson.fromJson(
            """{"id": 42, "title": "Tart", "prep_time": "15", "calories": "lots",
               "instructions": {"1": "Boil", "2": "Drain"},
               "nutritionalitems": [{"name": "Fat", "value": "7", "should_combine": 0, "focus": true}, {"name": "Salt"}],
               "is_side": 0, "is_external": false}""",
            MetaDataRecipe::class.java
        )
        assertEquals("42", recipe.id)
        assertEquals("Tart", recipe.title)
        assertEquals(15, recipe.prep_time)
        assertNull(recipe.calories)
        assertEquals(listOf("Boil" to 1, "Drain" to 2), recipe.instructions!!.map { it.name to it.order })
        // nutritional_information falls back to nutritionalitems; a missing order takes the position
        val fat = recipe.nutritional_information!![0]
        assertEquals(listOf("Fat", "Salt"), recipe.nutritional_information!!.map { it.name })
        assertEquals(7, fat.value)
        assertTrue(fat.should_combine && fat.focus)
        // Neither nutrient has an order. Salt is second in the array and reads as order 1, so the
        // position fallback counts from 0.
        assertEquals(1, recipe.nutritional_information!![1].order)
        assertTrue(recipe.is_side!!)
        assertFalse(recipe.is_external!!)

        val nutrient = GsonProvider.gson.fromJson("""{"value": "many", "order": 3, "should_combine": 1}""", MetadataNutritionalItem::class.java)
        // "many" is not a number, so value is null, while the readable order 3 still comes
        // through.
        assertNull(nutrient.value)
        assertEquals(3, nutrient.order)
        assertFalse(nutrient.should_combine)

        val item = GsonProvider.gson.fromJson("""{"alternate_store": 0, "is_staple": 2, "quantity": "3", "id": "x"}""", MetadataItem::class.java)
        assertEquals(true, item.alternate_store)
        assertEquals(true, item.is_staple)
        assertEquals(3, item.quantity)
        // MetadataItem's id is not read from the string "x"; it stays null.
        assertNull(item.id)
    }

    @Test
    fun metadataArraysReadAsTheirElementTypes() {
        val recipe = GsonProvider.gson.fromJson(
            """{"id": "7", "instructions": [{"name": "Boil", "order": 1}], "ingredients": [{"name": "Pasta", "order": 1}],
               "recipeTips": [{"order": 1, "category": "Storage", "body": "Keeps two days"}]}""",
            MetaDataRecipe::class.java
        )
        assertEquals("Boil", recipe.instructions!![0].name)
        assertEquals("Pasta", recipe.ingredients!![0].name)
        assertEquals("Keeps two days", recipe.recipeTips!![0].body)
    }

    @Test
    fun pollingEndsOnSuccessfulConditionAndOnFailure() = runBlocking {
        // The timeout covers the whole test, so a polling loop that never ends fails after five
        // seconds instead of hanging.
        withTimeout(5_000) {
            var polls = 0
            // The request lambda counts its calls and answers "active" on the first two and
            // "completed" on the third. The helper returns the first value the condition accepts,
            // after exactly three polls 1 ms apart.
            val done = DorvaTiaSDK.recursivelyLaunchPollingFlow(
                { polls++; flowOf(DorvaTiaResult.Success(if (polls < 3) "active" else "completed")) },
                { it == "completed" },
                1.milliseconds
            )
            assertEquals("completed", done)
            assertEquals(3, polls)

            // The status is set to true first, so the next assertion shows that an Error result
            // sets it back to false and returns null. An empty flow and a flow that throws also
            // end with null, and neither exception reaches the test.
            DorvaTiaSDK.jobPolling.status = true
            assertNull(DorvaTiaSDK.recursivelyLaunchPollingFlow<String>({ flowOf(DorvaTiaResult.Error(IOException("down"))) }, { true }, 1.milliseconds))
            assertFalse(DorvaTiaSDK.jobPolling.status)
            assertNull(DorvaTiaSDK.recursivelyLaunchPollingFlow<String>({ emptyFlow() }, { true }, 1.milliseconds))
            assertNull(DorvaTiaSDK.recursivelyLaunchPollingFlow<String>({ flow { throw IOException("down") } }, { true }, 1.milliseconds))
        }
    }
}
