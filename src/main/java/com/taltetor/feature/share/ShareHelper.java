package com.taltetor.feature.share;

import android.content.Context;
import android.content.Intent;

import com.taltetor.api.AnalyticsAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

/**
 * Helper class for native share functionality using Android's share sheet.
 */
public class ShareHelper {

    private ShareHelper() {
        // Private constructor to prevent instantiation
    }

    /**
     * Build the share URL based on menu and meal IDs
     */
    private static String buildShareUrl(Integer menuId, Integer mealId, String fallbackUrl) {
        // A specific recipe link needs both IDs, e.g. menuId 12 and mealId 34 give
        // ".../recipe-12-34". Otherwise the caller's fallback URL is used, then the generic site
        // URL.
        if (menuId != null && mealId != null) {
            return "http://cookbook.example/recipes/recipe-" + menuId + "-" + mealId;
        } else if (fallbackUrl != null) {
            return fallbackUrl;
        } else {
            return "http://cookbook.example";
        }
    }

    /**
     * Build the share title from recipe(s)
     */
    private static String buildShareTitle(Recipe mainRecipe, Recipe sideRecipe) {
        // A null main recipe is shared as the generic title "Recipe".
        String mainTitle = mainRecipe != null ? mainRecipe.getTitle() : "Recipe";
        String title;

        // A side title that is the literal string "null" counts as missing, so the title never
        // reads "X and null".
        if (sideRecipe != null && sideRecipe.getTitle() != null && !sideRecipe.getTitle().equals("null")) {
            String sideTitle = sideRecipe.getTitle();
            title = String.format("%s and %s", mainTitle, sideTitle);
        } else {
            title = mainTitle;
        }

        return title;
    }

    /**
     * Build the full share content text
     */
    private static String buildShareContent(String title, String url) {
        return String.format("Check out this delicious recipe: %s\n\n%s", title, url);
    }

    /**
     * Create a share intent with the given content
     */
    private static Intent createShareIntent(String shareContent, String title) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        return sendIntent;
    }

    /**
     * Check if the share intent can be handled by any app on the device
     */
    private static boolean isShareIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * Share a recipe using the native Android share sheet.
     *
     * @param context Context used to start the chooser
     * @param mainRecipe Main recipe to share
     * @param sideRecipe Optional side recipe (can be null)
     * @param menuId Menu ID (can be null - will fall back to simple URL)
     * @param mealId Meal ID (can be null - will fall back to simple URL)
     * @param planStyle Plan style for analytics
     * @param fallbackUrl Fallback URL if menuId/mealId are null
     */
    public static void shareRecipe(Context context, Recipe mainRecipe, Recipe sideRecipe,
                                   Integer menuId, Integer mealId, String planStyle, String fallbackUrl) {

        String shareUrl = buildShareUrl(menuId, mealId, fallbackUrl);
        String shareTitle = buildShareTitle(mainRecipe, sideRecipe);
        String shareContent = buildShareContent(shareTitle, shareUrl);
        Intent sendIntent = createShareIntent(shareContent, shareTitle);

        // If no installed app handles ACTION_SEND, no chooser appears and no share is tracked.
        if (isShareIntentAvailable(context, sendIntent)) {
            context.startActivity(Intent.createChooser(sendIntent, "Share Recipe"));

            // Track the share event
            trackShare(mainRecipe, mealId, menuId, planStyle, shareUrl);
        }
    }

    /**
     * Share a recipe from a meal object
     *
     * @param context Context used to start the chooser
     * @param meal The meal to share
     * @param mainRecipe The main recipe
     * @param sideRecipe Optional side recipe
     * @param isFromActiveGrid Whether this is from the active meal grid
     * @param fallbackUrl Fallback URL if mealId/menuId are null
     */
    public static void shareRecipeFromMeal(Context context, Meal meal, Recipe mainRecipe,
                                          Recipe sideRecipe, boolean isFromActiveGrid, String fallbackUrl) {
        if (meal != null) {
            // The original menu ID wins over the meal's current menu ID when both are set.
            Integer menuId = meal.getOriginalMenuId() != null ? meal.getOriginalMenuId() : meal.getMenuId();

            // From the active grid without an original menu ID, fall back to simple share
            if (isFromActiveGrid && meal.getOriginalMenuId() == null) {
                shareRecipe(context, mainRecipe, sideRecipe, null, null, null, fallbackUrl);
                return;
            }

            // A missing menu ID or meal ID leads to the caller's fallback URL, then the generic
            // site URL.
            shareRecipe(context, mainRecipe, sideRecipe, menuId, meal.getId(),
                       meal.getPlanStyle(), fallbackUrl);
        } else {
            shareRecipe(context, mainRecipe, sideRecipe, null, null, null, fallbackUrl);
        }
    }

    /**
     * Track share event for analytics
     */
    private static void trackShare(Recipe mainRecipe, Integer mealId, Integer menuId,
                                   String planStyle, String shareUrl) {
        // Shares with no main recipe are never tracked.
        if (mainRecipe != null) {
            // Create a temporary meal object for tracking
            Meal trackingMeal = new Meal();
            // The tracking meal only gets the fields that were supplied; absent ones keep the new
            // Meal's defaults.
            if (mealId != null) {
                trackingMeal.setId(mealId);
            }
            if (menuId != null) {
                trackingMeal.setMenuId(menuId);
            }
            if (planStyle != null) {
                trackingMeal.setPlanStyle(planStyle);
            }
            trackingMeal.setMainRecipeTitle(mainRecipe.getTitle());

            AnalyticsAPI.trackSharedMeal(trackingMeal, "native_share", shareUrl);
        }
    }
}
