/*
 * Holds the route pattern of each recipe screen, with createRoute builders that fill the pattern's
 * placeholder. Editing passes a recipe id, while create, advanced info, nutrition and notes pass
 * the whole EditableRecipeDto as JSON in the path.
 */
package com.dorvatia.recipeboxsdk.navigation

import android.net.Uri
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement

sealed class DorvaTiaSDKNavigation(val route: String) {

    object MainDebugScreen : DorvaTiaSDKNavigation(route = "recipes")

    object EditRecipeScreen : DorvaTiaSDKNavigation(route = "recipes/edit/{recipe_id}") {
        /**
         * The id is inserted without encoding, so a slash in it would split the path and the route
         * would no longer match the pattern.
         */
        fun createRoute(recipe_id: String): String {
            return "recipes/edit/$recipe_id"
        }
    }

    object CreateRecipeScreen :
        DorvaTiaSDKNavigation(route = "recipes/create/{${SDKNavArgs.Recipe.key}}") {
        fun createRoute(recipe: EditableRecipeDto): String {
            // Uri.encode escapes the JSON's braces, quotes and any slashes, so {"a":1} becomes
            // %7B%22a%22%3A1%7D and stays a single path segment.
            return "recipes/create/" + Uri.encode(Json.Default.encodeToJsonElement(recipe).toString())
        }
    }

    object EditRecipeAdvancedInformationScreen :
        DorvaTiaSDKNavigation(route = "recipes/advanced_info/{${SDKNavArgs.Recipe.key}}") {
        fun createRoute(recipe: EditableRecipeDto): String {
            return "recipes/advanced_info/" + Uri.encode(
                Json.Default.encodeToJsonElement(recipe).toString()
            )
        }
    }

    object EditRecipeNutritionInformationScreen :
        DorvaTiaSDKNavigation(route = "recipes/nutrition_info/{${SDKNavArgs.Recipe.key}}") {
        fun createRoute(recipe: EditableRecipeDto): String {
            return "recipes/nutrition_info/" + Uri.encode(
                Json.Default.encodeToJsonElement(recipe).toString()
            )
        }
    }

    object EditRecipeNotesScreen : DorvaTiaSDKNavigation(route = "recipes/notes/{${SDKNavArgs.Recipe.key}}") {
        fun createRoute(recipe: EditableRecipeDto): String {
            return "recipes/notes/" + Uri.encode(
                Json.Default.encodeToJsonElement(recipe).toString()
            )
        }
    }

    object RecipesCreateRoute : DorvaTiaSDKNavigation(route = "recipes_create")
}
