/*
 * Shows a centered popup with Facebook, Twitter, mail and message buttons and acts as the
 * ShareCallback for the four handlers it attaches. The constructor sets the share URL and fills a
 * Meal stub used for analytics. show() builds the combined recipe title and wires up the buttons.
 * Each handler then calls back here to dismiss the popup, log the share and read the URL, title
 * and plan style.
 */
package com.taltetor.feature.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

/**
 * Share Dialog contains four buttons to Share a recipe
 * with Facebook, Twitter, Mail and Messaging apps.
 */
public class ShareDialog extends Dialog implements ShareCallback {

    private Activity activityContext;
    /**
     * Built here rather than loaded, it holds only the id, menu id, plan style and recipe titles
     * needed for analytics.
     */
    private Meal mealStub;
    private String recipeName;
    private String recipeShareUrl;
    /**
     * Stays null until show() runs, so handlers see a title only after the popup has been shown.
     */
    private String recipeTitleForSharing;
    private Recipe mainRecipe;
    private Recipe sideRecipe;

    public ShareDialog(Activity context, Integer menuId, Integer mealId, String planStyle,
                       Recipe mainRecipe, Recipe sideRecipe, String recipeShareUrl) {
        super(context);
        this.activityContext = context;
        this.mainRecipe = mainRecipe;
        this.sideRecipe = sideRecipe;
        if (mainRecipe != null) {
            this.recipeName = mainRecipe.getTitle();
        }
        this.mealStub = new Meal();
        // The URL is built only when all three values are present: menuId 12 and mealId 34 give a
        // URL ending in recipe-12-34. Otherwise the caller's recipeShareUrl is used unchanged and
        // the stub keeps no ids or plan style.
        if (menuId != null && mealId != null && planStyle != null) {
            this.recipeShareUrl = "http://recipes.example/recipes/recipe-" + menuId + "-" + mealId;
            mealStub.setId(mealId);
            mealStub.setMenuId(menuId);
            mealStub.setPlanStyle(planStyle);
        } else {
            this.recipeShareUrl = recipeShareUrl;
        }
        if (mainRecipe != null) {
            mealStub.setMainRecipeTitle(mainRecipe.getTitle());
        }
        if (sideRecipe != null) {
            mealStub.setSideRecipeTitle(sideRecipe.getTitle());
        }
    }

    @Override
    public void dialogDismiss() {
        dismiss();
    }

    @Override
    public void trackShareMeal(String type) {
        // A share is not logged when the dialog has no main recipe or when the type is null.
        if (mainRecipe != null && type != null)
            AnalyticsAPI.trackSharedMeal(mealStub, type, recipeShareUrl);
    }

    @Override
    public void internetNotConnected() {
        TaltetorAPI.showToastInternetNotConnected();
    }

    @Override
    public String getRecipeShareUrl() {
        return recipeShareUrl;
    }

    @Override
    public String getRecipeTitleForSharing() {
        return recipeTitleForSharing;
    }

    @Override
    public String getPlanStyle() {
        return mealStub.getPlanStyle();
    }

    @Override
    public void recipeShareInconvenience() {

    }

    @Override
    public void onShareSuccess() {
    }

    @Override
    public void onShareCancel() {
    }

    @Override
    public void onShareError() {
    }

    @Override
    public void show() {
        // Android requires the title feature to be requested before setContentView, so the layout
        // is set up here and not in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_popup);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
        }
        ImageView fbButton = (ImageView) findViewById(R.id.fbShare);
        ImageView twButton = (ImageView) findViewById(R.id.twShare);
        ImageView mailButton = (ImageView) findViewById(R.id.mailShare);
        ImageView messageButton = (ImageView) findViewById(R.id.messageShare);

        // The literal string "null" counts as a missing side title. A main "Soup" with a side
        // "Salad" gives "Soup and Salad", no main gives just "Salad", and no side gives just the
        // main title.
        if (sideRecipe != null && sideRecipe.getTitle() != null && !sideRecipe.getTitle().equals("null")) {
            recipeTitleForSharing = recipeName != null
                    ? String.format("%s and %s", recipeName, sideRecipe.getTitle())
                    : sideRecipe.getTitle();
        } else {
            recipeTitleForSharing = recipeName;
        }
        fbButton.setOnClickListener(new FacebookShare(activityContext, this));
        twButton.setOnClickListener(new TwitterShare(activityContext, this));
        mailButton.setOnClickListener(new MailShare(activityContext, this));
        messageButton.setOnClickListener(new MessageShare(activityContext, this));
        super.show();
    }
}
