/*
 * Checks that a rename made on the item details screen returns to the list details screen as a
 * result and is then stored. setUp signs in, starts a new list and adds one item, "Apples" in
 * Produce. The test lays out the list, clicks the row at child 1, and builds ItemDetailsActivity
 * from the intent the list recorded. It then edits the name, finishes, and hands the result back
 * with receiveResult. Finally it checks both the stored names and the redrawn row.
 */
package com.taltetor.feature.shoppinglist.items;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.model.Item;
import com.taltetor.feature.shoppinglist.ShoppingLists;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Item details opened from the list: a rename comes back as the result and is stored. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest {
    private String menuDbId;

    @Before
    public void setUp() {
        SignedInMember.signIn();
        menuDbId = ShoppingLists.startNewList();
        ShoppingLists.addItem(menuDbId, "Apples", "Produce");
    }

    @After
    public void tearDown() {
        SignedInMember.signOut();
    }

    @Test
    public void renameIsStored() {
        ShoppingListDetailsActivity details = Robolectric.buildActivity(ShoppingListDetailsActivity.class,
                ShoppingListDetailsActivity.getIntent(true, false, new ArrayList<>())).setup().get();
        RecyclerView list = details.findViewById(R.id.section_list_view);
        // Waits until the adapter holds more than one entry, so that child 1, the row clicked
        // below, can exist.
        ShoppingLists.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The RecyclerView is not laid out by itself in this test, so it is measured and laid out
        // at a fixed 1080 by 2000 pixels to create child views before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.getChildAt(1).findViewById(R.id.llMain).performClick();
        // The list opens item details for a result; the one recorded intent is reused both to
        // build the details screen and to return its result.
        Intent open = shadowOf(details).getNextStartedActivityForResult().intent;

        ItemDetailsActivity itemDetails = Robolectric.buildActivity(ItemDetailsActivity.class, open).setup().get();
        EditText name = itemDetails.findViewById(R.id.itemName);
        assertEquals("Apples", name.getText().toString());
        name.setText("Green apples");
        // No save button is pressed: finishing alone must set RESULT_OK, which the next line
        // checks.
        itemDetails.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(itemDetails).getResultCode());

        // Delivers the result as the system would on returning from item details; idling then lets
        // the list apply it.
        shadowOf(details).receiveResult(open, shadowOf(itemDetails).getResultCode(), shadowOf(itemDetails).getResultIntent());
        ShadowLooper.idleMainLooper();
        ArrayList<String> names = new ArrayList<>();
        for (Item item : ShoppingListDatabaseService.getCustomItems(menuDbId)) {
            names.add(item.getName());
        }
        // Exactly one stored name, the new one, shows that the rename replaced "Apples" rather
        // than adding a second item.
        assertEquals(java.util.List.of("Green apples"), names);
        // The row text is read after a fresh layout on each poll, since the adapter may rebind
        // after the rename.
        ShoppingLists.waitFor(() -> list.getAdapter().getItemCount() > 1
                && "Green apples".equals(((TextView) firstItemName(list)).getText().toString()));
    }

    /**
     * Repeats the fixed-size measure and layout so that child 1 reflects the current adapter
     * contents before its itemName view is returned.
     */
    private static View firstItemName(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getChildAt(1).findViewById(R.id.itemName);
    }
}
