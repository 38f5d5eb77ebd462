/*
 * Robolectric tests that build the main activity, open the Saved tab through its saved_menu
 * bottom-navigation view, and drive the Compose screen through semantics nodes. They cover tapping
 * and long-pressing cards, the View all grid, the Inspect sheet, a card's shopping-list button and
 * recipe events coming from the SDK. Each test stores recipes through SessionRecipeBox and
 * refreshes it before opening the tab, so the first render already has them. setUp installs a
 * synchronous WorkManager and the recipe box stub, signs the member in and starts node tracking.
 * tearDown destroys the activity before untracking and signing out, and the SDK's meal list is
 * cleared on both sides.
 */
package com.taltetor.feature.saved;

import static com.taltetor.feature.saved.ComposeTree.click;
import static com.taltetor.feature.saved.ComposeTree.longClick;
import static com.taltetor.feature.saved.ComposeTree.nodes;
import static com.taltetor.feature.saved.ComposeTree.pump;
import static com.taltetor.feature.saved.ComposeTree.pumpUntil;
import static com.taltetor.feature.saved.ComposeTree.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import kotlin.jvm.functions.Function0;

import com.dorvatia.recipeboxsdk.DorvaTiaSDK;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse;
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe;
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.taltetor.R;
import com.taltetor.SessionRecipeBox;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.stubs.RecipeBoxStub;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Saved tab as the main screen's bottom navigation opens it, over the session member's recipe box. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class SavedTabTest {

    /**
     * Handle from RecipeBoxStub.install(); only the events test reads it back, to check that a
     * deleted recipe no longer exists in the member's stored box.
     */
    private RecipeBoxStub stub;
    /**
     * Set only by openSavedTab, so it stays null in a test that never opens the tab; tearDown
     * checks for that before destroying.
     */
    private ActivityController<MainLayoutActivity> main;

    @Before
    public void setUp() throws Exception {
        // The synchronous executor runs enqueued work inline on the calling thread, so work
        // started by the screen needs no background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        stub = RecipeBoxStub.install();
        SignedInMember.signIn();
        // Clearing the SDK's meal list here and again in tearDown means each test starts without
        // meals left by an earlier one.
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
        SessionRecipeBox.signIn();
        // Tracking starts after every sign-in and stops in tearDown, so it brackets every nodes()
        // lookup a test makes.
        ComposeTree.track();
    }

    @After
    public void tearDown() {
        if (main != null) {
            // The activity goes through pause, stop and destroy, and pump() runs once more, all
            // before untracking, so its teardown work still happens while tracking is on.
            main.pause().stop().destroy();
            pump();
        }
        ComposeTree.untrack();
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
        SignedInMember.signOut();
    }

    private MainLayoutActivity openSavedTab(String shown) {
        // The intent comes from MainLayoutActivity.getIntent(false, false), and setup() drives the
        // activity to resumed before the tab is clicked.
        main = Robolectric.buildActivity(MainLayoutActivity.class, MainLayoutActivity.getIntent(false, false)).setup();
        pump();
        main.get().findViewById(R.id.saved_menu).performClick();
        pump();
        // The condition needs the spinner gone and the given text shown together; the first
        // argument supplies the current node texts as a description. Callers pass a name they
        // stored, so returning also shows that the stored recipe reached the screen.
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning() && texts(nodes()).contains(shown));
        return main.get();
    }

    private static String name(String what) {
        // For example, "Stew" becomes "Stew " followed by the current nanoTime, so names from
        // different tests or loop passes differ and a text lookup is unlikely to hit another
        // test's recipe.
        return what + " " + System.nanoTime();
    }

    /** Runs a node's action without pumping afterwards. */
    private static void act(List<SemanticsNode> nodes, String text,
            SemanticsPropertyKey<AccessibilityAction<Function0<Boolean>>> action) {
        // Finds the node that has both the text and the action and invokes that action's lambda
        // directly; the caller decides when to pump.
        ComposeTree.withAction(nodes, text, action).getConfig().get(action).getAction().invoke();
    }

    /** The nodes of the card showing [name] (the node that opens its menu on a long press). */
    private static List<SemanticsNode> card(String name) {
        List<SemanticsNode> out = new ArrayList<>();
        // Starts at the long-clickable node whose text matches, so a click limited to this list
        // only finds buttons inside that one card, never the same-labelled button on another card.
        collect(ComposeTree.withAction(nodes(), name, SemanticsActions.INSTANCE.getOnLongClick()), out);
        return out;
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> out) {
        // Pre-order walk: each node is added before its children.
        out.add(node);
        for (SemanticsNode child : node.getChildren()) {
            collect(child, out);
        }
    }

    @Test
    public void tappingACardOpensTheRecipeDetails() {
        String stew = name("Stew");
        SessionRecipeBox.store(stew, "url");
        SessionRecipeBox.refresh();
        MainLayoutActivity activity = openSavedTab(stew);

        click(nodes(), stew);
        pump();
        // One pump after the click must be enough for the main container to hold
        // RecipeDetailsScreenFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof RecipeDetailsScreenFragment);
    }

    /** A saved plan meal whose recipes no stored meal holds: nothing opens and the polling indicator goes off again. */
    @Test
    public void tappingASavedPlanMealNoMealMatchesReleasesThePollingIndicator() {
        String pasta = name("Pasta");
        SessionRecipeBox.store(pasta, "saved-taltetor-favorite");
        SessionRecipeBox.refresh();
        MainLayoutActivity activity = openSavedTab(pasta);
        android.view.View indicator = activity.findViewById(R.id.pollingProgressBar);

        // act rather than click, so no pump runs before the indicator check; the indicator must
        // already be VISIBLE straight after the tap.
        act(nodes(), pasta, SemanticsActions.INSTANCE.getOnClick());
        assertEquals(android.view.View.VISIBLE, indicator.getVisibility());
        // Any visibility other than VISIBLE passes, so either GONE or INVISIBLE counts as
        // released; the next assertion checks that no details fragment replaced the tab.
        pumpUntil(() -> "indicator still shown", () -> indicator.getVisibility() != android.view.View.VISIBLE);
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof RecipeDetailsScreenFragment);
    }

    /** "View all" shows every recipe of the section (the main page the newest ten); its grid's Delete removes one. */
    @Test
    public void viewAllShowsTheWholeSectionAndItsDeleteRemovesARecipe() {
        List<String> names = new ArrayList<>();
        // Eleven recipes, one more than the main page's ten; index 10 is stored last and index 0
        // first, so index 0 is the one the main page leaves out.
        for (int i = 0; i < 11; i++) {
            names.add(name("Web dish " + i));
            SessionRecipeBox.store(names.get(i), "url");
        }
        SessionRecipeBox.refresh();
        openSavedTab(names.get(10));
        // Absence of name 0 here shows the main page stops at ten before View all is used.
        assertFalse(texts(nodes()).contains(names.get(0)));

        click(nodes(), "View all");
        // containsAll needs all eleven names present at once, not just some of them.
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning() && texts(nodes()).containsAll(names));

        longClick(nodes(), names.get(0));
        click(nodes(), "Delete");
        // The condition needs name 1 still shown as well as name 0 gone, so an empty or unloaded
        // grid cannot satisfy it.
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning()
                && texts(nodes()).contains(names.get(1)) && !texts(nodes()).contains(names.get(0)));
    }

    @Test
    public void inspectShowsTheRecipesDataInASheet() {
        String salad = name("Salad");
        // store returns the recipe id, which the sheet must show as a quoted JSON string.
        String id = SessionRecipeBox.store(salad, "manual");
        SessionRecipeBox.refresh();
        openSavedTab(salad);

        longClick(nodes(), salad);
        act(nodes(), "Inspect", SemanticsActions.INSTANCE.getOnClick());
        // the sheet shows the recipe's JSON (it closes again a frame later under Robolectric: see the report)
        List<String> shown = texts(nodes());
        // At most twenty single main-looper tasks, reading the texts after each one; stepping one
        // task at a time lets the check see the sheet before it goes.
        for (int i = 0; i < 20 && !shown.contains("_id"); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown = texts(nodes());
        }
        assertTrue(shown.toString(), shown.contains("\"" + id + "\"") && shown.contains("\"salt\""));
    }

    @Test
    public void aCardsButtonAddsToAndRemovesFromTheShoppingList() {
        String curry = name("Curry");
        String id = SessionRecipeBox.store(curry, "manual");
        SessionRecipeBox.refresh();
        MainLayoutActivity activity = openSavedTab(curry);
        // Both labels are uppercased with Locale.ROOT and matched against the node texts, so the
        // result does not depend on the default locale's case rules.
        String add = activity.getString(R.string.add_to_list).toUpperCase(java.util.Locale.ROOT);
        String added = activity.getString(R.string.msg_added).toUpperCase(java.util.Locale.ROOT);

        // Limiting the lookup to card(curry) presses only this card's button; the label switching
        // to the added text is awaited before ShoppingListFacade is asked about the meal id.
        click(card(curry), add);
        pumpUntil(() -> texts(card(curry)).toString(), () -> texts(card(curry)).contains(added));
        assertTrue(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(id));

        // The same button, now showing the added text, removes the meal again, and its label goes
        // back to the add text.
        click(card(curry), added);
        pumpUntil(() -> texts(card(curry)).toString(), () -> texts(card(curry)).contains(add));
        assertFalse(ShoppingListFacade.INSTANCE.isMealInCurrentShoppingList(id));
    }

    /** A recipe created through the SDK appears (CREATE event), one deleted through it disappears (DELETE). */
    @Test
    public void theListFollowsTheSdksRecipeEvents() {
        String keep = name("Bread");
        SessionRecipeBox.store(keep, "manual");
        SessionRecipeBox.refresh();
        MainLayoutActivity activity = openSavedTab(keep);

        String soup = name("Soup");
        MetadataResponse manual = new MetadataResponse("manual", "", "", "", "", null, null, null, "",
                List.of(), List.of(), "", "", "", "", "");
        // Built positionally, with the title soup, a one-element list holding "water", two current
        // dates and the manual metadata; every other argument is null, false or empty.
        EditableRecipe recipe = new EditableRecipe(null, List.of(), List.of(), null, null, false, null, null,
                List.of("water"), List.of(), soup, null, null, null, null, null, null, null, new Date(), new Date(),
                manual, null, null, null);
        // create takes a continuation and yields a Flow. runBlocking on a pool thread from
        // supplyAsync takes its first value, which leaves the test thread free to pump while the
        // SDK works.
        CompletableFuture<Object> created = CompletableFuture.supplyAsync(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                        FlowKt.first((Flow<?>) DorvaTiaSDK.RecipeService.INSTANCE.create(recipe, cont), cont));
            } catch (InterruptedException e) {
                // The supplier cannot throw a checked exception, so the InterruptedException from
                // runBlocking is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        // Nothing refreshes SessionRecipeBox here, so the soup can only appear through the SDK's
        // create event; requiring isDone also lets the join below return without blocking.
        pumpUntil(() -> texts(nodes()).toString(), () -> created.isDone() && !ComposeTree.spinning() && texts(nodes()).contains(soup));

        // The cast expects a Success result; any other DorvaTiaResult would throw
        // ClassCastException here.
        RecipeEntity entity = ((DorvaTiaResult.Success<RecipeEntity>) created.join()).getData();
        DorvaTiaSDKEntryPoint.INSTANCE.deleteRecipe(entity, activity);
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning()
                && texts(nodes()).contains(keep) && !texts(nodes()).contains(soup));
        // The kept recipe must still show, and the stub must hold nothing under the member id and
        // the deleted entity's id.
        assertNull(stub.recipe(SessionRecipeBox.memberId(), entity.get_id()));

        // deleting it again: the server refuses, and the app is told so
        Recipe gone = new Recipe();
        gone.setDorvaTiaSDKID(entity.get_id());
        // A Recipe carrying only the removed SDK id; Waits.callback returns whatever the callback
        // passes to done, and that must be the failure message.
        String said = Waits.callback(done -> DorvaTiaSDKEntryPoint.INSTANCE.deleteRecipe(gone, message -> {
            done.set(message);
            return kotlin.Unit.INSTANCE;
        }));
        assertEquals("Recipe delete failed", said);
    }
}
