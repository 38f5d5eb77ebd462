/*
 * Full-screen cooking mode that keeps the screen on and shows a meal's instructions one step per
 * swipeable page, with a slide-up ingredient panel. onCreate builds a main and a side Dish from
 * string-array extras with fractions compacted. switchDish then points activeDish at one dish,
 * rebuilds the pager adapter (which reads activeDish) and fills the ingredient list. The radio
 * segment switches dishes only while the panel is hidden. setIngredientsViewVisible animates the
 * panel, and the animation callbacks finish the visibility changes. The current page survives
 * recreation through the "position" state key and lastPageViewed.
 */
package com.taltetor.feature.cookingview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.gui.controls.SegmentedGroup;
import com.taltetor.gui.controls.pagerindicator.CirclePageIndicator;
import com.taltetor.utility.EdgeToEdgeHelper;
import com.taltetor.utility.StringUtility;

/**
 * Shows info in full screen. Prevents screen from sleeping.
 */
public class CookingViewActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, Animation.AnimationListener {

    /**
     * Serves one slide fragment per instruction of whatever activeDish is when the pager asks, so
     * activeDish must be set before the adapter is attached.
     */
    public class CookingSlidePagerAdapter extends FragmentStatePagerAdapter {

        public CookingSlidePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return activeDish.getInstructions().length;
        }

        @Override
        public Fragment getItem(final int position) {

            return CookingViewSlideFragment.create(activeDish.getInstructions(), position);
        }

    }

    /**
     * Holds one dish's instructions, ingredients and panel heading, read from intent extras with
     * fractions compacted.
     */
    public class Dish {

        private String[] ingredients;
        private String[] instructions;
        private String title;

        public Dish(@NonNull final Intent intent, @NonNull final String instructionsExtraKey, @NonNull final
        String ingredientsExtraKey, @NonNull final String title) {

            // Ingredients are read only when instructions exist. With no instruction extra both
            // arrays stay null and isAvailable is false.
            final String[] instructionsArrayOld = intent.getStringArrayExtra(instructionsExtraKey);

            if (instructionsArrayOld != null) {
                this.instructions = new String[instructionsArrayOld.length];

                for (int i = 0; i < instructionsArrayOld.length; ++i) {
                    final String currInst = instructionsArrayOld[i];
                    this.instructions[i] = StringUtility.compactFractions(currInst);
                }

                final String[] ingredientsOld = intent.getStringArrayExtra(ingredientsExtraKey);

                if (ingredientsOld != null) {
                    this.ingredients = new String[ingredientsOld.length];
                    for (int i = 0; i < ingredientsOld.length; ++i) {
                        final String oldIngredient = ingredientsOld[i];
                        this.ingredients[i] = StringUtility.compactFractions(oldIngredient);
                    }
                }
            }

            this.title = title;
        }

        public String[] getIngredients() {
            return this.ingredients;
        }

        public String[] getInstructions() {
            return this.instructions;
        }

        public String getTitle() {
            return this.title;
        }

        /**
         * A dish counts as present only with at least one instruction; onCreate hides the dish
         * selector when the side dish does not.
         */
        public boolean isAvailable() {
            return this.instructions != null && this.instructions.length > 0;
        }

    }

    /**
     * Dish currently shown; the pager adapter and the page listener read it at call time.
     */
    private Dish activeDish;

    private Button hideIngredientsButton;
    private Button showIngredientsButton;
    ImageButton closeCookingButton2;
    /**
     * Accent color, parsed once in the constructor and applied to the indicator, the segment tint
     * and both close buttons.
     */
    private int taltetorGreen;
    private DisplayMetrics displayMetrics;
    /**
     * True while the ingredient panel is shown or sliding in. It blocks dish switching and steers
     * the animation callbacks.
     */
    private boolean isIngredientsVisible = false;
    private LinearLayout layoutIngredients;
    private RelativeLayout layoutViewIngredients;
    private ListView listView;
    private Dish mainDish;
    private Meal meal;
    RadioButton mainDishButton;
    PagerAdapter pagerAdapter;
    RadioButton selectedRadioButton;
    private Dish sideDish;
    RadioButton sideDishButton;
    private CirclePageIndicator pageIndicator;

    private String ingredientType;
    /**
     * Page to reopen after switching dishes or after recreation; it is updated only in
     * onSaveInstanceState and onRestoreInstanceState.
     */
    private int lastPageViewed = 0;
    private SegmentedGroup segment;
    private TextView textViewIngredients;
    private ViewPager viewPager;

    public CookingViewActivity()
    {
        this.taltetorGreen = Color.parseColor("#67982d");
    }

    private boolean isSideDish(@NonNull Dish dish) {
        return dish == sideDish;
    }

    /**
     * Must run after initAllWidgets, since it uses viewPager, pageIndicator and listView. A fresh
     * adapter is built each time so the pager drops fragments of the previous dish. Both pager and
     * indicator are then set to lastPageViewed.
     */
    private void switchDish(@NonNull final Dish dish) {
        activeDish = dish;
        pagerAdapter = new CookingSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();

        pageIndicator.setFillColor(taltetorGreen);
        pageIndicator.setRadius(8);

        viewPager.setCurrentItem(lastPageViewed);
        pageIndicator.setCurrentItem(lastPageViewed);

        this.ingredientType = dish.getTitle();
        // A dish without ingredients gets an empty list rather than a null array.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, AppResources.layout.cooking_view_slide_ingredients,
                dish.getIngredients() != null ? dish.getIngredients() : new String[0]);

        listView.setAdapter(adapter);

    }

    /**
     * Looks up views and wires listeners; the main dish button starts checked. The activity itself
     * handles clicks and segment changes.
     */
    public void initAllWidgets() {
        textViewIngredients = (TextView) findViewById(AppResources.id.cvIngredientType);

        final ImageButton closeCookingButton1 = (ImageButton) findViewById(AppResources.id.closeCookingMode);
        closeCookingButton2 = (ImageButton) findViewById(AppResources.id.closeCookingMode2);

        viewPager = (ViewPager) findViewById(AppResources.id.cookingViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                final Meal meal = CookingViewActivity.this.meal;
                // track analytic event when user swipes to the last cooking slide
                if (meal != null && activeDish != null
                        && position == activeDish.getInstructions().length - 1) {
                    AnalyticsAPI.trackCookModeViewedAllPages(meal, isSideDish(activeDish));
                }
            }
        });
        listView = (ListView) findViewById(AppResources.id.lvViewIngred);
        showIngredientsButton = (Button) findViewById(AppResources.id.btnShowViewIngred);
        hideIngredientsButton = (Button) findViewById(AppResources.id.btnHideViewIngred);
        segment = (SegmentedGroup) findViewById(AppResources.id.cookingViewSegment);
        mainDishButton = (RadioButton) findViewById(AppResources.id.btnMainDish);
        sideDishButton = (RadioButton) findViewById(AppResources.id.btnSideDish);
        layoutViewIngredients = (RelativeLayout) findViewById(AppResources.id.layoutViewIng);
        layoutIngredients = (LinearLayout) findViewById(AppResources.id.layoutListIng);
        pageIndicator = (CirclePageIndicator) findViewById(AppResources.id.indicator);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        showIngredientsButton.setOnClickListener(this);
        hideIngredientsButton.setOnClickListener(this);
        mainDishButton.setChecked(true);
        segment.setTintColor(taltetorGreen);
        segment.setOnCheckedChangeListener(this);
        closeCookingButton1.setColorFilter(taltetorGreen);
        closeCookingButton1.setOnClickListener(this);
        closeCookingButton2.setColorFilter(taltetorGreen);
        closeCookingButton2.setOnClickListener(this);
    }

    /**
     * After the hide animation ends, removes the panel and re-enables dish selection. After a show
     * animation nothing changes here.
     */
    @Override
    public void onAnimationEnd(Animation animation)
    {
        if(!isIngredientsVisible)
        {
            showIngredientsButton.setVisibility(View.VISIBLE);
            layoutViewIngredients.setVisibility(View.GONE);

            closeCookingButton2.setVisibility(View.INVISIBLE);
            mainDishButton.setEnabled(true);
            sideDishButton.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    /**
     * When showing, hides the show-ingredients button as the slide-in starts.
     */
    @Override
    public void onAnimationStart(Animation animation)
    {
        if(isIngredientsVisible)
        {
            showIngredientsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while the panel is visible, when the dish buttons are also disabled.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        if(!isIngredientsVisible)
        {
            activeDish = null;

            if (checkedId == AppResources.id.btnMainDish) {
                selectedRadioButton = mainDishButton;
                switchDish(mainDish);
            } else if (checkedId == AppResources.id.btnSideDish) {
                selectedRadioButton = sideDishButton;
                switchDish(sideDish);
            }
        }
    }

    //Event handler for BUTTONS
    @Override
    public void onClick(View view)
    {
        // Clickability reflects the panel visibility before this click is handled.
        hideIngredientsButton.setClickable(layoutViewIngredients.getVisibility() != View.VISIBLE);

        final int id = view.getId();

        if (id == AppResources.id.btnShowViewIngred) {
            setIngredientsViewVisible(true);
        } else if (id == AppResources.id.btnHideViewIngred) {
            setIngredientsViewVisible(false);
        } else if (id == AppResources.id.closeCookingMode || id == AppResources.id.closeCookingMode2) {
            // Either close button first closes an open panel; only when the panel is already
            // hidden does it finish the activity.
            if (isIngredientsVisible) {
                setIngredientsViewVisible(false);
            } else {
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        EdgeToEdgeHelper.enableEdgeToEdgeWithColors(
            this,
            getColor(AppResources.color.colorPrimary),
            getColor(AppResources.color.black),
            false
        );

        setContentView(AppResources.layout.activity_cooking_view);

        Window window = getWindow();
        // Keeps the display awake for the whole cooking session.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initialize all GUI widgets
        initAllWidgets();

        // The widgets already exist here, which switchDish below requires. meal may be null, which
        // only disables the analytics event.
        final Intent intent = getIntent();
        meal = intent.getParcelableExtra("meal");

        // The extra keys pair each dish's instructions with its ingredients; the last argument is
        // the panel heading.
        mainDish = new Dish(intent, "mainDishList", "mainDishIng", "Ingredients");
        sideDish = new Dish(intent, "sideDishList", "sideDishIng", "Side Dish Ingredients");

        this.switchDish(mainDish);
        selectedRadioButton = mainDishButton;

        // Without side dish instructions there is nothing to switch to, so the selector and
        // heading are hidden.
        if (!sideDish.isAvailable()) {
            segment.setVisibility(View.GONE);
            textViewIngredients.setVisibility(View.GONE);
        }

        EdgeToEdgeHelper.applySystemWindowInsetsPaddingWithActionBar(this, AppResources.id.activityCookingView);
    }

    /**
     * Runs after onCreate, so the dishes and selectedRadioButton exist. It restores the saved page
     * and rebuilds the pager for the selected dish at that page.
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        int currItem = savedInstanceState.getInt("position", lastPageViewed);
        lastPageViewed = currItem;

        if (selectedRadioButton.getId() == AppResources.id.btnMainDish) {
            this.switchDish(mainDish);
        } else {
            this.switchDish(sideDish);
        }

    }

    /**
     * Remembers the page being viewed so switchDish can return to it after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        int currItem = viewPager.getCurrentItem();
        lastPageViewed = currItem;
        outState.putInt("position", currItem);
        super.onSaveInstanceState(outState);
    }

    /**
     * Showing slides the panel up from heightPixels - 200 to its place over 400 ms, and hiding
     * slides it back down over 200 ms. On a 1920-pixel-tall display it starts 1720 pixels lower.
     * fillAfter keeps the end position. This activity, as listener, completes the visibility
     * changes in onAnimationStart and onAnimationEnd.
     */
    public void setIngredientsViewVisible(boolean visible) {
        isIngredientsVisible = visible;

        Animation anim;
        int time = 200;
        if (visible) {
            layoutViewIngredients.setVisibility(View.VISIBLE);
            layoutIngredients.setVisibility(View.VISIBLE);

            closeCookingButton2.setVisibility(View.VISIBLE);
            // Dish switching is disabled while the panel covers the pager.
            mainDishButton.setEnabled(false);
            sideDishButton.setEnabled(false);

            anim = new TranslateAnimation(0, 0, displayMetrics.heightPixels - 200, 0);
            textViewIngredients.setText(ingredientType);

            time = 400;
        } else {
            layoutIngredients.setVisibility(View.INVISIBLE);
            anim = new TranslateAnimation(0, 0, 0, displayMetrics.heightPixels - 200);
        }

        anim.setDuration(time);
        anim.setFillAfter(true);
        anim.setAnimationListener(this);
        layoutViewIngredients.startAnimation(anim);
        layoutViewIngredients.setAnimation(anim);
    }

}
