package com.taltetor.ems_grocery_shopping.utility;

import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.SystemBarStyle;
import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;

import androidx.core.graphics.Insets;

/**
 * Helper class to enable edge-to-edge support on Android 15+
 * while maintaining backward compatibility with older Android versions.
 */
public class EdgeToEdgeHelper {

    private EdgeToEdgeHelper() {
    }

    /**
     * Apply system window insets padding to the given view to prevent
     * content from being drawn under system bars on Android 15+.
     *
     * @param view The view to apply padding to
     */
    public static void applySystemWindowInsetsPadding(final View view) {
        // Each inset dispatch overwrites all four paddings of the view with the system bar sizes,
        // so any padding set elsewhere is lost.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom
            );
            return insets;
        });
    }

    /**
     * Enable edge-to-edge with custom colors for system bars.
     * This ensures system bars remain visible with the specified colors
     * while still enabling edge-to-edge layout.
     *
     * @param activity         The activity to enable edge-to-edge for
     * @param statusBarColor   The color to use for the status bar
     * @param navigationColor  The color to use for the navigation bar
     * @param isDarkStatusIcons Whether to use dark icons in the system bars
     */
    public static void enableEdgeToEdgeWithColors(
            final Activity activity,
            final int statusBarColor,
            final int navigationColor,
            final boolean isDarkStatusIcons
    ) {
        Window window = activity.getWindow();
        String activityName = activity.getClass().getSimpleName();
        int apiLevel = Build.VERSION.SDK_INT;

        Log.d("EdgeToEdgeHelper", "Setting up edge-to-edge for " + activityName + ", API level: " + apiLevel);

        // 35 is the API level of Android 15. Both branches cast activity to ComponentBaseActivity,
        // so any other Activity type throws ClassCastException.
        if (apiLevel >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // For Android 15+, use the modern approach with overlay views
            Log.d("EdgeToEdgeHelper", "Using Android 15+ overlay approach");
            EdgeToEdge.enable((ComponentActivity) activity);

            // Create colored overlay views for system bars
            window.getDecorView().post(() -> {
                // post defers this work until the decor view is attached and the content view can
                // be found.
                Log.d("EdgeToEdgeHelper", "Creating colored overlay system bars");
                // The content root is a FrameLayout, so the FrameLayout params and gravity apply.
                // Overlays added after the content draw on top of it and cover whatever lies under
                // the bars.
                ViewGroup rootView = activity.findViewById(android.R.id.content);

                // Create status bar overlay
                final View statusBarOverlay = new View(activity);
                statusBarOverlay.setBackgroundColor(statusBarColor);
                statusBarOverlay.setId(View.generateViewId());

                // Create navigation bar overlay
                final View navigationBarOverlay = new View(activity);
                navigationBarOverlay.setBackgroundColor(navigationColor);
                navigationBarOverlay.setId(View.generateViewId());

                // Create layout parameters for status bar (top)
                final FrameLayout.LayoutParams statusLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        0  // Will be set based on inset
                );
                statusLayoutParams.gravity = Gravity.TOP;

                // Create layout parameters for navigation bar (bottom)
                final FrameLayout.LayoutParams navLayoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        0  // Will be set based on inset
                );
                navLayoutParams.gravity = Gravity.BOTTOM;

                // Add views to root
                rootView.addView(statusBarOverlay, statusLayoutParams);
                // Each call to this method adds another pair of overlays; nothing removes earlier
                // ones.
                rootView.addView(navigationBarOverlay, navLayoutParams);

                // Apply insets to position the overlays correctly
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    // This replaces any insets listener already set on the content root. Overlay
                    // heights start at 0 and are set here, and a zero inset hides that overlay.
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    // Update status bar height
                    if (systemBars.top > 0) {
                        statusLayoutParams.height = systemBars.top;
                        statusBarOverlay.setLayoutParams(statusLayoutParams);
                        statusBarOverlay.setVisibility(View.VISIBLE);
                    } else {
                        statusBarOverlay.setVisibility(View.GONE);
                    }

                    // Update navigation bar height
                    if (systemBars.bottom > 0) {
                        navLayoutParams.height = systemBars.bottom;
                        navigationBarOverlay.setLayoutParams(navLayoutParams);
                        navigationBarOverlay.setVisibility(View.VISIBLE);
                    } else {
                        navigationBarOverlay.setVisibility(View.GONE);
                    }

                    Log.d("EdgeToEdgeHelper", "Overlays sized - Status: " + systemBars.top + "px, Navigation: " + systemBars.bottom + "px");
                    return insets;
                });

                // Trigger insets application
                rootView.requestApplyInsets();

                // Configure system bar icon appearance
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, window.getDecorView());
                if (windowInsetsController != null) {
                    windowInsetsController.setAppearanceLightStatusBars(isDarkStatusIcons); // Status bar icons
                    windowInsetsController.setAppearanceLightNavigationBars(isDarkStatusIcons); // Navigation bar icons
                }

                Log.d("EdgeToEdgeHelper", "Colored overlay system bars created successfully");
            });
        } else {
            // For Android 14 and below, use the traditional approach
            Log.d("EdgeToEdgeHelper", "Using Android 10-14 approach");
            SystemBarStyle statusBarStyle;
            SystemBarStyle navigationBarStyle;

            if (isDarkStatusIcons) {
                // Dark icons (for light backgrounds)
                statusBarStyle = SystemBarStyle.light(statusBarColor, statusBarColor);
                navigationBarStyle = SystemBarStyle.light(navigationColor, navigationColor);
            } else {
                // Light icons (for dark backgrounds)
                statusBarStyle = SystemBarStyle.dark(statusBarColor);
                navigationBarStyle = SystemBarStyle.dark(navigationColor);
            }

            EdgeToEdge.enable((ComponentActivity) activity, statusBarStyle, navigationBarStyle);
        }
    }
}
