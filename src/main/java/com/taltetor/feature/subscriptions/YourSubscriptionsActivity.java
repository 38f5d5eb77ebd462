/*
 * Hosts the subscriptions fragment full-screen with a back arrow, and passes a boolean intent
 * extra on to it from both onCreate and onNewIntent. Passing it on flushes pending fragment
 * transactions, finds the fragment by id and asks it to open its preferences modal. The fragment
 * keeps that request until its Compose view can act on it, so the extra has an effect even when it
 * arrives before the fragment's view exists.
 */
package com.taltetor.feature.subscriptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.R;
import com.taltetor.utility.EdgeToEdgeHelper;

public class YourSubscriptionsActivity extends AppCompatActivity {

    /**
     * Boolean extra; when true, the fragment opens its preferences modal.
     */
    public static final String EXTRA_OPEN_PROTEIN_PREFERENCES = "extra_open_protein_preferences";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
                this,
                getColor(R.color.colorPrimary),
                getColor(R.color.black),
                false
        );
        setContentView(R.layout.activity_your_subscriptions_view);

        // Runs after setContentView so that R.id.container is already in the inflated layout.
        EdgeToEdgeHelper.applySystemWindowInsetsPadding(this, R.id.container);

        //setup back arrow
        ImageView imageBack = (ImageView)findViewById(R.id.backBtn);

        ImageView myAccountBtn = (ImageView)findViewById(R.id.view_my_account);
        // The account button in this layout is hidden on this screen.
        myAccountBtn.setVisibility(View.GONE);

        imageBack.setOnClickListener(v->{
            finish();
        });

        // The launch intent is handled only after the layout, and so the fragment, is in place.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent sent to the running activity is passed on the same way; an intent without
        // the extra sends false, which clears any pending request.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        boolean openProteinPreferences = intent.getBooleanExtra(EXTRA_OPEN_PROTEIN_PREFERENCES, false);
        deliverProteinPreferencesRequest(openProteinPreferences);
    }

    private void deliverProteinPreferencesRequest(boolean openProteinPreferences) {
        // Flushes queued fragment transactions so that findFragmentById can see a fragment that
        // was added but not yet committed; if no YourSubscriptionsFragment is found, the request
        // is dropped.
        getSupportFragmentManager().executePendingTransactions();
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_your_subscriptions);
        if (!(fragment instanceof YourSubscriptionsFragment)) {
            return;
        }

        ((YourSubscriptionsFragment) fragment).requestOpenProteinPreferences(openProteinPreferences);
    }
}
