package com.taltetor.feature.mealplan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RobolectricTestRunner;

import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.datasource.model.Menu;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.feature.recipesearch.RecipeSearchFragment;
import com.taltetor.feature.saved.ComposeTree;
import com.taltetor.feature.trending.TrendingPlanFragment;
import com.taltetor.gui.layout.MainLayoutActivity;

/**
 * Occasions, collections (bonus) and trending menus from the home tab, for the seed's member who
 * holds such plans (host@example.com): each row's "view all" opens the plan's menus, the search
 * box filters them by title, a menu opens as a plan's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionPlansTest {

    @Before
    public void signIn() {
        SignedInMember.signIn("host@example.com", "tomato-42");
        SeededPlans.seed();
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /** Taps the home row's "view all" and waits for the screen it opens to list its menus. */
    private static Fragment viewAll(MainLayoutActivity main, SummaryListType type, Class<? extends Fragment> screen) {
        ListView list = YourMealPlansListViewTest.homeList(main);
        int position = YourMealPlansListViewTest.position(list, type);
        list.getAdapter().getView(position, null, list).findViewById(R.id.showMoreLayout).performClick();
        MainScreen.await(screen.getSimpleName(), () -> screen.isInstance(MainScreen.top(main)));
        RecyclerView menus = MainScreen.top(main).getView().findViewById(R.id.recyclerView);
        MainScreen.await("the menus", () -> menus.getAdapter() != null && menus.getAdapter().getItemCount() > 0);
        return MainScreen.top(main);
    }

    private static RecyclerView menus(Fragment screen) {
        return MainScreen.laidOut(screen.getView().findViewById(R.id.recyclerView), 3000);
    }

    /** Types into the search box and waits until the filter has left `count` menus. */
    private static RecyclerView search(Fragment screen, String query, int count) {
        ((EditText) screen.getView().findViewById(R.id.occasionsSearchBox)).setText(query);
        RecyclerView menus = screen.getView().findViewById(R.id.recyclerView);
        MainScreen.await("the filter", () -> menus.getAdapter().getItemCount() == count);
        return menus(screen);
    }

    private static void openFirst(MainLayoutActivity main, RecyclerView menus, int menuId) {
        View card = menus.findViewHolderForAdapterPosition(0).itemView;
        card.performClick();
        MainScreen.await("the menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        assertEquals(menuId, ((Menu) MainScreen.top(main).getArguments().getParcelable("menu")).getId());
    }

    /** Occasions: all three menus, the newest first as the header; "thanks" leaves Thanksgiving, which opens. */
    @Test
    public void occasionsListFilterAndOpen() {
        MainLayoutActivity main = MainScreen.start();
        Fragment screen = viewAll(main, SummaryListType.Occasion, OccasionsPlanFragment.class);
        RecyclerView menus = menus(screen);
        assertEquals(3, menus.getAdapter().getItemCount());
        assertEquals("Easter Brunch", ((TextView) menus.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.menuTitleText)).getText().toString());

        menus = search(screen, "thanks", 1);
        assertEquals("Thanksgiving Feast", ((TextView) menus.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.menuTitleText)).getText().toString());
        openFirst(main, menus, 5031);
    }

    /** The cards of a home row's carousel, laid out. */
    private static RecyclerView cards(MainLayoutActivity main, SummaryListType type) {
        ListView list = YourMealPlansListViewTest.homeList(main);
        int position = YourMealPlansListViewTest.position(list, type);
        return MainScreen.laidOut(list.getAdapter().getView(position, null, list).findViewById(R.id.occasion_horizontal_list), 800);
    }

    /** The home tab's occasions row: a menu card opens that menu (the newest comes first). */
    @Test
    public void occasionsCardOpensItsMenu() {
        MainLayoutActivity main = MainScreen.start();
        cards(main, SummaryListType.Occasion).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.menuImage).performClick();
        MainScreen.await("the menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        assertEquals(5032, ((Menu) MainScreen.top(main).getArguments().getParcelable("menu")).getId());
    }

    /** The home tab's trending row shows the newest trending menu's meals; a card opens the meal's recipe. */
    @Test
    public void trendingCardOpensItsMeal() {
        MainLayoutActivity main = MainScreen.start();
        View card = cards(main, SummaryListType.Trending).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Honey Garlic Salmon", ((TextView) card.findViewById(R.id.titleLabel)).getText().toString());
        card.performClick();
        MainScreen.await("the recipe details", () -> MainScreen.top(main) instanceof RecipeDetailsScreenFragment);
        assertEquals(50511, MainScreen.top(main).getArguments().getInt("mealId"));
    }

    /** Collections open on the same screen; their search hint comes back after the box loses focus. */
    @Test
    public void collectionsKeepTheirHintAndOpen() {
        MainLayoutActivity main = MainScreen.start();
        Fragment screen = viewAll(main, SummaryListType.Collection, OccasionsPlanFragment.class);
        EditText box = screen.getView().findViewById(R.id.occasionsSearchBox);
        box.requestFocus();
        assertEquals("", box.getHint().toString());
        // as the window calls it when focus moves on (clearFocus would hand focus back to the box)
        box.getOnFocusChangeListener().onFocusChange(box, false);
        assertEquals("Search Collections", box.getHint().toString());
        assertEquals(2, menus(screen).getAdapter().getItemCount());
        openFirst(main, search(screen, "sheet", 1), 5042);
    }

    /** Trending: "view all" lists both weeks; a search narrows them and a menu opens. */
    @Test
    public void trendingListFilterAndOpen() {
        MainLayoutActivity main = MainScreen.start();
        Fragment screen = viewAll(main, SummaryListType.Trending, TrendingPlanFragment.class);
        assertEquals(2, menus(screen).getAdapter().getItemCount());
        openFirst(main, search(screen, "last week", 1), 5052);
    }

    /** The "this week's top trending meals" link opens the trending screen and on it the newest menu. */
    @Test
    public void trendingThisWeekLinkOpensTheNewestMenu() {
        MainLayoutActivity main = MainScreen.start();
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("taltetor://mealplans/toptrendingmeals/thisweek")));
        MainScreen.await("the newest trending menu", () -> MainScreen.top(main) instanceof MealPlanFragment);
        assertEquals(5051, ((Menu) MainScreen.top(main).getArguments().getParcelable("menu")).getId());
    }

    /** The text fields that the home list's row at `position` hosts (Compose shows them as views). */
    private static List<EditText> fields(ListView list, int position) {
        return fields(list.getChildAt(position - list.getFirstVisiblePosition()), new ArrayList<>());
    }

    private static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof EditText) {
            out.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Cook with ingredients on the home tab: a second field follows the first, and Find Meals searches both. */
    @Test
    public void cookWithIngredientsFindsMeals() {
        MainLayoutActivity main = MainScreen.start();
        ListView list = YourMealPlansListViewTest.homeList(main);
        int position = YourMealPlansListViewTest.position(list, SummaryListType.SearchIngredients);
        list.setSelection(position);
        MainScreen.await("the first field", () -> fields(list, position).size() == 1);
        fields(list, position).get(0).setText("garlic");
        MainScreen.await("the second field", () -> fields(list, position).size() == 2);
        fields(list, position).get(1).setText("lemons");
        ComposeTree.pump();
        ComposeTree.click(ComposeTree.nodes(list.getChildAt(position - list.getFirstVisiblePosition())), "Find Meals");
        MainScreen.await("the search", () -> MainScreen.top(main) instanceof RecipeSearchFragment);
        assertEquals("garlic lemons", ((TextView) MainScreen.top(main).getView().findViewById(R.id.search_box)).getText().toString());
    }
}
