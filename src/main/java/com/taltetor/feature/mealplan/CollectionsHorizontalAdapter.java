/*
 * Binds a list of SummaryListItem to a horizontal RecyclerView with two row layouts: rows with no
 * header text get an image card with a menu title, and rows with header text get a second, plainer
 * card. Images come from two bitmap maps, one keyed by Menu and one by Plan, which the adapter
 * fills in place as downloads finish. A tap on either row type goes through navigateToMealPlan and
 * gotoMealPlan. That path marks the menu read, then pushes either a MealPlanFragment or an
 * OccasionsPlanFragment onto the main layout activity's current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class CollectionsHorizontalAdapter extends RecyclerView.Adapter {

    /**
     * View-type codes: getItemViewType returns them, onCreateViewHolder picks a layout from them,
     * and onBindViewHolder picks a holder cast from them. 0 means the row has no header text and 1
     * means it has some.
     */
    private static final int LAYOUT_ONE =0;
    private static final int LAYOUT_TWO =1;
    /**
     * Backs getItemCount and all position lookups; click handlers read it again by position when
     * the tap happens, not when the row is bound.
     */
    private List<SummaryListItem> item;
    /**
     * The adapter keeps the caller's map references and adds downloaded bitmaps to them, so anyone
     * else holding these maps also sees the new entries.
     */
    private HashMap<Plan, Bitmap> planBitmaps;
    private HashMap<Menu, Bitmap> menuBitmaps;
    /**
     * Handed to ImageAPI.retrieveImage as the context for every download.
     */
    private Activity activity;

    public CollectionsHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<Plan, Bitmap> planBitmaps,
                                        HashMap<Menu, Bitmap> menuBitmaps) {
        this.activity = activity;
        this.item = item;
        this.planBitmaps = planBitmaps;
        this.menuBitmaps = menuBitmaps;

    }

    /**
     * Does nothing when the item has no plan. Example: an occasions, bonus or trending plan of
     * type CurrentWeek opens MealPlanFragment, and the same plan with any other type opens
     * OccasionsPlanFragment. All other plans go to showMealPlanActivity, which does nothing
     * without a menu.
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
     * Reads the indicator from the view's tag under the newMenuIndicator id, not from a child
     * lookup; if no tag is stored there, only the read flag and the redraw happen. With a null
     * view the menu stays unread.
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
     * The menu image takes precedence over the plan image. When menu is null, plan must be
     * non-null. On a cache miss the download runs asynchronously, and the callback caches the
     * bitmap and applies it to the view captured here if that view still shows the same item.
     */
    private void retrieveImage(final TaltetorImageView view, final Plan plan, final Menu menu) {
        // The tag records which object this view now shows; the callbacks compare it by identity
        // (==), so a recycled view rebound to another item ignores a late download meant for the
        // old one.
        view.setTag(AppResources.id.menuImage, menu != null ? menu : plan);
        if (menu != null) {
            Bitmap bitmap = menuBitmaps.get(menu);

            if (bitmap == null) {
                // Placeholder while the download is pending, so a recycled view does not keep
                // showing the previous item's bitmap.
                view.setImageResource(AppResources.drawable.plan_generic);
                ImageTask task = new ImageTask(menu.getBucket(), menu.getImageSource());
                ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageName, Bitmap bitmap) {
                        // Caches the bitmap even when the view has moved on, so the next bind of
                        // this menu is a cache hit and starts no second download.
                        getMenuBitmaps().put(menu, bitmap);
                        if (view.getTag(AppResources.id.menuImage) == menu) {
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
                view.setImageResource(AppResources.drawable.plan_generic);
                ImageTask task = new ImageTask(plan.getBucket(), plan.getImageUrl());
                ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageName, Bitmap bitmap) {
                        getPlanBitmaps().put(plan, bitmap);
                        if (view.getTag(AppResources.id.menuImage) == plan) {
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
     * The plan must be non-null; gotoMealPlan checks it before calling. Navigation happens only
     * when the item has a menu, which is marked read again before MealPlanFragment is pushed.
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

        // Example: an item whose getHeaderText() is null becomes LAYOUT_ONE (0); any non-null
        // header text, even an empty string, gives LAYOUT_TWO (1).
        if (item.get(position).getHeaderText() == null){
            return LAYOUT_ONE;
        }
            return LAYOUT_TWO;

    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Holds the views of the occasion_item layout; a field is null if that layout lacks the
     * matching id.
     */
    public class OneViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TaltetorImageView menuImage;
        public TextView titleLabel;

        public OneViewHolder(View v) {
            super(v);
            this.itemView = v;
            menuImage = (TaltetorImageView) v.findViewById(AppResources.id.menuImage);
            titleLabel= (TextView) v.findViewById(AppResources.id.titleLabel);

        }
    }

    public class TwoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public RelativeLayout main;
        public CardView cardView;
        public TextView txt_view_other;

        public TwoViewHolder(View v) {
            super(v);
            this.itemView = v;
            txt_view_other = (TextView) v.findViewById(AppResources.id.txt_view_other);
            cardView= (CardView) v.findViewById(AppResources.id.cardView);
            main = (RelativeLayout) v.findViewById(AppResources.id.main);
        }
    }

    /**
     * Logs the view to analytics before building the fragment, then pushes it onto the current
     * stack with the four-argument pushFragments overload.
     */
    public void gotoMenu(Plan plan, Menu menu) {
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type decides the cast, so it must match the holder class that
        // onCreateViewHolder built for that type.
        if(holder.getItemViewType() == LAYOUT_ONE){
            OneViewHolder viewHolder= (OneViewHolder) holder;
            SummaryListItem listItem = item.get(position);
            final Plan plan = listItem.getPlan();
            final Menu menu = listItem.getMenu();

            // Runs for every image row before the plan check below, so the image is bound even for
            // rows that get no click listener.
            retrieveImage(viewHolder.menuImage, plan, menu);

            if (plan != null) {
                TextView titleLabel = null;

                titleLabel = viewHolder.titleLabel;
                if (titleLabel != null) {
                    // A null menu clears the title, so a recycled row does not keep a stale title.
                    titleLabel.setText(menu != null ? menu.getTitle() : null);
                }

                // The listener is set only for rows with a plan; the item is read from the list
                // again at tap time using the position captured at bind.
                viewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateToMealPlan(((OneViewHolder) holder).menuImage, (SummaryListItem) getItems().get(position));
                    }
                });
            }


            // Resets the indicator on every bind, then shows it only on row 0 with an unread menu.
            // Example: position 0 unread shows it, and position 3 unread leaves it hidden.
            AndroidHelper.setVisibility(viewHolder.itemView, AppResources.id.newMenuIndicator, false);
            if (position==0 && menu != null) {

                boolean isReadMenu = menu.isRead();

                if (!isReadMenu ) {
                    View itemView = viewHolder.itemView;

                    AndroidHelper.setVisibility(itemView, AppResources.id.newMenuIndicator, !isReadMenu);

                }
            }



        }
        else {
            TwoViewHolder viewHolder= (TwoViewHolder) holder;
            // The whole main layout of a header row is the tap target.
            viewHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToMealPlan(((TwoViewHolder) holder).main, (SummaryListItem) getItems().get(position));
                }
            });

        }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == LAYOUT_ONE){
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View viewOne = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.occasion_item, parent, false);
            return new OneViewHolder(viewOne);
        }
        else {
            View viewTwo = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.layout_other_view_collection, parent, false);
            return new TwoViewHolder(viewTwo);
        }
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
