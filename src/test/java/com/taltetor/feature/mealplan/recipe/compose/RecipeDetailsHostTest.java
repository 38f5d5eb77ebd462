/*
 * Robolectric tests that start RecipeDetailsHost with fragment arguments built by
 * RecipeDetailsScreenFragment.Builder, and drive its Compose screen through the ComposeScreen
 * helpers. Most tests use the lemon chicken arguments, a main and a side recipe with their
 * ingredients and steps; the share and save tests use a meal with ids, and two tests use a
 * recipe-box id that the host loads from. Every controller a test starts goes into started and is
 * paused, stopped and destroyed afterwards, before the main looper is idled and the member signed
 * out. The shadows PageCapturingWebView and PrintJobCapture hold the page and print job that
 * printing produces, so the print test can read them.
 */
package com.taltetor.feature.mealplan.recipe.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.WindowManager;
import androidx.viewpager.widget.ViewPager;
import com.taltetor.AppResources;
import com.taltetor.ComposeScreen;
import com.taltetor.R;
import com.taltetor.RecipeBoxMember;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.cookingview.CookingViewActivity;
import com.taltetor.feature.print.PageCapturingWebView;
import com.taltetor.feature.print.PrintJobCapture;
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

/** Recipe details in RecipeDetailsHost, opened with the fragment's arguments as the app builds them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp", shadows = {PageCapturingWebView.class, PrintJobCapture.class})
public class RecipeDetailsHostTest {

    // Every activity controller a test starts, kept so that tearDown can end each one.
    private final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void signIn() {
        SignedInMember.signIn();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Takes each activity through pause, stop and destroy in order; the looper is then
            // idled so that work posted during teardown runs before sign-out.
            controller.pause().stop().destroy();
        }
        ShadowLooper.idleMainLooper();
        SignedInMember.signOut();
    }

    // Every recipe from this helper has prep time 10 and cook time 30, so the shown times do not
    // differ between tests.
    static Recipe recipe(int id, String title, boolean side) {
        Recipe recipe = new Recipe();
        recipe.setId(id);
        recipe.setTitle(title);
        recipe.setSide(side);
        recipe.setPrepTime(10);
        recipe.setCookTime(30);
        return recipe;
    }

    // Ingredients and steps carry only a name, which is the text the screen is expected to show.
    static ArrayList<Ingredient> ingredients(String... names) {
        ArrayList<Ingredient> out = new ArrayList<>();
        for (String name : names) {
            Ingredient ingredient = new Ingredient();
            ingredient.setName(name);
            out.add(ingredient);
        }
        return out;
    }

    static ArrayList<Instruction> steps(String... names) {
        ArrayList<Instruction> out = new ArrayList<>();
        for (String name : names) {
            Instruction step = new Instruction();
            step.setName(name);
            out.add(step);
        }
        return out;
    }

    /** A main and a side recipe with their lists, as a search result or the recipe box hands them over. */
    private static Bundle lemonChickenArguments() {
        Recipe main = recipe(11, "Lemon Chicken", false);
        Recipe side = recipe(12, "Green Beans", true);
        // setRecipes takes main and side followed by main ingredients, main steps, side
        // ingredients and side steps in that order; only the arguments of the created fragment are
        // kept.
        return new RecipeDetailsScreenFragment.Builder(main, side)
                .setRecipes(main, side, ingredients("2 lemons", "1 chicken"), steps("Zest the lemons", "Roast the chicken"),
                        ingredients("1 lb green beans"), steps("Steam the beans"))
                .create().getArguments();
    }

    private RecipeDetailsHost open(Bundle arguments) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsHost.class)
                .putExtra(RecipeDetailsHost.FRAGMENT_ARGS_KEY, arguments);
        // setup() takes the activity through create to resume and visible, so the Compose content
        // is there to be waited on.
        ActivityController<RecipeDetailsHost> controller = Robolectric.buildActivity(RecipeDetailsHost.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @Test
    public void detailsFromTheArgumentsShowTitlesIngredientsAndSteps() {
        RecipeDetailsHost host = open(lemonChickenArguments());
        ComposeScreen.waitFor(host, "Lemon Chicken");
        // The screen's text list is the assert message, so a failure shows what was on screen.
        assertTrue(ComposeScreen.texts(host).toString(),
                ComposeScreen.texts(host).containsAll(Arrays.asList("Green Beans", "2 lemons", "Roast the chicken", "1 lb green beans", "Steam the beans")));
    }

    @Test
    public void cookOpensCookingModeWithAPagerOfTheSteps() {
        RecipeDetailsHost host = open(lemonChickenArguments());
        ComposeScreen.waitFor(host, "Cook Mode");
        // Cook Mode only records a start of CookingViewActivity; the test takes that intent and
        // starts the activity itself.
        ComposeScreen.click(host, "Cook Mode");

        Intent cook = shadowOf(host).getNextStartedActivity();
        assertEquals(CookingViewActivity.class.getName(), cook.getComponent().getClassName());
        ActivityController<CookingViewActivity> controller = Robolectric.buildActivity(CookingViewActivity.class, cook).setup();
        started.add(controller);
        CookingViewActivity cooking = controller.get();
        ShadowLooper.idleMainLooper();

        ViewPager pager = cooking.findViewById(AppResources.id.cookingViewPager);
        // Two main steps give two pages; checking the side dish switches the pager to the side's
        // single step.
        assertEquals(2, pager.getAdapter().getCount());
        // The slider text numbers steps from 1.
        assertEquals("1. Zest the lemons",
                ((android.widget.TextView) pager.findViewById(R.id.cookingViewSliderText)).getText().toString());
        ((android.widget.RadioButton) cooking.findViewById(AppResources.id.btnSideDish)).setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getAdapter().getCount());
        // Cooking mode keeps the screen on through the window's flags.
        assertTrue((cooking.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void printFillsTheTemplateAndHandsThePageToThePrintManager() {
        RecipeDetailsHost host = open(lemonChickenArguments());
        ComposeScreen.waitFor(host, "Print");
        // Clears the static captures first so values left by another test cannot satisfy the
        // checks.
        PageCapturingWebView.last = null;
        PrintJobCapture.lastJobName = null;
        ComposeScreen.click(host, "Print");

        // The page is the HTML handed to the captured web view, checked for both recipes' title
        // headings and for ingredient and step list items.
        String page = shadowOf(PageCapturingWebView.last).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h1>Lemon Chicken</h1>") && page.contains("<li>2 lemons</li><li>1 chicken</li>")
                && page.contains("<li>Roast the chicken</li>") && page.contains("<h1>Green Beans</h1>"));

        // The job name is checked only after idling the looper; it is the app name followed by "
        // Document".
        ShadowLooper.idleMainLooper();
        assertEquals(host.getString(R.string.app_name) + " Document", PrintJobCapture.lastJobName);
        assertTrue(PrintJobCapture.lastAdapter != null);
    }

    @Test
    public void shareSendsTheMealsTitleAndLinkThroughTheShareSheet() {
        // Registers an activity for text/plain ACTION_SEND so the share chooser has a target to
        // resolve.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Send";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, mailApp);
        Recipe main = recipe(11, "Lemon Chicken", false);
        main.setMealId(5001);
        Meal meal = new Meal();
        meal.setId(5001);
        meal.setMenuId(77);
        // A meal with menu id 77 and id 5001, flagged as a search result, so the share text
        // carries a link built from those ids.
        Bundle arguments = new RecipeDetailsScreenFragment.Builder(main, null)
                .setRecipes(main, null, ingredients("2 lemons"), steps("Roast the chicken"), null, null)
                .setIsFromSearchResult(true)
                .setCurrentMealAndMenu(meal, new Menu())
                .create().getArguments();

        RecipeDetailsHost host = open(arguments);
        ComposeScreen.waitFor(host, "Share Meal");
        ComposeScreen.click(host, "Share Meal");

        Intent chooser = shadowOf(host).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The text joins a fixed lead-in and the title, a blank line, then a link whose path ends
        // in recipe-77-5001, menu id first, then meal id.
        assertEquals("Check out this delicious recipe: Lemon Chicken\n\nhttp://cookbook.example/recipes/recipe-77-5001",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void detailsFromARecipeBoxIdLoadTheRecipesFromTheSdk() {
        RecipeBoxMember box = new RecipeBoxMember();
        String savedId = box.store(RecipeBoxMember.SAVED_LEMON_CHICKEN);
        box.refresh();
        // Only the recipe-box id is passed and the other SDK fields are null, so the host has to
        // load the recipes itself.
        Bundle arguments = new RecipeDetailsScreenFragment.Builder(recipe(0, "Saved meal", false), null)
                .setIsFromDorvaTiaSDK(true, null, null, null, null, null, null, savedId)
                .create().getArguments();

        RecipeDetailsHost host = open(arguments);
        // Waits for an ingredient, which appears only once the recipes have loaded from the box.
        ComposeScreen.waitFor(host, "2 lemons");
        assertTrue(ComposeScreen.texts(host).toString(),
                ComposeScreen.texts(host).containsAll(Arrays.asList("Lemon Chicken", "Roast the chicken", "Green Beans")));
    }

    @Test
    public void saveMarksTheMealSavedAndImportsItIntoTheRecipeBox() {
        RecipeBoxMember box = new RecipeBoxMember();
        Recipe main = recipe(11, "Lemon Chicken", false);
        main.setMealId(5001);
        Meal meal = new Meal();
        meal.setId(5001);
        meal.setMenuId(77);
        meal.setMainRecipeTitle("Lemon Chicken");
        Bundle arguments = new RecipeDetailsScreenFragment.Builder(main, null)
                .setRecipes(main, null, ingredients("2 lemons"), steps("Roast the chicken"), null, null)
                .setCurrentMealAndMenu(meal, new Menu())
                .create().getArguments();

        RecipeDetailsHost host = open(arguments);
        ComposeScreen.waitFor(host, "Save");
        // Save turns the button to Saved; the import is awaited by refreshing the box until an
        // entry has the meal's link, again built from 77 and 5001.
        ComposeScreen.click(host, "Save");
        ComposeScreen.waitFor(host, "Saved");
        ComposeScreen.pumpUntil("the meal in the recipe box", () -> {
            box.refresh();
            return DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().stream()
                    .anyMatch(e -> "https://www.meal-site.example/recipes/recipe-77-5001".equals(e.getUrl()));
        });
    }

    @Test
    public void saveOnASavedRecipeAsksAndDeletesItFromTheRecipeBox() {
        RecipeBoxMember box = new RecipeBoxMember();
        String savedId = box.store(RecipeBoxMember.SAVED_LEMON_CHICKEN);
        box.refresh();
        Bundle arguments = new RecipeDetailsScreenFragment.Builder(recipe(0, "Saved meal", false), null)
                .setIsFromDorvaTiaSDK(true, null, null, null, null, null, null, savedId)
                .create().getArguments();

        RecipeDetailsHost host = open(arguments);
        // A saved recipe shows Saved, and tapping it asks first; the dialog's yes-delete button
        // confirms.
        ComposeScreen.waitFor(host, "Saved");
        ComposeScreen.click(host, "Saved");
        ComposeScreen.clickInLatestDialog(host.getString(R.string.yes_delete_recipe));
        ComposeScreen.waitFor(host, "Save");
        // After deletion the button reads Save again, and the box is refreshed until no entry has
        // the saved id.
        ComposeScreen.pumpUntil("the recipe out of the box", () -> {
            box.refresh();
            return DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().stream().noneMatch(e -> savedId.equals(e.get_id()));
        });
    }
}
