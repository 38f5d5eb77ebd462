package com.dorvatia.recipeboxsdk.data.models.recipe.properties

 /**
  * Copies every field by name with no conversion. A new field must be added to both mappers here.
  */
 fun Nutrition.toDto() = NutritionDto(
     calories = calories,
     carbohydrates = carbohydrates,
     cholesterol = cholesterol,
     fat = fat,
     fiber = fiber,
     protein = protein,
     saturatedFat = saturatedFat,
     sodium = sodium,
     sugar = sugar,
     transFat = transFat
 )

fun NutritionDto.toNutrition() = Nutrition(
    calories = calories,
    carbohydrates = carbohydrates,
    cholesterol = cholesterol,
    fat = fat,
    fiber = fiber,
    protein = protein,
    saturatedFat = saturatedFat,
    sodium = sodium,
    sugar = sugar,
    transFat = transFat
)
