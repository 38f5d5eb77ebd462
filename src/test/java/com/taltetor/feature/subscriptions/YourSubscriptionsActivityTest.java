package com.taltetor.feature.subscriptions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.taltetor.R;
import com.taltetor.SignedInMember;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.feature.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account screen as the main screen's account button opens it, for the seed's member. */
@RunWith(RobolectricTestRunner.class)
public class YourSubscriptionsActivityTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    private static Intent tap(YourSubscriptionsActivity account, ListView rows, AccountListType type) throws InterruptedException {
        for (int i = 0; i < rows.getCount(); i++) {
            if (((AccountListItem) rows.getItemAtPosition(i)).getType() == type) {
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
        PreferencesAPI.setAllowAutoLogin(true);
        YourSubscriptionsActivity account = Robolectric.buildActivity(YourSubscriptionsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YourSubscriptionsActivity.class)).setup().get();
        ListView rows = account.findViewById(R.id.listSubscriptions);
        for (int i = 0; i < 250 && rows.getAdapter() == null; i++) {
            idle();
        }
        assertNotNull(rows.getAdapter());

        assertEquals(ReferYourFriendActivity.class.getName(), tap(account, rows, AccountListType.ReferFriend).getComponent().getClassName());
        assertEquals("https://mealplanner.example/support", tap(account, rows, AccountListType.ContactSupport).getDataString());
        Intent signedOut = tap(account, rows, AccountListType.SignOut);
        assertEquals(LoginActivity.class.getName(), signedOut.getComponent().getClassName());
        assertFalse(PreferencesAPI.allowAutoLogin());
    }
}
