/*
 * Robolectric tests of the home tab, the first fragment on the main screen, with the seeded plans
 * signed in. The static helpers homeList and position let each test wait for the loaded list and
 * find a row by its SummaryListType instead of a fixed index. The tests tap through from the home
 * list to this week's menu, through the previous-plans screens, and through links given on start.
 * Each screen is checked by the fragment on top of the current stack and the arguments it was
 * built with.
 */
package com.taltetor.feature.mealplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.olderplans.OlderMealMenuFragment;
import com.taltetor.feature.olderplans.OlderMealPlanFragment;
import com.taltetor.feature.subscriptions.ReferYourFriendActivity;
import com.taltetor.gui.layout.MainLayoutActivity;

/** The home tab, the first tab of the main screen, with the seed's plans. */
@RunWith(RobolectricTestRunner.class)
public class YourMealPlansListViewTest {

    @Before
    public void signIn() {
        MainScreen.signInWithPlans();
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /** The home list once its plans and menus are loaded. */
    static ListView homeList(MainLayoutActivity main) {
        // Casts the top fragment, so this helper fails unless the home tab is on top.
        YourMealPlansListView home = (YourMealPlansListView) MainScreen.top(main);
        // Waits for both the list view and its adapter, since the view can exist before its
        // adapter is set.
        MainScreen.await("the home list", () -> home.getView().findViewById(android.R.id.list) instanceof ListView
                && ((ListView) home.getView().findViewById(android.R.id.list)).getAdapter() != null);
        return home.getView().findViewById(android.R.id.list);
    }

    /**
     * Finds a row by type because the home list's order depends on what the session holds; it
     * returns the first row of that type.
     */
    static int position(ListView list, SummaryListType type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((SummaryListItem) list.getAdapter().getItem(i)).getType() == type) {
                return i;
            }
        }
        // Throwing AssertionError makes a missing row fail the test like an assert, with the type
        // named in the message.
        throw new AssertionError(type + " not on the home tab");
    }

    /** This week's dinner card shows the plan's current menu, last week's card follows; tapping this week's pushes its menu. */
    @Test
    public void thisWeeksDinnerCardOpensItsMenu() {
        MainLayoutActivity main = MainScreen.start();
        ListView list = homeList(main);
        Plan plan = TaltetorAPI.getSession().getCache().getPrimaryDinnerPlan();
        Menu current = MealPlanAPI.currentMenu(plan, TaltetorAPI.getSession().getMenus(plan.getId()));

        // Builds the dinner row outside the list, then lays out its horizontal card list so that
        // view holders exist for positions 0 and 1.
        View row = list.getAdapter().getView(position(list, SummaryListType.Dinner), null, list);
        RecyclerView cards = MainScreen.laidOut(row.findViewById(R.id.plan_horizontal_list), 800);
        View card = cards.findViewHolderForAdapterPosition(0).itemView;
        // Card 0 is this week's and card 1 last week's; the labels are compared with the string
        // resources as the activity resolves them.
        assertEquals(main.getString(R.string.thisweek), ((TextView) card.findViewById(R.id.titleLabel)).getText().toString());
        assertEquals(plan.getTitleWithoutSize(), ((TextView) card.findViewById(R.id.menuTitleText)).getText().toString());
        // The range is written with a US locale and "MMMM d", month name then day, for the menu's
        // from and to dates joined by " - ".
        SimpleDateFormat day = new SimpleDateFormat("MMMM d", Locale.US);
        assertEquals(day.format(current.getFrom()) + " - " + day.format(current.getTo()),
                ((TextView) card.findViewById(R.id.descriptionLabel)).getText().toString());
        View lastWeek = cards.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(main.getString(R.string.lastweek), ((TextView) lastWeek.findViewById(R.id.titleLabel)).getText().toString());

        // The tap goes to the card's image view; the fragment it pushes must carry the current
        // menu under "menu".
        card.findViewById(R.id.menuImage).performClick();
        MainScreen.await("the menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        Menu shown = MainScreen.top(main).getArguments().getParcelable("menu");
        assertEquals(current.getId(), shown.getId());
    }

    /** Previous plans lists the member's plans; a plan lists its menus; a menu opens as a previous plan's menu. */
    @Test
    public void previousPlansOpenAnOlderMenu() {
        MainLayoutActivity main = MainScreen.start();
        ListView list = homeList(main);
        // The Previous row is found by type and clicked through performItemClick, so the list's
        // item click listener runs.
        int previous = position(list, SummaryListType.Previous);
        list.performItemClick(list.getAdapter().getView(previous, null, list), previous, previous);
        MainScreen.await("older plans", () -> MainScreen.top(main) instanceof OlderMealPlanFragment);

        ListView plans = MainScreen.top(main).getView().findViewById(R.id.listOlderMealPlans);
        MainScreen.await("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getCount() > 0);
        Plan plan = (Plan) plans.getAdapter().getItem(0);
        // The first plan is clicked the same way, which pushes that plan's menus.
        plans.performItemClick(plans.getAdapter().getView(0, null, plans), 0, 0);
        MainScreen.await("the plan's menus", () -> MainScreen.top(main) instanceof OlderMealMenuFragment);

        ListView menus = MainScreen.top(main).getView().findViewById(R.id.listOlderMeal);
        MainScreen.await("the menus", () -> menus.getAdapter() != null && menus.getAdapter().getCount() > 0);
        Menu menu = (Menu) menus.getAdapter().getItem(0);
        // Here the built row view gets performClick, so the row's own click listener has to open
        // the menu, not the list's item listener.
        menus.getAdapter().getView(0, null, menus).performClick();
        MainScreen.await("the older menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        // The older menu opens in a MealPlanFragment with the chosen plan and menu as its "plan"
        // and "menu" arguments.
        Plan shownPlan = MainScreen.top(main).getArguments().getParcelable("plan");
        assertEquals(plan.getId(), shownPlan.getId());
        assertEquals(menu.getId(), ((Menu) MainScreen.top(main).getArguments().getParcelable("menu")).getId());
    }

    /** The home tab's links on start (a notification, the splash or another app opens the main screen with them). */
    @Test
    public void thisWeekAndReferAFriendLinksOnStart() {
        // Starts the main screen with the this-week link as its data; this week's menu must end up
        // on top.
        MainLayoutActivity main = MainScreen.start(MainLayoutActivity.getIntent(false, false).setData(Uri.parse("taltetor://mealplans/thisweek")));
        MainScreen.await("this week's menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        // A second main screen with the refer-a-friend link starts ReferYourFriendActivity instead
        // of pushing a fragment, and the shadow records that start.
        MainLayoutActivity refer = MainScreen.start(MainLayoutActivity.getIntent(false, false).setData(Uri.parse("taltetor://mealplans/referafriend")));
        assertEquals(ReferYourFriendActivity.class.getName(), shadowOf(refer).getNextStartedActivity().getComponent().getClassName());
    }
}
