/*
 * Hosts SavedMealsFragment in a plain FragmentActivity and drives it through ComposeTree, over a
 * recipe box installed with RecipeBoxStub. setUp installs the stub, signs the member and the
 * recipe-box session in, empties the SDK's meal list and starts tracking Compose roots before any
 * screen exists. tearDown destroys the host, pumps so its teardown work runs, stops tracking and
 * clears the same global state. Tests store recipes through SessionRecipeBox, open the tab and
 * wait on texts. They follow hand-offs to the SDK's MainActivity by building the started intent
 * into a second activity.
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

import android.content.Intent;
import android.view.View;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.FragmentActivity;
import com.dorvatia.recipeboxsdk.MainActivity;
import com.taltetor.R;
import com.taltetor.SessionRecipeBox;
import com.taltetor.SignedInMember;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.stubs.RecipeBoxStub;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The Saved tab: SavedMealsFragment in a host activity (as the bottom navigation pushes it),
 * over the recipe box of the signed-in member on the recipe-box stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class SavedMealsFragmentTest {

    /**
     * Kept so a test can read stored recipes back from the stub by member id.
     */
    private RecipeBoxStub stub;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() throws Exception {
        stub = RecipeBoxStub.install();
        SignedInMember.signIn();
        // The SDK's meal list is a single shared instance, so it is emptied both here and in
        // tearDown, keeping one test's meals out of the next.
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
        SessionRecipeBox.signIn();
        // Tracking starts before openSavedTab so the fragment's Compose root, and any menus it
        // opens, are recorded.
        ComposeTree.track();
    }

    @After
    public void tearDown() {
        // host is still null when a test fails before openSavedTab, so there is nothing to
        // destroy.
        if (host != null) {
            host.pause().stop().destroy();
            pump();
        }
        ComposeTree.untrack();
        DorvaTiaSDKEntryPoint.INSTANCE.getMealsList().clear();
        SignedInMember.signOut();
    }

    private FragmentActivity openSavedTab() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SavedMealsFragment(), SavedMealsFragment.TABNAME).commitNow();
        pump();
        return activity;
    }

    private String text(FragmentActivity activity, int id) {
        return activity.getString(id);
    }

    @Test
    public void sectionsShowTheRecipeBoxAndACardsDeleteRemovesIt() {
        // The nanoTime suffixes make the names unique, so a text match cannot hit a recipe left in
        // the recipe box by another test.
        String soup = "Soup " + System.nanoTime();
        String web = "Web tart " + System.nanoTime();
        // The returned id is kept so removal can be checked in the stub. The second argument sets
        // the entry type, and refresh runs only after both recipes are stored.
        String soupId = SessionRecipeBox.store(soup, "manual");
        SessionRecipeBox.store(web, "url");
        SessionRecipeBox.refresh();

        FragmentActivity activity = openSavedTab();
        // Loading finishes after the first pump, so the test waits for the soup's name. On timeout
        // the message shows the texts on screen at that point.
        pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains(soup));
        List<String> shown = texts(nodes());
        assertTrue(shown.contains(web));
        assertTrue(shown.containsAll(List.of(text(activity, R.string.saved_from_taltetor_title),
                text(activity, R.string.personal_recipes_title), text(activity, R.string.saved_from_web_title))));

        // The long-click opens the card's menu as a popup root, which is found only because its
        // root is tracked. Delete is then clicked inside that menu.
        longClick(nodes(), soup);
        click(nodes(), "Delete");
        // the sections come back (after the loading spinner) without the card
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning()
                && texts(nodes()).contains(text(activity, R.string.personal_recipes_title)) && !texts(nodes()).contains(soup));
        // Besides the screen, the stub itself must no longer hold the recipe under the member's
        // id.
        assertNull(stub.recipe(SessionRecipeBox.memberId(), soupId));
    }

    /** The empty Personal section's button opens the Create screen; the recipe saved there shows under Personal recipes. */
    @Test
    public void emptyPersonalSectionsButtonOpensTheCreateScreen() {
        FragmentActivity activity = openSavedTab();
        // The button appears in upper case on screen, so the resource string is upper-cased to
        // match the exact-text lookup.
        String button = text(activity, R.string.btn_personal_recipes_add_first).toUpperCase();
        pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains(button));

        click(nodes(), button);
        // Robolectric records the started intent instead of launching it, so the test builds
        // MainActivity from that intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> create = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Searching only the Create screen's own window means texts such as "Save" on the Saved
        // tab underneath cannot match.
        View form = create.get().getWindow().getDecorView();
        pumpUntil(() -> texts(nodes(form)).toString(), () -> texts(nodes(form)).contains("Create recipe"));
        String pie = "Pie " + System.nanoTime();
        // Fills the first node in tree order that accepts SetText, as typing would.
        nodes(form).stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())).findFirst().get()
                .getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(pie, List.of(), List.of()));
        pump();
        click(nodes(form), "Save");
        // The Create activity finishing is the sign that the save went through. It is destroyed
        // afterwards so the Saved tab can reload.
        pumpUntil(() -> "the Create screen stays open", () -> create.get().isFinishing());
        create.pause().stop().destroy();
        String personal = text(activity, R.string.personal_recipes_title);
        String web = text(activity, R.string.saved_from_web_title);
        // Once the spinner is gone, the pie's name must lie between the Personal recipes title and
        // the Saved from web title in text order, which places it in the Personal section.
        pumpUntil(() -> texts(nodes()).toString(), () -> !ComposeTree.spinning()
                && texts(nodes()).indexOf(pie) > texts(nodes()).indexOf(personal) && texts(nodes()).indexOf(pie) < texts(nodes()).indexOf(web));
    }

    @Test
    public void aCardsEditOpensTheSdksEditScreenOnThatRecipe() {
        String pie = "Pie " + System.nanoTime();
        SessionRecipeBox.store(pie, "url");
        SessionRecipeBox.refresh();
        FragmentActivity activity = openSavedTab();
        pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains(pie));

        longClick(nodes(), pie);
        click(nodes(), "Edit");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> edit = Robolectric.buildActivity(MainActivity.class, next).setup();
        try {
            // The edit screen's root is tracked, so nodes() sees it. The absent "Create recipe"
            // text shows the SDK opened in edit mode rather than on a new recipe.
            pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains("Edit recipe"));
            assertFalse(texts(nodes()).contains("Create recipe"));
        } finally {
            // The finally block destroys the edit activity even when the wait times out, leaving
            // only the host for tearDown.
            edit.pause().stop().destroy();
        }
    }
}
