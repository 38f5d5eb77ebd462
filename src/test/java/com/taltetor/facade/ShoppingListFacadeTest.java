/*
 * Robolectric tests of ShoppingListFacade.INSTANCE, run against a signed-in member with seeded
 * plans and a freshly set-up activity. Each test adds meals with addMealToShoppingList and then
 * checks the outcome in one of four places: isMealInCurrentShoppingList, the session cache's
 * custom items, DatabaseService, or PreferencesAPI. The main looper is idled after adds and dialog
 * clicks so that posted work runs before the assertions. The session, cache and preferences are
 * shared process state, so seed and signOut bracket every test.
 */
package com.taltetor.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.MealFactory;
import com.taltetor.datasource.factory.RecipeFactory;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.JSON;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** ShoppingListFacade's rules: a meal's auto-added ad item comes and goes with it; a searched meal's pre-cached data is saved when it is added; the weekly-cycle prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListFacadeTest {

    /**
     * The host activity passed to the facade, which also shows the weekly-cycle prompt on it; a
     * new one is built before each test.
     */
    private AppCompatActivity activity;

    @Before
    public void seed() {
        // The member is signed in before plans are seeded, and the activity is built last, once
        // that state exists.
        SignedInMember.signIn();
        SeededPlans.seed();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void signOut() {
        // Sign-out runs after every test, and seed signs in again before the next one.
        SignedInMember.signOut();
    }

    /**
     * Scans the cache's custom items, as returned by getCustomItems(true), for one whose name
     * matches and whose ad id is above zero. A same-named item with ad id 0 does not count, and an
     * empty list gives false.
     */
    private static boolean listHasAdItem(String name) {
        for (Item item : TaltetorAPI.getSession().getCache().getCustomItems(true)) {
            if (name.equals(item.getName()) && item.getAdId() > 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anAutoAddedAdItemIsAddedAndRemovedWithItsMealAndOthersAreNot() {
        // Takes the first ad of meal 50111, marks it auto-added and saves it, so adding that meal
        // should bring the ad's item into the list.
        Advertisement chicken = TaltetorAPI.getSession().getAdsByMealId(50111).get(0);
        chicken.setAutoAdded(true);
        DatabaseService.save(chicken);

        assertTrue(ShoppingListFacade.INSTANCE.addMealToShoppingList(TaltetorAPI.getSession().getMeal(50111), activity, new EventSource()));
        // Lets work the add posted to the main looper finish before the list is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        assertTrue(listHasAdItem("Brand Chicken Breasts"));

        // The salmon ad is not auto-added: its item stays out of the list.
        ShoppingListFacade.INSTANCE.addMealToShoppingList(TaltetorAPI.getSession().getMeal(50121), activity, new EventSource());
        assertFalse(listHasAdItem("Brand Salmon Fillets"));

        // Removing the meal must also take its auto-added ad item out, as the last assertion
        // checks.
        assertTrue(ShoppingListFacade.INSTANCE.removeMealFromShoppingList(TaltetorAPI.getSession().getMeal(50111)));
        assertFalse(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        assertFalse(listHasAdItem("Brand Chicken Breasts"));
    }

    /**
     * A searched meal of another plan, with no items, pre-cached by SearchResultItemDataStore's
     * steps after its download (its S3 client can't be made here): adding it saves it and its recipe.
     */
    @Test
    public void aSearchedMealWithoutItemsIsSavedWithItsRecipeWhenAdded() {
        Cache cache = TaltetorAPI.getSession().getCache();
        // The first meal of menu 5021 in plan 102 is read from the seeded S3 JSON, and its items
        // attribute is dropped so the meal arrives with no items.
        JSON mealJson = SeededPlans.s3("taltetor-menubuilder", "v1/plans/102/menus/5021/menu.json").getArray("meals").get(0);
        mealJson.removeAttribute("items");
        Plan plan = new Plan();
        plan.setId(102);
        cache.addPlan(plan, false);
        Menu menu = new Menu();
        menu.setId(5021);
        menu.setPlanId(102);
        cache.addMenu(menu, false);
        Meal meal = MealFactory.createFromDorvaTiaJson(mealJson, plan, menu, false);
        cache.addMeal(meal, false);
        cache.addItems(MealFactory.getItemsFromJson(mealJson, menu), false);
        cache.addRecipe(RecipeFactory.createBaseRecipeFromJson(mealJson.getArray("recipes").get(0), meal, false), false);
        // The precache's uncommitted data is saved before the add, which is the state the download
        // steps would leave.
        cache.getPrecache().saveUncommittedData();

        assertTrue(ShoppingListFacade.INSTANCE.addMealToShoppingList(meal, activity, new EventSource()));
        // The assertion relies on 50211 being the id that the factory read from the meal's JSON.
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50211));
        // Loading recipe 502111 from the database, rather than from the cache, shows that the add
        // persisted it.
        assertEquals("Black Bean Enchiladas", DatabaseService.loadRecipe(502111).getTitle());
    }

    @Test
    public void aListPastItsWeekAsksToStartANewOneNoKeepsItYesCyclesIt() {
        ShoppingListFacade.INSTANCE.addMealToShoppingList(TaltetorAPI.getSession().getMeal(50111), activity, new EventSource());
        // 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, which is two days; the 2L keeps the product in
        // long arithmetic.
        long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;

        // An expiry time in the past makes the next add show the prompt to start a new list.
        PreferencesAPI.setTimeToExpireCurrentCustomMenu(twoDaysAgo);
        ShoppingListFacade.INSTANCE.addMealToShoppingList(TaltetorAPI.getSession().getMeal(50112), activity, new EventSource());
        // Answering No keeps the old list, so both 50111 and 50112 are in it.
        answer("No", DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50112));

        // The count is read before the Yes path so that the increment can be checked exactly.
        int significant = PreferencesAPI.getSignificantEventCount();
        // The expiry is set into the past again before the second add, so the prompt is shown
        // again.
        PreferencesAPI.setTimeToExpireCurrentCustomMenu(twoDaysAgo);
        ShoppingListFacade.INSTANCE.addMealToShoppingList(TaltetorAPI.getSession().getMeal(50121), activity, new EventSource());
        answer("Yes", DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50121));
        // Yes starts a new list holding 50121, so 50111 is no longer in it.
        assertFalse(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(50111));
        assertEquals(significant + 1, PreferencesAPI.getSignificantEventCount());
    }

    /**
     * Idles the looper so the prompt is shown, then takes the latest dialog. It checks that the
     * dialog is showing and that button `which` carries the label `button`, clicks it, and idles
     * again so the click's work runs before the caller asserts. The cast fails if the latest
     * dialog is not an androidx AlertDialog.
     */
    private static void answer(String button, int which) {
        ShadowLooper.idleMainLooper();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(button, prompt.getButton(which).getText().toString());
        prompt.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }
}
