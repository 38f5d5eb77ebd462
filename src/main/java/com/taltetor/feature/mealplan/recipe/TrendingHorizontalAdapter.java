/*
 * Declares an empty abstract class with no members, state or behavior.
 */
package com.taltetor.feature.mealplan.recipe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.feature.mealplan.SummaryListItem;
import com.taltetor.feature.mealplan.SummaryListType;
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment;
import com.taltetor.feature.occasions.OccasionsPlanFragment;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.animation.BounceAnimation1;
import com.taltetor.utility.animation.BounceAnimation2;

import java.util.HashMap;
import java.util.List;

public class TrendingHorizontalAdapter extends RecyclerView.Adapter {

    private Animation mAnimation1;
    private Animation mAnimation2;
    private Activity activity;
    /**
     * Only the first element is ever read, so the list must be non-empty before any row is bound
     * or clicked.
     */
    private List<SummaryListItem> item;

    private List<Meal> meals;
    private List<Recipe> recipes;
    /**
     * Records the meal most recently passed to addMealToShoppingList.
     */
    private Meal lastAddToShoppingList;
    /**
     * Overwritten on every bind with the first item's menu, so the constructor value only lasts
     * until the first row binds.
     */
    private Menu menu;
    /**
     * Per-adapter cache of meal images. A null download result is stored too, so containsKey stops
     * repeat requests for that meal, and setBitmap simply skips drawing it.
     */
    private final HashMap<Meal, Bitmap> bitmaps = new HashMap<Meal, Bitmap>();
    /**
     * Supplied by the caller and written to on each download, so images cached here are shared
     * with whoever owns these maps.
     */
    private HashMap<Plan, Bitmap> planBitmaps;
    private HashMap<Menu, Bitmap> menuBitmaps;


    /**
     * Tags the view with its meal before any lookup, so a late download can tell whether the
     * recycled view still shows that meal.
     */
    private void retrieveImage(final View view, final Meal meal) {
        view.setTag(AppResources.id.menuImage, meal);
        if (bitmaps.containsKey(meal)) {
            final Bitmap bitmap = bitmaps.get(meal);
            setBitmap(view, bitmap);
        } else {
            final ImageTask task = new ImageTask(meal.getImageBucket(), meal.getImageSource());
            ImageAPI.retrieveImage(activity, task, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucketName, String imageFilename, Bitmap bitmap) {
                    // A view that has been rebound to another meal fails this check, so the bitmap
                    // is cached but not drawn over the new row.
                    if (meal.equals(view.getTag(AppResources.id.menuImage))) {
                        setBitmap(view, bitmap);
                    }
                    bitmaps.put(meal, bitmap);
                }
            });
        }
    }

    /**
     * Prefers the menu image when a menu is given and falls back to the plan image otherwise. Each
     * image comes from its caller-supplied cache or is downloaded and then cached. A cached null
     * counts as a miss and triggers a new download. Unlike the meal path, the callback draws
     * without checking whether the view has been reused.
     */
    private void retrieveImage(final TaltetorImageView view, final Plan plan, final Menu menu) {
        // Retrieve image for the menu first
        if (menu != null) {
            Bitmap menuBitmap = menuBitmaps.get(menu);
            if (menuBitmap != null) {
                setPlanImage(view, menuBitmap);
            } else {
                final ImageTask menuTask = new ImageTask(menu.getBucket(), menu.getImageSource());
                ImageAPI.retrieveImage(activity, menuTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageFilename, Bitmap bitmap) {
                        menuBitmaps.put(menu, bitmap);
                        setPlanImage(view, bitmap);
                    }
                });
            }
        }
        // Retrieve image for the plan if there is no menu
        else {
            Bitmap planBitmap = planBitmaps.get(plan);
            if (planBitmap != null) {
                setPlanImage(view, planBitmap);
            } else {
                final ImageTask planTask = new ImageTask(plan.getBucket(), plan.getImageUrl());
                ImageAPI.retrieveImage(activity, planTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String bucketName, String imageFilename, Bitmap bitmap) {
                        planBitmaps.put(plan, bitmap);
                        setPlanImage(view, bitmap);
                    }
                });
            }
        }
    }

    /**
     * Keeps references to the given lists and maps rather than copying them, so later changes made
     * by the caller show up in the adapter.
     */
    public TrendingHorizontalAdapter(Activity activity, List<SummaryListItem> item, HashMap<Plan, Bitmap> planBitmaps, HashMap<Menu, Bitmap> menuBitmaps, List<Meal> meals, List<Recipe> recipes, Menu menu) {
        super();
        this.activity = activity;
        this.item = item;
        this.planBitmaps = planBitmaps;
        this.menuBitmaps = menuBitmaps;
        this.meals = meals;
        this.recipes = recipes;
        this.menu = menu;


        // Each Add and remove click builds a new animation, so every tap keeps its own listener.
        mAnimation1 = BounceAnimation1.initAnimation(activity);
        mAnimation2 = BounceAnimation2.initAnimation(activity);

    }

    /**
     * Delegates to the shared ShoppingListFacade, tags the event as coming from the meals list and
     * leaves the previous-plan flag unchanged. The position argument is not used.
     */
    private void addMealToShoppingList(Meal meal, int position) {
        lastAddToShoppingList = meal;
        ShoppingListFacade.INSTANCE.addMealToShoppingList(meal, activity, new EventSource(EventSource.FROM_MEALS_LIST), ShoppingListFacade.NewIsPreviousPlanValue.DO_NOT_CHANGE);
    }

    /**
     * Does nothing when the item has no plan. Occasion, bonus and trending plans open the
     * occasions screen unless the item belongs to the current week. Current-week items and all
     * other plans go through showMealPlanActivity.
     */
    private void gotoMealPlan(View view, final SummaryListItem selectedItem) {
        Plan plan = selectedItem.getPlan();
        if (plan != null) {
            Menu menu = selectedItem.getMenu();
            // If exists new menu in this plan, mark it as read and update indicator
            if (menu != null) {
                hideNewMenuIndicator(view, menu);
            }
            // Occasion-plan has its own screen
            if (plan.isOccasionsPlan() || plan.isBonusPlan() || plan.isTrendingPlan()) {
                // Only the current week opens the regular meal plan screen
                SummaryListType listType = selectedItem.getType();
                if (listType == SummaryListType.CurrentWeek) {
                    showMealPlanActivity(view, selectedItem);
                } else {
                    showOccasionsMealPlanActivity(plan);
                }
            } else {
                showMealPlanActivity(view, selectedItem);
            }
        }
    }

    /**
     * The indicator ImageView is found through a view tag, not a child lookup. The menu is marked
     * read even when no indicator is tagged, but nothing happens at all when view is null.
     */
    private void hideNewMenuIndicator(View view, Menu menu) {
        if (view != null) {
            ImageView newMenuIndicator = (ImageView) view.getTag(AppResources.id.newMenuIndicator);
            menu.setRead(true);
            if (newMenuIndicator != null) {
                newMenuIndicator.setVisibility(View.GONE);
            }
            view.invalidate();
        }
    }

    /**
     * Loads the current custom menu from the database and asks ShoppingListAPI whether that menu
     * holds the meal id.
     */
    private boolean isMealInCurrentShoppingList(int id) {
        boolean result = false;
        CustomMenu shoppingMenu = ShoppingListDatabaseService.getCustomMenu(true);

        try {
            result = ShoppingListAPI.isMealInCustomMenu(id, shoppingMenu.getDbId());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void removeMealFromShoppingList(Meal meal, int position) {
        ShoppingListFacade.INSTANCE.removeMealFromShoppingList(meal);
    }

    /**
     * Finds the image by id inside the row and leaves the row untouched when the image view is
     * absent or the bitmap is null.
     */
    private void setBitmap(View view, final Bitmap bitmap) {
        final TaltetorImageView menuImageView = (TaltetorImageView) view.findViewById(AppResources.id.menuImage);
        if (menuImageView != null && bitmap != null) {
            menuImageView.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
            menuImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a null view is guarded against; a null bitmap is passed straight to the image view.
     */
    private void setPlanImage(TaltetorImageView view, Bitmap bitmap) {
        if (view != null) {
            view.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Only navigates when the item carries a menu; an item without one does nothing.
     */
    private void showMealPlanActivity(View view, final SummaryListItem selecteditem) {
        Plan plan = selecteditem.getPlan();
        plan.isExpired();

        Menu menu = selecteditem.getMenu();
        if (menu != null) {
            hideNewMenuIndicator(view, menu);
            gotoMenu(plan, menu);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows meals, not item, so every position indexes into meals.
        return meals.size();
    }

    /**
     * Records the view in analytics before building a MealPlanFragment for this plan and menu and
     * pushing it onto the current stack of the session's main activity.
     */
    public void gotoMenu(final Plan selectedPlan, final Menu menu) {
        // Track mealplan view
        AnalyticsAPI.trackMealPlanView(selectedPlan, menu);
        final MealPlanFragment mealPlanFragment = new MealPlanFragment.Builder(selectedPlan, menu).create();
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, mealPlanFragment, true, true);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Refreshed from the first summary item every time any row binds.
        menu = item.get(0).getMenu();
        final TwoViewHolder twoViewHolder = (TwoViewHolder) holder;

        retrieveImage(twoViewHolder.itemView, meals.get(position));
        twoViewHolder.titleLabel.setText(meals.get(position).getMainRecipeTitle());
        twoViewHolder.descriptionLabel.setText(meals.get(position).getPlanTitleWithoutSize());
        twoViewHolder.mealPlanName.setText(meals.get(position).getSourcePlanName());

        // Queries the stored shopping list on each bind, so a recycled view shows the Add or added
        // state that matches the database rather than the previous row.
        if (isMealInCurrentShoppingList(meals.get(position).getId())) {
            twoViewHolder.AddToList.setVisibility(View.GONE);
            twoViewHolder.statAddToList.setVisibility(View.VISIBLE);
        } else {
            twoViewHolder.AddToList.setVisibility(View.VISIBLE);
            twoViewHolder.statAddToList.setVisibility(View.GONE);
        }
        // The meal's order value is shown as the row's count label.
        twoViewHolder.mealCount.setText(String.valueOf(meals.get(position).getOrder()));

        // Visibility flips at once as feedback, but the shopping list write waits until the bounce
        // on the added state ends. The listener reads meals at the position captured when the row
        // was bound.
        twoViewHolder.AddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAnimation2 = BounceAnimation2.initAnimation(activity);
                twoViewHolder.AddToList.setVisibility(View.GONE);
                twoViewHolder.statAddToList.setVisibility(View.VISIBLE);

                twoViewHolder.AddToList.announceForAccessibility("Added to list");
                mAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addMealToShoppingList(meals.get(position), position);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                twoViewHolder.statAddToList.startAnimation(mAnimation2);

            }
        });

        // Mirrors the Add handler: it restores the Add button right away and removes the meal only
        // once the bounce on the Add button finishes.
        twoViewHolder.statAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoViewHolder.AddToList.setVisibility(View.VISIBLE);
                twoViewHolder.statAddToList.setVisibility(View.GONE);

                twoViewHolder.statAddToList.announceForAccessibility("Removed from list");
                mAnimation1 = BounceAnimation1.initAnimation(activity);
                mAnimation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeMealFromShoppingList(meals.get(position), position);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                twoViewHolder.AddToList.startAnimation(mAnimation1);

            }
        });

        // Opens recipe details for the tapped meal. The trending flag and the menu come from the
        // first summary item, not from the meal. activity must be a MainLayoutActivity for the
        // cast in the push below.
        twoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Meal currentMeal = meals.get(position);
                final RecipeDetailsScreenFragment fragment = new RecipeDetailsScreenFragment.Builder(position, currentMeal.getId(),
                        currentMeal.getMenuId()).setIsDorvaTiaView(false)
                        .setIsPreview(false).setIsTrending(item.get(0).getPlan().isTrendingPlan()).setCurrentMealAndMenu(currentMeal, item.get(0).getMenu()).create();

                // A static field of MainLayoutActivity, so the value is shared across every
                // adapter that writes it.
                MainLayoutActivity.clickedPosition = position;
                AnalyticsAPI.trackMealViewed(currentMeal, item.get(0).getPlan());

                ((MainLayoutActivity) activity).pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.trending_meal_horizontal_item, parent, false);
        return new TwoViewHolder(view);

    }

    /**
     * Opens the new occasion plan fragment.
     *
     * @param plan the plan to show
     */
    public void showOccasionsMealPlanActivity(Plan plan) {
        // The fragment comes from OccasionsPlanFragment.getInstance and is pushed onto the session
        // activity's current stack.
        OccasionsPlanFragment occasionsPlanFragment = OccasionsPlanFragment.getInstance(plan);
        TaltetorAPI.getSession().getMainLayoutActivity().pushFragments(MainLayoutActivity.mCurrentStack, occasionsPlanFragment, true);
    }


    /**
     * Looks up the row's child views once per inflated row. A field stays null when the layout
     * lacks its id. menuImage, menuTitleText and menuPlanSize are not read by onBindViewHolder,
     * which finds the image by id through setBitmap.
     */
    public class TwoViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout AddToList;
        public LinearLayout statAddToList;
        public TaltetorImageView menuImage;
        public TextView menuTitleText;
        public TextView menuPlanSize;
        public TextView titleLabel;
        public TextView descriptionLabel;
        public TextView mealCount;
        public TextView mealPlanName;
        public View itemView;

        public TwoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            AddToList = (LinearLayout) itemView.findViewById(AppResources.id.butAddToList);
            statAddToList = (LinearLayout) itemView.findViewById(AppResources.id.statAddToList);

            menuImage = (TaltetorImageView) itemView.findViewById(AppResources.id.menuImage);
            menuTitleText = (TextView) itemView.findViewById(AppResources.id.menuTitleText);
            menuPlanSize = (TextView) itemView.findViewById(AppResources.id.menuPlanSize);
            titleLabel = (TextView) itemView.findViewById(AppResources.id.titleLabel);
            descriptionLabel = (TextView) itemView.findViewById(AppResources.id.descriptionLabel);

            mealCount = (TextView) itemView.findViewById(AppResources.id.mealCount);
            mealPlanName = (TextView) itemView.findViewById(AppResources.id.mealPlanName);

        }
    }
}
