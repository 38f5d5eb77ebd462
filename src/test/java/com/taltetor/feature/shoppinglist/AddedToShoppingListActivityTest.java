/*
 * Robolectric tests for the popup that ShoppingListAPI.showAddedMealToShoppingList starts. The
 * popup helper calls that method from a plain host activity, captures the intent it starts and
 * builds AddedToShoppingListActivity from it, so each test runs on exactly what the API passes.
 * One test checks the single-meal text and the timed close; the other checks the plural text and
 * the button that opens the current list.
 */
package com.taltetor.feature.shoppinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.taltetor.R;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The popup ShoppingListAPI.showAddedMealToShoppingList opens after meals are added. */
@RunWith(RobolectricTestRunner.class)
public class AddedToShoppingListActivityTest {

    @Test
    public void singleMealPopupClosesAfterThreeSeconds() {
        AddedToShoppingListActivity popup = popup(1, false);
        assertEquals("This meal has been added to your shopping list",
                ((TextView) popup.findViewById(R.id.numAddedMeals)).getText().toString());

        // 2900 ms leaves the popup open and 100 ms more closes it, so the close happens at 3000 ms
        // after setup, not before.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(popup.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void severalMealsPopupGoesToTheList() {
        AddedToShoppingListActivity popup = popup(3, true);
        assertEquals("3 meals have been added to your shopping list",
                ((TextView) popup.findViewById(R.id.numAddedMeals)).getText().toString());

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the assertions pass only if the view acts on the down event
        // alone.
        popup.findViewById(R.id.gotoYourShoppingList).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(ShoppingListDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isCurrentShoppingList", false));
    }

    private static AddedToShoppingListActivity popup(int mealsAdded, boolean multipleMeals) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShoppingListAPI.showAddedMealToShoppingList(host, mealsAdded, multipleMeals);
        Intent intent = shadowOf(host).getNextStartedActivity();
        AddedToShoppingListActivity popup = Robolectric.buildActivity(AddedToShoppingListActivity.class, intent).setup().get();
        // Runs work that is due now; delayed work such as the close timer waits until a test
        // advances the clock.
        ShadowLooper.idleMainLooper();
        return popup;
    }
}
