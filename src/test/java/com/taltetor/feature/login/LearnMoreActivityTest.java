/*
 * Drives the learn-more screen under Robolectric. It builds the screen with an explicit intent,
 * taps its login button, and checks that the next activity the screen started is LoginActivity.
 */
package com.taltetor.feature.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.taltetor.R;

/** Learn more: its login button opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LearnMoreActivityTest {

    @Test
    public void loginButtonOpensLogin() {
        LearnMoreActivity learnMore = Robolectric.buildActivity(LearnMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearnMoreActivity.class)).setup().get();
        // Runs the messages that setup posted to the main looper before the button is clicked.
        ShadowLooper.idleMainLooper();

        learnMore.findViewById(R.id.loginButton).performClick();
        // Runs any work the click posted, so that a start queued through the looper is recorded
        // before the started intents are read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(learnMore).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, so a missing start fails
        // here on null rather than on the comparison.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
