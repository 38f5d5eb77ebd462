package com.taltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.taltetor.feature.login.LoginActivity;
import com.taltetor.feature.login.SplashViewActivity;
import com.taltetor.feature.login.WhatsNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** TalteTor.onApplicationResumed: where the app goes when a screen comes back from the background. */
@RunWith(RobolectricTestRunner.class)
public class TalteTorTest {

    @After
    public void signOut() {
        SignedInMember.signOut();
    }

    /** A screen (not the splash or the main screen) resumes after the app was in the background. */
    private static String resumeFromBackground() {
        ActivityController<WhatsNewActivity> screen = Robolectric.buildActivity(WhatsNewActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().stop().destroy();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void resumeRules() {
        SharedPreferences loginPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("LoginActivity", 0);
        // no session: the splash decides again
        assertEquals(SplashViewActivity.class.getName(), resumeFromBackground());
        // no session, back from the forgot-password page: the login screen, once
        loginPrefs.edit().putBoolean("forgot_password", true).commit();
        assertEquals(LoginActivity.class.getName(), resumeFromBackground());
        assertFalse(loginPrefs.contains("forgot_password"));
        // a signed-in member stays where they were
        SignedInMember.signIn();
        assertNull(resumeFromBackground());
    }
}
