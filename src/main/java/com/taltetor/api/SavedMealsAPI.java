/*
 * Looks up recipe entities in the recipe SDK database through the shared DorvaTiaSDKEntryPoint
 * singleton. The int id, string id and recipe list lookups block on the returned CompletableFuture
 * and give null on any exception. The single-recipe lookup instead returns the future itself, so
 * the caller decides when to wait.
 */
package com.taltetor.api;

import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;

public class SavedMealsAPI {

   /**
    * One static reference to the SDK entry point, used by every method in this class.
    */
   static DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;

    public static RecipeEntity getCustomMealForIntId(int rbMealId) {

        RecipeEntity recipeEntity = null;
        try
        {
            CompletableFuture<RecipeEntity> completableFuture = dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(rbMealId);
            // get() blocks the calling thread until the future completes; exceptional completion,
            // cancellation or interruption throw and end in the catch below with null. Once get()
            // returns, isDone() is true, so the entity, null or not, is returned.
            recipeEntity = completableFuture.get();
            if(completableFuture.isDone()){
                return recipeEntity;
            }
        }
        catch(Exception e)
        {
            return null;
        }
        return null;
    }

    public static CompletableFuture<RecipeEntity> getCustomMealForRecipe(Recipe recipe) {

        CompletableFuture<RecipeEntity> completableFuture = null;
        try
        {
            // Only exceptions thrown by the call itself are caught here; a failure inside the
            // future shows up when the caller waits on it.
            completableFuture = dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(recipe);
        }
        catch(Exception e)
        {
            return null;
        }
        return completableFuture;
    }

    public static RecipeEntity getCustomMealForStringId(String rbMealId) {

        RecipeEntity recipeEntity = null;
        try
        {
            CompletableFuture<RecipeEntity> completableFuture = dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(rbMealId);
            // Same blocking wait as the int id lookup, keyed by a string id.
            recipeEntity = completableFuture.get();
            if(completableFuture.isDone()){
                return recipeEntity;
            }
        }
        catch(Exception e)
        {
            return null;
        }
        return null;
    }


    public static RecipeEntity getCustomMealFromRecipesArray(ArrayList<Recipe> recipes) {

        RecipeEntity recipeEntity = null;
        try
        {
            // Checks the whole list in one SDK call and blocks for a single entity.
            CompletableFuture<RecipeEntity> completableFuture = dorvaTiaSDKEntrypoint.checkRecipesInSDKDatabase(recipes);
            recipeEntity = completableFuture.get();
            if(completableFuture.isDone()){
                return recipeEntity;
            }
        }
        catch(Exception e)
        {
            return null;
        }
        return null;
    }
}
