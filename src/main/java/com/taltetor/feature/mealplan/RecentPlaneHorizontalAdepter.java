/*
 * Shows a list of recent plan summaries and, on a tap, asks PlanChoicesAPI whether the plan has an
 * update before opening it. Each SummaryListItem supplies a Plan: its image comes from the
 * planImages map and its title is shown without size. The view type depends only on the list size.
 * A tap shows the progress dialog; onPlanSuccess then cancels it, writes the refreshed plan and
 * menu back into the tapped item, marks the menu read and pushes either a MealPlanFragment or an
 * OccasionsPlanFragment onto the main layout's current stack.
 */
package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.gui.layout.PlanImages;

import java.util.HashMap;
import java.util.List;

public class RecentPlaneHorizontalAdepter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Kept as the caller's own list, so when a tap refreshes an entry's plan and menu in place,
     * the caller sees the new values.
     */
    private List<SummaryListItem> item;
    private HashMap<String, Integer> planImages;
    /**
     * Created on the first tap and reused for every later tap. Success cancels this instance and
     * failure dismisses it.
     */
    private TaltetorProgressDialog progressDialog;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    public RecentPlaneHorizontalAdepter(Activity activity, List<SummaryListItem> item, HashMap<String, Integer> planImages) {
        this.activity = activity;
        this.item = item;
        this.planImages = planImages;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * Holder for the multi-item layout, where only menuImage responds to taps.
     */
    public class RecentPlaneViewHolder extends RecyclerView.ViewHolder{
        public TaltetorImageView menuImage;
        public TextView titleLabel;
        public RecentPlaneViewHolder(View view){
            super(view);
            menuImage  = (TaltetorImageView) view.findViewById(R.id.menuImage);
            titleLabel  = (TextView) view.findViewById(R.id.titleLabel);

        }

    }

    /**
     * Holder for the single-item layout. Taps register on the main container, but menuImage is
     * still the view passed on for the new-menu indicator lookup.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout rel_quick, main;
        public TaltetorImageView menuImage;
        public TextView title;

        public SecondViewHolder(View view){
            super(view);
            rel_quick = (RelativeLayout)view.findViewById(R.id.rel_quick);
            main = (RelativeLayout)view.findViewById(R.id.main);
            menuImage = (TaltetorImageView) view.findViewById(R.id.menuImage);
            title = (TextView)view.findViewById(R.id.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // create a new view
        if (viewType == LAYOUT_ONE) {
            // Any code other than LAYOUT_ONE falls through to the single-item layout, so only the
            // two codes are expected here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_plane_item, parent, false);
            viewHolder = new RecentPlaneViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_plane_single_item, parent, false);
            viewHolder = new SecondViewHolder(v);
        }


        return viewHolder;


    }

    @Override
    public int getItemViewType(int position) {

        // The type depends on list size, not position: a list of exactly one item uses LAYOUT_TWO,
        // while a list of, say, three items uses LAYOUT_ONE for all three positions.
        if (item.size() == 1){
            return LAYOUT_TWO;
        }else{
            return LAYOUT_ONE;
        }

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position){

        // Both branches bind the same data and differ only in holder class, title view and which
        // view receives the click.
        if (viewHolder.getItemViewType() == LAYOUT_ONE) {

            final RecentPlaneViewHolder oneViewHolder = (RecentPlaneViewHolder) viewHolder;

            SummaryListItem summaryListItem = item.get(position);
            final Plan userPlan = summaryListItem.getPlan();
            final Menu userMenu = summaryListItem.getMenu();

            // The image resource is resolved through the planImages map for this plan, and the
            // title drops the size part via getTitleWithoutSize.
            int planImageId = PlanImages.getPlanImageId(planImages, userPlan);
            oneViewHolder.menuImage.setImageResource(planImageId);
            oneViewHolder.titleLabel.setText(userPlan.getTitleWithoutSize());

            oneViewHolder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes menuImage so hideNewMenuIndicator can find the indicator stored in
                    // that view's tag.
                    gotoMealPlanRecent(oneViewHolder.menuImage, item.get(position));
                }
            });



        } else {

            final SecondViewHolder twoViewHolder = (SecondViewHolder) viewHolder;

            SummaryListItem summaryListItem = item.get(position);
            final Plan userPlan = summaryListItem.getPlan();
            final Menu userMenu = summaryListItem.getMenu();

            int planImageId = PlanImages.getPlanImageId(planImages, userPlan);
            twoViewHolder.menuImage.setImageResource(planImageId);
            twoViewHolder.title.setText(userPlan.getTitleWithoutSize());

            // In this layout the whole main container is the tap target, yet menuImage is still
            // passed so the indicator lookup uses the same view as in the other layout.
            twoViewHolder.main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoMealPlanRecent(twoViewHolder.menuImage,  item.get(position));
                }
            });


        }

    }

    /**
     * Shows the dialog, then asks checkPlanUpdate about the item's current plan through the main
     * layout activity. A screen opens only from onPlanSuccess with a non-null plan.
     */
    private void gotoMealPlanRecent(final View view, final SummaryListItem item){

        showLookingForMenuDialog(true,"");
        PlanChoicesAPI.checkPlanUpdate(TaltetorAPI.getSession().getMainLayoutActivity(), item.getPlan(), new PlanChoicesAPI.Callback() {
            // Plan-choices results are ignored; this flow acts only on the plan result.
            @Override
            public void onPlanChoicesSuccess(PlanChoices planChoices) {
            }

            @Override
            public void onPlanSuccess(Plan plan, Menu menu) {
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                if (plan != null) {
                    // Writes the refreshed plan and menu back into the tapped item so that later
                    // taps and showMealPlanActivity see them.
                    item.setPlan(plan);
                    item.setMenu(menu);

                    if (menu != null) {
                        hideNewMenuIndicator(view, menu);
                    }

                    // A regular plan opens the meal plan. An occasions or bonus plan opens the
                    // meal plan only for a CurrentWeek item and otherwise opens the occasions
                    // list, so a bonus plan from any other item type goes to
                    // OccasionsPlanFragment.
                    boolean occasionsPlan = plan.isOccasionsPlan() || plan.isBonusPlan();
                    if (!occasionsPlan) {
                        showMealPlanActivity(view, item);
                    } else if (item.getType() == SummaryListType.CurrentWeek) {
                        showMealPlanActivity(view, item);
                    } else {
                        showOccasionsMealPlanActivity(plan);
                    }
                }
            }

            @Override
            public void onPlanFailure(Exception e) {
                // Failures only hide the dialog: the item keeps its old plan and no screen opens.
                showLookingForMenuDialog(false, "");
            }

            @Override
            public void onPlanChoicesFailure(TaltetorException ee) {
                showLookingForMenuDialog(false, "");
            }
        });
    }

    public void showOccasionsMealPlanActivity (Plan plan){
        OccasionsPlanFragment occasionsPlanFragment = OccasionsPlanFragment.getInstance(plan);
        MainLayoutActivity mainLayoutActivity = TaltetorAPI.getSession().getMainLayoutActivity();
        mainLayoutActivity.pushFragments(MainLayoutActivity.mCurrentStack, occasionsPlanFragment, true);
    }

    /**
     * Opens nothing when the item has no menu; otherwise it marks the menu read and pushes the
     * menu screen.
     */
    private void showMealPlanActivity(View view, SummaryListItem item) {
        Plan plan = item.getPlan();
        boolean expired = plan.isExpired();
        Menu menu = item.getMenu();

        if (menu != null) {
            hideNewMenuIndicator(view, menu);
            gotoMenu(plan, menu);
        }
    }


    //go to see menu of perticular week

    public void gotoMenu(Plan plan, Menu menu) {

        // Analytics is recorded before the fragment is pushed onto the current stack.
        AnalyticsAPI.trackMealPlanView(plan, menu);
        MealPlanFragment fragment = MealPlanFragment.getInstance(plan, menu);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);

    }

    /**
     * The indicator ImageView is read from the view's tag under R.id.newMenuIndicator. The menu is
     * marked read even when no indicator is tagged, and a null view skips both steps.
     */
    private void hideNewMenuIndicator(View view, Menu menu) {
        if (view != null) {
            ImageView newMenuIndicator = (ImageView) view.getTag(R.id.newMenuIndicator);
            menu.setRead(true);
            if (newMenuIndicator != null) {
                newMenuIndicator.setVisibility(View.GONE);
            }
            view.invalidate();
        }
    }

    private void showLookingForMenuDialog(boolean show, String message) {
        if (show) { // showing dialog.
            // Built lazily with the constructor's activity; later shows reuse it with the new
            // message.
            if (progressDialog == null) {
                progressDialog = new TaltetorProgressDialog(activity);
            }
            progressDialog.show(activity, "", message, false);
        } else if (progressDialog != null) {    // hiding dialog.
            progressDialog.dismiss();
        }
    }



}
