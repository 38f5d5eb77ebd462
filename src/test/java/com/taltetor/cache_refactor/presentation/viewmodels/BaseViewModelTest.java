/*
 * Drives BaseViewModel through session start, the preference read, the recipe hard refresh and
 * plan, menu and meal loading, and checks each job through the UI states it emits. setUp builds a
 * fresh view model for each test and appends the states its LiveData delivers to a list. The await
 * helper polls that list until a state of the wanted subtype passes a predicate, so assertions run
 * only after the background work has posted its result. The hard-refresh tests first sign in to
 * the recipe box and refresh its recipes, in that order.
 */
package com.taltetor.cache_refactor.presentation.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.taltetor.Background.waitFor;

import com.dorvatia.recipeboxsdk.DorvaTiaSDK;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.cache_refactor.di.RepositoryProvider;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.gui.controls.MessageUpdater;
import com.google.gson.JsonObject;
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.stubs.RecipeBoxStub;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseViewModel's jobs as the screens get it (BaseViewModelFactory over the repositories that
 * TalteTor.onCreate wires through RepositoryProvider.initialize), against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseViewModelTest {
    /**
     * The states the view model delivered, in order. A copy-on-write list lets await iterate it
     * while new states are appended, without a ConcurrentModificationException.
     */
    private final List<BaseViewModelUiState> states = new CopyOnWriteArrayList<>();
    /**
     * A MessageUpdater that ignores both callbacks, for startSession, which takes one.
     */
    private final MessageUpdater silent = new MessageUpdater() {
        @Override
        public void onMessageUpdate(int data) {
        }

        @Override
        public void onMessageUpdate(String text) {
        }
    };
    private BaseViewModel viewModel;

    @Before
    public void setUp() {
        // A new view model per test, so states from one test never reach another test's list.
        viewModel = new BaseViewModelFactory().create(BaseViewModel.class);
        // observeForever needs no lifecycle owner, so each delivered value goes straight into
        // states.
        viewModel.getUiState().observeForever(states::add);
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void startSessionLoadsPlansSignsInToTheRecipeBoxAndAllowsAutoLogin() {
        Session session = SignedInMember.signIn();
        // Cleared first, so the assertion below shows that startSession turned auto-login on.
        PreferencesAPI.setAllowAutoLogin(false);

        viewModel.startSession(session, false, silent);

        // Takes the first StartSession state that is no longer loading, skipping any loading state
        // before it.
        StartSessionState state = await(BaseViewModelUiState.StartSession.class, s -> !s.getState().isLoading()).getState();
        // The error text is the assertion message, so a failure shows why the session did not
        // start.
        assertTrue(state.getError(), state.isSuccess());
        assertSame(session, state.getSession());
        assertTrue(PreferencesAPI.allowAutoLogin());
        assertEquals(SignedInMember.USERNAME, PreferencesAPI.getLastLoggedInUser());
        // Recipe-box sign-in and recipe refresh ran (the refresh marks its sync done).
        assertTrue(DorvaTiaSDKEntryPoint.INSTANCE.getRecipesSyncStatus().getValue());
    }

    @Test
    public void getPreferencesReadsTheMembersStoredPreferencesBackFromTheServer() {
        Session session = SignedInMember.signIn();
        // One preference row as group, key and value strings, which is the shape setPreferences
        // sends.
        Map<String, String> grocery = new HashMap<>();
        grocery.put("group", "grocery");
        grocery.put("key", "default");
        grocery.put("value", "kroger");
        List<Map<String, String>> sent = new ArrayList<>();
        sent.add(grocery);
        // Holds "ok" on success or the error text on failure. Either non-null value ends the wait
        // below.
        AtomicReference<String> saved = new AtomicReference<>();
        new ServerlessService().setPreferences(session.getUser().getMemberId(), sent, new ServerlessService.ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                saved.set("ok");
            }

            @Override
            public void onError(String error) {
                saved.set(error);
            }
        });
        waitFor(() -> saved.get() != null);
        assertEquals("ok", saved.get());
        // Forget what was sent, so the read below asks the server.
        ServerlessService.clearCaches();
        // The cache is empty now, so a grocery preference seen later can only come from
        // getPreferences reading the server.
        assertFalse(new ServerlessService().userHasGroceryPreference());

        viewModel.getPreferences();

        GetPreferencesState state = await(BaseViewModelUiState.GetPreferences.class, s -> !s.getState().isLoading()).getState();
        assertTrue(state.getError(), state.isSuccess());
        // What MainLayoutActivity reads next to preselect the retailer.
        assertEquals("kroger", new ServerlessService().getGroceryPreference());
    }

    @Test
    public void hardRefreshRecipesAdaptsTheRecipeBoxRecipesToMealsAndKeepsTheEtag() throws Exception {
        Session session = SignedInMember.signIn();
        // The recipe box takes the member id as a string.
        String memberId = String.valueOf(session.getUser().getMemberId());
        // install returns the stub, and addRecipe returns the new recipe's id, which hasCustomMeal
        // looks up later.
        String chili = RecipeBoxStub.install().addRecipe(memberId, "Weeknight Chili");
        signInToTheRecipeBoxAndRefresh(memberId);
        // No custom meal exists for the recipe before the hard refresh, so the check after it
        // shows the refresh adapted the recipe.
        assertFalse(RepositoryProvider.INSTANCE.getDatabaseRepository().hasCustomMeal(chili));

        viewModel.hardRefreshRecipes();

        HardRefreshRecipesState state = await(BaseViewModelUiState.HardRefreshRecipes.class, s -> !s.getState().isLoading()).getState();
        assertTrue(state.getError(), state.isSuccess());
        assertTrue(RepositoryProvider.INSTANCE.getDatabaseRepository().hasCustomMeal(chili));
        // The SDK holds a non-empty etag from the recipe list, and the hard refresh stored that
        // same value in preferences.
        assertNotEquals("", DorvaTiaSDK.INSTANCE.getEtag());
        assertEquals(DorvaTiaSDK.INSTANCE.getEtag(), PreferencesAPI.getRecipesEtag());
    }

    @Test
    public void hardRefreshRecipesSkipsTheRecipesWhileTheEtagIsTheStoredOne() throws Exception {
        Session session = SignedInMember.signIn();
        String memberId = String.valueOf(session.getUser().getMemberId());
        String soup = RecipeBoxStub.install().addRecipe(memberId, "Lentil Soup");
        signInToTheRecipeBoxAndRefresh(memberId);

        // The list's etag is the one stored by the last hard refresh: nothing is redone.
        PreferencesAPI.setRecipesEtag(DorvaTiaSDK.INSTANCE.getEtag());
        viewModel.hardRefreshRecipes();
        assertTrue(await(BaseViewModelUiState.HardRefreshRecipes.class, s -> !s.getState().isLoading()).getState().isSuccess());
        // The etags matched, so the refresh reported success without adapting the soup into a
        // meal.
        assertFalse(RepositoryProvider.INSTANCE.getDatabaseRepository().hasCustomMeal(soup));

        // Another etag: the recipes are adapted. The state flow drops a state equal to the last
        // one, so a refresh whose loading state was never observed brings no new success state.
        PreferencesAPI.setRecipesEtag("\"older\"");
        viewModel.hardRefreshRecipes();
        // Waits on the meal rather than on states: a success state equal to the earlier one may be
        // dropped and never appended.
        waitFor(() -> RepositoryProvider.INSTANCE.getDatabaseRepository().hasCustomMeal(soup));
        // Reads the LiveData's current value and waits until it is no longer loading.
        waitFor(() -> !((BaseViewModelUiState.HardRefreshRecipes) viewModel.getUiState().getValue()).getState().isLoading());
        assertTrue(((BaseViewModelUiState.HardRefreshRecipes) viewModel.getUiState().getValue()).getState().isSuccess());
    }

    @Test
    public void hardRefreshRecipesSavesAPlanMealFromTheRecipeBoxWithItsItemsFromRecipeStorage() throws Exception {
        Session session = SignedInMember.signIn();
        String memberId = String.valueOf(session.getUser().getMemberId());
        // Metadata in string form tying the recipe to menu 5021 and meal 50211. The assertions
        // below show the refresh saving it as that plan meal.
        JsonObject metadata = new JsonObject();
        metadata.addProperty("entryType", "saved-taltetor-favorite");
        metadata.addProperty("menuId", "5021");
        metadata.addProperty("mealId", "50211");
        RecipeBoxStub.install().addRecipe(memberId, "Black Bean Enchiladas", metadata);
        signInToTheRecipeBoxAndRefresh(memberId);
        DatabaseRepository database = RepositoryProvider.INSTANCE.getDatabaseRepository();
        // Meal 50211 does not exist before the refresh.
        assertFalse(database.hasMeal(50211));

        viewModel.hardRefreshRecipes();

        HardRefreshRecipesState state = await(BaseViewModelUiState.HardRefreshRecipes.class, s -> !s.getState().isLoading()).getState();
        assertTrue(state.getError(), state.isSuccess());
        assertTrue(database.hasMeal(50211));
        // The menu had no items here: the meal's items came from the recipe storage.
        Set<String> names = new TreeSet<>();
        for (Item item : database.loadItems(5021)) {
            names.add(item.getName());
        }
        // Meal 1's items of the seed menu, not meal 2's.
        assertEquals(new TreeSet<>(Arrays.asList("black beans", "cheddar cheese", "corn tortillas", "enchilada sauce")), names);
    }

    @Test
    public void olderPlansLoadThePlansWithMenusThenEveryPlansMenusThenAMenusMeals() {
        Session session = SignedInMember.signIn();
        List<Plan> seeded = SeededPlans.seed();

        viewModel.loadPlans();
        LoadPlansState plans = await(BaseViewModelUiState.LoadPlans.class, s -> !s.getState().isLoading()).getState();
        assertTrue(plans.getError(), plans.isSuccess());
        // Compared as sets of ids, so the order in which plans load does not matter.
        assertEquals(planIds(seeded), planIds(plans.getPlans()));

        // loadMenus is given the plans that loadPlans just returned.
        viewModel.loadMenus(plans.getPlans());
        LoadMenusState menus = await(BaseViewModelUiState.LoadMenus.class, s -> !s.getState().isLoading()).getState();
        assertTrue(menus.getError(), menus.isSuccess());
        // The menus of every plan, not only the first plan's.
        Set<Integer> menuIds = new TreeSet<>();
        // The expected set is built from the session's menus for each seeded plan.
        Set<Integer> seededMenuIds = new TreeSet<>();
        for (Menu menu : menus.getMenus()) {
            menuIds.add(menu.getId());
        }
        for (Plan plan : seeded) {
            for (Menu menu : session.getMenus(plan.getId())) {
                seededMenuIds.add(menu.getId());
            }
        }
        assertEquals(seededMenuIds, menuIds);

        // A menu whose meals are here already: nothing new to load.
        Menu menu = menus.getMenus().get(0);
        // session.getPlan maps the menu's plan id back to its Plan.
        viewModel.loadMeals(session.getPlan(menu.getPlanId()), menu);
        LoadMealsState meals = await(BaseViewModelUiState.LoadMeals.class, s -> !s.getState().isLoading()).getState();
        assertTrue(meals.getError(), meals.isSuccess());
        // Null, not an empty list, is how the state reports that no meals were loaded.
        assertNull(meals.getMeals());
    }

    /**
     * Plan ids as a sorted set, dropping order and duplicates.
     */
    private static Set<Integer> planIds(List<Plan> plans) {
        Set<Integer> ids = new TreeSet<>();
        for (Plan plan : plans) {
            ids.add(plan.getId());
        }
        return ids;
    }

    /** What the app does before a hard refresh: the recipe-box sign-in, then the recipe refresh. */
    private static void signInToTheRecipeBoxAndRefresh(String memberId) {
        // The token arrives in an asynchronous callback, and the reference lets the test thread
        // wait for it.
        AtomicReference<String> token = new AtomicReference<>();
        // The callback is a Kotlin function type returning Unit, so the Java lambda returns
        // Unit.INSTANCE.
        DorvaTiaSDKEntryPoint.INSTANCE.refreshAuthentication(RuntimeEnvironment.getApplication(), memberId, t -> {
            token.set(t);
            return Unit.INSTANCE;
        });
        waitFor(() -> token.get() != null);
        // A non-empty token shows the sign-in succeeded before the recipes are refreshed.
        assertNotEquals("", token.get());
        AtomicReference<List<?>> refreshed = new AtomicReference<>();
        // Only the callback firing is awaited; the list it receives is not checked.
        DorvaTiaSDKEntryPoint.INSTANCE.refreshRecipes(list -> {
            refreshed.set(list);
            return Unit.INSTANCE;
        });
        waitFor(() -> refreshed.get() != null);
    }

    /**
     * Polls states until one is an instance of type and passes done, and returns the first such
     * state in delivery order. How long it polls is up to waitFor.
     */
    private <T extends BaseViewModelUiState> T await(Class<T> type, Predicate<T> done) {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            for (BaseViewModelUiState state : states) {
                // type.cast cannot throw here because isInstance has already checked the state.
                if (type.isInstance(state) && done.test(type.cast(state))) {
                    found.set(type.cast(state));
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }
}
