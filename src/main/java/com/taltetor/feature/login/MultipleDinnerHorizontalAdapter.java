/*
 * Fills a horizontal RecyclerView of summary items, each holding a Plan and a Menu, using one of
 * two row layouts chosen once for the whole adapter by isFirstPlan. Binding loads the image
 * through retrieveImage, which reads the shared menu and plan bitmap caches or starts downloads
 * whose callbacks fill them. It then sets the title and weekly header text. The menu image carries
 * two tags: the item it shows, checked by image callbacks, and the new-menu indicator view, read
 * on click. A click marks the menu read and pushes a meal plan or occasions fragment onto the main
 * layout's current stack.
 */
package com.taltetor.feature.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.feature.mealplan.SummaryListItem;
import com.taltetor.feature.mealplan.SummaryListType;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MultipleDinnerHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so getItemCount and click handlers read the list as it stands at call
     * time.
     */
    private List<SummaryListItem> items;
    /**
     * Bitmap caches passed in by the caller and written by download callbacks in retrieveImage;
     * the menu map serves items with a menu, the plan map only items without one.
     */
    private HashMap<Menu, Bitmap> menuBitmaps;
    private HashMap<Plan, Bitmap> planBitmaps;
    /**
     * Formats a week's start and end as full month name and day of month in US English; the two
     * results are joined by " - " in the header.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.US);
    private Activity activity;
    private boolean isCurrentPlan;
    private boolean isFirstPlan;
    /**
     * View type values: onCreateViewHolder maps LAYOUT_ONE to DinnerViewHolder and anything else
     * to TwoViewHolder.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    public MultipleDinnerHorizontalAdapter(Activity activity, List<SummaryListItem> items, HashMap<Menu, Bitmap> menuBitmaps,
                                           HashMap<Plan, Bitmap> planBitmaps,
                                           boolean isCurrentPlan,
                                           boolean isFirstPlan
    ) {
        this.activity = activity;
        this.items = items;
        this.menuBitmaps = menuBitmaps;
        this.planBitmaps = planBitmaps;
        this.isCurrentPlan = isCurrentPlan;
        this.isFirstPlan = isFirstPlan;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The position is ignored, so every row of one adapter shares the same layout and holder
        // class.
        if (isFirstPlan) {
            viewType = LAYOUT_ONE;
        } else {
            viewType = LAYOUT_TWO;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast below holds because onCreateViewHolder builds a DinnerViewHolder for exactly
        // this view type.
        if (holder.getItemViewType() == LAYOUT_ONE) {
            final DinnerViewHolder oneViewHolder = (DinnerViewHolder) holder;
            final SummaryListItem summaryListItem = items.get(position);
            final Plan plan = summaryListItem.getPlan();
            Menu menu = summaryListItem.getMenu();
            retrieveImage(oneViewHolder.menuImage, plan, menu);
            // Stores the indicator view on the image, so hideNewMenuIndicator, which receives the
            // image as its view, can find and hide it; this holder has no indicator field, so it
            // looks the view up on every bind.
            oneViewHolder.menuImage.setTag(AppResources.id.newMenuIndicator, oneViewHolder.itemView.findViewById(AppResources.id.newMenuIndicator));
            oneViewHolder.menuTitleText.setText(plan.getTitleWithoutSize());
            // Only "Family", "For 2" and "For Two" (any case) set the size text. A null or other
            // size leaves menuPlanSize empty.
            oneViewHolder.menuPlanSize.setText("");
            if (plan.getSize() != null) {
                if (plan.getSize().equalsIgnoreCase("Family")) {
                    oneViewHolder.menuPlanSize.setText("Family Plan");
                }
                if (plan.getSize().equalsIgnoreCase("For 2")
                        || plan.getSize().equalsIgnoreCase("For Two")) {
                    oneViewHolder.menuPlanSize.setText("For Two");
                }
            }

            // Only CurrentWeek and LastWeek items get a header; for any other type the header
            // views keep whatever a recycled row last showed.
            if (summaryListItem.getType().toString().equals("CurrentWeek")) {
                setupWeeklyHeader(oneViewHolder, summaryListItem, true);
            } else if (summaryListItem.getType().toString().equals("LastWeek")) {
                setupWeeklyHeader(oneViewHolder, summaryListItem, false);
            }

            // The listener reads items at the position captured when this row was bound, and
            // passes the image rather than the row because the indicator tag lives on the image.
            oneViewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMealPlan(oneViewHolder.menuImage, items.get(position));
                }
            });

        } else {
            final TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            final SummaryListItem summaryListItem = items.get(position);
            final Plan plan = summaryListItem.getPlan();
            Menu menu = summaryListItem.getMenu();
            retrieveImage(twoViewHolder.menuImage, plan, menu);
            // Uses the indicator found once in the holder's constructor, unlike the LAYOUT_ONE
            // branch.
            twoViewHolder.menuImage.setTag(AppResources.id.newMenuIndicator, twoViewHolder.newMenuIndicator);
            twoViewHolder.titleLabel.setText(plan.getTitleWithoutSize());
            if (summaryListItem.getType().toString().equals("CurrentWeek")) {
                setupWeeklyHeader(twoViewHolder, summaryListItem, true);
            } else if (summaryListItem.getType().toString().equals("LastWeek")) {
                setupWeeklyHeader(twoViewHolder, summaryListItem, false);
            }
            twoViewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMealPlan(twoViewHolder.menuImage, items.get(position));
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //here we can inflate different type of layout
        View view;
        // Any view type other than LAYOUT_ONE falls through to the recent plan layout.
        if (viewType == LAYOUT_ONE) {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.plan_horizontal_item, parent, false);
            return new DinnerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.recent_plan_item, parent, false);
            return new TwoViewHolder(view);
        }
    }

    /**
     * Row holder for LAYOUT_ONE, with image, title, plan size and a weekly header made of title
     * and description labels.
     */
    public class DinnerViewHolder extends RecyclerView.ViewHolder {

        public TaltetorImageView menuImage;
        /**
         * Refers to the same view as the inherited itemView, since both come from the constructor
         * argument.
         */
        public View itemView;
        public TextView menuTitleText;
        public TextView menuPlanSize;
        public TextView titleLabel;
        public TextView descriptionLabel;


        public DinnerViewHolder(@NonNull View itemView) {

            super(itemView);
            this.itemView = itemView;
            this.menuImage = (TaltetorImageView) itemView.findViewById(AppResources.id.menuImage);
            this.menuTitleText = (TextView) itemView.findViewById(AppResources.id.menuTitleText);
            this.menuPlanSize = (TextView) itemView.findViewById(AppResources.id.menuPlanSize);
            this.titleLabel = (TextView) itemView.findViewById(AppResources.id.titleLabel);
            this.descriptionLabel = (TextView) itemView.findViewById(AppResources.id.descriptionLabel);
        }
    }

    /**
     * Row holder for LAYOUT_TWO, with image, one title label and the new-menu indicator; it has no
     * description or size label.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {

        public TaltetorImageView menuImage;
        public TextView titleLabel;
        public ImageView newMenuIndicator;

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);

            this.menuImage = (TaltetorImageView) itemView.findViewById(AppResources.id.menuImage);
            this.titleLabel = (TextView) itemView.findViewById(AppResources.id.titleLabel);
            this.newMenuIndicator = (ImageView) itemView.findViewById(AppResources.id.newMenuIndicator);
        }
    }

    /**
     * Occasions, bonus and trending plans hide the description and show the menu title for the
     * current week or a "view other" or "view all" string otherwise. They then return before the
     * indicator step, so the indicator's visibility stays as it was. Other plans show this-week or
     * last-week text plus the menu's date range.
     */
    private void setupWeeklyHeader(DinnerViewHolder holder, SummaryListItem summaryListItem, boolean isCurrent) {
        Plan plan = summaryListItem.getPlan();
        Menu menu = summaryListItem.getMenu();

        // Without both a plan and a menu, nothing in the header changes.
        if (plan == null || menu == null) {
            return;
        }

        if (plan.isOccasionsPlan()) {
            holder.descriptionLabel.setVisibility(View.GONE);
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_other_occasions);
            }
            return;

        } else if (plan.isBonusPlan()) {
            holder.descriptionLabel.setVisibility(View.GONE);
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_other_collections);
            }
            return;

        } else if (plan.isTrendingPlan()) {
            holder.descriptionLabel.setVisibility(View.GONE);
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_all_trending_meals);
            }
            return;

        } else {
            if (isCurrent) {
                holder.titleLabel.setText(AppResources.string.thisweek);
            } else {
                holder.titleLabel.setText(AppResources.string.lastweek);
            }

            Date nowMonday = menu.getFrom();
            Date nowSunday = menu.getTo();
            // If either date is missing, the description keeps its earlier text and visibility.
            if (nowMonday != null && nowSunday != null) {
                String description = dateFormat.format(nowMonday) + " - " + dateFormat.format(nowSunday);
                holder.descriptionLabel.setText(description);
                holder.descriptionLabel.setVisibility(View.VISIBLE);
            }
        }
        // The indicator is shown here only for an unread current-week menu, and hidden otherwise.
        // hideNewMenuIndicator hides it on click.
        boolean showNewMenuIndicator = false;

        // Because isRead is checked here, a menu marked read by a click stays without its
        // indicator when its row is bound again.
        if (isCurrent && !menu.isRead()) {
            showNewMenuIndicator = true;
        }

        AndroidHelper.setVisibility(holder.itemView, AppResources.id.newMenuIndicator, showNewMenuIndicator);
    }

    /**
     * Same branches as the DinnerViewHolder version, but only the title label is set, since this
     * holder has no description label.
     */
    private void setupWeeklyHeader(TwoViewHolder holder, SummaryListItem summaryListItem, boolean isCurrent) {
        Plan plan = summaryListItem.getPlan();
        Menu menu = summaryListItem.getMenu();

        if (plan == null || menu == null) {
            return;
        }

        if (plan.isOccasionsPlan()) {
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_other_occasions);
            }
            return;

        } else if (plan.isBonusPlan()) {
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_other_collections);
            }
            return;

        } else if (plan.isTrendingPlan()) {
            if (isCurrent) {
                holder.titleLabel.setText(menu.getTitle());
            } else {
                holder.titleLabel.setText(AppResources.string.view_all_trending_meals);
            }
            return;

        } else {
            if (isCurrent) {
                holder.titleLabel.setText(AppResources.string.thisweek);
            } else {
                holder.titleLabel.setText(AppResources.string.lastweek);
            }

            Date nowMonday = menu.getFrom();
            Date nowSunday = menu.getTo();
            if (nowMonday != null && nowSunday != null) {
                String description = dateFormat.format(nowMonday) + " - " + dateFormat.format(nowSunday);
            }
        }
        boolean showNewMenuIndicator = false;

        if (isCurrent && !menu.isRead()) {
            showNewMenuIndicator = true;
        }

        AndroidHelper.setVisibility(holder.itemView, AppResources.id.newMenuIndicator, showNewMenuIndicator);
    }

    /**
     * With no plan, a click does nothing. Occasions, bonus and trending plans open the menu only
     * for a CurrentWeek item and otherwise open the occasions fragment for the plan; every other
     * plan opens the menu.
     */
    private void gotoMealPlan(View itemView, SummaryListItem summaryListItem) {
        Plan plan = summaryListItem.getPlan();
        if (plan != null) {

            Menu menu = summaryListItem.getMenu();
            if (menu != null) {
                // Marks the menu read before navigating, so the indicator is gone when the list
                // shows again.
                hideNewMenuIndicator(itemView, menu);
            }

            if (plan.isOccasionsPlan()
                    || plan.isBonusPlan()
                    || plan.isTrendingPlan()) {

                if (summaryListItem.getType() == SummaryListType.CurrentWeek) {
                    showMealPlanActivity(itemView, summaryListItem);

                } else {
                    showOccasionsMealPlanActivity(plan);
                }
            } else {
                showMealPlanActivity(itemView, summaryListItem);
            }
        }
    }

    /**
     * The passed view is the menu image, whose newMenuIndicator tag holds the indicator view set
     * during binding. A null view leaves the menu unread; a missing tag still marks it read but
     * hides nothing.
     */
    private void hideNewMenuIndicator(View itemView, Menu menu) {
        if (itemView != null) {
            ImageView imageView = (ImageView) itemView.getTag(AppResources.id.newMenuIndicator);
            menu.setRead(true);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
            itemView.invalidate();
        }
    }

    /**
     * Uses the menu image, falling back to the plan image only when menu is null. A cached bitmap
     * is set at once. Otherwise a download starts, and its callback caches the result and sets it
     * on the view passed in here if that view still shows the same item.
     */
    private void retrieveImage(final TaltetorImageView view, Plan plan, final Menu menu) {
        if (view != null) {
            // Tags the view with the object being loaded before any lookup. A callback from an
            // earlier bind of this recycled view then finds a different object, compared by
            // identity, and skips setting its image.
            view.setTag(AppResources.id.menuImage, menu != null ? menu : plan);
        }
        if (menu != null) {
            Bitmap bitmap = MultipleDinnerHorizontalAdapter.this.menuBitmaps.get(menu);
            if (bitmap != null) {
                setPlanImage(view, bitmap);
                return;
            }
            ImageAPI.Callback callback = new ImageAPI.Callback() {
                public void onImageDownload(String name, String bucket, Bitmap image) {
                    // The cache is filled even when the view has moved on, so the next bind of
                    // this menu gets the bitmap at once.
                    MultipleDinnerHorizontalAdapter.this.menuBitmaps.put(menu, image);
                    if (view != null && view.getTag(AppResources.id.menuImage) == menu) {
                        MultipleDinnerHorizontalAdapter.this.setPlanImage(view, image);
                    }
                }
            };

            // Menus download from getImageSource, plans from getImageUrl, each from its own
            // bucket.
            ImageTask task = new ImageTask(menu.getBucket(), menu.getImageSource());
            ImageAPI.retrieveImage(this.activity, task, callback);
        } else {
            // Reached only when menu is null, so the plan cache and plan image serve rows without
            // a menu.
            Bitmap bitmap = MultipleDinnerHorizontalAdapter.this.planBitmaps.get(plan);
            if (bitmap != null) {
                setPlanImage(view, bitmap);
            } else {
                ImageAPI.Callback callback = new ImageAPI.Callback() {
                    public void onImageDownload(String name, String bucket, Bitmap image) {
                        MultipleDinnerHorizontalAdapter.this.planBitmaps.put(plan, image);
                        if (view != null && view.getTag(AppResources.id.menuImage) == plan) {
                            MultipleDinnerHorizontalAdapter.this.setPlanImage(view, image);
                        }
                    }
                };

                ImageTask task = new ImageTask(plan.getBucket(), plan.getImageUrl());
                ImageAPI.retrieveImage(activity, task, callback);
            }
        }

    }

    /**
     * A null view is ignored; the bitmap is scaled with CENTER_CROP to fill the view.
     */
    private void setPlanImage(TaltetorImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Opens the menu screen for the item; with a null menu no navigation happens.
     */
    private void showMealPlanActivity(View view, final SummaryListItem summaryListItem) {
        Plan plan = summaryListItem.getPlan();
        boolean isExpired = plan.isExpired();
        Menu menu = summaryListItem.getMenu();
        if (menu != null) {
            hideNewMenuIndicator(view, menu);
            gotoMenu(plan, menu);
        }
    }


    /**
     * Records a meal plan view with AnalyticsAPI, builds a MealPlanFragment for the plan and menu,
     * and pushes it onto the current stack of the session's main layout activity.
     */
    public void gotoMenu(Plan plan, Menu menu) {
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment mealPlanFragment = new MealPlanFragment.Builder(plan, menu)
                .create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealPlanFragment, true, true);

    }


    /**
     * Pushes an OccasionsPlanFragment for the plan onto the same current stack; gotoMealPlan calls
     * this for occasions, bonus and trending items that are not CurrentWeek.
     */
    public void showOccasionsMealPlanActivity(Plan plan) {

        OccasionsPlanFragment occasionsPlanFragment = OccasionsPlanFragment.getInstance(plan);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, occasionsPlanFragment, true);

    }

}
