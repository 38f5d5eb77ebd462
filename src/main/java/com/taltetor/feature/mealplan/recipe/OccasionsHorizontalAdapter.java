/*
 * Feeds a horizontal RecyclerView from a list of summary items. Items without header text get an
 * image card, and items with header text get a second card. Binding an image card loads its menu
 * or plan picture through two bitmap maps shared with the caller. It also shows a new-menu marker
 * on the first card while that card's menu is unread. A tap goes through gotoMealPlan, which marks
 * the menu read and pushes a meal plan or occasions plan fragment onto the main activity's current
 * stack.
 */
package com.taltetor.feature.mealplan.recipe;

import android.app.Activity;
import android.graphics.Bitmap;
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
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.feature.mealplan.SummaryListItem;
import com.taltetor.feature.mealplan.SummaryListType;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.HashMap;
import java.util.List;

public class OccasionsHorizontalAdapter extends RecyclerView.Adapter {

    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;
    private Activity activity;
    /**
     * Cache of downloaded menu pictures shared with the caller; downloads add to it, so lookups
     * rely on Menu's equals and hashCode.
     */
    private HashMap<Menu, Bitmap> menuBitmaps;
    /**
     * The same kind of cache for plans, consulted only for items that carry no menu.
     */
    private HashMap<Plan, Bitmap> planBitmaps;
    /**
     * The caller's list is kept by reference, so any change to it must be followed by a notify
     * call before RecyclerView shows it.
     */
    private List<SummaryListItem> item;

    public OccasionsHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<Plan, Bitmap> planBitmaps, HashMap<Menu, Bitmap> menuBitmaps) {
        this.activity = activity;
        this.item = item;
        this.planBitmaps = planBitmaps;
        this.menuBitmaps = menuBitmaps;
    }

    @Override
    public int getItemViewType(int position) {
        // A null header text picks the image card; any header text, even an empty one, picks the
        // second card.
        if (item.get(position).getHeaderText()==null) {
            return LAYOUT_ONE;
        }else{
            return LAYOUT_TWO;
        }
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder.getItemViewType() == LAYOUT_ONE) {
            final OneViewHolder viewHolder = (OneViewHolder) holder;
            SummaryListItem sItem = item.get(position);

            final Plan plan = sItem.getPlan();
            final Menu menu = sItem.getMenu();

            // The picture is requested before the plan check, so every image-card item needs a
            // menu or a plan; when both are present the menu picture is used.
            retrieveImage(viewHolder.menuImage, plan, menu);

            if (plan!=null) {

                // The title is written only when the item has both a plan and a menu; otherwise
                // the recycled label keeps whatever text it already had.
                if (viewHolder.titleLabel != null && menu != null) {
                    viewHolder.titleLabel.setText(menu.getTitle());
                }

                // Items without a plan get no tap listener here, and the listener reads
                // item.get(position) at tap time, so it routes whatever item sits at that index
                // then.
                viewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMealPlan(viewHolder.menuImage, item.get(position));
                    }
                });
            }
            // Only the first position can reveal the new-menu indicator, and only while its menu
            // is unread. Every bind first hides the indicator.
            AndroidHelper.setVisibility(viewHolder.itemView, AppResources.id.newMenuIndicator, false);
            if (position == 0 && menu != null) {
                //check if the menu is read or needs to be read.
                boolean menuRead = menu.isRead();
                boolean show = !menuRead;

                if (!menuRead) {
                    AndroidHelper.setVisibility(viewHolder.itemView, AppResources.id.newMenuIndicator, show);
                }
            }
        }else {
            // The second card shows no item data; binding only wires its tap to the same routing
            // the image card uses.
            final TwoViewHolder viewHolder = (TwoViewHolder) holder;
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMealPlan(viewHolder.cardView, item.get(position));
                }
            });

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        // attachToRoot is false because RecyclerView adds the inflated view to the parent itself.
        if (viewType == LAYOUT_ONE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.occasion_item, parent, false);
            viewHolder = new OneViewHolder(view);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.layout.layout_other_view_occastion, parent, false);
            viewHolder = new TwoViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * An item without a plan does nothing. Example: a trending plan on an item of type CurrentWeek
     * opens the meal plan screen, while the same plan on any other type opens the occasions plan
     * screen; plans that are none of occasions, bonus or trending always go to the meal plan
     * screen.
     */
    private void gotoMealPlan(View sender, SummaryListItem summaryItem) {

        Plan plan = summaryItem.getPlan();

        if (plan != null) {
            Menu menu = summaryItem.getMenu();

            if (menu != null) {
                // Setting the read flag here is what keeps position 0 from showing the marker
                // again on its next bind.
                hideNewMenuIndicator(sender, menu);
            }
            if (plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan()) {
                if (summaryItem.getType() == SummaryListType.CurrentWeek) {
                    showMealPlanActivity(sender, summaryItem);
                } else {
                    showOccasionsMealPlanActivity(plan);
                }
            } else {
                showMealPlanActivity(sender, summaryItem);
            }
        }
    }

    /**
     * The marker is found through a tag stored on the tapped view rather than by id; with a null
     * view nothing changes, not even the menu's read flag.
     */
    private void hideNewMenuIndicator(View menuImageView, Menu menu) {
        if (menuImageView != null) {
            ImageView newIndicator = (ImageView) menuImageView.getTag(AppResources.id.newMenuIndicator);

            menu.setRead(true);
            if (newIndicator != null) {
                newIndicator.setVisibility(View.GONE);
            }
            menuImageView.invalidate();
        }
    }

    /**
     * A cached bitmap is applied at once. Otherwise the image is downloaded, cached under the same
     * menu or plan key, and then applied to the view passed in here if it still shows that key.
     */
    private void retrieveImage(final TaltetorImageView imageView, final Plan menuPlan, final Menu menu) {
        Bitmap bitmap =null;
        if (imageView != null) {
            // This tag is the key that isStillBound compares when a download finishes, so it is
            // set before any request starts.
            imageView.setTag(AppResources.id.menuImage, menu != null ? menu : menuPlan);
        }

        if (menu != null) {
            bitmap = menuBitmaps.get(menu);
            if (bitmap != null) {
                setPlanImage(imageView, bitmap);
            } else {
                    final ImageTask task = new ImageTask(menu.getBucket(), menu.getImageSource());
                    ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                        @Override
                        public void onImageDownload(String bucket, String name, Bitmap downloadedBitmap) {
                            // The download is cached even if the view has moved on. Example: a
                            // view bound to menu A is rebound to menu B before A arrives; A goes
                            // into the map, but the view, now tagged B, is left alone.
                            menuBitmaps.put(menu, downloadedBitmap);
                            if (isStillBound(imageView, menu)) {
                                setPlanImage(imageView, downloadedBitmap);
                            }
                        }
                    });
            }
        } else {
            bitmap = planBitmaps.get(menuPlan);
            if (bitmap != null) {
                setPlanImage(imageView, bitmap);
            } else {
                    final ImageTask task = new ImageTask(menuPlan.getBucket(), menuPlan.getImageUrl());

                    ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                        @Override
                        public void onImageDownload(String bucket, String name, Bitmap downloadedBitmap) {
                            // Plan downloads follow the same rule, keyed by the plan.
                            planBitmaps.put(menuPlan, downloadedBitmap);
                            if (isStillBound(imageView, menuPlan)) {
                                setPlanImage(imageView, downloadedBitmap);
                            }
                        }
                    });
            }

        }
    }

    private boolean isStillBound(TaltetorImageView imageView, Object key) {
        // Equality rather than identity decides, so an equal Menu or Plan object from a later bind
        // still counts as bound.
        return imageView != null && key != null && key.equals(imageView.getTag(AppResources.id.menuImage));
    }

    private void setPlanImage(TaltetorImageView planImageView, Bitmap bitmap) {
        if (planImageView != null) {
            planImageView.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Without a menu this opens nothing, even for a plan that gotoMealPlan sent here.
     */
    private void showMealPlanActivity(View sender, SummaryListItem summaryItem) {
        Plan plan = summaryItem.getPlan();
        plan.isExpired();


        final Menu menu = summaryItem.getMenu();
        if (menu != null) {
            hideNewMenuIndicator(sender, menu);

            gotoMenu(plan, menu);

        }
    }

    public void gotoMenu(Plan plan, Menu menu){
        // The view is logged to analytics before the fragment is pushed.
        AnalyticsAPI.trackMealPlanView(plan, menu);
        final MealPlanFragment fragment = new MealPlanFragment
                .Builder(plan, menu)
                .create();

        // The target stack is read from MainLayoutActivity.mCurrentStack at push time.
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
    }

    public void showOccasionsMealPlanActivity(Plan plan) {
        OccasionsPlanFragment fragment = OccasionsPlanFragment.getInstance(plan);
        // Unlike gotoMenu, this path logs no analytics event and passes one flag fewer to
        // pushFragments.
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);

    }


    public class OneViewHolder extends RecyclerView.ViewHolder {

        public TaltetorImageView menuImage;
        public TextView titleLabel;
        /**
         * Holds the same view as the inherited itemView.
         */
        public View itemView;

        public OneViewHolder(View view) {
            super(view);


            itemView = view;
            menuImage = (TaltetorImageView) view.findViewById(AppResources.id.menuImage);
            // Binding tolerates a layout without titleLabel, since onBindViewHolder checks it for
            // null.
            titleLabel = (TextView) view.findViewById(AppResources.id.titleLabel);

        }
    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_view_other;
        public CardView cardView;
        public View itemView;

        public TwoViewHolder(View view) {
            super(view);
            itemView = view;
            // txt_view_other is looked up, but this adapter never writes to it.
            txt_view_other = (TextView) view.findViewById(AppResources.id.txt_view_other);
            cardView = (CardView) view.findViewById(AppResources.id.cardView);

        }
    }

}
