package com.taltetor.feature.mealplan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.taltetor.R;
import com.taltetor.SeededPlans;
import com.taltetor.SignedInMember;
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
        return start(MainLayoutActivity.getIntent(false, false));
    }

    /** The same, with the intent that a link (a notification, the splash, another app) hands on. */
    public static MainLayoutActivity start(Intent intent) {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        MainLayoutActivity main = Robolectric.buildActivity(MainLayoutActivity.class, intent).setup().get();
        step();
        return main;
    }

    /** The fragment on top of the main screen's current stack. */
    public static Fragment top(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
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

    /** Lays a list out 1080 px wide and the given height, so its first rows have their views. */
    public static <T extends View> T laidOut(T view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }

    private static void step() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
