/*
 * Opens the recipe details screen for a recipe-box entity that already belongs to a meal. When
 * metadata supplies recipes, the screen is built directly from the entity's converted lists and
 * from a meal and menu derived from the metadata. Otherwise all meals are fetched, and each meal's
 * recipes are searched for one whose title matches the entity. An opened screen is pushed onto the
 * main layout activity's current stack, and callback follows. The caller's BooleanRef records
 * whether a screen was already pushed, so answers arriving later do not open a second one.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.app.Activity
import android.util.Log

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.MealPlanAPI
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment
import com.taltetor.gui.layout.MainLayoutActivity
import com.google.gson.Gson
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse

import kotlin.jvm.internal.Ref

/**
 * tag is used only for the general log lines. callback signals the caller that the work is done:
 * it runs after a push, or after the last lookup when nothing matched.
 */
internal fun openExisitingMealCoroutine(mainRecipe: MetaDataRecipe?, sideRecipe: MetaDataRecipe?, tag: String, entity: RecipeEntity, metadata: MetadataResponse, callback: () -> Unit, activity: Activity, fragmentTriggered: Ref.BooleanRef) {
    // Case order matters here. A side recipe without a main recipe reaches neither direct case and
    // falls through to the meal search, so mainRecipe null with sideRecipe set behaves like both
    // being null.
    when {
        // Case 1: Both main and side recipes exist
        mainRecipe != null && sideRecipe != null -> {
            Log.d(tag, "Case 1: Both main and side recipes exist")
            // Main ingredients and instructions come from the entity itself, not from mainRecipe.
            // mainRecipe is used only to build the recipe object handed to the builder.
            val convertedIngredients = DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(entity.ingredients)
            val convertedInstructions = DorvaTiaSDKEntryPoint
                .convertListToInstructionsArrayList(entity.instructions)

            Log.d(tag, "Converted ingredients: ${convertedIngredients.size}")
            if (convertedIngredients.isNotEmpty()) {
                Log.d(tag, "First ingredient: ${convertedIngredients[0].name}")
            }
            Log.d(tag, "Converted instructions: ${convertedInstructions.size}")
            if (convertedInstructions.isNotEmpty()) {
                Log.d(tag, "First instruction: ${convertedInstructions[0].name}")
            }

            // Convert side ingredients and instructions
            val convertedSideIngredients = if (sideRecipe.ingredients?.isNotEmpty() == true) {
                // Side lists are serialized to JSON with Gson and then parsed by the SDK entry
                // point into the app's ingredient type. A null or empty list skips this step and
                // yields an empty ArrayList.
                val sideIngredientsListTyped = Gson().toJson(sideRecipe.ingredients)
                val result = DorvaTiaSDKEntryPoint.convertTypedListToIngredientList(sideIngredientsListTyped)
                Log.d(tag, "Side ingredients: ${result.size}")
                if (result.isNotEmpty()) {
                    Log.d(tag, "First side ingredient: ${result[0].name}")
                }
                result
            } else {
                Log.d(tag, "No side ingredients found")
                arrayListOf()
            }

            val convertedSideInstructions = if (sideRecipe.instructions?.isNotEmpty() == true) {
                val sideInstructionsListTyped = Gson().toJson(sideRecipe.instructions)
                val result = DorvaTiaSDKEntryPoint.convertTypedListToInstructionsList(sideInstructionsListTyped)
                Log.d(tag, "Side instructions: ${result.size}")
                if (result.isNotEmpty()) {
                    Log.d(tag, "First side instruction: ${result[0].name}")
                }
                result
            } else {
                Log.d(tag, "No side instructions found")
                arrayListOf()
            }

            Log.d("DorvaTiaSDK_ADS", "Case 1: About to create Builder 3 with buildMealFromMetadata")
            Log.d("DorvaTiaSDK_ADS", "metadata before buildMealFromMetadata: mealId=${metadata.mealId}, planId=${metadata.planId}")
            
            // The meal and the menu passed to setCurrentMealAndMenu are both built from the same
            // metadata object.
            val convertedMeal = DorvaTiaSDKEntryPoint.buildMealFromMetadata(metadata)
            Log.d("DorvaTiaSDK_ADS", "Built meal: id=${convertedMeal.id}, planId=${convertedMeal.planId}")
            
            // The side recipe is passed only when it has both ingredients and instructions. For
            // example, 3 side ingredients and no instructions give a null side recipe, while
            // convertedSideIngredients still carries the 3 items.
            RecipeDetailsScreenFragment.Builder(
                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(mainRecipe, entity, true),
                if (sideRecipe.ingredients?.isNotEmpty() == true && sideRecipe.instructions?.isNotEmpty() == true) DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(sideRecipe, entity, false) else null
            ).apply {
                // The leading true marks the screen as fed with these converted SDK lists. The
                // metadata comment and the recipe link built from partnerId, slugId and slug
                // travel along with the entity id.
                setIsFromDorvaTiaSDK(true, convertedIngredients, convertedInstructions, convertedSideIngredients, convertedSideInstructions, metadata.comment, "https://www.mealplanner.example/recipes/${DorvaTiaSDKEntryPoint.partnerId}/${entity.slugId}/${entity.slug}",
                    entity._id)
                setCurrentMealAndMenu(convertedMeal, DorvaTiaSDKEntryPoint.buildMenuFromMetadata(metadata))
            }.create().also { fragment ->
                TaltetorAPI.getSession().mainLayoutActivity.pushFragments(MainLayoutActivity.mCurrentStack, fragment, true)
                callback()
            }
        }

        // Case 2: Only main recipe exists - open main recipe details
        mainRecipe != null -> {
            Log.d(tag, "Case 2: Only main recipe exists")
            val convertedIngredients = DorvaTiaSDKEntryPoint.convertListToIngredientsArrayList(entity.ingredients)
            val convertedInstructions = DorvaTiaSDKEntryPoint
                .convertListToInstructionsArrayList(entity.instructions)

            Log.d(tag, "Converted ingredients: ${convertedIngredients.size}")
            if (convertedIngredients.isNotEmpty()) {
                Log.d(tag, "First ingredient: ${convertedIngredients[0].name}")
            }
            Log.d(tag, "Converted instructions: ${convertedInstructions.size}")
            if (convertedInstructions.isNotEmpty()) {
                Log.d(tag, "First instruction: ${convertedInstructions[0].name}")
            }

            Log.d("DorvaTiaSDK_ADS", "Case 2: About to create Builder 3 with buildMealFromMetadata")
            Log.d("DorvaTiaSDK_ADS", "metadata before buildMealFromMetadata: mealId=${metadata.mealId}, planId=${metadata.planId}")

            val convertedMeal = DorvaTiaSDKEntryPoint.buildMealFromMetadata(metadata)
            Log.d("DorvaTiaSDK_ADS", "Built meal: id=${convertedMeal.id}, planId=${convertedMeal.planId}")

            RecipeDetailsScreenFragment.Builder(
                DorvaTiaSDKEntryPoint.buildRecipeFromMetadata(mainRecipe, entity, true),
                null
            ).apply {
                // Unlike case 1, the side lists are passed as null here rather than as empty
                // lists.
                setIsFromDorvaTiaSDK(true, convertedIngredients, convertedInstructions, null, null, metadata.comment, "https://www.mealplanner.example/recipes/${DorvaTiaSDKEntryPoint.partnerId}/${entity.slugId}/${entity.slug}",
                    entity._id)
                setCurrentMealAndMenu(convertedMeal, DorvaTiaSDKEntryPoint.buildMenuFromMetadata(metadata))
            }.create().also { fragment ->
                TaltetorAPI.getSession().mainLayoutActivity.pushFragments(MainLayoutActivity.mCurrentStack, fragment, true)
                callback()
            }
        }

        // Case 3: No recipes from metadata - try to find from meals
        else -> {
            // Meals are searched one recipe list at a time. The first match reached in callback
            // order opens the screen. If no meal matches, nothing is pushed and callback runs once
            // the last lookup has answered.
            Log.d(tag, "Case 3: No recipes from metadata, trying to find from meals")

            // Get meals without their menus
            MealPlanAPI.getMealsWithoutMenu(activity) { mealList ->
                var pendingLookups = mealList.size
                // With no meals, no lookup will ever answer, so callback is called here and
                // forEach does nothing.
                if (pendingLookups == 0) callback()
                // Every lookup is started at once, and answers may arrive in any order.
                // pendingLookups counts how many are still outstanding.
                mealList.forEach { meal ->

                    // Get recipes for each meal
                    MealPlanAPI.getMealsRecipes(activity, meal.menuId) { _, recipeList ->
                        pendingLookups--
                        // Find the recipe that matches our entity
                        val matchingRecipe = recipeList.firstOrNull {
                            // A match needs the recipe title to equal the entity name and the
                            // recipe's mealId to equal this meal's id.
                            it.title == entity.name && it.mealId == meal.id
                        }

                        // The shared flag lets only the first matching answer open the screen, and
                        // later matches are ignored.
                        if (matchingRecipe != null && !fragmentTriggered.element) {
                            // Open RecipeDetailsScreenFragment by meal and menu ids
                                RecipeDetailsScreenFragment.Builder(
                                    0, // No recipe ID needed
                                    meal.id,
                                    meal.menuId
                                ).apply {
                                    // false with null lists means the screen gets no converted SDK
                                    // data. It locates the recipe by meal and menu id instead, and
                                    // only the comment, the link and the entity id are attached.
                                    setIsFromDorvaTiaSDK(
                                        false,
                                        null,
                                        null,
                                        null,
                                        null,
                                        metadata.comment,
                                        "https://www.mealplanner.example/recipes/${DorvaTiaSDKEntryPoint.partnerId}/${entity.slugId}/${entity.slug}",
                                        entity._id
                                    )
                                }.create().also { fragment ->
                                    TaltetorAPI.getSession().mainLayoutActivity.pushFragments(MainLayoutActivity.mCurrentStack, fragment, true)
                                    // The flag is set here so that the final check does not call
                                    // callback a second time. With 3 meals where the second answer
                                    // matches, pendingLookups goes from 3 to 2 to 1, and the push
                                    // and callback happen. The third answer then reaches 0 with
                                    // the flag already true, so callback is not called again.
                                    fragmentTriggered.element = true
                                    callback()
                                }
                        }
                        // No meal matched: nothing opens, but the caller's indicator is released.
                        if (pendingLookups == 0 && !fragmentTriggered.element) callback()
                    }
                }
            }
        }
    }
}
