/*
 * Checks that LazyLoadAPI hands the signed-in member's stored plans and menus to a callback. Each
 * test signs in, seeds, and builds a bare Robolectric Activity for the API to answer through.
 * Waits.callback then idles the main looper until the Loaded adapter has set a result. Loaded
 * routes plans and menus to whichever consumer the test gave it, and turns a failure or a meals
 * answer into an AssertionError.
 */
package com.taltetor.api;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Older plans (OlderMealPlanView/OlderMealMenuActivity): the stored plans and their menus through LazyLoadAPI. */
@RunWith(RobolectricTestRunner.class)
public class LazyLoadAPITest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    @Test
    public void loadsStoredPlansAndTheirMenus() {
        SignedInMember.signIn();
        SeededPlans.seed();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // Loaded gets only a plans consumer here, so a menus answer would call accept on null and
        // throw. Waits.callback returns once done holds the list, or fails after 500 polls of 10
        // ms.
        ArrayList<Plan> plans = Waits.callback(done -> LazyLoadAPI.loadPlans(screen, new Loaded(done::set, null)));
        assertEquals(List.of(101), plans.stream().map(Plan::getId).toList());

        // The plan comes from the first call. Ids are sorted before the compare, so the order the
        // menus arrive in doesn't matter.
        ArrayList<Menu> menus = Waits.callback(done -> LazyLoadAPI.loadMenus(plans.get(0), screen, new Loaded(null, done::set)));
        assertEquals(List.of(5011, 5012), menus.stream().map(Menu::getId).sorted().toList());
    }

    @Test
    public void loadsTheMenusOfEveryPlanAsked() {
        SignedInMember.signIn();
        Plan seeded = SeededPlans.seed().get(0);
        // The vegetarian plan is not the member's: none of its menus are stored.
        Plan notStored = PlanFactory.createFromJson(SeededPlans.s3("taltetor-menubuilder", "v1/plans/102/index.json"));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        ArrayList<Plan> plans = new ArrayList<>(List.of(notStored, seeded));
        // The unstored plan comes first in the list, yet only the seeded plan's menus 5011 and
        // 5012 come back: the plan without stored menus adds nothing.
        ArrayList<Menu> menus = Waits.callback(done -> LazyLoadAPI.loadMenus(plans, screen, new Loaded(null, done::set)));
        assertEquals(List.of(5011, 5012), menus.stream().map(Menu::getId).sorted().toList());
    }

    /** Hands the plans or the menus on; a failure or another answer fails the test. */
    private static final class Loaded implements LazyLoadAPI.Callback {
        private final Consumer<ArrayList<Plan>> plans;
        private final Consumer<ArrayList<Menu>> menus;

        Loaded(Consumer<ArrayList<Plan>> plans, Consumer<ArrayList<Menu>> menus) {
            this.plans = plans;
            this.menus = menus;
        }

        @Override
        public void onLazyLoadFailure(TaltetorException e) {
            // Wraps the API's exception, so the test fails with it as the cause.
            throw new AssertionError(e);
        }

        @Override
        public void onLazyLoadPlans(ArrayList<Plan> loaded) {
            plans.accept(loaded);
        }

        @Override
        public void onLazyLoadMenus(ArrayList<Menu> loaded) {
            menus.accept(loaded);
        }

        @Override
        public void onLazyLoadMeal(ArrayList<Meal> meals) {
            throw new AssertionError("meals");
        }
    }
}
