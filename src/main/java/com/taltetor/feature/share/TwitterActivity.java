package com.taltetor.feature.share;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taltetor.databinding.ActivityTwitterSettingsBinding;

/**
 * Shows the Twitter account row; tapping "switch" posts the shared recipe's title and link
 * through the Twitter app (or any app that takes plain text) and closes.
 */
public class TwitterActivity extends AppCompatActivity {

    public static final String EXTRA_TEXT = "tweetText";
    private static final String TWITTER_PACKAGE = "com.twitter.android";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTwitterSettingsBinding binding = ActivityTwitterSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        final String text = getIntent().getStringExtra(EXTRA_TEXT);
        binding.twitterAccount.setText(text);
        binding.twitterAccountSwitch.setOnClickListener(v -> {
            Intent tweet = new Intent(Intent.ACTION_SEND);
            tweet.setType("text/plain");
            tweet.putExtra(Intent.EXTRA_TEXT, text);
            tweet.setPackage(TWITTER_PACKAGE);
            if (tweet.resolveActivity(getPackageManager()) == null) {
                tweet.setPackage(null);
            }
            startActivity(Intent.createChooser(tweet, null));
            finish();
        });
    }
}
