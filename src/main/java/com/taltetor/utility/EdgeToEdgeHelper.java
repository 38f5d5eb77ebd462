package com.taltetor.utility;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

import androidx.core.graphics.Insets;

/*
 * Manages edge-to-edge UI and padding for insets in activities.
 */
public class EdgeToEdgeHelper {

    /**
     * The class has only static helpers and is never instantiated.
     */
    private EdgeToEdgeHelper() {
    }


    public static void applyStatusBarInsetsPadding(View rootView) {
        // Only the top padding is replaced. Setting it rather than adding to it keeps repeated
        // callbacks from piling up. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            view.setPadding(
                    view.getPaddingLeft(),
                    sys.top,
                    view.getPaddingRight(),
                    view.getPaddingBottom()
            );
            return insets;
        });
    }

    public static void applyNavigationBarInsetsPadding(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            view.setPadding(
                    view.getPaddingLeft(),
                    view.getPaddingTop(),
                    view.getPaddingRight(),
                    sys.bottom
            );
            return insets;
        });
    }

    /**
     * All four sides are overwritten, which discards any padding set in the layout.
     */
    public static void applySystemWindowInsetsPadding(View rootView) {
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(
                    sys.left,
                    sys.top,
                    sys.right,
                    sys.bottom
            );
            return insets;
        });
    }

    /**
     * Apply edge-to-edge padding (without bottom) to the view of an Activity
     * with the given resource ID.
     */
    public static void applySystemWindowInsetsPadding(final Activity activity, final int rootViewResId) {
        final View root = activity.findViewById(rootViewResId);
        if (root != null) {
            ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
                Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Left, top and right come from the insets. Bottom padding from the layout is
                // cleared to 0, not kept.
                view.setPadding(
                        sys.left,
                        sys.top,
                        sys.right,
                        0
                );
                return insets;
            });
        }
    }

    /**
     * Pads top and bottom only, keeping the existing side padding.
     */
    public static void applySystemWindowInsetsPaddingWithActionBar(final Activity activity, final int rootViewResId) {
        final View root = activity.findViewById(rootViewResId);
        if (root != null) {
            ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
                Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(
                        view.getPaddingLeft(),
                        sys.top,
                        view.getPaddingRight(),
                        sys.bottom
                );
                return insets;
            });
            // Trigger initial inset application
            root.requestApplyInsets();
        }
    }

    /**
     * Modify margins of the given view instead of its padding.
     */
    public static void applySystemWindowInsetsMargin(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (targetView, insets) -> {
            Insets sys = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Only views whose params carry margins are changed. Other views are left alone, but
            // the insets are still returned.
            if (targetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) targetView.getLayoutParams();
                lp.leftMargin = sys.left;
                lp.topMargin = sys.top;
                lp.rightMargin = sys.right;
                lp.bottomMargin = sys.bottom;
                // setLayoutParams is needed so the changed margins are laid out again.
                targetView.setLayoutParams(lp);
            }
            return insets;
        });
    }

    /**
     * Defaults to black bars with light icons.
     */
    public static void enableEdgeToEdge(Activity activity) {
        enableEdgeToEdgeBlack(activity);
    }

    // White system bars with dark icons
    public static void enableEdgeToEdgeWhite(Activity activity) {
        enableEdgeToEdgeWithColors(activity, 
            Color.WHITE,
            Color.WHITE,
            true  // Use dark status bar icons
        );
    }
    
    // Black system bars with light icons
    public static void enableEdgeToEdgeBlack(Activity activity) {
        enableEdgeToEdgeWithColors(activity, 
            Color.BLACK,
            Color.BLACK,
            false  // Use light status bar icons (white icons on dark background)
        );
    }
    
    // Flexible method that allows custom system bar colors
    public static void enableEdgeToEdgeWithColors(Activity activity, 
                                                  int statusBarColor,
                                                  int navigationBarColor,
                                                  boolean useDarkIcons) {
        final Window window = activity.getWindow();
        
        // Debug logging
        String activityName = activity.getClass().getSimpleName();
        int apiLevel = Build.VERSION.SDK_INT;
        android.util.Log.d("EdgeToEdgeHelper", "Setting up edge-to-edge for " + activityName + ", API level: " + apiLevel);
        
        // On API 35 and up, the colors are painted by two views added to the content rather than
        // passed as styles. The activity must be a ComponentActivity on both branches or the cast throws.
        if (apiLevel >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Android 15 (API 35+): Use overlay approach
            android.util.Log.d("EdgeToEdgeHelper", "Using Android 15+ overlay approach");
            EdgeToEdge.enable((ComponentActivity) activity);
            
            // After applying overlay, manually add colored system bar areas
            window.getDecorView().post(() -> {
                // Each call adds two more overlay views, so call it once per activity.
                android.util.Log.d("EdgeToEdgeHelper", "Creating colored overlay system bars");
                
                // Get the content view
                ViewGroup contentView = activity.findViewById(android.R.id.content);
                
                // Create status bar overlay with dynamic height
                View statusBarOverlay = new View(activity);
                statusBarOverlay.setBackgroundColor(statusBarColor);
                statusBarOverlay.setId(View.generateViewId());
                
                // Create navigation bar overlay with dynamic height
                View navBarOverlay = new View(activity);
                navBarOverlay.setBackgroundColor(navigationBarColor);
                navBarOverlay.setId(View.generateViewId());
                
                // Initially set heights to 0, will be updated based on insets
                FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 0);
                // Gravity pins the overlays to the top and bottom edges of the
                // android.R.id.content FrameLayout.
                statusParams.gravity = Gravity.TOP;
                
                FrameLayout.LayoutParams navParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, 0);
                navParams.gravity = Gravity.BOTTOM;
                
                // Add overlays to content view
                contentView.addView(statusBarOverlay, statusParams);
                // Added after the existing children, so the overlays draw above the content.
                contentView.addView(navBarOverlay, navParams);
                
                // Apply dynamic insets to resize overlays
                ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    
                    // Update status bar overlay height
                    if (systemBars.top > 0) {
                        // statusParams and navParams are captured and reused. A zero inset hides
                        // the overlay with GONE, and the last height is restored when the inset
                        // becomes positive again.
                        statusParams.height = systemBars.top;
                        statusBarOverlay.setLayoutParams(statusParams);
                        statusBarOverlay.setVisibility(View.VISIBLE);
                    } else {
                        statusBarOverlay.setVisibility(View.GONE);
                    }
                    
                    // Update navigation bar overlay height
                    if (systemBars.bottom > 0) {
                        navParams.height = systemBars.bottom;
                        navBarOverlay.setLayoutParams(navParams);
                        navBarOverlay.setVisibility(View.VISIBLE);
                    } else {
                        navBarOverlay.setVisibility(View.GONE);
                    }
                    
                    android.util.Log.d("EdgeToEdgeHelper", 
                        "Overlays sized - Status: " + systemBars.top + "px, Navigation: " + systemBars.bottom + "px");
                    
                    return insets;
                });
                
                // Trigger initial inset application
                contentView.requestApplyInsets();
                
                // Set appropriate icon colors
                WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
                // When no controller is returned, the icon colors are left as they are.
                if (controller != null) {
                    // The same flag goes to both b and a.
                    controller.setAppearanceLightStatusBars(useDarkIcons);
                    controller.setAppearanceLightNavigationBars(useDarkIcons);
                }
                
                android.util.Log.d("EdgeToEdgeHelper", "Colored overlay system bars created successfully");
            });
            
        } else {
            // Android 10-14: enable edge-to-edge with the matching system bar style
            android.util.Log.d("EdgeToEdgeHelper", "Using Android 10-14 approach");
            
            SystemBarStyle statusBarStyle;
            SystemBarStyle navStyle;
            
            if (useDarkIcons) {
                // For white backgrounds: use light style (dark icons)
                statusBarStyle = SystemBarStyle.light(statusBarColor, statusBarColor);
                navStyle = SystemBarStyle.light(navigationBarColor, navigationBarColor);
            } else {
                // For black backgrounds: use dark style (white icons)
                statusBarStyle = SystemBarStyle.dark(statusBarColor);
                navStyle = SystemBarStyle.dark(navigationBarColor);
            }
            
            EdgeToEdge.enable((ComponentActivity) activity, statusBarStyle, navStyle);
        }
    }

    /** Returns the top status bar height in pixels, or 0 if unavailable. */
    public static int getStatusBarHeight(View rootView) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootView);
        if (insets != null) {
            // Uses the same inset type as applyStatusBarInsetsPadding, so the two stay in
            // agreement.
            return insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        }
        return 0;
    }

    /** Returns the bottom navigation bar height in pixels, or 0 if unavailable. */
    public static int getNavigationBarHeight(View rootView) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(rootView);
        if (insets != null) {
            // Uses the same inset type as applyNavigationBarInsetsPadding.
            return insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        }
        return 0;
    }
}
