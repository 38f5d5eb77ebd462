package com.taltetor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.constants.ErrorConstants;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.gui.controls.MessageUpdater;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, logout and the session saved and restored, through SessionAPI/ParcelAPI as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class SessionAPITest {

    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /**
     * LoginActivity's call with the seed's credentials: the app signs /login with a hidden string
     * (README), so the request can't be built and the app's own error path answers: "Cannot
     * Connect", and auto-login stays off.
     */
    @Test
    public void signInWithoutTheHiddenSignatureEndsInCannotConnect() {
        TaltetorException failure = Waits.callback(done -> SessionAPI.authenticateUser(screen,
                SignedInMember.USERNAME, SignedInMember.PASSWORD, null, TaltetorAPI.getDevice(), new Outcome() {
                    @Override
                    public void onLoginFailure(TaltetorException exception) {
                        done.set(exception);
                    }
                }, NO_PROGRESS));

        TaltetorMessage expected = ErrorConstants.buildMessage(ErrorConstants.SERVER_NOT_REACHABLE);
        assertEquals(expected.getTitle(), failure.getTaltetorMessage().getTitle());
        assertEquals(expected.getResponse(), failure.getTaltetorMessage().getResponse());
        assertFalse(PreferencesAPI.allowAutoLogin());
    }

    /** YourSubscriptionsFragment's logout: the signed-in session is let go and auto-login turned off. */
    @Test
    public void logoutEndsTheSessionAndAutoLogin() {
        Session signedIn = SignedInMember.signIn();
        assertTrue(PreferencesAPI.allowAutoLogin());

        assertEquals("ended", Waits.<String>callback(done -> SessionAPI.logout(screen, new Outcome() {
            @Override
            public void onSessionEnd() {
                done.set("ended");
            }
        })));
        assertNotSame(signedIn, TaltetorAPI.getSession());
        assertFalse(PreferencesAPI.allowAutoLogin());
    }

    /** A change is saved by ParcelAPI.saveSession; the session rebuilt from the stored user reads it from SQLite. */
    @Test
    public void sessionIsSavedAndRestoredFromTheDatabase() {
        SignedInMember.signIn();
        SeededPlans.seed();
        Menu menu = TaltetorAPI.getSession().getMenu(5011);
        menu.setRead(true);

        ParcelAPI.saveSession(null);
        // a menu read from SQLite clears the session's modified flag (Model.setModified), so the
        // stored row is read once the save has written the session's menu, not polled
        Waits.until(() -> menu.isModified() ? null : menu);
        assertTrue(DatabaseService.loadMenu(5011).isRead());

        TaltetorAPI.setSession(null);
        MealPlanService.createNewSession();
        assertEquals(SignedInMember.USERNAME, TaltetorAPI.getSession().getUser().getUsername());
        ArrayList<Menu> menus = Waits.callback(done -> MealPlanAPI.getMenu(screen, 5011, done::set));
        assertEquals("Early Summer Classics", menus.get(0).getTitle());
        assertTrue(menus.get(0).isRead());
    }

    /** A meal the restored session reads from SQLite (RecipeDetailsActivity's getMeal) carries its recipes' titles. */
    @Test
    public void aMealRestoredFromTheDatabaseHasItsMainAndSideTitles() {
        SignedInMember.signIn();
        SeededPlans.seed();

        TaltetorAPI.setSession(null);
        MealPlanService.createNewSession();
        ArrayList<Meal> meals = Waits.callback(done -> MealPlanAPI.getMeal(screen, 50111, done::set));
        assertEquals("Lemon Garlic Chicken", meals.get(0).getMainRecipeTitle());
        assertEquals("Green Beans Almondine", meals.get(0).getSideRecipeTitle());

        // a recipe stored the first time keeps its plan type and meal comment
        Recipe recipe = new Recipe();
        recipe.setId(990001);
        recipe.setSourcePlanType(3);
        recipe.setMealComment("Serve warm");
        DatabaseService.save(recipe);
        assertEquals(3, DatabaseService.loadRecipe(990001).getSourcePlanType());
        assertEquals("Serve warm", DatabaseService.loadRecipe(990001).getMealComment());
    }

    static final MessageUpdater NO_PROGRESS = new MessageUpdater() {
        @Override
        public void onMessageUpdate(int data) {
        }

        @Override
        public void onMessageUpdate(String text) {
        }
    };

    /** SessionAPI.Callback with nothing to do; each test overrides the outcome it waits for. */
    static class Outcome implements SessionAPI.Callback {
        @Override
        public void onSessionSuccess(Session session) {
        }

        @Override
        public void onSessionFailure(TaltetorException exception) {
        }

        @Override
        public void onLoginSuccess(Session session) {
        }

        @Override
        public void onLoginFailure(TaltetorException exception) {
        }

        @Override
        public void onSessionEnd() {
        }
    }
}
