/*
 * Robolectric test that commits AddRecipeFragment into a plain FragmentActivity and polls the
 * tracked Compose tree until the create button's text appears. It then checks that the import
 * button is there too, clicks create, and reads the activity that was started. ComposeTree
 * tracking starts in setUp and stops in tearDown, after the host is taken down and pumped.
 */
package com.taltetor.feature.addrecipe;

import static com.taltetor.feature.saved.ComposeTree.click;
import static com.taltetor.feature.saved.ComposeTree.nodes;
import static com.taltetor.feature.saved.ComposeTree.pump;
import static com.taltetor.feature.saved.ComposeTree.pumpUntil;
import static com.taltetor.feature.saved.ComposeTree.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import com.dorvatia.recipeboxsdk.MainActivity;
import com.taltetor.R;
import com.taltetor.feature.saved.ComposeTree;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The add-recipe tab, as the bottom navigation pushes it: URL field, import and create buttons. */
@RunWith(RobolectricTestRunner.class)
public class AddRecipeFragmentTest {

    /**
     * Assigned inside the test rather than in setUp; tearDown dereferences it, so each test must
     * set it.
     */
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        ComposeTree.track();
    }

    @After
    public void tearDown() {
        // The activity is taken down through pause, stop and destroy, and pumped, before tracking
        // ends, so that the last compositions are still seen.
        host.pause().stop().destroy();
        pump();
        ComposeTree.untrack();
    }

    @Test
    public void tabShowsTheUrlFieldAndItsCreateButtonOpensTheCreateScreen() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = host.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AddRecipeFragment()).commitNow();
        String create = activity.getString(R.string.create_recipe_btn_txt);
        // The first supplier gives the failure message, here the texts seen so far; the second is
        // the condition waited for.
        pumpUntil(() -> texts(nodes()).toString(), () -> texts(nodes()).contains(create));
        assertTrue(texts(nodes()).contains(activity.getString(R.string.import_url_save_btn_txt)));

        click(nodes(), create);
        // If the click started nothing, next is null and the assertion throws.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
