/*
 * Shows a horizontal list of summary items, each with a plan image and its title. A list of
 * exactly one item uses the single-item layout, and any other size uses the regular one. When the
 * device is online the image is loaded with Glide from the plan's S3 URL; offline it falls back to
 * a local drawable chosen by PlanImages from the planImages map. Tapping an item shows a progress
 * dialog, asks PlanChoicesAPI for updated plan data, writes the result back into the item, clears
 * the new-menu indicator, and then pushes either an occasions fragment or a meal plan fragment
 * onto the main layout activity's current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.gui.layout.PlanImages;
import com.taltetor.utility.ImageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentPlanHorizontalAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private TaltetorProgressDialog progressDialog;
    /**
     * Held by reference, and a tap changes its entries through setPlan and setMenu.
     */
    private List<SummaryListItem> item;
    /**
     * Passed to PlanImages.getPlanImageId to pick the drawable shown when there is no connection.
     */
    private HashMap<String, Integer> planImages;

    /**
     * View type values returned by getItemViewType and used by onCreateViewHolder to choose the
     * layout and holder.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;


    public RecentPlanHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<String, Integer> planImages) {

        this.activity = activity;
        this.item = item;
        this.planImages = planImages;
    }

    @Override
    public int getItemCount() {
        return this.item.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The choice depends on the list size, not the position. A one-item list uses LAYOUT_TWO
        // for its only row, while a three-item list uses LAYOUT_ONE for all three rows.
        if (item.size() == 1) {
            return LAYOUT_TWO;
        }
        return LAYOUT_ONE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The holder's own view type decides which holder class the cast below expects.
        if (holder.getItemViewType() == LAYOUT_ONE) {
            RecentPlanViewHolder itemHolder = (RecentPlanViewHolder) holder;

            Plan plan = item.get(position).getPlan();
            // The fallback drawable id is worked out on every bind but used only in the offline
            // branch.
            int planId = PlanImages.getPlanImageId(planImages, plan);

            // A recycled holder may still have a Glide request from its previous plan. Clearing it
            // cancels that request, so an older bitmap can't arrive after the new one is bound.
            if (itemHolder.imageTarget != null) {
                Glide.with(TaltetorAPI.getApplicationContext()).clear(itemHolder.imageTarget);
                itemHolder.imageTarget = null;
            }
            // The connection check is made at bind time, so rows bound while offline keep the
            // local drawable until they are bound again.
            if (TaltetorAPI.isInternetConnected()) {
                if (position == 0) {
                    // The target is kept on the holder so the next bind of this holder can clear
                    // it.
                    itemHolder.imageTarget = Glide.with(TaltetorAPI.getApplicationContext())
                            .asBitmap()
                            .load(ImageHelper.getAmazonS3URL(plan.getBucket(), plan.getImageUrl()))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    itemHolder.menuImage.setImageBitmap(resource);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    // Glide calls this when it releases the bitmap. The view swaps
                                    // to the placeholder, which may be null, so it no longer shows
                                    // the released bitmap.
                                    itemHolder.menuImage.setImageDrawable(placeholder);
                                }
                            });
                } else {
                    itemHolder.imageTarget = Glide.with(TaltetorAPI.getApplicationContext())
                            .asBitmap()
                            .load(ImageHelper.getAmazonS3URL(plan.getBucket(), plan.getImageUrl()))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    itemHolder.menuImage.setImageBitmap(resource);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    itemHolder.menuImage.setImageDrawable(placeholder);
                                }
                            });
                }
            } else {
                itemHolder.menuImage.setImageResource(planId);
            }

            itemHolder.titleLabel.setText(plan.getTitleWithoutSize());
            itemHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read at click time using the position captured when the row was
                    // bound.
                    gotoMealPlanRecent(itemHolder.menuImage, item.get(position));
                }
            });


        } else {
            // Single-item layout, used only when the list has one entry.
            SecondViewHolder itemHolder = (SecondViewHolder) holder;
            Plan plan = item.get(position).getPlan();
            int planId = PlanImages.getPlanImageId(planImages, plan);

            if (TaltetorAPI.isInternetConnected()) {

                Glide.with(TaltetorAPI.getApplicationContext())
                        .asBitmap()
                        .load(ImageHelper.getAmazonS3URL(plan.getBucket(), plan.getImageUrl()))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                itemHolder.menuImage.setImageBitmap(resource);

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            } else {
                itemHolder.menuImage.setImageResource(planId);
            }
            itemHolder.title.setText(plan.getTitleWithoutSize());

            // In this layout the whole main container takes the click, not only the image.
            itemHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMealPlanRecent(itemHolder.menuImage, item.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the view for the view type
        if (viewType == LAYOUT_ONE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.recent_plan_item, parent, false);
            return new RecentPlanViewHolder(view);

        } else {
            // The single-item layout pairs with SecondViewHolder, which also looks up the main
            // container and the title view.
            View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.layout.recent_plan_single_item, parent, false);

            return new SecondViewHolder(view);

        }
    }

    /**
     * A View Holder that represents a single row for horizontal view
     */

    public class RecentPlanViewHolder extends RecyclerView.ViewHolder {
        public TaltetorImageView menuImage;
        public TextView titleLabel;
        /**
         * The Glide target of the current image load, or null. onBindViewHolder uses it to cancel
         * a stale load.
         */
        public CustomTarget<Bitmap> imageTarget;

        public RecentPlanViewHolder(View itemView) {
            super(itemView);
            menuImage = itemView.findViewById(AppResources.id.menuImage);
            titleLabel = itemView.findViewById(AppResources.id.titleLabel);
        }
    }

    public class SecondViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rel_quick, main;
        public TaltetorImageView menuImage;
        public TextView title;

        public SecondViewHolder(View itemView) {
            super(itemView);
            rel_quick = itemView.findViewById(AppResources.id.rel_quick);
            main = itemView.findViewById(AppResources.id.main);
            menuImage = itemView.findViewById(AppResources.id.menuImage);
            title = itemView.findViewById(AppResources.id.title);
        }
    }


    /**
     * The progress dialog stays up until the plan-update request finishes. On success the item is
     * updated and the user goes on to a plan screen; on failure the dialog is simply closed.
     */
    private void gotoMealPlanRecent(View clickedView, SummaryListItem summaryListItem) {
        showLookingForMenuDialog(true, "");
        // Only onPlanSuccess and onPlanFailure act in this flow. The plan-choices and image
        // callbacks do nothing.
        PlanChoicesAPI.checkPlanUpdate(TaltetorAPI.getSession().getMainLayoutActivity(), summaryListItem.getPlan(), new PlanChoicesAPI.Callback() {
            @Override
            public void onPlanChoicesSuccess(PlanChoices planChoices) {

            }

            @Override
            public void onPlanChoicesFailure(TaltetorException error) {

            }

            @Override
            public void getCurrentImages(ArrayList<PlanPreview> groupChoices) {

            }

            @Override
            public void onPlanSuccess(Plan updatedPlanData, Menu menu) {
                // The dialog is cancelled only if it is still showing, because it may already be
                // gone.
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
                // A null plan closes the dialog but leaves the item unchanged and opens no screen.
                if (updatedPlanData != null) {
                    // The fresh plan and menu are written back into the list item, so
                    // showMealPlanActivity and later taps read them from there.
                    summaryListItem.setPlan(updatedPlanData);
                    summaryListItem.setMenu(menu);

                    if (menu != null){
                        hideNewMenuIndicator(clickedView, menu);
                    }

                    // Occasions, bonus and trending plans open the occasions screen unless the
                    // item is the current week's. For example, a trending plan in a CurrentWeek
                    // item goes to the regular meal plan screen, and the same plan in any other
                    // item type goes to OccasionsPlanFragment.
                    if (updatedPlanData.isOccasionsPlan() || updatedPlanData.isBonusPlan() || updatedPlanData.isTrendingPlan()) {
                        if (summaryListItem.getType() == SummaryListType.CurrentWeek) {
                            showMealPlanActivity(clickedView, summaryListItem);
                        } else {
                            showOccasionsMealPlanActivity(updatedPlanData);
                        }
                    } else {
                        showMealPlanActivity(clickedView, summaryListItem);
                    }
                }
            }

            @Override
            public void onPlanFailure(Exception e) {
                // On failure the dialog is closed and no message is shown.
                showLookingForMenuDialog(false, "");
            }
        });
    }


    private void hideNewMenuIndicator(View view, Menu menu) {
        if (view == null) {
            return;
        }

        // The indicator view is found through a tag stored on the clicked view under the
        // newMenuIndicator key.
        ImageView newMenuIndicator = (ImageView) view.getTag(AppResources.id.newMenuIndicator);
        // The menu is marked read even when the clicked view has no indicator tag.
        menu.setRead(true);
        if (newMenuIndicator != null) {
            newMenuIndicator.setVisibility(View.GONE);

        }
        // The view is invalidated so it redraws without the indicator.
        view.invalidate();
    }

    private void showLookingForMenuDialog(boolean show, String extraMessage) {
        if (show) {
            // The dialog is created once and reused for every later tap.
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(activity);
            }

            progressDialog.show(activity, "", extraMessage, false);
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }


    public void showOccasionsMealPlanActivity(Plan plan) {

        OccasionsPlanFragment occasionsPlanFragment = OccasionsPlanFragment.getInstance(plan);
        // The fragment is pushed onto whichever stack MainLayoutActivity.mCurrentStack names when
        // the tap completes.
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, occasionsPlanFragment, true);

    }

    private void showMealPlanActivity(View clickedView, SummaryListItem summaryListItem) {
        Plan updatedPlanData = summaryListItem.getPlan();
        updatedPlanData.isExpired();

        Menu menu = summaryListItem.getMenu();
        // An item with no menu opens nothing, and its indicator stays as it is.
        if (menu != null) {
            hideNewMenuIndicator(clickedView, menu);
            gotoMenu(updatedPlanData, menu);

        }
    }

    public void gotoMenu(Plan plan, Menu menu) {
        // The view is tracked in analytics before the meal plan fragment is pushed.
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment mealPlanFragment = new MealPlanFragment.Builder(plan, menu).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealPlanFragment, true, true);
    }

}
