package com.taltetor.feature.mealplan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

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

    /** Idles the main looper until the condition holds (background work runs on real threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
