/*
 * Shows the member's referral page in a WebView that is added at run time to the layout's
 * container, with the layout's own back button closing the activity. The address is built from a
 * server base, read from a system property or a default, then the referral path and the member id
 * of the current session.
 */
package com.taltetor.feature.subscriptions;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.databinding.ActivityReferfriendBinding;

/**
 * Refer a friend: the member's referral page under the app's toolbar. Opened only for a
 * logged-in member.
 */
public class ReferYourFriendActivity extends AppCompatActivity {

    /**
     * The member id is appended directly after the trailing "=".
     */
    private static final String REFER_PATH = "/member/refer.php?memberId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityReferfriendBinding binding = ActivityReferfriendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The action bar is hidden because the layout supplies its own back button.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        binding.backBtn.setOnClickListener(v -> finish());

        WebView webView = new WebView(this);
        // With a WebViewClient set, links on the page load inside this WebView instead of being
        // handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        binding.fragmentView.addView(webView);
        webView.loadUrl(System.getProperty("taltetor.server", "https://mealplanner.example")
                + REFER_PATH + TaltetorAPI.getSession().getUser().getMemberId());
    }
}
