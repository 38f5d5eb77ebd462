/*
 * Opens the recipe details screen for a seeded plan meal inside a RecipeDetailsHost activity and
 * checks three things: its content, its shopping-list toggle and its save-to-recipe-box toggle.
 * Before each test a member is signed in and the plans are seeded. The open helper builds the
 * fragment's arguments into the host's intent, starts the activity and records its controller, so
 * tearDown can close every screen a test started. The ComposeScreen helpers read, click and wait
 * on shown texts. The list and recipe-box checks also poll ShoppingListFacade and the SDK's meal
 * list, so each toggle is verified on screen and in the data behind it.
 */
package com.taltetor.feature.mealplan.recipe.compose;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.taltetor.ComposeScreen;
import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SessionRecipeBox;
import com.taltetor.SignedInMember;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Recipe details of a seeded plan meal, opened by meal and menu id as a meal plan opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class RecipeDetailsMealTest {

    /**
     * Holds the controller of every activity open() started, so tearDown shuts down each one, even
     * when a test opens more than one screen.
     */
    private final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void seed() {
        SignedInMember.signIn();
        SeededPlans.seed();
    }

    @After
    public void tearDown() {
        // Each screen goes through pause, stop and destroy in that order, as a closing activity
        // would. The looper is idled afterwards so work posted by those callbacks runs before the
        // member signs out.
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        SignedInMember.signOut();
    }

    private RecipeDetailsHost open(int mealId, int menuId) {
        // The fragment's own Builder makes the argument bundle, and the host receives it under
        // FRAGMENT_ARGS_KEY. The screen therefore gets the same arguments it gets when a meal plan
        // opens it by meal and menu id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsHost.class)
                .putExtra(RecipeDetailsHost.FRAGMENT_ARGS_KEY,
                        new RecipeDetailsScreenFragment.Builder(0, mealId, menuId).create().getArguments());
        ActivityController<RecipeDetailsHost> controller = Robolectric.buildActivity(RecipeDetailsHost.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static String shown(RecipeDetailsHost host, String text) {
        // Matches ignoring case but returns the text exactly as shown, so a later click uses the
        // real string. For example, "add to list" finds "Add to List". When nothing matches, the
        // error lists every text on screen.
        return ComposeScreen.texts(host).stream().filter(t -> t.equalsIgnoreCase(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + text + " in " + ComposeScreen.texts(host)));
    }

    @Test
    public void detailsFromAMealIdShowItsRecipesStepsAndAdAsAWineCard() {
        RecipeDetailsHost host = open(50111, 5011);
        // Waiting for a cooking step means the recipe has loaded before the assertion reads the
        // texts. The assertion message carries the whole text list.
        ComposeScreen.waitFor(host, "Heat oven to 400F.");
        assertTrue(ComposeScreen.texts(host).toString(), ComposeScreen.texts(host).containsAll(
                Arrays.asList("Lemon Garlic Chicken", "2 lemons", "Brand Chicken Breasts")));
    }

    @Test
    public void theListButtonAddsAndRemovesTheMealThroughTheFacade() {
        RecipeDetailsHost host = open(50111, 5011);
        ComposeScreen.waitFor(host, "Heat oven to 400F.");

        ComposeScreen.click(host, shown(host, "add to list"));
        // The click is first confirmed in the facade for meal 50111. The test then waits for the
        // button to read "added" in any case.
        ComposeScreen.pumpUntil("meal in the list", () -> ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        ComposeScreen.pumpUntil("Added", () -> ComposeScreen.texts(host).stream().anyMatch(t -> t.equalsIgnoreCase("added")));

        // Clicking the same button again, now labelled "added", must take the meal back out of the
        // list.
        ComposeScreen.click(host, shown(host, "added"));
        ComposeScreen.pumpUntil("meal out of the list", () -> !ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        assertFalse(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
    }

    @Test
    public void saveThenSavedAgainAsksAndRemovesThePlanMealFromTheRecipeBox() {
        // Only this test signs the recipe box in, ahead of open(), because saving and removing go
        // through it.
        SessionRecipeBox.signIn();
        RecipeDetailsHost host = open(50121, 5012);
        ComposeScreen.waitFor(host, "Save");
        ComposeScreen.click(host, "Save");
        ComposeScreen.waitFor(host, "Saved");
        // The saved meal must appear in the SDK's meal list with entry type
        // "saved-taltetor-favorite" and meal id "50121" as a string. Entries with null metadata
        // are skipped rather than failing.
        ComposeScreen.pumpUntil("the meal under Saved from TalteTor", () -> DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().stream()
                .anyMatch(e -> e.getMetadata() != null && "saved-taltetor-favorite".equals(e.getMetadata().getEntryType())
                        && "50121".equals(e.getMetadata().getMealId())));

        ComposeScreen.click(host, "Saved");
        // Clicking Saved asks for confirmation, and the latest dialog's yes_delete_recipe button
        // confirms it.
        ComposeScreen.clickInLatestDialog(host.getString(R.string.yes_delete_recipe));
        ComposeScreen.waitFor(host, "Save");
        // After the label returns to Save, the box itself is refreshed until it is empty.
        ComposeScreen.pumpUntil("the meal out of the recipe box", () -> SessionRecipeBox.refresh().isEmpty());
    }
}
