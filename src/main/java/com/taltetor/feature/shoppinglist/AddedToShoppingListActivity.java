/*
 * Shows a blurred confirmation overlay saying meals were added to the shopping list. Callers build
 * the launch intent with the static getIntent, and onCreate reads its two extras back to choose
 * the message wording. The same extras decide between showing two navigation buttons or dismissing
 * on a tap or after a timed delay. onCreate must set rootView before the setup methods run,
 * because both look up their views inside it.
 */
package com.taltetor.feature.shoppinglist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.feature.shoppinglist.details.ShoppingListDetailsActivity;
import com.taltetor.gui.controls.blur.BlurBehind;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.DelayHandler;

public class AddedToShoppingListActivity extends Activity {

    /**
     * Set once in onCreate; the setup methods depend on it.
     */
    private ViewGroup rootView;

    private void blurBackground() {
        BlurBehind.getInstance().withAlpha(80).withFilterColor(Color.parseColor("#808080")).setBackground(this);
    }

    /**
     * Takes arguments, so it sits beside the inherited no-argument getIntent() used below to read
     * the extras back. It uses the application context, and the no-animation flag stops a
     * transition from playing when the overlay opens.
     */
    public static Intent getIntent(int numAddedMeals, boolean showButtons) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), AddedToShoppingListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("numAddedMeals", numAddedMeals);
        intent.putExtra("showButtons", showButtons);
        return intent;
    }

    private void setupAddedToShoppingListMessage() {
        Intent intent = getIntent();
        int numAddedMeals = intent.getIntExtra("numAddedMeals", 0);
        // The default of true matches setupButtons, so a missing extra gives the button layout.
        boolean showButtons = intent.getBooleanExtra("showButtons", true);
        String youHavePrefix = "";
        // A hidden-button launch ignores the count, so 3 meals with showButtons false still reads
        // "This meal has". A count of 0, which is also the default when the extra is missing,
        // reads "Meals have".
        if (!showButtons) {
            youHavePrefix = "This meal has";
        }
        else if (numAddedMeals == 0) {
            youHavePrefix = "Meals have";
        }
        else if (numAddedMeals == 1) {
            youHavePrefix = "1 meal has";
        }
        else {
            youHavePrefix = numAddedMeals + " meals have";
        }
        String text = youHavePrefix + " been added to your shopping list";
        AndroidHelper.setText(rootView, R.id.numAddedMeals, text, TaltetorAPI.getVerdanaFont());
    }

    private void setupButtons() {
        boolean showButtons = getIntent().getBooleanExtra("showButtons", true);
        AndroidHelper.setVisibility(rootView, R.id.gotoYourShoppingList, showButtons);
        AndroidHelper.setVisibility(rootView, R.id.addMoreMeals, showButtons);
        if (showButtons) {
            AndroidHelper.setUpTouchListener(rootView, R.id.gotoYourShoppingList, new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Navigation fires only on ACTION_DOWN; later events of the same gesture
                    // return false.
                    if (event.getAction()== MotionEvent.ACTION_DOWN) {
                        Intent intent = ShoppingListDetailsActivity.getIntent(true, false, null);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }

            });

            AndroidHelper.setUpTouchListener(rootView, R.id.addMoreMeals, new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Every touch event finishes, so the first down event of a tap closes the
                    // overlay.
                    AddedToShoppingListActivity.this.finish();
                    return true;
                }
            });
        }
        else {
            // Auto-dismisses after 3000 ms. If a tap on the popup has already finished the
            // activity, the timer still calls finish again, and any exception it throws is printed
            // and swallowed.
            DelayHandler.delay("", 3000, new DelayHandler.Callback() {
                @Override
                public void onDelayTimeout(String hash) {
                    try {
                        AddedToShoppingListActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            AndroidHelper.setUpTouchListener(rootView, R.id.shoppingListPopup, new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    AddedToShoppingListActivity.this.finish();
                    return true;
                }
            });

        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.rootView = (ViewGroup)getLayoutInflater().inflate(R.layout.activity_added_to_shopping_list, null);
        setContentView(this.rootView);
        blurBackground();
        setupAddedToShoppingListMessage();
        setupButtons();
    }
}
