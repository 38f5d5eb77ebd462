/*
 * Starts the app the way the launcher does and checks where the splash screen sends it: to
 * learn-more on a fresh install, and to the main screen when a signed-in member has auto-login on.
 * Both tests poll the main looper with real sleeps between rounds until an activity start is
 * recorded. signOut runs after each test, so a session set by one test is gone before the next.
 */
package com.taltetor.feature.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.taltetor.SignedInMember;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.gui.layout.MainLayoutActivity;

/** The start: the launcher of the manifest, on a fresh install, opens the learn-more screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashViewActivityTest {

    @Test
    public void freshInstallOpensLearnMore() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Confirms that the manifest's launcher entry is the splash, so the test runs the real
        // entry point.
        assertEquals(SplashViewActivity.class.getName(), launch.getComponent().getClassName());
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class, launch).setup().get();
        Intent next = null;
        // Up to 100 rounds of 20 ms; if nothing starts, next stays null and the final assertion
        // fails on null.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrows the interruption as a test failure, since this method declares no
                // checked exception.
                throw new AssertionError(e);
            }
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(LearnMoreActivity.class.getName(), next.getComponent().getClassName());
    }

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /**
     * Auto-login on, a saved session: the splash starts the session and opens the main screen (the
     * plan downloads the bootstrap starts fail on the hidden strings; the session still starts).
     */
    @Test
    public void autoLoginWithASession() throws InterruptedException {
        // The session and the auto-login flag are both set before the splash is built, so they are
        // in place when it starts.
        SignedInMember.signIn();
        PreferencesAPI.setAllowAutoLogin(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class, launch).setup().get();
        Intent next = null;
        // Allows 400 rounds, about 8 s of sleep, twice the fresh-install wait, to give the session
        // start time to finish.
        for (int i = 0; i < 400 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainLayoutActivity.class.getName(), next.getComponent().getClassName());
    }
}
