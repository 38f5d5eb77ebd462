/*
 * Sends a meal to one of four ways of filling the details arguments. A meal without a dbId goes to
 * the position-based builder. A meal with one gets the SDK's main-and-side fetch when the SDK
 * returns an original meal or the metadata marks a saved favorite; otherwise it gets the
 * custom-recipe lookup, which can fall back to a minimal recipe built from the meal itself. All
 * branches use the shared static SDK entry point and end in showRecipeDetailsInActivity. The SDK
 * branches finish inside callbacks, so they post the activity start back to the UI thread.
 */
package com.taltetor.feature.mealplan.recipe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsHost;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * Opens recipe details for a meal by building a RecipeDetailsScreenFragment only to collect its
 * arguments, then starting RecipeDetailsHost with them. The path taken depends on the meal's dbId
 * and on what the DorvaTia SDK knows about it.
 */
public class RecipeNavigationHelper {
    private static final String TAG = "RecipeNavigationHelper";

    /**
     * Every static helper here reads this field, and because it is neither final nor private,
     * reassigning it changes the SDK used by all later calls.
     */
    static DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint =  DorvaTiaSDKEntryPoint.INSTANCE;

    /**
     * Navigate to appropriate recipe details based on meal source
     */
    public static void navigateToRecipeDetails(Activity activity, Meal meal, int position, boolean isFromPreviousPlan) {
        // The meal is dereferenced here before any branch is chosen, so a null meal throws at
        // once.
        Log.d(TAG, "navigateToRecipeDetails() called - Meal ID: " + meal.getId()
                + ", DbId: " + meal.getDbId()
                + ", MenuId: " + meal.getMenuId()
                + ", Title: " + meal.getMainRecipeTitle());

        // Check if meal has dbId and get tempMeal from DorvaTiaSDK
        if (meal.getDbId() != null) {
            Log.d(TAG, "Meal has DbId, checking DorvaTiaSDK...");

            // The result is used only as a yes/no test: tempMeal is logged, while the SDK branch
            // below works from the dbId of the meal that was passed in.
            Meal tempMeal = dorvaTiaSDKEntrypoint.getOriginalMeal(meal.getDbId());

            if (tempMeal != null) {
                Log.d(TAG, "TempMeal found from DorvaTiaSDK - ID: " + tempMeal.getId()
                        + ", MenuId: " + tempMeal.getMenuId()
                        + ", Title: " + tempMeal.getMainRecipeTitle());

                // Handle a meal saved in DorvaTia by fetching full recipe data from DorvaTiaSDK
                handleTalteTorRecipeFromSDK(activity, meal, isFromPreviousPlan);
                // The return matters because the SDK fetch is asynchronous, and falling through
                // would also run the regular flow and start a second details activity.
                return;
            } else {
                Log.d(TAG, "TempMeal is null, checking if this is a custom meal or Plateful meal saved in DorvaTia");

                handleRecipeFromUncertainSource(activity, meal, isFromPreviousPlan);
                return;
            }
        } else {
            Log.d(TAG, "Meal has no DbId, using regular flow");
        }

        // Regular flow: navigate using Builder with mealId and menuId
        int shiftedPosition = position - 1;
        // The builder gets position minus one, so a meal at position 3 is passed as 2, and
        // position 0 is passed as -1.
        Log.d(TAG, "Creating fragment with Builder(position: " + shiftedPosition 
                + ", mealId: " + meal.getId() + ", menuId: " + meal.getMenuId() + ")");
        
        // This branch passes only ids and menu id, with no recipe object or ingredient lists,
        // unlike the SDK branches.
        RecipeDetailsScreenFragment recipeDetailsScreenFragment = new 
                RecipeDetailsScreenFragment.Builder(shiftedPosition, meal.getId(), meal.getMenuId())
                .setIsFromPreviousPlan(isFromPreviousPlan)
                .create();
        
        // This path runs synchronously on the caller's thread, so no UI-thread post is needed
        // here.
        showRecipeDetailsInActivity(activity, recipeDetailsScreenFragment);
    }


    
    /**
     * Handle recipe from uncertain source - determine if it's a custom recipe or a meal saved in DorvaTia
     */
    private static void handleRecipeFromUncertainSource(Activity activity, Meal meal, boolean isFromPreviousPlan) {
        try {

            // The saved-taltetor-favorite entry type marks a meal saved in DorvaTia, which gets the
            // main-and-side fetch; personal and web recipes carry their own types. If the lookup
            // throws, the meal falls back to custom-recipe handling, so a details screen is still
            // attempted.
            MetadataResponse metadata = dorvaTiaSDKEntrypoint.getCustomMealMetadata(meal);
            // Calling equals on the literal means a null entry type yields false instead of
            // throwing.
            boolean hasCustomMetadata = metadata != null && "saved-taltetor-favorite".equals(metadata.getEntryType());
            if (hasCustomMetadata) {
                Log.d(TAG, "Meal has custom metadata, treating as Plateful meal saved in DorvaTia");
                // Treat as a meal saved in DorvaTia
                handleTalteTorRecipeFromSDK(activity, meal, isFromPreviousPlan);
            } else {
                Log.d(TAG, "No custom metadata found, treating as custom recipe");
                // Treat as custom recipe
                handleCustomRecipe(activity, meal, isFromPreviousPlan);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error checking custom meal metadata", e);
            // Fallback to custom recipe handling
            handleCustomRecipe(activity, meal, isFromPreviousPlan);
        }
    }
    
    /**
     * Handle pure custom recipe
     */
    private static void handleCustomRecipe(Activity activity, Meal meal, boolean isFromPreviousPlan) {
        // Only a synchronous failure while starting the lookup reaches the catch below; anything
        // thrown inside the whenComplete callback stays in the future that whenComplete returns.
        try {
            // Get the RecipeEntity using checkRecipeInSDKDatabase
            dorvaTiaSDKEntrypoint.checkRecipeInSDKDatabase(meal.getDbId())
                .whenComplete((retrievedRecipeEntity, throwable) -> {
                    // When the lookup completes exceptionally, the entity arrives as null, so it
                    // also takes the fallback branch; the throwable itself is never logged.
                    if (retrievedRecipeEntity != null) {
                        Log.d(TAG, "Found RecipeEntity for custom recipe: " + retrievedRecipeEntity.getName());
                        Log.d(TAG, "RecipeEntity details: ingredients=" + retrievedRecipeEntity.getIngredients().size() 
                                + ", instructions=" + retrievedRecipeEntity.getInstructions().size());
                        
                        // Convert RecipeEntity to the required format using existing functions

                        ArrayList ingredients = dorvaTiaSDKEntrypoint.convertListToIngredientsArrayList(retrievedRecipeEntity.getIngredients());
                        ArrayList instructions = dorvaTiaSDKEntrypoint.convertListToInstructionsArrayList(retrievedRecipeEntity.getInstructions());
                        
                        Log.d(TAG, "Converted ingredients: " + ingredients.size());
                        Log.d(TAG, "Converted instructions: " + instructions.size());
                        
                        // Convert RecipeEntity to Recipe object
                        Recipe originalRecipe = dorvaTiaSDKEntrypoint.convertRecipeEntityToOriginalRecipe(retrievedRecipeEntity);
                        
                        // The converted recipe goes into the builder's single-recipe form. The
                        // side lists are passed as null, and the entity's domain, a web address
                        // built from the partner id, slug id and slug, and its _id are passed as
                        // extra arguments.
                        Log.d(TAG, "Original recipe: " + originalRecipe.getTitle() + ", id=" + originalRecipe.getId());
                        
                        // Create RecipeDetailsScreenFragment with the converted data for custom recipe
                        RecipeDetailsScreenFragment recipeDetailsScreenFragment = new RecipeDetailsScreenFragment
                            .Builder(true, originalRecipe, meal)
                            .setIsFromDorvaTiaSDK(true, ingredients, instructions, null, null, 
                                retrievedRecipeEntity.getDomain(),
                                "https://www.plateful.example/recipes/" +dorvaTiaSDKEntrypoint.getPartnerId() +"/" + retrievedRecipeEntity.getSlugId() +"/"+ retrievedRecipeEntity.getSlug(),
                                retrievedRecipeEntity.get_id()
                              )
                            .setIsFromPreviousPlan(isFromPreviousPlan)
                            .create();
                        
                        Log.d(TAG, "Pure custom recipe fragment created with real data, showing in activity on UI thread");
                        // whenComplete may run on whichever thread completed the lookup, so the
                        // activity start is posted to the UI thread.
                        activity.runOnUiThread(() -> showRecipeDetailsInActivity(activity, recipeDetailsScreenFragment));
                    } else {
                        Log.e(TAG, "Could not find RecipeEntity for custom recipe with dbId: " + meal.getDbId());
                        // Fallback to basic custom recipe handling
                        createFallbackCustomRecipe(activity, meal, isFromPreviousPlan);
                    }
                });
        } catch (Exception e) {
            Log.e(TAG, "Error getting RecipeEntity for custom recipe", e);
            // Fallback to basic custom recipe handling
            createFallbackCustomRecipe(activity, meal, isFromPreviousPlan);
        }
    }
    
    /**
     * Create fallback custom recipe with minimal data
     */
    private static void createFallbackCustomRecipe(Activity activity, Meal meal, boolean isFromPreviousPlan) {
        // Builds a recipe from only the meal's title and id so the screen can still open without
        // an SDK entity: ingredient and instruction lists are empty rather than null, and domain
        // and web address are null.
        Recipe customRecipe = new Recipe();
        customRecipe.setTitle(meal.getMainRecipeTitle());
        customRecipe.setId(meal.getId());
        if (meal.getDbId() != null) {
            customRecipe.setDorvaTiaSDKID(meal.getDbId());
        }

        RecipeDetailsScreenFragment recipeDetailsScreenFragment = new RecipeDetailsScreenFragment
            .Builder(true, customRecipe, meal)
            .setIsFromDorvaTiaSDK(true, new ArrayList<>(), new ArrayList<>(), null, null, null, null, meal.getDbId())
            .setIsFromPreviousPlan(isFromPreviousPlan)
            .create();
        
        // This method is reached both from the SDK callback and from the catch path, so the start
        // is always posted to the UI thread.
        activity.runOnUiThread(() -> showRecipeDetailsInActivity(activity, recipeDetailsScreenFragment));
    }


    /**
     * Handle a meal from DorvaTiaSDK by fetching full recipe data
     */
    private static void handleTalteTorRecipeFromSDK(Activity activity, Meal meal, boolean isFromPreviousPlan) {
        Log.d(TAG, "Fetching full recipe data from DorvaTiaSDK for saved Plateful meal");

        // The side fetch starts only inside the main callback, so the two SDK calls run one after
        // the other and both bundles are in scope when the fragment is built.
        dorvaTiaSDKEntrypoint.getMealMainRecipe(meal.getDbId(), mainRecipeBundle -> {
            Log.d(TAG, "getMealMainRecipe callback received for saved Plateful meal");
            
            // Get side recipe
            dorvaTiaSDKEntrypoint.getMealSideRecipe(meal.getDbId(), sideRecipeBundle -> {
                Log.d(TAG, "getMealSideRecipe callback received for saved Plateful meal");
                
                // Extract data from bundles
                Recipe mainRecipe = mainRecipeBundle.getParcelable("mainRecipe");
                Recipe sideRecipe = sideRecipeBundle.getParcelable("sideRecipe");
                ArrayList mainIngredients = mainRecipeBundle.getParcelableArrayList("mainIngredients");
                ArrayList mainInstructions = mainRecipeBundle.getParcelableArrayList("mainInstructions");
                ArrayList sideIngredients = sideRecipeBundle.getParcelableArrayList("sideIngredients");
                ArrayList sideInstructions = sideRecipeBundle.getParcelableArrayList("sideInstructions");
                
                // A key missing from a bundle gives null; the logs below allow for that, and the
                // nulls are passed unchanged into the builder.
                Log.d(TAG, "Recipe data extracted - MainRecipe: " + (mainRecipe != null ? mainRecipe.getTitle() : "null") 
                        + ", SideRecipe: " + (sideRecipe != null ? sideRecipe.getTitle() : "null"));
                Log.d(TAG, "Ingredients - Main: " + (mainIngredients != null ? mainIngredients.size() : 0) 
                        + ", Side: " + (sideIngredients != null ? sideIngredients.size() : 0));
                Log.d(TAG, "Instructions - Main: " + (mainInstructions != null ? mainInstructions.size() : 0) 
                        + ", Side: " + (sideInstructions != null ? sideInstructions.size() : 0));
                
                Log.d(TAG, "Creating fragment with recipe data for saved Plateful meal, DbId: " + meal.getDbId());
                
                // The same lists are passed to both setRecipes and setIsFromDorvaTiaSDK, and
                // domain and web address are null here, unlike in the custom-recipe branch.
                RecipeDetailsScreenFragment recipeDetailsScreenFragment = new RecipeDetailsScreenFragment
                        .Builder(mainRecipe, sideRecipe)
                            .setRecipes(mainRecipe, sideRecipe, mainIngredients, mainInstructions, sideIngredients, sideInstructions)
                        .setIsFromDorvaTiaSDK(true, mainIngredients, mainInstructions, sideIngredients, sideInstructions, null, null, meal.getDbId())
                        .setIsFromPreviousPlan(isFromPreviousPlan)
                        .create();
                
                Log.d(TAG, "Fragment created for saved Plateful meal, showing in activity on UI thread");
                activity.runOnUiThread(() -> showRecipeDetailsInActivity(activity, recipeDetailsScreenFragment));
                // Each callback is a Kotlin function returning Unit, so each Java lambda has to
                // return Unit.INSTANCE explicitly.
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }
    

    
    /**
     * Show recipe details in activity context using separate activity
     */
    private static void showRecipeDetailsInActivity(Activity activity, RecipeDetailsScreenFragment fragment) {
        // The fragment is never attached to the activity: only its argument bundle is passed to
        // RecipeDetailsHost, so anything the builder stores outside the arguments is lost.
        Log.d(TAG, "showRecipeDetailsInActivity() called");
        try {
            // Get fragment arguments
            Bundle fragmentArgs = fragment.getArguments();
            
            // Log fragment arguments for debugging
            if (fragmentArgs != null) {
                // getInt and getString return 0 or null for keys a branch did not set, so zeros in
                // this log do not mean the ids were zero.
                Log.d(TAG, "Fragment arguments: menuId=" + fragmentArgs.getInt("menuId") + 
                           ", mealId=" + fragmentArgs.getInt("mealId") +
                           ", mealDbId=" + fragmentArgs.getString("mealDbId") +
                           ", mealNumber=" + fragmentArgs.getInt("mealNumber") +
                           ", isFromDorvaTiaSDK=" + fragmentArgs.getBoolean("isFromDorvaTiaSDK") +
                           ", database-id=" + fragmentArgs.getString("database-id"));
            } else {
                Log.e(TAG, "Fragment arguments are null!");
            }
            
            // Create intent for RecipeDetailsHost activity
            Intent intent = new Intent(activity, 
                    RecipeDetailsHost.class);
            // A null bundle is still put into the intent, so the host receives a null extra
            // instead of this call failing.
            intent.putExtra("fragment_args", fragmentArgs);
            
            Log.d(TAG, "Starting RecipeDetailsHost activity with intent: " + intent);
            Log.d(TAG, "Current activity: " + activity + ", isFinishing: " + activity.isFinishing());
            
            // Start the activity
            activity.startActivity(intent);
            
            Log.d(TAG, "startActivity() called successfully");
            
        } catch (Exception e) {
            // Failures such as ActivityNotFoundException are only logged, so no screen opens and
            // the caller gets no signal.
            Log.e(TAG, "Error starting RecipeDetailsHost activity", e);
            e.printStackTrace();
        }
    }

}
