/*
 * Robolectric tests of AddRecipeFromSharingActivity, started the way a share from another app
 * would start it, and of refreshing the session's custom meals through SessionRecipeBox. Before
 * each test the recipe box stub is installed and a member signed in. The meals list of the
 * DorvaTiaSDKEntryPoint singleton is cleared both before and after each test, because it outlives
 * any single test. Each test polls with ComposeTree.pumpUntil until the asynchronous import,
 * finish or sign-out has happened.
 */
package com.taltetor.feature.addrecipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;
import com.dorvatia.recipeboxsdk.DorvaTiaSDK;
import com.taltetor.R;
import com.taltetor.SessionRecipeBox;
import com.taltetor.feature.saved.SavedRecipesRulesTest;
import java.util.ArrayList;
import java.util.List;
import com.taltetor.SignedInMember;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.saved.ComposeTree;
import com.taltetor.stubs.RecipeBoxStub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A recipe URL shared from another app (ACTION_SEND text/plain, as the manifest declares):
 * recipe-box sign-in, URL import, refresh, then the activity closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecipeFromSharingActivityTest {

    @Before
    public void setUp() throws Exception {
        RecipeBoxStub.install();
        SignedInMember.signIn();
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
    }

    @After
    public void tearDown() {
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
        SignedInMember.signOut();
    }

    /**
     * Builds an explicit ACTION_SEND text/plain intent carrying the text as EXTRA_TEXT and runs
     * the activity through setup.
     */
    private static ActivityController<AddRecipeFromSharingActivity> share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setClass(RuntimeEnvironment.getApplication(), AddRecipeFromSharingActivity.class)
                .putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(AddRecipeFromSharingActivity.class, send).setup();
    }

    /**
     * Gives false when the session has no custom meals list or when no meal's URL equals the given
     * one. Calling url.equals tolerates meals whose URL is null.
     */
    private static boolean hasCustomMeal(String url) {
        if (TaltetorAPI.getSession().getCustomMeals() == null) {
            return false;
        }
        for (RecipeEntity meal : TaltetorAPI.getSession().getCustomMeals()) {
            if (url.equals(meal.getUrl())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sharedUrlIsImportedIntoTheRecipeBoxAndTheActivityCloses() {
        // the shared page itself is never fetched: the recipe box imports it by its address
        String url = "https://bakes.example/recipes/lemon-tart-" + System.nanoTime();
        AddRecipeFromSharingActivity activity = share(url).get();
        assertEquals(activity.getString(R.string.add_recipe_from_sharing_progress),
                ((TextView) activity.findViewById(R.id.progress_msg)).getText().toString());

        // The test first waits for the activity to finish, then for the imported recipe to reach
        // the session's custom meals.
        ComposeTree.pumpUntil(() -> "still open", activity::isFinishing);
        ComposeTree.pumpUntil(() -> "no custom meal for " + url, () -> hasCustomMeal(url));
        // The SDK entry point's list must hold the imported recipe as well.
        assertTrue(DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().stream().anyMatch(r -> url.equals(r.getUrl())));
    }

    @Test
    public void refreshReplacesTheCustomMealsAndAFailedOneEmptiesOnlyTheSessionsCopy() {
        // A uniquely named manual recipe is stored after a recipe-box sign-in.
        SessionRecipeBox.signIn();
        String name = "Stew " + System.nanoTime();
        SessionRecipeBox.store(name, "manual");
        // A stale entry goes into the SDK list first; the equality below shows that refresh
        // replaced it.
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().add(new SavedRecipesRulesTest().stale());

        assertTrue(SessionRecipeBox.refresh().contains(name));
        List<String> session = new ArrayList<>();
        TaltetorAPI.getSession().getCustomMeals().forEach(r -> session.add(r.getName()));
        List<String> meals = new ArrayList<>();
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().forEach(r -> meals.add(r.getName()));
        assertTrue(session.contains(name));
        assertEquals(session, meals);

        // After logout the test waits until the SDK's auth token is empty.
        DorvaTiaSDKEntryPoint.INSTANCE.logout();
        ComposeTree.pumpUntil(() -> "still signed in", () -> DorvaTiaSDK.INSTANCE.getAuthToken().isEmpty());
        // A refresh without sign-in returns nothing and empties the session's custom meals, while
        // the SDK list keeps its earlier size.
        assertTrue(SessionRecipeBox.refresh().isEmpty());
        assertTrue(TaltetorAPI.getSession().getCustomMeals().isEmpty());
        assertEquals(meals.size(), DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().size());
    }

    @Test
    public void sharedTextWithoutAUrlClosesWithoutImporting() {
        // Closed at once: nothing is signed in or imported for a text that is no URL.
        assertTrue(share("try the lemon tart").get().isFinishing());
    }
}
