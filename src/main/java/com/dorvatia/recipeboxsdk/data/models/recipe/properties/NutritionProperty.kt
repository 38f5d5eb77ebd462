/*
 * Lists one singleton case for each of the ten nutrients that NutritionDto holds, with matching
 * names.
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.properties

/**
 * Because the class is sealed, a when over NutritionProperty can cover all ten objects without an
 * else branch.
 */
sealed class  NutritionProperty{
    object Calories: NutritionProperty()
    object Carbohydrates: NutritionProperty()
    object Cholesterol: NutritionProperty()
    object Fat: NutritionProperty()
    object Fiber: NutritionProperty()
    object Protein: NutritionProperty()
    object SaturatedFat: NutritionProperty()
    object Sodium: NutritionProperty()
    object Sugar: NutritionProperty()
    object TransFat: NutritionProperty()
}
