/*
 * Robolectric tests that sign in with plans, start the main screen, push a MealPlanFragment for
 * the primary dinner plan's current menu onto the current stack, and check what it shows and does.
 * Each test goes through open(), which pushes the fragment and polls until its meal list has at
 * least two rows, so later adapter reads see loaded data. open() also sets the main field, which
 * the tests later read to find the top fragment, so open() must run before any check on main.
 * Sign-in runs before each test and sign-out after it, so each test starts from the same seeded
 * session.
 */
package com.taltetor.feature.mealplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.gui.layout.MainLayoutActivity;

/**
 * A plan's menu, built and pushed on the main screen as the home tab's dinner card does it
 * (MealPlanFragment.Builder(plan, menu), pushFragments on the current stack).
 */
@RunWith(RobolectricTestRunner.class)
public class MealPlanFragmentTest {

    @Before
    public void signIn() {
        MainScreen.signInWithPlans();
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /**
     * Set by open() on each call; aMealOpensItsRecipeDetails reads it after open() to find the
     * fragment on top and to push a second fragment.
     */
    private MainLayoutActivity main;

    /** This week's menu of the primary dinner plan, pushed as the dinner card pushes it; its meal list once loaded. */
    private ListView open(MealPlanFragment.Builder builder) {
        main = MainScreen.start();
        main.pushFragments(MainLayoutActivity.mCurrentStack, builder.create(), true, true);
        // The push is polled for rather than assumed, because the fragment is on top only after
        // the transaction has run.
        MainScreen.await("the menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        ListView meals = MainScreen.top(main).getView().findViewById(R.id.listMealMenu);
        // Waits for at least two rows because the tests read rows 0 and 1; an adapter that is set
        // but still empty would make those reads fail.
        MainScreen.await("meals", () -> meals.getAdapter() != null && meals.getAdapter().getCount() >= 2);
        return meals;
    }

    private static Plan plan() {
        // Both helpers read the signed-in session, so they work only after signIn has run; the
        // tests compare menus by id, not by object.
        return TaltetorAPI.getSession().getCache().getPrimaryDinnerPlan();
    }

    private static Menu thisWeek() {
        return MealPlanAPI.currentMenu(plan(), TaltetorAPI.getSession().getMenus(plan().getId()));
    }

    @Test
    public void thisWeeksMenuListsItsMeals() {
        // Checks the seed's current menu title before opening anything, so a wrong menu fails here
        // rather than in the row titles below.
        assertEquals("Fresh From the Oven", thisWeek().getTitle());
        ListView meals = open(new MealPlanFragment.Builder(plan(), thisWeek()));

        ArrayList<String> titles = new ArrayList<>();
        // Builds rows through the adapter with no convert view, so row titles can be read without
        // the list being laid out.
        for (int i = 0; i < 2; i++) {
            View row = meals.getAdapter().getView(i, null, meals);
            titles.add(((TextView) row.findViewById(R.id.mealMainTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Baked Salmon with Dill", "Pork Chops with Apples"), titles);

        // A dinner plan ends with the protein carousels, searched within the plan.
        MealPlanArrayAdapter adapter = (MealPlanArrayAdapter) meals.getAdapter();
        // Waits for the adapter's search results before reading row 2 and the count, since the
        // carousels arrive after the meal rows.
        MainScreen.await("the protein carousels", adapter::hasSearchResults);
        View searches = adapter.getView(2, null, meals);
        // Two meal rows plus one search row make three, with the search row at position 2, after
        // the meals.
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("Chicken", "Fish", "Beef", "Pork", "Shrimp"), labels(searches));
        android.view.ViewGroup container = searches.findViewById(R.id.search_results_container);
        // The container alternates a label and a carousel, so child 1 is the first carousel, the
        // Chicken one, which must hold one item.
        assertEquals(1, ((RecyclerView) container.getChildAt(1)).getAdapter().getItemCount());
    }

    /** Add on two rows in quick succession (the first bounce still running): both meals go on the list. */
    @Test
    public void twoQuickAddsPutBothMealsOnTheList() {
        // The list is laid out here because the clicks go through getChildAt, which returns only
        // attached child views.
        ListView meals = MainScreen.laidOut(open(new MealPlanFragment.Builder(plan(), thisWeek())), 3000);
        Meal first = (Meal) meals.getAdapter().getItem(0);
        Meal second = (Meal) meals.getAdapter().getItem(1);
        // The second click follows the first with no wait, so it lands while the first add is
        // still in progress.
        meals.getChildAt(0).findViewById(R.id.butAddToList).performClick();
        meals.getChildAt(1).findViewById(R.id.butAddToList).performClick();
        // Waits for the second meal and then checks the first, so a second add that replaced or
        // dropped the first would fail the assert.
        MainScreen.await("the second meal on the list", () -> ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(second.getId()));
        assertTrue("the first meal is on the list too", ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(first.getId()));
    }

    /** Tapping a meal pushes its recipe details; a mealId argument opens that meal at once. */
    @Test
    public void aMealOpensItsRecipeDetails() {
        ListView meals = open(new MealPlanFragment.Builder(plan(), thisWeek()));
        Meal first = (Meal) meals.getAdapter().getItem(0);
        // Clicks the card inside a freshly built row view rather than an attached child, so this
        // path needs no layout.
        meals.getAdapter().getView(0, null, meals).findViewById(R.id.cardMealItems).performClick();
        MainScreen.await("the recipe details", () -> MainScreen.top(main) instanceof RecipeDetailsScreenFragment);
        // The details fragment carries the tapped meal's id under "mealId".
        assertEquals(first.getId(), MainScreen.top(main).getArguments().getInt("mealId"));

        Meal second = (Meal) meals.getAdapter().getItem(1);
        // A MealPlanFragment built with setMealId and setMenuId is expected not to stay on the
        // menu but to open that meal's details at once.
        main.pushFragments(MainLayoutActivity.mCurrentStack,
                new MealPlanFragment.Builder(plan(), thisWeek()).setMealId(second.getId()).setMenuId(thisWeek().getId()).create(), true, true);
        // The id is part of the condition because the first meal's details fragment is already on
        // top from the step above.
        MainScreen.await("the meal's details", () -> MainScreen.top(main) instanceof RecipeDetailsScreenFragment
                && MainScreen.top(main).getArguments().getInt("mealId") == second.getId());
        assertEquals(second.getId(), MainScreen.top(main).getArguments().getInt("mealId"));
    }

    /**
     * Collects the carousel labels from the alternating container by stepping two from index 0;
     * five labels sit at indices 0, 2, 4, 6 and 8.
     */
    private static ArrayList<String> labels(View searches) {
        ArrayList<String> labels = new ArrayList<>();
        android.view.ViewGroup container = searches.findViewById(R.id.search_results_container);
        for (int i = 0; i < container.getChildCount(); i += 2) {
            labels.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return labels;
    }
}
