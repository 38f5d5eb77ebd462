package com.taltetor.feature.mealplan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.gui.layout.MainLayoutActivity;

/** The main screen as the launcher starts it after sign-in, and waits on what it shows. */
public final class MainScreen {

    private MainScreen() {
    }

    /** The seed's member signed in with the seed's plans, menus and meals. */
    public static void signInWithPlans() {
        SignedInMember.signIn();
        SeededPlans.seed();
    }

    /**
     * The main screen as the splash and login open it (MainLayoutActivity.getIntent), on its home
     * tab; its menu check's WorkManager runs synchronously.
     */
    public static MainLayoutActivity start() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class,
                MainLayoutActivity.getIntent(false, false)).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The fragment on top of the main screen's current stack. */
    public static Fragment top(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * A plain activity holding the fragment with the arguments the main screen gives it.
     * MainLayoutActivity can't be started in this build: its onCreate asks FirebaseMessaging for
     * the device token, and FirebaseApp can't be made (no google-services values; the
     * firebase-annotations classes that FirebaseApp's components load are not on the class path).
     * The session's main screen, which the screens inflate and push through, is a MainLayoutActivity
     * attached to the application but not created.
     */
    public static FragmentActivity host(Fragment fragment) {
        TaltetorAPI.getSession().setMainLayoutActivity(Robolectric.buildActivity(MainLayoutActivity.class).get());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The visible fragment of the given class, or null. */
    public static <T extends Fragment> T shown(FragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Runs the main looper 20 ms at a time until the condition holds (background work runs on real
     * threads; a Compose screen's running spinner never lets the looper fall idle).
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        step();
    }

    private static void step() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
