/*
 * Launches one activity in a Robolectric sandbox and reports what it shows. startStandIns runs
 * once before the test class. start then builds an Intent from system properties or the launcher
 * entry, runs the activity through setup, advances the main looper, and writes its texts and a
 * screenshot. printTexts walks the view tree for the text part.
 */
package com.taltetor.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import com.taltetor.stubs.StubServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: starts the app under Robolectric as Android does, from the
 * manifest (the Application, then the launcher activity, or the activity named by
 * -Dstart.activity with -Dstart.data and -Dstart.extras=key=value,...) against the stand-in
 * servers of stubs/, runs the main looper,
 * prints the visible texts and writes target/screenshots/<activity>.png. Not a test: surefire
 * runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The stand-in servers, started before the Application so that it reads the setting. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        System.out.println("Stand-in servers: " + StubServer.startAll().url());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            // Null means the manifest declares no MAIN/LAUNCHER activity, and the run then ends
            // without failing.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                System.out.println("No launcher activity in the manifest yet.");
                return;
            }
        } else {
            intent = new Intent().setClassName(app, name);
        }
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // An empty property splits to one empty string, which has no '=' and is skipped. Each pair
        // splits at its first '=', so a=b=c gives key a and value b=c; every extra is a string.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives create, start, postCreate, resume and visible, so the window's views are
        // attached before they are read and drawn.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // Twenty rounds of running due tasks and advancing the clock by 250 ms give delayed posts
        // about 5 s (20 × 250 ms) of simulated time to run.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofMillis(250));
        }
        Activity shown = controller.get();
        // Peeks without consuming the intent, so an activity that has already handed off to
        // another screen is reported along with it.
        Intent next = org.robolectric.Shadows.shadowOf(shown).peekNextStartedActivity();
        System.out.println("Activity: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        if (next != null && next.getComponent() != null) {
            System.out.println("Started next: " + next.getComponent().getClassName());
        }
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screenshots");
        dir.mkdirs();
        // A view with no size yet is drawn at 1080×1920, since createBitmap rejects a zero width
        // or height.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        Looper.getMainLooper();
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE hides its whole subtree, so
     * texts inside a GONE or INVISIBLE container are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
