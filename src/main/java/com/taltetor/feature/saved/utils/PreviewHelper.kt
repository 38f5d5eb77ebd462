package com.taltetor.feature.saved.utils

import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component

import java.util.Date

/**
 * Helper class to generate mock data for preview purposes
 */
object PreviewHelper {
    
    /**
     * Create a mock RecipeEntity with consistent structure
     */
    fun createMockRecipeEntity(
        id: String,
        name: String,
        entryType: String,
        image: String = "https://example.com/image.jpg"
    ): RecipeEntity {
        // Both createdAt and updatedAt take the current time at each call, and domain is set
        // only for the "url" type.
        return RecipeEntity(
            _id = id,
            categories = listOf("Dinner", "Healthy"),
            components = emptyList<Component>(),
            cookTime = "30",
            favorite = false,
            ingredients = listOf("Ingredient 1", "Ingredient 2", "Ingredient 3"),
            instructions = listOf("Step 1", "Step 2", "Step 3"),
            name = name,
            notes = "",
            nutrition = createMockNutrition(),
            prepTime = "15",
            totalTime = "",
            updatedAt = Date(),
            yield = "",
            createdAt = Date(),
            slug = "recipe-slug",
            slugId = "",
            url = "https://example.com/recipe",
            metadata = createMockMetadata(entryType, name),
            image = image,
            domain = if (entryType == "url") "example.com" else null,
            checksum = "checksum"
        )
    }
    
    /**
     * Create mock nutrition information
     */
    private fun createMockNutrition(): com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition {
        // All nutrition values are strings, not numbers.
        return com.dorvatia.recipeboxsdk.data.models.recipe.properties.Nutrition(
            calories = "450",
            carbohydrates = "45",
            fat = "20",
            fiber = "3",
            protein = "30",
            saturatedFat = "5",
            sodium = "800"
        )
    }
    
    /**
     * Create mock metadata for a recipe
     */
    private fun createMockMetadata(entryType: String, name: String): com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse {
        // Only the TALTETOR type gets mealId, menuId and a main recipe; personal and web
        // mocks leave them null.
        return com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse(
            entryType = entryType,
            mealId = if (entryType == EntryType.TALTETOR) "67890" else null,
            comment = "This is a delicious $name recipe!",
            main = if (entryType == EntryType.TALTETOR) createMockMetaDataRecipe(name) else null,
            order = 1,
            menuId = if (entryType == EntryType.TALTETOR) "12345" else null
        )
    }
    
    /**
     * Create mock MetaDataRecipe
     */
    private fun createMockMetaDataRecipe(name: String): com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe {
        return com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe(
            id = "12345",
            title = name,
            image = "https://example.com/image.jpg",
            calories = 450,
            servings = 4
        )
    }
    
    /**
     * Create a mock list of recipe entities with mixed types
     */
    fun createMixedMockRecipesList(): List<RecipeEntity> {
        // Two recipes of each entry type, with ids prefixed e, p and w so they stay unique across
        // types.
        return listOf(
            createMockRecipeEntity("e1", "Chicken Parmesan", EntryType.TALTETOR),
            createMockRecipeEntity("e2", "Mediterranean Salmon", EntryType.TALTETOR),
            createMockRecipeEntity("p1", "Mom's Lasagna", EntryType.PERSONAL),
            createMockRecipeEntity("p2", "Sunday Pancakes", EntryType.PERSONAL),
            createMockRecipeEntity("w1", "Chocolate Chip Cookies", EntryType.WEB),
            createMockRecipeEntity("w2", "Spicy Noodle Soup", EntryType.WEB)
        )
    }
    
    /**
     * Create a list of mock recipe entities for a specific type
     */
    fun createMockRecipesList(entryType: String, count: Int = 3): List<RecipeEntity> {
        // Any type not listed in EntryType falls back to the plain "Recipe" prefix.
        val prefix = when (entryType) {
            EntryType.TALTETOR -> "talteTor Recipe"
            EntryType.PERSONAL -> "Personal Recipe"
            EntryType.WEB -> "Web Recipe"
            else -> "Recipe"
        }
        
        // Ids use the first character of entryType, e.g. TALTETOR gives "s_0", "s_1"; names count
        // from 1. An empty entryType throws in first(), and a negative count throws in List().
        return List(count) { index ->
            createMockRecipeEntity(
                id = "${entryType.first()}_${index}",
                name = "$prefix ${index + 1}",
                entryType = entryType
            )
        }
    }
    
    /**
     * Entry type constants for quick reference
     */
    object EntryType {
        /**
         * These values are matched exactly against metadata.entryType by filterByType and by the
         * grouping in takeLastTenForEachType.
         */
        const val TALTETOR = "saved-taltetor-favorite"
        const val PERSONAL = "manual"
        const val WEB = "url"
    }
}
