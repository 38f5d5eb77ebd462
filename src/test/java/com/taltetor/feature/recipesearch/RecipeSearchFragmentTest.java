/*
 * Drives recipe search on the main screen in two ways: the search tab opened from the search_menu
 * button, and navigateToRecipeSearch called with an "ingredients" bundle. Each test signs in with
 * plans, starts MainLayoutActivity through MainScreen and waits with MainScreen.await until the
 * expected fragment is on top before reading its view. The static helpers are package-visible.
 * titles lays the result list out and reads every card's title, and clickText clicks the first
 * view showing a text and then runs the main looper.
 */
package com.taltetor.feature.recipesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.mealplan.MainScreen;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.gui.layout.MainLayoutActivity;

/**
 * Recipe search on the main screen: its search tab, and MainLayoutActivity.navigateToRecipeSearch
 * with the arguments from cook-with-ingredients; against the search stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeSearchFragmentTest {

    @Before
    public void signIn() {
        MainScreen.signInWithPlans();
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /** A shortcut searches recipe titles; a result opens its recipe details on the main screen. */
    @Test
    public void shortcutSearchesRecipeTitles() {
        MainLayoutActivity main = MainScreen.start();
        main.findViewById(R.id.search_menu).performClick();
        // Views are read only after the search fragment is on top, so they always come from that
        // fragment.
        MainScreen.await("the search tab", () -> MainScreen.top(main) instanceof RecipeSearchFragment);
        View page = MainScreen.top(main).getView();

        ViewGroup shortcuts = page.findViewById(R.id.list_search_shortcuts);
        // Shortcut order matters: the first child must be the "Popular" label, and the shortcuts
        // follow it.
        assertEquals("Popular", ((TextView) shortcuts.getChildAt(0)).getText().toString());
        clickText(shortcuts, "Chicken");

        RecyclerView results = page.findViewById(R.id.view_recipe_search_results);
        // Results are not there when the shortcut click returns, so the test waits for a non-empty
        // adapter before checking visibility and titles.
        MainScreen.await("results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(Arrays.asList("Lemon Garlic Chicken"), titles(results));

        // The click target is the cardMealItems view inside the first row, not the row's item view
        // itself.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardMealItems).performClick();
        MainScreen.await("the recipe details", () -> MainScreen.top(main) instanceof RecipeDetailsScreenFragment);
        // The details fragment receives the clicked recipe as the "mainRecipe" parcelable, so its
        // title shows which result was opened.
        Recipe recipe = MainScreen.top(main).getArguments().getParcelable("mainRecipe");
        assertEquals("Lemon Garlic Chicken", recipe.getTitle());
    }

    /** Cook with ingredients hands its three fields over as "ingredients"; blanks and runs of spaces go. */
    @Test
    public void ingredientsArgumentSearchesAtOnce() {
        Bundle args = new Bundle();
        // Three fields as cook-with-ingredients passes them: one with a trailing space, one with a
        // leading space, and an empty one. The search box must then read "garlic lemons",
        // single-spaced with the empty field dropped.
        args.putStringArrayList("ingredients", new ArrayList<>(Arrays.asList("garlic ", " lemons", "")));
        MainLayoutActivity main = MainScreen.start();
        // Called directly on the activity, with no tab click, so the search runs from the
        // arguments alone.
        main.navigateToRecipeSearch(args);
        MainScreen.await("the search", () -> MainScreen.top(main) instanceof RecipeSearchFragment);
        View page = MainScreen.top(main).getView();

        RecyclerView results = page.findViewById(R.id.view_recipe_search_results);
        MainScreen.await("results", () -> results.getAdapter().getItemCount() > 0);
        assertEquals("garlic lemons", ((TextView) page.findViewById(R.id.search_box)).getText().toString());
        assertEquals(Arrays.asList("Lemon Garlic Chicken"), titles(results));
    }

    static ArrayList<String> titles(RecyclerView results) {
        // The list is laid out first because findViewHolderForAdapterPosition returns null for
        // rows that have no bound view holder.
        MainScreen.laidOut(results, 4000);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) results.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_title)).getText().toString());
        }
        return titles;
    }

    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case.
        // "Chicken" could therefore match several views, and only the first one found is clicked.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text + " on screen", !found.isEmpty());
        found.get(0).performClick();
        // Idles the main looper so the click's posted work runs before the caller goes on.
        ShadowLooper.idleMainLooper();
    }
}
