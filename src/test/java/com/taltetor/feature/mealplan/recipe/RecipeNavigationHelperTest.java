/*
 * A Robolectric test that calls RecipeNavigationHelper.navigateToRecipeDetails from a bare
 * activity with four kinds of meal and checks the arguments of the RecipeDetailsHost each call
 * starts. The four are a meal with an id and menu id, the recipe-box id of a saved plan meal, the
 * id of a personal recipe, and an id that matches no entry. The recipe-box entries are stored and
 * refreshed before the last three calls, since those meals are found by database id. hostArguments
 * takes the next started activity each time, so every call is followed by exactly one
 * hostArguments read.
 */
package com.taltetor.feature.mealplan.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.taltetor.ComposeScreen;
import com.taltetor.RecipeBoxMember;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsHost;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shopping list opens a meal's details through RecipeNavigationHelper: the four sources it tells apart. */
@RunWith(RobolectricTestRunner.class)
public class RecipeNavigationHelperTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    @Test
    public void plainRecipeBoxCustomAndUnknownMealsEachOpenRecipeDetailsHost() {
        SignedInMember.signIn();
        // A plain activity serves as the caller that the host is started from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // Plain plan meal: the host loads it by meal and menu id.
        Meal plain = new Meal();
        plain.setId(501);
        plain.setMenuId(77);
        // Passes meal number 3, which the host gets back as "mealNumber".
        RecipeNavigationHelper.navigateToRecipeDetails(caller, plain, 3, false);
        Bundle args = hostArguments(caller);
        assertEquals(501, args.getInt("mealId"));
        assertEquals(77, args.getInt("menuId"));
        assertEquals(3, args.getInt("mealNumber"));

        // The member's recipe box: a saved plan meal (with its metadata) and a personal recipe.
        RecipeBoxMember box = new RecipeBoxMember();
        String savedId = box.store(RecipeBoxMember.SAVED_LEMON_CHICKEN);
        String pieId = box.store("{\"name\":\"Grandma's Pie\",\"ingredients\":[\"3 apples\"],\"instructions\":[\"Bake\"]}");
        // Refreshes after storing so both entries can be found by their ids.
        box.refresh();

        // Saved plan meal: main and side recipes from the recipe box.
        Meal saved = new Meal();
        saved.setDbId(savedId);
        RecipeNavigationHelper.navigateToRecipeDetails(caller, saved, 1, false);
        args = hostArguments(caller);
        // A saved plan meal is flagged isFromDorvaTiaSDK and keeps its database id, with its main
        // and side recipes packed in "recipeBundle" rather than at the top level.
        assertTrue(args.getBoolean("isFromDorvaTiaSDK"));
        assertEquals(savedId, args.getString("database-id"));
        assertEquals("Lemon Chicken", ((Recipe) args.getBundle("recipeBundle").getParcelable("mainRecipe")).getTitle());
        assertEquals("Green Beans", ((Recipe) args.getBundle("recipeBundle").getParcelable("sideRecipe")).getTitle());

        // Personal recipe: the recipe-box entry shown as a meal of its own.
        Meal custom = new Meal();
        custom.setDbId(pieId);
        RecipeNavigationHelper.navigateToRecipeDetails(caller, custom, 1, false);
        args = hostArguments(caller);
        // A personal recipe uses the top-level "mainRecipe" and "mainIngredients"; the pie's one
        // ingredient gives a list of size one.
        assertTrue(args.getBoolean("isNonExistentMeal"));
        assertEquals("Grandma's Pie", ((Recipe) args.getParcelable("mainRecipe")).getTitle());
        assertEquals(1, args.getParcelableArrayList("mainIngredients").size());

        // No such entry: a bare recipe with the meal's title.
        Meal unknown = new Meal();
        unknown.setDbId("no-such-entry");
        unknown.setMainRecipeTitle("Lost Soup");
        RecipeNavigationHelper.navigateToRecipeDetails(caller, unknown, 1, false);
        args = hostArguments(caller);
        assertTrue(args.getBoolean("isNonExistentMeal"));
        assertEquals("Lost Soup", ((Recipe) args.getParcelable("mainRecipe")).getTitle());
        // An unmatched id still opens a host with a recipe built from the meal's own title, and
        // the id is passed through.
        assertEquals("no-such-entry", args.getString("database-id"));
    }

    private static Bundle hostArguments(Activity caller) {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Each poll takes the next started activity, which removes it from the shadow's queue, so
        // one read consumes one start.
        ComposeScreen.pumpUntil("RecipeDetailsHost started", () -> {
            next.set(shadowOf(caller).getNextStartedActivity());
            return next.get() != null;
        });
        assertEquals(RecipeDetailsHost.class.getName(), next.get().getComponent().getClassName());
        // The fragment arguments travel as a bundle extra under FRAGMENT_ARGS_KEY.
        return next.get().getBundleExtra(RecipeDetailsHost.FRAGMENT_ARGS_KEY);
    }
}
