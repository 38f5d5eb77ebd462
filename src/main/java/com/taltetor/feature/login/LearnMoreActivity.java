/*
 * Runs the first-run screen: a pager of three full-bleed images, with a title and subtitle below
 * that follow the selected page, plus buttons that open the login screen or the sign-up site in
 * another app. onCreate builds the view binding, attaches the adapter, indicator and page
 * listener, and then fills the text for page 0. PAGE_IMAGES, PAGE_TITLES and PAGE_SUB_TITLES all
 * share one pager position.
 */
package com.taltetor.feature.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltetor.R;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.databinding.ActivityLearnMoreBinding;

/**
 * The first screen of a fresh install: a few swipeable pages about the app, a login button and
 * the free-trial offer, which opens the sign-up site.
 */
public class LearnMoreActivity extends AppCompatActivity {

    private static final String CREATE_ACCOUNT_URL = "http://www.mealplanner.example";

    /**
     * getCount takes its length from PAGE_IMAGES, so PAGE_TITLES and PAGE_SUB_TITLES must hold at
     * least as many entries, or showPageText goes out of bounds.
     */
    private static final int[] PAGE_IMAGES = {R.drawable.learn_more_page_1,
            R.drawable.learn_more_page_2, R.drawable.learn_more_page_3};
    private static final int[] PAGE_TITLES = {R.string.learn_more_title_1,
            R.string.learn_more_title_2, R.string.learn_more_title_3};
    private static final int[] PAGE_SUB_TITLES = {R.string.learn_more_sub_title_1,
            R.string.learn_more_sub_title_2, R.string.learn_more_sub_title_3};

    private ActivityLearnMoreBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, so TaltetorAPI may keep it.
        TaltetorAPI.setApplicationContext(getApplicationContext());
        binding = ActivityLearnMoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        binding.pager.setAdapter(new PagesAdapter());
        binding.indicator.setViewPager(binding.pager);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageText(position);
            }
        });
        // ViewPager does not call onPageSelected for the page it first shows, so page 0's text is
        // set here.
        showPageText(0);

        binding.loginButton.setOnClickListener(v ->
                startActivity(new Intent(LearnMoreActivity.this, LoginActivity.class)));
        binding.free14DayTrial.setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CREATE_ACCOUNT_URL))));
    }

    private void showPageText(int position) {
        binding.swipeTitle.setText(PAGE_TITLES[position]);
        binding.swipeSubTitle.setText(PAGE_SUB_TITLES[position]);
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return PAGE_IMAGES.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // ViewPager keeps only pages near the current one and frees the others through
            // destroyItem, so this view may be built more than once.
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(PAGE_IMAGES[position]);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the view itself as the page key, so comparing the two
            // references is enough.
            return view == object;
        }
    }
}
