/*
 * Drives MealPlanAPI the way the screens do, against the member's seeded plan. The first test
 * walks the hierarchy: it reads the active plans and asks for their menus. It then reads the meals
 * and one recipe's details by fixed seeded ids, each through Waits.callback on a bare Activity.
 * The second test moves the user's last-update time and the notification permission to show when
 * checkForNewMenus reports an update as due.
 */
package com.taltetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.app.Activity;
import com.taltetor.SeededPlans;
import com.taltetor.Waits;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MealPlanAPI's reads, as the meal-plan and recipe screens call them, of the member's seeded plans. */
@RunWith(RobolectricTestRunner.class)
public class MealPlanAPITest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    @Test
    public void readsPlansMenusMealsAndRecipeDetails() {
        SignedInMember.signIn();
        SeededPlans.seed();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ArrayList<Plan> plans = Waits.callback(done -> MealPlanAPI.getActivePlans(screen, true, done::set));
        assertEquals(1, plans.size());
        assertEquals("Classic Plan - Family", plans.get(0).getTitle());

        // The plans just read are passed straight in, so this call depends on the first one's
        // result.
        ArrayList<Menu> menus = Waits.callback(done -> MealPlanAPI.getMenus(screen, plans, done::set));
        assertEquals(List.of(5011, 5012), menus.stream().map(Menu::getId).sorted().toList());

        ArrayList<Meal> meals = Waits.callback(done -> MealPlanAPI.getMeals(screen, 5011, done::set));
        // Titles are sorted before the compare, so the order the meals arrive in doesn't matter.
        assertEquals(List.of("Beef Tacos", "Lemon Garlic Chicken"), meals.stream().map(Meal::getMainRecipeTitle).sorted().toList());

        // The four-argument callback has no single result, so its values are packed into one
        // Object[] for Waits.callback to hand back: index 0 is the recipe, then ingredients,
        // instructions and tips.
        Object[] details = Waits.callback(done -> MealPlanAPI.getRecipeDetails(screen, 501111,
                (recipe, ingredients, instructions, tips) -> done.set(new Object[] {recipe, ingredients, instructions, tips})));
        assertNotNull(details[0]);
        assertEquals(4, ((List<?>) details[1]).size());
        assertEquals(3, ((List<?>) details[2]).size());
        assertEquals(1, ((List<?>) details[3]).size());
    }

    /**
     * The update check (MainLayoutActivity's checkForNewMenus): due once update_frequency (24 h)
     * has passed since the last update, or when forced; with notifications allowed the longer
     * update_frequency_push_triggers (72 h) applies.
     */
    @Test
    public void updateCheckFollowsTheMembersFrequencies() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Only onSessionFailed throws; completion and image details are ignored, since this test
        // reads only the boolean that checkForNewMenus returns.
        MealPlanAPI.Callback callback = new MealPlanAPI.Callback() {
            @Override
            public void onMealPlanComplete() {
            }

            @Override
            public void onMainImageDetails(String imageUrl, String altText) {
            }

            @Override
            public void onSessionFailed() {
                throw new AssertionError("a session is signed in");
            }
        };
        Session session = SignedInMember.signIn();
        // One hour in milliseconds: 3600 s times 1000. Each setLastUpdate below is relative to the
        // current time, so the gaps hold whenever the test runs.
        long hour = 3600_000L;
        session.getUser().setLastUpdate(new Date(System.currentTimeMillis() - 23 * hour));
        // 23 h is inside the 24 h window, so only the call with true as its second argument is
        // due.
        assertFalse(MealPlanAPI.checkForNewMenus(screen, false, false, callback));
        assertTrue(MealPlanAPI.checkForNewMenus(screen, true, false, callback));

        session.getUser().setLastUpdate(new Date(System.currentTimeMillis() - 25 * hour));
        // 25 h passes the 24 h window, so the unforced check is now due.
        assertTrue(MealPlanAPI.checkForNewMenus(screen, false, false, callback));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With POST_NOTIFICATIONS granted the 72 h window applies, so the same 25 h gap is no
        // longer enough.
        assertFalse(MealPlanAPI.checkForNewMenus(screen, false, false, callback));
        session.getUser().setLastUpdate(new Date(System.currentTimeMillis() - 73 * hour));
        // 73 h passes the 72 h window.
        assertTrue(MealPlanAPI.checkForNewMenus(screen, false, false, callback));
    }
}
