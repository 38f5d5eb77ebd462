package com.taltetor.gui.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * For screens that are plain Activities (EdgeToEdgeHelper needs a ComponentActivity): lets the
 * content draw behind transparent system bars with light icons.
 */
public class SystemBarHelper {

    private SystemBarHelper() {
    }

    public static void applyTo(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
    }
}
