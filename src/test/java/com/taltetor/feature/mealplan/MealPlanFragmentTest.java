package com.taltetor.feature.mealplan;

import static org.junit.Assert.assertEquals;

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
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

/** A plan's menu, built as the home tab's dinner card builds it (MealPlanFragment.Builder(plan, menu)). */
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

    @Test
    public void thisWeeksMenuListsItsMeals() {
        Plan plan = TaltetorAPI.getSession().getCache().getPrimaryDinnerPlan();
        Menu menu = MealPlanAPI.currentMenu(plan, TaltetorAPI.getSession().getMenus(plan.getId()));
        assertEquals("Fresh From the Oven", menu.getTitle());

        View page = MainScreen.host(new MealPlanFragment.Builder(plan, menu).create()).findViewById(R.id.listMealMenu);
        ListView meals = (ListView) page;
        MainScreen.await("meals", () -> meals.getAdapter() != null && meals.getAdapter().getCount() >= 2);

        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = meals.getAdapter().getView(i, null, meals);
            titles.add(((TextView) row.findViewById(R.id.mealMainTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Baked Salmon with Dill", "Pork Chops with Apples"), titles);

        // A dinner plan ends with the protein carousels, searched within the plan.
        MealPlanArrayAdapter adapter = (MealPlanArrayAdapter) meals.getAdapter();
        MainScreen.await("the protein carousels", adapter::hasSearchResults);
        View searches = adapter.getView(2, null, meals);
        assertEquals(3, adapter.getCount());
        assertEquals(Arrays.asList("Chicken", "Fish", "Beef", "Pork", "Shrimp"), labels(searches));
        android.view.ViewGroup container = searches.findViewById(R.id.search_results_container);
        assertEquals(1, ((RecyclerView) container.getChildAt(1)).getAdapter().getItemCount());
    }

    private static ArrayList<String> labels(View searches) {
        ArrayList<String> labels = new ArrayList<>();
        android.view.ViewGroup container = searches.findViewById(R.id.search_results_container);
        for (int i = 0; i < container.getChildCount(); i += 2) {
            labels.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return labels;
    }
}
