/*
 * Shows a RecipeDetailsScreenFragment inside an activity with a toolbar whose up arrow closes the
 * activity. onCreate sets edge-to-edge system bar colors, inflates the layout and configures the
 * toolbar. On a first start it then adds the fragment to fragment_container, with the Bundle found
 * under FRAGMENT_ARGS_KEY as its arguments; on re-creation it leaves the restored fragment in
 * place. Window inset padding is applied to the root view last.
 */
package com.taltetor.feature.mealplan.recipe.compose;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.taltetor.R;
import com.taltetor.utility.EdgeToEdgeHelper;

/**
 * Host activity for RecipeDetailsScreenFragment.
 */
public class RecipeDetailsHost extends AppCompatActivity {

    private static final String TAG = "RecipeDetailsHost";
    /**
     * Intent extra key whose Bundle is handed to the fragment unchanged; with no such extra the
     * fragment gets no arguments at all.
     */
    public static final String FRAGMENT_ARGS_KEY = "fragment_args";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Enable edge-to-edge
        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
                this,
                getColor(R.color.colorPrimary),
                getColor(R.color.black),
                false
        );
        
        setContentView(R.layout.activity_recipe_details_host);
        
        Log.d(TAG, "onCreate() called");
        
        // Set up toolbar
        setupActionBar();
        
        // Get fragment arguments from intent
        Bundle fragmentArgs = getIntent().getBundleExtra(FRAGMENT_ARGS_KEY);
        Log.d(TAG, "Fragment args received: " + (fragmentArgs != null ? "non-null" : "null"));
        
        // Adding only when there is no saved state avoids stacking a second fragment on top of the
        // one the fragment manager re-creates after rotation or process restore.
        if (savedInstanceState == null) {
            Log.d(TAG, "Creating new fragment instance");
            // Create the fragment and set arguments
            Fragment fragment = new RecipeDetailsScreenFragment();
            if (fragmentArgs != null) {
                fragment.setArguments(fragmentArgs);
            }
            
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
            Log.d(TAG, "Fragment transaction committed");
        } else {
            Log.d(TAG, "Restoring from savedInstanceState");
        }

        // Needs the layout set above, since it finds the root view by id.
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, R.id.recipe_details_host_root);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in setupActionBar; it finishes this activity instead
        // of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after setContentView because the toolbar is looked up in the inflated layout.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.back);
            actionBar.setHomeActionContentDescription("back");
            actionBar.setTitle(getString(R.string.recipe));
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

}
