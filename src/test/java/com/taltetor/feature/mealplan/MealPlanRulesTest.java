/*
 * Robolectric tests of the rules that plan menus and recipe search rest on, each exercising one
 * piece without the main screen. They cover which loading strategy each plan type gets, how the
 * current and previous menus are picked from a plan's menus, how a recipe search pages until its
 * total is loaded and takes no result from a load cleared midway, and how the
 * cook-with-ingredients fields gate and feed a search. Only the menu and paging tests sign in;
 * sign-out runs after every test.
 */
package com.taltetor.feature.mealplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltetor.SignedInMember;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanType;
import com.taltetor.datasource.model.SearchRecipesResponse;
import com.taltetor.feature.mealplan.strategy.MealPlanStrategyFactory;
import com.taltetor.feature.mealplan.strategy.RegularPlanStrategy;
import com.taltetor.feature.mealplan.strategy.SpecialPlanStrategy;
import com.taltetor.feature.recipesearch.BaseSearchViewModel;
import com.taltetor.gui.compose.searchingredients.CookWithIngredientsUiState;
import com.taltetor.gui.compose.searchingredients.IngredientSearchViewModel;
import com.taltetor.feature.recipesearch.RecipeSearchViewModel;
import io.reactivex.rxjava3.core.Single;

/** The rules a plan's menu and the search rest on. */
@RunWith(RobolectricTestRunner.class)
public class MealPlanRulesTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /** Bonus, occasions and trending plans load through the occasion endpoints; the others the regular ones. */
    @Test
    public void strategyFollowsThePlanType() {
        // Walks every PlanType value, so a type added to the enum is expected to get the regular
        // strategy unless it joins the special list below.
        for (PlanType type : PlanType.values()) {
            Plan plan = new Plan();
            // Plan takes its type as the enum's ordinal, so the test sets it the same way.
            plan.setPlanType(type.ordinal());
            boolean special = type == PlanType.Bonus || type == PlanType.Occasions || type == PlanType.Trending;
            // The type's name is the assert message, so a failure names the type that got the
            // wrong strategy.
            assertEquals(type.name(), special ? SpecialPlanStrategy.class : RegularPlanStrategy.class,
                    MealPlanStrategyFactory.getStrategy(plan).getClass());
        }
    }

    /** This week's menu is the latest one begun, last week's the one before; the seed's weeks are past. */
    @Test
    public void currentAndPreviousMenus() {
        MainScreen.signInWithPlans();
        Plan plan = TaltetorAPI.getSession().getCache().getPrimaryDinnerPlan();
        assertEquals(101, plan.getId());
        // Copies the session list before reversing it, so the session's own list keeps its order.
        ArrayList<Menu> menus = new ArrayList<>(TaltetorAPI.getSession().getMenus(plan.getId()));
        // With the order reversed, currentMenu and previousMenu must still return 5012 as current
        // and 5011 as previous, so they cannot rely on list order.
        Collections.reverse(menus);
        assertEquals(5012, MealPlanAPI.currentMenu(plan, menus).getId());
        assertEquals(5011, MealPlanAPI.previousMenu(plan, menus).getId());
    }

    /**
     * A search pages by the stand-in's cursor until totalResults are loaded; a query cleared
     * while its page loads takes no result.
     */
    @Test
    public void searchPagesUntilAllResultsAreLoaded() {
        MainScreen.signInWithPlans();
        RecipeSearchViewModel search = new RecipeSearchViewModel();
        ArrayList<SearchRecipesResponse> pages = new ArrayList<>();
        // Both observers feed one list, so pages counts the first and later pages alike; null
        // values are skipped so that a reset adds no entry.
        search.getSearchResultFirstPage().observeForever(page -> { if (page != null) pages.add(page); });
        search.getSearchResultAdditionalPage().observeForever(page -> { if (page != null) pages.add(page); });

        // The app's own title query, with pages of two.
        search.setSearchQuery(new BaseSearchViewModel.SearchQuery("a") {
            @Override
            public Single<SearchRecipesResponse> getResultPage() {
                return search.getApiService().searchRecipeForTitle(getQueryText(), "Family", "Classic Plan",
                        getResponse() == null ? null : getResponse().getCursor(), 2, null);
            }
        });
        search.loadResultPage();
        MainScreen.await("first page", () -> pages.size() == 1);
        SearchRecipesResponse first = pages.get(0);
        // The total exceeds what the first page returned, so at least one more page is needed and
        // the loop below runs at least once.
        assertTrue(first.getTotalResults() > first.getResultsReturned());
        assertTrue(search.getSearchQuery().getCanLoadMoreData());

        // Each pass loads one page and waits for exactly one more entry; the loop ends once the
        // query reports nothing more to load.
        while (search.getSearchQuery().getCanLoadMoreData()) {
            int loaded = pages.size();
            search.loadResultPage();
            MainScreen.await("next page", () -> pages.size() == loaded + 1);
        }
        // The per-page counts must add up to the first page's total, so no page is skipped or
        // loaded twice.
        assertEquals(first.getTotalResults(), pages.stream().mapToInt(SearchRecipesResponse::getResultsReturned).sum());
        // The last page carries an empty cursor.
        assertEquals("", pages.get(pages.size() - 1).getCursor());

        // Starts a real title search and clears it at once, before its page can arrive.
        search.searchRecipeForTitle("chicken", "Family", "Classic Plan");
        search.clearSearchState();
        // Waits until loading is no longer true, whether false or unset, then checks that the
        // cleared search left no first page and no error.
        MainScreen.await("the cleared load", () -> !Boolean.TRUE.equals(search.getLoading().getValue()));
        assertNull(search.getSearchResultFirstPage().getValue());
        assertFalse(search.getLoadError().getValue().getErrorHappened());
    }

    /**
     * Cook with ingredients: searching opens once a field has three characters; clearing a field
     * clears the ones after it; the search gets all three fields as "ingredients".
     */
    @Test
    public void cookWithIngredientsFields() {
        IngredientSearchViewModel fields = new IngredientSearchViewModel();
        // Two characters are not enough, so the state stays EMPTY until a field reaches three.
        fields.updateIngredient(0, "eg");
        assertEquals(CookWithIngredientsUiState.EMPTY.INSTANCE, fields.getUiState().getValue());
        fields.updateIngredient(0, "egg");
        fields.updateIngredient(1, "rice");
        fields.updateIngredient(2, "kale");
        assertEquals(CookWithIngredientsUiState.READYTOSEARCH.INSTANCE, fields.getUiState().getValue());
        // findMeals returns a bundle whose "ingredients" list holds the three fields in order.
        assertEquals(Arrays.asList("egg", "rice", "kale"), fields.findMeals().getStringArrayList("ingredients"));

        // Clearing field 1 empties it and field 2 after it, while field 0 keeps "egg".
        fields.clearIngredient(1);
        assertEquals(Arrays.asList("egg", "", ""), fields.findMeals().getStringArrayList("ingredients"));
        // Clearing all fields puts the state back to EMPTY.
        fields.clearAllIngredients();
        assertEquals(CookWithIngredientsUiState.EMPTY.INSTANCE, fields.getUiState().getValue());
    }
}
