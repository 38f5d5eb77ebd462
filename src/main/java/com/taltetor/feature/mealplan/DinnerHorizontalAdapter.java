/*
 * Shows a list of summary items, each pairing a plan with an optional menu, as horizontal cards
 * with an image, a title, a size label and, for current-week and last-week items, a header. Images
 * come from two caller-supplied maps, one keyed by menu and one by plan, which act as shared
 * caches that asynchronous downloads fill in. Each image view is tagged with the item it shows, so
 * a download that finishes late only updates a view that still shows that item. Tapping the image
 * marks the menu read, hides its new-menu indicator and pushes either an occasions-plan fragment
 * or a meal-plan fragment onto the main activity's current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DinnerHorizontalAdapter extends RecyclerView.Adapter<DinnerHorizontalAdapter.DinnerViewHolder> {

    /**
     * Holds the card's looked-up views; titleLabel and descriptionLabel are only written by
     * setupWeeklyHeader.
     */
    public class DinnerViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TaltetorImageView menuImage;
        public TextView menuTitleText;
        public TextView menuPlanSize;

        public TextView titleLabel;
        public TextView descriptionLabel;

        public DinnerViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            menuImage = itemView.findViewById(AppResources.id.menuImage);
            menuTitleText = itemView.findViewById(AppResources.id.menuTitleText);
            menuPlanSize = itemView.findViewById(AppResources.id.menuPlanSize);
            titleLabel = (TextView) itemView.findViewById(AppResources.id.titleLabel);
            descriptionLabel = (TextView) itemView.findViewById(AppResources.id.descriptionLabel);
        }


    }


    /**
     * Backs the adapter by position; getItemCount returns its size, so it must not be null.
     */
    private List<SummaryListItem> item;

    /**
     * Formats week bounds as full month name and day in US English, so a week label reads like
     * "March 3 - March 9".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);

    private Activity activity;

    /**
     * These caches are the caller's own maps and are written by download callbacks, so fetched
     * bitmaps stay available to the caller and to later binds.
     */
    private HashMap<Menu,Bitmap> menuBitmaps;
    private HashMap<Plan,Bitmap> planBitmaps;
    private boolean isCurrentPlan;


    @Override
    public void onBindViewHolder(final DinnerHorizontalAdapter.DinnerViewHolder viewHolder, final int relativePosition) {

        // This local shadows the field, which is why the click listener reaches the list through
        // DinnerHorizontalAdapter.this.item.
        SummaryListItem item = this.item.get(relativePosition);
        final Plan plan = item.getPlan();
        final Menu menu = item.getMenu();
        // Runs first so the image view's tag is switched to the new item before anything else;
        // pending downloads for the item this recycled view showed before then fail their tag
        // check.
        retrieveImage(viewHolder.menuImage, plan, menu);
        // Keeps the indicator view in a tag on the image view, so hideNewMenuIndicator can find it
        // from the clicked view alone.
        viewHolder.menuImage.setTag(AppResources.id.newMenuIndicator, viewHolder.itemView.findViewById(AppResources.id.newMenuIndicator));
        viewHolder.menuTitleText.setText(plan.getTitleWithoutSize());
        // Only "Family" and "For 2"/"For Two" (any case) set the size label. Any other value, or
        // null, leaves the label empty.
        viewHolder.menuPlanSize.setText("");
        if (plan.getSize() != null) {
            if (plan.getSize().equalsIgnoreCase("Family")) {
                viewHolder.menuPlanSize.setText("Family Plan");
            }
            if (plan.getSize().equalsIgnoreCase("For 2") || plan.getSize().equalsIgnoreCase("For Two")){
                viewHolder.menuPlanSize.setText("For Two");
            }
        }
        // Matches on the type's string form; items of any other type do not touch the header
        // labels, which keep what the holder last showed.
        if (item.getType().toString().equals("CurrentWeek")) {
            setupWeeklyHeader(viewHolder,item,true);
        } else if(item.getType().toString().equals("LastWeek")){
            setupWeeklyHeader(viewHolder,item,false);
        }

        viewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the item at the position captured at bind time, when the click happens.
                gotoMealPlan(viewHolder.menuImage, DinnerHorizontalAdapter.this.item.get(relativePosition));
            }
        });
    }

    @Override
    public DinnerHorizontalAdapter.DinnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.plan_horizontal_item,parent,false);

        return new DinnerHorizontalAdapter.DinnerViewHolder(view);

    }

    /**
     * Stores the caller's list and maps by reference, so later changes to them show up here.
     */
    public DinnerHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<Menu,Bitmap> menuBitmaps, HashMap<Plan,Bitmap> planBitmaps, boolean isCurrentPlan) {
        this.activity = activity;
        this.item = item;
        this.menuBitmaps = menuBitmaps;
        this.planBitmaps = planBitmaps;
        this.isCurrentPlan = this.isCurrentPlan;
    }

    /**
     * Returns early without a plan. Example: a bonus plan in a LastWeek item opens the occasions
     * fragment, while the same plan in a CurrentWeek item goes to the meal-plan fragment.
     */
    private void gotoMealPlan(View menuImage, SummaryListItem summaryListItem) {

        Plan p = summaryListItem.getPlan();
        if (p == null) return;
        Menu mp = summaryListItem.getMenu();
        if (mp != null) {
            // Marks the menu read before routing, so the indicator is hidden whichever screen
            // opens.
            hideNewMenuIndicator(menuImage, mp);
        }


        if ((p.isOccasionsPlan() || p.isBonusPlan() || p.isTrendingPlan()) && summaryListItem.getType() != SummaryListType.CurrentWeek) {
            showOccasionsMealPlanActivity(p);
        } else {
            showMealPlanActivity(menuImage, summaryListItem);
        }
    }

    /**
     * Sets the menu's read flag, which setupWeeklyHeader checks on the next bind, only when a view
     * is given.
     */
    private void hideNewMenuIndicator(View menuImage, Menu m) {
        if (menuImage!=null) {
            ImageView newMenuIndicator = ((ImageView) menuImage.getTag(AppResources.id.newMenuIndicator));
            m.setRead(true);

            if (newMenuIndicator != null) {
                newMenuIndicator.setVisibility(View.GONE);
            }
            // Asks the view to redraw after the indicator change.
            menuImage.invalidate();
        }
    }

    /**
     * Download callbacks store the bitmap in the cache first, then set it on the view captured
     * when the request was made, if that view still shows the same item.
     */
    private void retrieveImage(final TaltetorImageView view, final Plan plan, final Menu menu) {
        // Tags with the menu when there is one, or else the plan; callbacks compare this tag by
        // identity (==), not equals.
        if (view != null) {
            view.setTag(AppResources.id.menuImage, menu != null ? menu : plan);
        }
        // A menu image takes precedence; the plan's image is used only when the item has no menu.
        if (menu != null){
            //loading the image for the menu
            Bitmap bitmap = menuBitmaps.get(menu);
            if (bitmap != null){
                setPlanImage(view, bitmap);
            }
            else {
                // The menu's image is requested by bucket and image source, the plan's below by
                // bucket and image URL.
                ImageTask imgTask = new ImageTask(menu.getBucket(), menu.getImageSource());
                ImageAPI.retrieveImage(activity, imgTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String tag, String url, Bitmap bitmap) {
                        menuBitmaps.put(menu, bitmap);
                        // If the view was rebound to another item before the download finished,
                        // its tag no longer matches and the bitmap is only cached.
                        if (view != null && view.getTag(AppResources.id.menuImage) == menu) {
                            setPlanImage(view, bitmap);
                        }
                    }
                });
            }
        }else{
            //loading the image for the plan
            Bitmap bitmap = planBitmaps.get(plan);
            if (bitmap != null){
                setPlanImage(view, bitmap);
            }
            else {
                ImageTask imgTask = new ImageTask(plan.getBucket(), plan.getImageUrl());
                ImageAPI.retrieveImage(activity, imgTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String tag, String url, Bitmap bitmap) {
                        planBitmaps.put(plan, bitmap);
                        if (view != null && view.getTag(AppResources.id.menuImage) == plan) {
                            setPlanImage(view, bitmap);
                        }
                    }
                });
            }
        }
    }

    /**
     * Skips a null view; CENTER_CROP fills the view and crops the overflow.
     */
    private void setPlanImage(TaltetorImageView view, Bitmap bitmap){
        if (view != null){
            view.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Does nothing unless the item has both a plan and a menu. Occasions, bonus and trending plans
     * hide the description and show the menu title for the current week, or a "view other" label
     * otherwise. Other plans show this week or last week, the menu's date range and the new-menu
     * indicator.
     */
    private void setupWeeklyHeader(final DinnerHorizontalAdapter.DinnerViewHolder viewHolder, SummaryListItem summaryListItem, boolean current) {
        Plan plan = summaryListItem.getPlan();
        Menu m = summaryListItem.getMenu();
        if (plan!=null && m!=null) {


            if (plan.isOccasionsPlan()) {
                viewHolder.descriptionLabel.setVisibility(View.GONE);
                if (current) {
                    viewHolder.titleLabel.setText(m.getTitle());
                } else {
                    // Passes a string resource id, so setText resolves the text from resources.
                    viewHolder.titleLabel.setText(AppResources.string.view_other_occasions);
                }
            } else if (plan.isBonusPlan()) {
                viewHolder.descriptionLabel.setVisibility(View.GONE);
                if (current) {
                    viewHolder.titleLabel.setText(m.getTitle());
                } else {
                    viewHolder.titleLabel.setText(AppResources.string.view_other_collections);
                }
            } else if (plan.isTrendingPlan()) {
                viewHolder.descriptionLabel.setVisibility(View.GONE);
                if (current) {
                    viewHolder.titleLabel.setText(m.getTitle());
                } else {
                    viewHolder.titleLabel.setText("View All Trending Meals");
                }
            } else {
                if (current) {
                    viewHolder.titleLabel.setText(AppResources.string.thisweek);
                } else {
                    viewHolder.titleLabel.setText(AppResources.string.lastweek);
                }
                // The date range is shown only when both dates exist; otherwise the description
                // keeps its earlier text and visibility.
                Date from = m.getFrom();
                Date to = m.getTo();
                if (from != null && to != null) {
                    String label = dateFormat.format(from) + " - " + dateFormat.format(to);
                    viewHolder.descriptionLabel.setText(label);
                    viewHolder.descriptionLabel.setVisibility(View.VISIBLE);
                }

                //mostrar el icon de nuevo
                boolean show = current && !m.isRead();
                AndroidHelper.setVisibility(viewHolder.itemView, AppResources.id.newMenuIndicator, show);
            }
        }

    }



    /**
     * Does nothing when the item has no menu.
     */
    private void showMealPlanActivity(View menuImage, SummaryListItem summaryListItem) {

        Plan plan = summaryListItem.getPlan();
        boolean isExpired = plan.isExpired();

        Menu menu = summaryListItem.getMenu();
        if(menu!=null){
            hideNewMenuIndicator(menuImage, menu);
            gotoMenu(plan, menu);
        }

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Records the analytics view before building the fragment, then pushes it onto the stack named
     * by MainLayoutActivity.mCurrentStack of the session's main activity.
     */
    public void gotoMenu(Plan plan, Menu mp){
        AnalyticsAPI.trackMealPlanView(plan, mp);
        MealPlanFragment mealPlanFragment = new MealPlanFragment.Builder(plan, mp).create();

        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealPlanFragment, true, true);
    }

    /**
     * Pushes onto the same current stack as gotoMenu, but with one fewer flag argument.
     */
    public void showOccasionsMealPlanActivity(Plan p) {
        OccasionsPlanFragment occasionsPlanFragment = OccasionsPlanFragment.getInstance(p);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, occasionsPlanFragment, true);
    }

}
