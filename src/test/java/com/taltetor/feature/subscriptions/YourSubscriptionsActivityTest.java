/*
 * Exercises the account screen and the plan-switching screens it leads to, signing a member in
 * within each test and out after it. The first test waits for the account rows, taps rows by type
 * and checks what each opens, including that signing out opens login and turns auto login off. The
 * second checks the plan choices screen's error dialog and the name the switch confirmation shows.
 * The third saves protein preferences through ServerlessService, drops the local copies, and then
 * waits for the account screen to show the included ones.
 */
package com.taltetor.feature.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.taltetor.ComposeScreen;
import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.Waits;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.datasource.network.async.ServerlessService;
import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.switchplan.PlanChoicesActivity;
import com.taltetor.feature.switchplan.SwitchConfirmActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The account screen as the main screen's account button opens it, for the seed's member. */
@RunWith(RobolectricTestRunner.class)
public class YourSubscriptionsActivityTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /**
     * Idles the main looper, then sleeps briefly so work on other threads can post back before the
     * next idle.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    /**
     * Clicks every row whose type matches, then polls up to 250 times, about five seconds of 20 ms
     * sleeps, for the next started activity; it returns null if none starts, and callers then fail
     * on getComponent or getDataString.
     */
    private static Intent tap(YourSubscriptionsActivity account, ListView rows, AccountListType type) throws InterruptedException {
        for (int i = 0; i < rows.getCount(); i++) {
            if (((AccountListItem) rows.getItemAtPosition(i)).getType() == type) {
                // The position is passed as the item id too.
                rows.performItemClick(null, i, i);
            }
        }
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            idle();
            next = shadowOf(account).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void rowsOpenTheirScreens() throws InterruptedException {
        SignedInMember.signIn();
        // Auto login is switched on first so that the last assertion shows signing out turned it
        // off.
        PreferencesAPI.setAllowAutoLogin(true);
        YourSubscriptionsActivity account = Robolectric.buildActivity(YourSubscriptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YourSubscriptionsActivity.class)).setup().get();
        ListView rows = account.findViewById(R.id.listSubscriptions);
        // The adapter appears only once the account data loads, so the test polls with the same
        // 250-round limit before reading rows.
        for (int i = 0; i < 250 && rows.getAdapter() == null; i++) {
            idle();
        }
        assertNotNull(rows.getAdapter());

        // tap takes the started intent off the queue each time, so each later tap sees only what
        // its own row starts.
        assertEquals(ReferYourFriendActivity.class.getName(), tap(account, rows, AccountListType.ReferFriend).getComponent().getClassName());
        // Contact support is checked by the data string of the intent it starts, not by a
        // component.
        assertEquals("https://mealplanner.example/support", tap(account, rows, AccountListType.ContactSupport).getDataString());
        Intent signedOut = tap(account, rows, AccountListType.SignOut);
        assertEquals(LoginActivity.class.getName(), signedOut.getComponent().getClassName());
        assertFalse(PreferencesAPI.allowAutoLogin());
    }

    /** Eating Style's Change: plan choices open for the member's plan (the plan list is a signed call: its error shows); a chosen plan's confirmation opens. */
    @Test
    public void planChoicesAndSwitchConfirmOpen() throws InterruptedException {
        SignedInMember.signIn();
        Plan plan = SeededPlans.seed().get(0);
        Robolectric.buildActivity(PlanChoicesActivity.class, PlanChoicesActivity.getIntent(plan, true, false)).setup();
        // The lambda yields null until a dialog is showing, then that dialog's message view, which
        // the test reads as the error text.
        TextView error = Waits.until(() -> ShadowDialog.getLatestDialog() == null ? null
                : ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
        assertEquals("Unable to retrieve plans at this time.", error.getText().toString());

        PlanPreview preview = new PlanPreview();
        preview.setName("Kid Friendly Family Plan");
        preview.setDescription("Dinners the whole family eats");
        // The preview holds only a name and description; the plan id, payment id and title come
        // from the seeded plan.
        SwitchConfirmActivity confirm = Robolectric.buildActivity(SwitchConfirmActivity.class,
                SwitchConfirmActivity.getIntent(preview, plan.getId(), plan.getPaymentId(), plan.getTitle())).setup().get();
        // The expected text is the preview name cut to its first 20 characters, trailing space
        // included.
        assertEquals("Kid Friendly Family ", ((TextView) confirm.findViewById(R.id.switchPlanName)).getText().toString());
    }

    /** Preferences the member saved on another device: the account's protein summary shows them once they load. */
    @Test
    public void proteinSummaryShowsTheLoadedPreferences() throws InterruptedException {
        SignedInMember.signIn();
        List<Map<String, String>> saved = new ArrayList<>();
        for (String protein : new String[] {"chicken", "beef", "pork", "fish", "shellfish", "turkey"}) {
            // saved.size() is below 2 only while chicken and beef are added, so those two get
            // include and the other four get exclude.
            saved.add(Map.of("group", "protein", "key", protein, "value", saved.size() < 2 ? "include" : "exclude"));
        }
        // Both callbacks set done, so the wait ends whether the save succeeds or fails; only the
        // final screen check shows that it worked.
        Waits.callback(done -> new ServerlessService().setPreferences(TaltetorAPI.getMemberId(), saved,
                new ServerlessService.ResponseCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        done.set(result);
                    }

                    @Override
                    public void onError(String error) {
                        done.set(error);
                    }
                }));
        // Clearing the local preferences and the cache means the account screen must load the
        // preferences from the service, as a new device would.
        ServerlessService.clearAllLocalPreferences();
        ServerlessService.getPreferencesCache().clear();

        YourSubscriptionsActivity account = Robolectric.buildActivity(YourSubscriptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YourSubscriptionsActivity.class)).setup().get();
        // The expected summary is the two included proteins, capitalised and joined by a comma and
        // a space.
        ComposeScreen.waitFor(account, "Chicken, Beef");
    }
}
