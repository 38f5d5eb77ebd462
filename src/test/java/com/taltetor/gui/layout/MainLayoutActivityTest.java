/*
 * Checks the main screen: tab switching, the redirect to login without a session, scheduling of
 * the new-menu check, and deep links choosing a tab. Before each test WorkManager is set up with a
 * synchronous executor so enqueued work can be inspected at once; after each test the member is
 * signed out. Tests build the screen from getIntent(false, false), idle, and read the fragment in
 * main_container to see which tab is shown. The deep-link checks also compare the selected bottom
 * navigation item and the fragment's actionKey argument.
 */
package com.taltetor.gui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import androidx.fragment.app.Fragment;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.feature.addrecipe.AddRecipeFragment;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.mealplan.YourMealPlansListView;
import com.taltetor.feature.recipesearch.RecipeSearchFragment;
import com.taltetor.feature.saved.SavedMealsFragment;
import com.taltetor.feature.shoppinglist.YourShoppingListSummaryView;
import com.taltetor.feature.subscriptions.YourSubscriptionsActivity;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.taltetor.cache_refactor.work.CheckForNewMenusWorker;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The main screen as the splash and login open it (MainLayoutActivity.getIntent). */
@RunWith(RobolectricTestRunner.class)
public class MainLayoutActivityTest {

    @Before
    public void synchronousWorkManager() {
        // The test WorkManager must exist before the activity starts, since starting the screen
        // enqueues work; the synchronous executor runs that work on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling with 10 ms sleeps, about 100 ms in all, let fragment transactions
        // and background work post back to the main thread.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static Fragment shown(MainLayoutActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    @Test
    public void eachTabShowsItsFragment() throws InterruptedException {
        SignedInMember.signIn();
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class,
                MainLayoutActivity.getIntent(false, false)).setup().get();
        idle();
        // With no link in the intent, the meal plan tab is shown first.
        assertTrue(shown(main) instanceof YourMealPlansListView);
        // tabs and fragments are parallel arrays: clicking tabs[i] must show fragments[i], and the
        // last entry returns to the meal plan tab, so switching back is checked too.
        int[] tabs = {R.id.shopping_list_menu, R.id.saved_menu, R.id.search_menu, R.id.add_recipe_menu, R.id.meal_plan_menu};
        Class<?>[] fragments = {YourShoppingListSummaryView.class, SavedMealsFragment.class, RecipeSearchFragment.class,
                AddRecipeFragment.class, YourMealPlansListView.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            idle();
            assertEquals(fragments[i], shown(main).getClass());
        }
    }

    @Test
    public void noSessionOpensLogin() throws InterruptedException {
        // No signIn here, so the screen starts without a session.
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class,
                MainLayoutActivity.getIntent(false, false)).setup().get();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Besides opening login, the main screen must finish itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void startSchedulesTheMenuCheck() throws Exception {
        SignedInMember.signIn();
        Robolectric.buildActivity(MainLayoutActivity.class, MainLayoutActivity.getIntent(false, false)).setup();
        idle();
        // The work is looked up by the worker's unique name; exactly one entry, waiting in
        // ENQUEUED state, shows that starting the screen scheduled the check once.
        List<WorkInfo> work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(CheckForNewMenusWorker.WORK_NAME).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    private static MainLayoutActivity open(String link) throws InterruptedException {
        // The link goes into the intent's data, where a link that opens the app delivers it.
        Intent intent = MainLayoutActivity.getIntent(false, false).setData(Uri.parse(link));
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class, intent).setup().get();
        idle();
        return main;
    }

    private static void assertTab(MainLayoutActivity main, int tab, Class<?> fragment, String actionKey) {
        assertEquals(tab, main.bottomNavigationView.getSelectedItemId());
        assertEquals(fragment, shown(main).getClass());
        // A fragment without arguments counts as having a null actionKey.
        assertEquals(actionKey, shown(main).getArguments() == null ? null : shown(main).getArguments().getString("actionKey"));
    }

    /** Links of the app's own scheme and web links, on start and while the screen runs. */
    @Test
    public void deepLinksOpenTheirTab() throws InterruptedException {
        SignedInMember.signIn();
        assertTab(open("https://taltetor.com/shoppinglist_shop.php"), R.id.shopping_list_menu, YourShoppingListSummaryView.class, "openShopView");
        assertTab(open("taltetor://saved/search"), R.id.saved_menu, SavedMealsFragment.class, "getSearchFocus");
        assertTab(open("taltetor://shoppinglist/additem"), R.id.shopping_list_menu, YourShoppingListSummaryView.class,
                "openCurrentShoppingListWithAddItem");
        // The account link opens YourSubscriptionsActivity on top, while the main screen stays on
        // the meal plan tab with no actionKey.
        MainLayoutActivity main = open("taltetor://myaccount");
        assertEquals(YourSubscriptionsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTab(main, R.id.meal_plan_menu, YourMealPlansListView.class, null);
        // onNewIntent covers a link that arrives while the screen is running; the same web link as
        // the first case must switch to the shopping list tab with openShopView.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://taltetor.com/shoppinglist_shop.php")));
        idle();
        assertTab(main, R.id.shopping_list_menu, YourShoppingListSummaryView.class, "openShopView");
    }
}
