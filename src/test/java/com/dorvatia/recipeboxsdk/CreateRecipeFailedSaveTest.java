/*
 * Opens the SDK's Create screen the way a host app does and checks what a refused save leaves on
 * screen. setUp installs RecipeBoxStub, sets the SDK up for a member id that never signs in, and
 * starts ComposeTree tracking; tearDown destroys each started activity, pumps once more and stops
 * tracking. The test types a title and presses Save. It then waits until no spinner shows and
 * checks that the activity is still open with its Create heading.
 */
package com.dorvatia.recipeboxsdk;

import static com.taltetor.feature.saved.ComposeTree.click;
import static com.taltetor.feature.saved.ComposeTree.nodes;
import static com.taltetor.feature.saved.ComposeTree.pump;
import static com.taltetor.feature.saved.ComposeTree.pumpUntil;
import static com.taltetor.feature.saved.ComposeTree.spinning;
import static com.taltetor.feature.saved.ComposeTree.texts;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.activity.ComponentActivity;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.taltetor.feature.saved.ComposeTree;
import com.taltetor.stubs.RecipeBoxStub;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The SDK's Create screen, opened as openCreateRecipeScreen opens it, when the save fails (the
 * recipe box refuses a member who is not signed in): the saving overlay goes away and the form
 * stays open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class CreateRecipeFailedSaveTest {

    /**
     * Holds both the calling activity's controller and MainActivity's, so tearDown can take each
     * through pause, stop and destroy.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        RecipeBoxStub.install();
        // set up, but never signed in: every recipe call answers 401
        DorvaTiaSDK.INSTANCE.set(RuntimeEnvironment.getApplication(), "partner-7", "unsigned-" + System.nanoTime());
        ComposeTree.track();
    }

    @After
    public void tearDown() {
        // All activities are destroyed before the last pump and before untrack, so any work their
        // teardown posts runs while tracking is still on.
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        pump();
        ComposeTree.untrack();
    }

    /**
     * Text fields are found by their SetText semantics action, not by label, in the order nodes()
     * returns. The test types into the first one.
     */
    private static List<SemanticsNode> editable() {
        List<SemanticsNode> out = new ArrayList<>();
        for (SemanticsNode node : nodes()) {
            if (node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null) != null) {
                out.add(node);
            }
        }
        return out;
    }

    @Test
    public void failedSaveClearsTheSavingOverlay() {
        ActivityController<ComponentActivity> callerController = Robolectric.buildActivity(ComponentActivity.class).setup();
        started.add(callerController);
        DorvaTiaSDK.INSTANCE.openCreateRecipeScreen(callerController.get());
        // Robolectric records the Intent that openCreateRecipeScreen starts instead of launching
        // it. The test reads it back from the caller's shadow and builds MainActivity from it by
        // hand.
        Intent intent = shadowOf(callerController.get()).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        MainActivity activity = controller.get();
        pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains("Create recipe"));

        // Calling the SetText action directly puts "Pie" in the field the way typing would, with
        // no keyboard or focus involved.
        editable().get(0).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString("Pie", List.of(), List.of()));
        pump();
        assertFalse(spinning());
        click(nodes(), "Save");

        // The wait ends only once no spinner shows. A save refused with 401 has to clear the
        // overlay, or this times out.
        pumpUntil(() -> "the saving overlay stays", () -> !spinning());
        // The screen stays open: isFinishing remains false, unlike after a save that succeeds.
        assertFalse(activity.isFinishing());
        assertTrue(texts(nodes()).contains("Create recipe"));
    }
}
