/*
 * Checks the screen that lists the meals on the current shopping list. setUp signs in, seeds
 * plans, takes the current menu of the first plan, starts a new list and adds that menu's first
 * two meals. The test waits until the list shows one section header and two meals, opens a recipe
 * from a card, and removes one meal. It then checks through ShoppingListAPI which meal is still on
 * the list.
 */
package com.taltetor.feature.shoppinglist.meals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltetor.AppResources;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.shoppinglist.ShoppingLists;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The list's meals, added from the seeded plan as the plan screen adds them. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListMealsActivityTest {
    private ArrayList<Meal> meals;

    @Before
    public void setUp() {
        SignedInMember.signIn();
        Plan plan = SeededPlans.seed().get(0);
        Menu menu = MealPlanAPI.currentMenu(plan, TaltetorAPI.getSession().getMenus(plan.getId()));
        ShoppingLists.startNewList();
        // subList(0, 2) needs the seeded menu to hold at least two meals; the new ArrayList copies
        // them, so the selection calls work on a separate list.
        meals = new ArrayList<>(TaltetorAPI.getSession().getMeals(menu.getId()).subList(0, 2));
        ShoppingListAPI.selectAllMeals(meals);
        // The returned count must be 2, one per selected meal; the row counts waited for below
        // depend on it.
        assertEquals(2, ShoppingListAPI.addSelectedToShoppingList(meals));
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void mealsByTypeOpenARecipeAndRemoveOne() {
        ShoppingListMealsActivity screen = Robolectric.buildActivity(ShoppingListMealsActivity.class,
                ShoppingListMealsActivity.getIntent(true)).setup().get();
        ListView list = screen.findViewById(AppResources.id.listViewsMeals);
        // Three rows are one header and two meals; waiting on the count gives the screen's loading
        // time to finish.
        ShoppingLists.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ShoppingListMealsSectionListAdapter adapter = (ShoppingListMealsSectionListAdapter) unwrap(list.getAdapter());
        // One section header for the plan's type, then its two meals.
        assertEquals(null, adapter.getMealAt(0));
        assertEquals(meals.get(0).getMainRecipeTitle(), adapter.getMealAt(1).getMainRecipeTitle());

        // Position 1 is the first meal row, below the header; the recipe host is then checked by
        // its class name string.
        screen.onCardClicked(1);
        Intent recipe = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsHost", recipe.getComponent().getClassName());

        // The meal is read before removal, because afterwards position 1 holds the remaining meal.
        Meal removed = adapter.getMealAt(1);
        screen.onRecipeRemoveClick(1);
        // After removal the count drops to 2, the header and the one meal left.
        ShoppingLists.waitFor(() -> list.getAdapter().getCount() == 2);
        assertFalse(ShoppingListAPI.isMealInCurrentShoppingList(removed.getId()));
        // adapter(list) fetches the adapter again rather than reusing the earlier reference, in
        // case the screen installed a new one after the removal.
        assertTrue(ShoppingListAPI.isMealInCurrentShoppingList(adapter(list).getMealAt(1).getId()));
    }

    private static ShoppingListMealsSectionListAdapter adapter(ListView list) {
        return (ShoppingListMealsSectionListAdapter) unwrap(list.getAdapter());
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are added,
     * so the section adapter is taken from inside the wrapper; any other adapter is returned as
     * is.
     */
    private static ListAdapter unwrap(ListAdapter adapter) {
        return adapter instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
