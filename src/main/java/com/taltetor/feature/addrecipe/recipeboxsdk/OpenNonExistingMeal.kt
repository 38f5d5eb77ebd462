/*
 * Opens the recipe details screen for a recipe-box entity, using the session meal stored under the
 * entity id. The entity's ingredients and instructions are converted for the screen, and the
 * entity is turned into an original recipe. The finished fragment is then pushed onto the main
 * layout activity's current stack.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log

import com.taltetor.api.TaltetorAPI
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment
import com.taltetor.gui.layout.MainLayoutActivity
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

internal fun openNonExisitingMeal(
    entity: RecipeEntity
) {
    // The meal is looked up in the session by the entity's _id, and mealId and dbId are read only
    // for logging.
    val meal = TaltetorAPI.getSession().getMeal(entity._id)
    val mealId = meal?.id
    val dbId = meal?.dbId
    Log.d("DorvaTiaSDK", "Retrieved meal: $mealId, dbId=$dbId")
    
    val convertedIngredients = DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(entity.ingredients)
    val convertedInstructions = DorvaTiaSDKEntryPoint
        .convertListToInstructionsArrayList(entity.instructions)

    Log.d("DorvaTiaSDK", "Converted ingredients: ${convertedIngredients.size}")
    Log.d("DorvaTiaSDK", "Converted instructions: ${convertedInstructions.size}")
    
    if (convertedIngredients.isNotEmpty()) {
        Log.d("DorvaTiaSDK", "First ingredient: ${convertedIngredients[0].name}")
    }
    if (convertedInstructions.isNotEmpty()) {
        Log.d("DorvaTiaSDK", "First instruction: ${convertedInstructions[0].name}")
    }

    val originalRecipe = entity.toOriginalRecipe()
    Log.d("DorvaTiaSDK", "Original recipe: ${originalRecipe.title}, id=${originalRecipe.id}")
    
    // The Builder takes the original recipe and the session meal, and unlike the existing-meal
    // path, no side recipe or menu is set.
    RecipeDetailsScreenFragment.Builder(
        true,
        originalRecipe,
        meal!!,
    ).apply {
        setIsFromDorvaTiaSDK(true, convertedIngredients, convertedInstructions, null, null, entity.domain, "https://www.mealplanner.example/recipes/${DorvaTiaSDKEntryPoint.partnerId}/${entity.slugId}/${entity.slug}",
            entity._id)
    }.create().also { fragment ->
        Log.d("DorvaTiaSDK", "Fragment created, pushing to activity")
        TaltetorAPI.getSession().mainLayoutActivity
            .pushFragments(MainLayoutActivity.mCurrentStack, fragment, true)
    }
}
