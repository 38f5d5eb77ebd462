/*
 * Binds SummaryListItem rows to a horizontal RecyclerView: items with a plan get a card sized to
 * 46% of the screen width, showing an image, a title and a new-menu indicator. Items without a
 * plan get an empty placeholder view. Images come from Menu- and Plan-keyed bitmap maps that the
 * adapter fills in place when asynchronous downloads finish. Taps on the image go through
 * navigateToMealPlan and gotoMealPlan, which mark the menu read and push a MealPlanFragment or an
 * OccasionsPlanFragment onto the main layout activity's current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.HashMap;
import java.util.List;

public class DessertHorizontalAdapter extends RecyclerView.Adapter {
/**
 * View-type codes: 0 for items that have a plan, 1 for items without one; getItemViewType produces
 * them and onCreateViewHolder and onBindViewHolder consume them.
 */
private static final int LAYOUT_ONE =0;
    private static final int LAYOUT_TWO =1;
    /**
     * Backs getItemCount and all position lookups; tap handlers read it again by position at tap
     * time.
     */
    private List<SummaryListItem> item;
    private HashMap<Plan, Bitmap> planBitmaps;
    private HashMap<Menu, Bitmap> menuBitmaps;
    private Activity activity;

    /**
     * The map parameters come in menu-first, then plan-first order. The adapter keeps the caller's
     * map references and adds downloaded bitmaps to them.
     */
    public DessertHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<Menu, Bitmap> menuBitmaps,
                                    HashMap<Plan, Bitmap> planBitmaps) {
        this.activity = activity;
        this.item = item;

        this.menuBitmaps = menuBitmaps;
        this.planBitmaps = planBitmaps;
    }

    /**
     * Does nothing when the item has no plan. Occasions, bonus and trending plans open
     * MealPlanFragment only for CurrentWeek items and OccasionsPlanFragment otherwise; every other
     * plan goes to showMealPlanActivity.
     */
    private void gotoMealPlan(View view, SummaryListItem listItem) {
        Plan plan = listItem.getPlan();
        if (plan != null) {
            Menu menu = listItem.getMenu();

            if (menu != null) {
                hideNewMenuIndicator(view, menu);
            }
            if (plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan()) {
                if (listItem.getType() == SummaryListType.CurrentWeek) {
                    showMealPlanActivity(view, listItem);
                }
                else {
                    showOccasionsMealPlanActivity(plan);
                }
            }
            else {
                showMealPlanActivity(view, listItem);
            }
        }
    }

    /**
     * Takes the indicator from the view's tag under the newMenuIndicator id, not from a child
     * lookup; a null view leaves the menu unread.
     */
    private void hideNewMenuIndicator(View view, Menu menu) {
        if (view != null) {
            ImageView indicator = (ImageView) view.getTag(AppResources.id.newMenuIndicator);

            menu.setRead(true);

            if (indicator != null) {
                indicator.setVisibility(View.GONE);
            }

            view.invalidate();
        }
    }

    /**
     * The menu image wins over the plan image. With no menu, plan must be non-null. Downloads are
     * asynchronous, and the callback caches the bitmap and then sets it on the captured view if
     * that view is still bound to the same menu or plan.
     */
    private void retrieveImage(final TaltetorImageView view, final Plan plan, final Menu menu) {
        if (view != null) {
            // Tagging is skipped for a null view, and both callbacks check for null again before
            // comparing the tag by identity (==), so a late download cannot land on a view rebound
            // to another item.
            view.setTag(AppResources.id.menuImage, menu != null ? menu : plan);
        }
        if (menu != null) {
            Bitmap bitmap = menuBitmaps.get(menu);

            if (bitmap == null) {
                ImageTask task = new ImageTask(menu.getBucket(), menu.getImageSource());
                ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageName, Bitmap bitmap) {
                        // Cached even if the view was rebound, so the next bind of this menu reads
                        // the map instead of downloading again.
                        getMenuBitmaps().put(menu, bitmap);
                        if (view != null && view.getTag(AppResources.id.menuImage) == menu) {
                            applyPlanImage(view, bitmap);
                        }
                    }
                });
            }
            else {
                setPlanImage(view, bitmap);
            }
        }
        else {
            Bitmap bitmap = planBitmaps.get(plan);

            if (bitmap == null) {
                ImageTask task = new ImageTask(plan.getBucket(), plan.getImageUrl());
                ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageName, Bitmap bitmap) {
                        getPlanBitmaps().put(plan, bitmap);
                        if (view != null && view.getTag(AppResources.id.menuImage) == plan) {
                            applyPlanImage(view, bitmap);
                        }
                    }
                });
            }
            else {
                setPlanImage(view, bitmap);
            }
        }
    }

    private void setPlanImage(TaltetorImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * The plan must be non-null, which gotoMealPlan checks; without a menu nothing is opened.
     */
    private void showMealPlanActivity(View view, SummaryListItem listItem) {
        Plan plan = listItem.getPlan();
        Menu menu = null;
        boolean expired = plan.isExpired();

        menu = listItem.getMenu();

        if (menu != null) {
            hideNewMenuIndicator(view, menu);
            gotoMenu(plan, menu);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Example: an item with a plan returns LAYOUT_ONE (0), and an item with a null plan
        // returns LAYOUT_TWO (1), which gets only an empty view.
        if (item.get(position).getPlan() != null){
            return LAYOUT_ONE;
        }
        else {
            return LAYOUT_TWO;
        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Holds the views of the recent_plan_item layout; cardView is resized on every bind.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        public ImageView newMenuIndicator;
        public TaltetorImageView menuImage;
        public TextView titleLabel;
        public CardView cardView;

        public OneViewHolder(View v) {
            super(v);
            menuImage = (TaltetorImageView) v.findViewById(AppResources.id.menuImage);
            titleLabel= (TextView) v.findViewById(AppResources.id.titleLabel);
            newMenuIndicator = (ImageView) v.findViewById(AppResources.id.newMenuIndicator);
            cardView =(CardView)v.findViewById(AppResources.id.cardView);
    
        }
    }

    /**
     * Wraps a bare View built in onCreateViewHolder, so txt_view_other is found by neither id
     * lookup and stays null.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_view_other;

        public TwoViewHolder(View v) {
            super(v);
            txt_view_other = (TextView) v.findViewById(AppResources.id.txt_view_other);

        }
    }

    /**
     * Logs the view to analytics before building the fragment, then pushes it with the
     * four-argument pushFragments overload.
     */
    public void gotoMenu(Plan plan, Menu menu) {
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == LAYOUT_ONE){
            OneViewHolder viewHolder= (OneViewHolder) holder;

            // Uses the screen's full pixel width from the card's own resources.
            DisplayMetrics displaymetrics = viewHolder.cardView.getResources().getDisplayMetrics();

            int width = displaymetrics.widthPixels;

            // Card takes a bit less than half of the screen width
            ViewGroup.LayoutParams params=viewHolder.cardView.getLayoutParams();
            // Example: a 1080-pixel-wide screen gives 1080 × 0.46 = 496.8, which the cast
            // truncates to 496 pixels.
            params.width= (int) (width*.46f);
            viewHolder.cardView.setLayoutParams(params);

            SummaryListItem listItem = item.get(position);
            final Plan plan = listItem.getPlan();
            final Menu menu = listItem.getMenu();

            // Runs before the plan check, so the image is bound for every LAYOUT_ONE row; those
            // rows always have a plan here.
            retrieveImage(viewHolder.menuImage, plan, menu);

            if (plan != null) {
                TextView titleLabel = null;

                titleLabel = viewHolder.titleLabel;
                if (titleLabel != null) {
                    // Starts from the plan title; the week checks below replace it, matching on
                    // the enum's string form.
                    titleLabel.setText(plan.getTitleWithoutSize());
                }
                if (listItem.getType().toString().equals("CurrentWeek")){

                    viewHolder.titleLabel.setText("This Week");
                }
                else if (listItem.getType().toString().equals("LastWeek")){
                    viewHolder.titleLabel.setText("Last Week");
                }

                // The item is read from the list again at tap time using the position captured at
                // bind.
                viewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToMealPlan(((OneViewHolder) holder).menuImage, (SummaryListItem) getItems().get(position));
                    }
                });
            }

            // The new-menu indicator is hidden first, then shown only on the first row while
            // its menu is unread.
            AndroidHelper.setVisibility(viewHolder.itemView, AppResources.id.newMenuIndicator, false);
            // Only a row with a menu at position 0 can show the indicator; read menus leave it
            // hidden.
            if (menu != null) {
                if (position==0) {

                    boolean isReadMenu = menu.isRead();
                    if (!isReadMenu) {
                        View itemView = viewHolder.itemView;
                        AndroidHelper.setVisibility(itemView, AppResources.id.newMenuIndicator, !isReadMenu);
                    }
                }

            }





        }
        else {
            // Placeholder rows have nothing to bind and get no tap handling.
            TwoViewHolder viewHolder= (TwoViewHolder) holder;
        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LAYOUT_ONE) {
            View viewOne = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.recent_plan_item, parent, false);
            return new OneViewHolder(viewOne);
        }
        // Rows of any type other than LAYOUT_ONE get an empty View with no layout.
        return new TwoViewHolder(new View(parent.getContext()));
    }

    /**
     * Pushes with the three-argument pushFragments overload, unlike gotoMenu.
     */
    public void showOccasionsMealPlanActivity(Plan plan) {
        OccasionsPlanFragment fragment = OccasionsPlanFragment.getInstance(plan);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
    }

    /**
     * Raw-typed accessors used from the anonymous listeners and download callbacks.
     */
    private List getItems() {
        return this.item;
    }

    private HashMap getMenuBitmaps() {
        return this.menuBitmaps;
    }

    private HashMap getPlanBitmaps() {
        return this.planBitmaps;
    }

    private void navigateToMealPlan(View view, SummaryListItem item) {
        gotoMealPlan(view, item);
    }

    private void applyPlanImage(TaltetorImageView view, Bitmap bitmap) {
        setPlanImage(view, bitmap);
    }

    


}
