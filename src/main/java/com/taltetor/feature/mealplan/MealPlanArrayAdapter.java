/*
 * Shows a list of meals as card rows, and when search results have been supplied it adds one
 * trailing cell that hosts them. getView checks each position: positions inside the meal list get
 * a freshly inflated row, and the extra last position is built by MealPlanSearchManager. Each meal
 * row is filled by helper methods that load a cached or downloaded image, set titles, the comment
 * and the total time, and wire the cart button to ShoppingListFacade. Row images are cached per
 * meal in a shared map. The filter and setList replace the backing meal list, and the row count
 * and views always read that replaced list.
 */
package com.taltetor.feature.mealplan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.TalteTor;
import com.taltetor.R;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.SearchRecipesResponse;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.recipesearch.RecipeListAdapter;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;
import com.taltetor.utility.animation.BounceAnimation1;
import com.taltetor.utility.animation.BounceAnimation2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.apachat.swipereveallayout.core.ViewBinder;

/**
 * Adapter over Meal rows that also acts as the filter's result sink and as an image download
 * callback; the caller supplies an ItemClick to receive row taps and unfavourite requests.
 */
public class MealPlanArrayAdapter extends ArrayAdapter<Meal> implements MealFilter.Callback, ImageDownloader.Callback {

    /**
     * Row taps report the adapter position through ItemClickEvent, while the delete action in
     * favourite rows passes the Meal itself to itemMakeUnFavorite.
     */
    public interface ItemClick {
        void ItemClickEvent(int position);
        void itemMakeUnFavorite(Meal meal);

    }

    /**
     * Last inflated row view; also used by the image download callbacks.
     */
    private View rootView;
    /**
     * Any position below meals.size() uses the meal row type, and the single extra position added
     * by getCount uses the search cell type; getViewTypeCount returns 2 to match.
     */
    private static final int VIEW_TYPE_MEAL = 0;
    private static final int VIEW_TYPE_MEAL_SEARCH_FRAGMENT = 1;

    /**
     * Holds the meal most recently passed to addMealToShoppingList.
     */
    private Meal lastAddToShoppingList;
    /**
     * When true, rows use the swipe layout, show the plan title header and get swipe binding plus
     * an unfavourite action.
     */
    private boolean isFavorite = false;
    /**
     * Converted with NewIsPreviousPlanValue.fromBoolean each time a meal is added to the shopping
     * list, so changing it through the setter affects later adds.
     */
    private boolean isFromPreviousPlans=false;
    /**
     * Recorded in the EventSource attached to every shopping list add.
     */
    private boolean isFromMoreMealPlans=false;

    private Menu menu;
    private Activity myActivity;
    private MealFilter mealFilter;
    /**
     * Backs getCount and getMealView; the list given to the ArrayAdapter superclass is the
     * original one, so after setList or filtering only this field reflects what is shown.
     */
    private ArrayList<Meal> meals;
    /**
     * Searched by MealPlanAPI.findRecipe to find each meal's main and side recipe for the total
     * time.
     */
    private ArrayList<Recipe> recipes;
    /**
     * Built only when the adapter is neither a personal plan nor DorvaTia, with one entry per meal
     * in the constructor's list.
     */
    private ArrayList<ShoppingListCheckBox> shoppingListCheckBoxes;
    /**
     * If either isMyPlan or isDorvaTia is true, the cart add and remove buttons are not wired.
     */
    private boolean isMyPlan = false, isDorvaTia = false, isTrending = false;
    private ItemClick mItemClick;
    /**
     * Image cache keyed by Meal, so lookups depend on Meal's equals and hashCode; a row whose meal
     * is already cached gets its image at once without a new download.
     */
    private final HashMap<Meal, Bitmap> bitmaps = new HashMap<>();
    // animations for the cart button
    private Animation mAnimation1;
    private Animation mAnimation2;

    /**
     * Binds each favourite row's SwipeLayout under the meal's toString value, so two meals with
     * the same string would share swipe state.
     */
    private final ViewBinder viewBinderHelper;

    /**
     * Stays null until setMealPlanSearchResults is called; once it is set, getCount reports one
     * more row.
     */
    private MealPlanSearchManager mealPlanSearchManager;

    public interface CalledGetViewOnSearchesCellListener {
        public void calledGetViewOnSearchesCell(int pos);
    }

    /**
     * Told the position each time the search cell view is requested.
     */
    private CalledGetViewOnSearchesCellListener calledGetViewOnSearchesCellListener = null;

    public void setCalledGetViewOnSearchesCellListener(CalledGetViewOnSearchesCellListener listener) {
        calledGetViewOnSearchesCellListener = listener;
    }

    /**
     * Same as the full constructor with isFromMealPlanSearches set to false.
     */
    public MealPlanArrayAdapter(Activity activity, ArrayList<Meal> meals, ArrayList<Recipe> recipes,
                                boolean isMyPlan, boolean isDorvaTia, boolean isFavorite, boolean isTrending,
                                boolean isReloaded, boolean isFromMoreMealPlans, ItemClick click) {
        this(activity, meals, recipes, isMyPlan, isDorvaTia, isFavorite, isTrending, isReloaded, isFromMoreMealPlans, false, click);
    }

    /**
     * Same as the full constructor with both isFromMoreMealPlans and isFromMealPlanSearches set to
     * false.
     */
    public MealPlanArrayAdapter(Activity activity, ArrayList<Meal> meals, ArrayList<Recipe> recipes,
                                boolean isMyPlan, boolean isDorvaTia, boolean isFavorite, boolean isTrending,
                                boolean isReloaded, ItemClick click) {
        this(activity, meals, recipes, isMyPlan, isDorvaTia, isFavorite, isTrending, isReloaded, false, false, click);
    }
    /**
     * Main constructor; isReloaded is stored as isFromPreviousPlans.
     */
    public MealPlanArrayAdapter(Activity activity, ArrayList<Meal> meals, ArrayList<Recipe> recipes,
                                boolean isMyPlan, boolean isDorvaTia, boolean isFavorite, boolean isTrending,
                                boolean isReloaded, boolean isFromMoreMealPlans, boolean isFromMealPlanSearches, ItemClick click) {

        // The layout id is handed to ArrayAdapter, but getView inflates its own layouts, so that
        // id is not what the rows display.
        super(activity, R.layout.menu_plan_list_item, meals);

        myActivity = activity;
        this.meals = meals;
        this.recipes = recipes;
        this.isMyPlan = isMyPlan;
        this.isDorvaTia = isDorvaTia;
        this.isFavorite = isFavorite;
        this.mItemClick = click;
        this.isTrending = isTrending;
        this.isFromPreviousPlans = isReloaded;
        this.isFromMoreMealPlans = isFromMoreMealPlans;
        this.isFromMealPlanSearches = isFromMealPlanSearches;

        // Checkbox entries mirror the meal list only for plans where the cart is active.
        if (!isMyPlan && !isDorvaTia) {
            shoppingListCheckBoxes = new ArrayList<>();

            for (Meal meal : meals) {
                ShoppingListCheckBox shoppingListCheckBox = new ShoppingListCheckBox(meal);
                shoppingListCheckBoxes.add(shoppingListCheckBox);
            }
        }
        // Initial bounce animations; each cart tap replaces these with new instances.
        mAnimation1 = BounceAnimation1.initAnimation(myActivity);
        mAnimation2 = BounceAnimation2.initAnimation(myActivity);

        viewBinderHelper = new ViewBinder();

    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public ArrayList<Meal> getList() {
        return meals;
    }

    /**
     * Replaces the backing list without notifying, so the caller must call notifyDataSetChanged
     * for the ListView to re-query the count and views.
     */
    public void setList(ArrayList<Meal> list) {
        this.meals = list;
    }

    /**
     * Java runs field initializers before the constructor body whatever their position in the
     * file, so the value assigned in the constructor overrides this false.
     */
    private boolean isFromMealPlanSearches = false;
    /**
     * Overwritten on every cache miss in retrieveImage, so it holds only the latest request.
     */
    private ImageTask imageTask;

    /**
     * Each call creates a new search manager, dropping any earlier one, then notifies so the
     * ListView picks up the extra trailing cell.
     */
    public void setMealPlanSearchResults(Map<String, SearchRecipesResponse> foundRecipesMap, String query, RecipeListAdapter.OnItemSelectListener onItemSelectListener, RecipeListAdapter.ShoppingListAdapter shoppingListAdapter, ViewGroup parent) {
        mealPlanSearchManager = new MealPlanSearchManager();
        mealPlanSearchManager.setSearchResults(foundRecipesMap, query, onItemSelectListener, shoppingListAdapter, parent);
        notifyDataSetChanged();
    }

    public boolean hasSearchResults() {
        return mealPlanSearchManager != null;
    }

    /**
     * Holder that keeps a reference to the R.id.container FrameLayout inside its item view.
     */
    public static class FragmentViewHolder extends RecyclerView.ViewHolder {

        FrameLayout containerView;

        public FragmentViewHolder(View itemView) {
            super(itemView);
            containerView = (FrameLayout) itemView.findViewById(R.id.container);
        }

    }

    @Override
    public int getCount() {
        // For example, with 5 meals and search results present the count is 6, and position 5 is
        // the search cell.
        return meals.size() + (mealPlanSearchManager == null ? 0 : 1);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < meals.size())
            return VIEW_TYPE_MEAL;
        else
            return VIEW_TYPE_MEAL_SEARCH_FRAGMENT;
    }

    /**
     * Lint's view holder warning is suppressed because convertView is never reused; every meal row
     * is inflated fresh on each call.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        int type = getItemViewType(position);

        switch (type) {
            case VIEW_TYPE_MEAL_SEARCH_FRAGMENT:
                if (calledGetViewOnSearchesCellListener != null)
                    calledGetViewOnSearchesCellListener.calledGetViewOnSearchesCell(position);
                // The search cell view comes from the manager and ignores convertView; this branch
                // is only reached when the manager is non-null, since getCount adds the extra
                // position only then.
                return mealPlanSearchManager.getBaseView(parent);
            case VIEW_TYPE_MEAL:
                return getMealView(position, parent);
            default:
                // getItemViewType returns only the two types above, so this branch returns
                // convertView only as a fallback.
                return convertView;
        }
    }

    /**
     * Inflates a new row for the meal at this position and stores it in rootView. It then hands
     * that row to the helper methods that set its image, titles, cart buttons, comment and time,
     * and returns it.
     */
    public View getMealView(final int position, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) myActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {

            // Favourite lists use the swipe layout, which contains the swipe_layout_item, ll_Main
            // and delete_layout views used further down.
            if(isFavorite)
                rootView = inflater.inflate(R.layout.swipe_layout_mealplan_item, parent, false);
            else
                rootView = inflater.inflate(R.layout.layout_mealplan_item, parent, false);



            AppCompatTextView txtHeader = (AppCompatTextView) rootView.findViewById(R.id.txtHeader);

            View cardMealItems = rootView.findViewById(R.id.cardMealItems);
            // Card focusability follows the current accessibility status as applied by
            // AndroidHelper.
            AndroidHelper.setFocusableModeAccordingToAccessibilityStatus(TalteTor.applicationContext, cardMealItems);

            LinearLayout butAddToList = (LinearLayout) rootView.findViewById(R.id.butAddToList);
            LinearLayout statAddToList = (LinearLayout) rootView.findViewById(R.id.statAddToList);
            TextView mealCount = (TextView) rootView.findViewById(R.id.mealCount);
            TextView menuTitle = (TextView) rootView.findViewById(R.id.menuTitle);

            final Meal meal = meals.get(position);


            // Trending rows show the meal's order number and the name of the plan it came from;
            // other rows hide both.
            if(isTrending){
                mealCount.setVisibility(View.VISIBLE);
                mealCount.setText(String.valueOf(meal.getOrder()));
                menuTitle.setVisibility(View.VISIBLE);
                menuTitle.setText(String.valueOf(meal.getSourcePlanName()));
            }else{
                mealCount.setVisibility(View.GONE);
                menuTitle.setVisibility(View.GONE);
            }

            if(isFavorite) {
                txtHeader.setVisibility(View.VISIBLE);
                txtHeader.setText(meal.getPlanTitleWithoutSize());
            }else {
                txtHeader.setVisibility(View.GONE);
            }

            if (meal != null) {
                // Image loading may complete later through a callback that updates this same row
                // view.
                retrieveImage(rootView, meal);
                setupRecipeTitle(rootView, R.id.mealMainTitle, meal.getMainRecipeTitle());
                setupRecipeTitle(rootView, R.id.mealSideTitle, meal.getSideRecipeTitle());
                showShoppingListCartIcon(rootView, meal, butAddToList, statAddToList, position);
                setupCommentButton(rootView, meal.getComment());
                showRecipePrepTime(rootView, meal);

                // The whole card reports the row position; in favourite rows ll_Main reports it as
                // well, because the swipe layout wraps the card.
                cardMealItems.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClick.ItemClickEvent(position);
                    }
                });

                if(isFavorite){

                    SwipeLayout swipeLayout = (SwipeLayout) rootView.findViewById(R.id.swipe_layout_item);

                    // Binding keeps the open or closed swipe state tied to this meal's key across
                    // re-inflation.
                    viewBinderHelper.bind(swipeLayout, meal.toString());

                    LinearLayout llMain = (LinearLayout) rootView.findViewById(R.id.ll_Main);
                    llMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mItemClick.ItemClickEvent(position);
                        }
                    });

                    setupUnFavoriteClick(rootView, meal);
                }
            }
        }

        return rootView;
    }

    /**
     * Only the swipe layout is expected to contain delete_layout, so the null check leaves rows
     * from other layouts without an unfavourite action.
     */
    private void setupUnFavoriteClick(View itemView, final Meal currentItem) {

        FrameLayout deleteLayout = (FrameLayout)itemView.findViewById(R.id.delete_layout);

        if (deleteLayout != null) {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClick!=null){
                        mItemClick.itemMakeUnFavorite(currentItem);

                        if(myActivity!=null){
                            // The removal is announced for accessibility services only when an
                            // activity is available to resolve the string.
                            v.announceForAccessibility(myActivity.getString(R.string.removed_from_saved_toast));
                        }
                    }
                }
            });
        }
    }

    /**
     * Total time is the prep time plus cook time of the main recipe, plus the side recipe's if one
     * is found. For example, 25+40 for the main and 10+5 for the side gives 80 minutes, shown as
     * "1h 20m total time"; 120 gives "2h total time". Exactly 60 stays "60m total time" because
     * only values above 60 are split into hours. Without a main recipe the view is hidden, but its
     * text is still set to "0m total time".
     */
    private void showRecipePrepTime(View itemView, Meal meal) {
        AppCompatTextView mealPrepTime = (AppCompatTextView) rootView.findViewById(R.id.mealPrepTime);
        int totalMinutes = 0;
        int hours = 0;
        String totalTimeText = "";

        Recipe mainRecipe = MealPlanAPI.findRecipe(meal, recipes, false);
        Recipe sideRecipe = MealPlanAPI.findRecipe(meal, recipes, true);

        if (mainRecipe != null) {
            if (sideRecipe != null) {
                totalMinutes = mainRecipe.getPrepTime() + mainRecipe.getCookTime() + sideRecipe.getPrepTime() + sideRecipe.getCookTime();
            } else {
                totalMinutes = mainRecipe.getPrepTime() + mainRecipe.getCookTime();
            }
        } else {
            mealPrepTime.setVisibility(View.GONE);
        }
        if (totalMinutes > 60) {
            hours = totalMinutes / 60;
            totalMinutes %= 60;
            if (totalMinutes > 0) {
                totalTimeText = hours + "h " + totalMinutes + "m total time";
                mealPrepTime.setContentDescription(hours + "hours " + totalMinutes + "minutes total time");
            } else {
                totalTimeText = hours + "h total time";
                mealPrepTime.setContentDescription(hours + "hours total time");

            }
        } else {
            totalTimeText = totalMinutes + "m total time";
            mealPrepTime.setContentDescription(totalMinutes + "minutes total time");

        }
        mealPrepTime.setText(totalTimeText);
    }

    /**
     * Shows the add button or the already-added state depending on whether the meal is in the
     * current shopping list. Each tap swaps the two views at once, and the list update runs when
     * that tap's bounce animation ends.
     */
    private void showShoppingListCartIcon(View itemView, final Meal meal, final LinearLayout butAddToList, final LinearLayout statAddToList, final int position) {
        // Only statAddToList is hidden in this case; butAddToList keeps whatever visibility the
        // layout gives it, and neither button gets a click listener.
        if (isMyPlan || isDorvaTia) {
            AndroidHelper.setVisibility(itemView, R.id.statAddToList, false);
        } else {
            if (isMealInCurrentShoppingList(meal.getId())) {
                butAddToList.setVisibility(View.GONE);
                statAddToList.setVisibility(View.VISIBLE);
            } else {

                butAddToList.setVisibility(View.VISIBLE);
                statAddToList.setVisibility(View.GONE);
            }

            statAddToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    butAddToList.setVisibility(View.VISIBLE);
                    statAddToList.setVisibility(View.GONE);
                    statAddToList.announceForAccessibility("Removed from list");

                    // A new animation is made on each tap, so every tap keeps its own listener.
                    // The visibility swap happens at once. The meal is removed from
                    // the shopping list only when the bounce ends.
                    mAnimation1 = BounceAnimation1.initAnimation(myActivity);
                    mAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ShoppingListFacade.INSTANCE.removeMealFromShoppingList(meal);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    butAddToList.startAnimation(mAnimation1);
                }
            });

            butAddToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    butAddToList.setVisibility(View.GONE);
                    statAddToList.setVisibility(View.VISIBLE);
                    butAddToList.announceForAccessibility("Added to list");

                    // As with removal, the row shows the added state at once.
                    // addMealToShoppingList runs only after this tap's animation ends.
                    mAnimation2 = BounceAnimation2.initAnimation(myActivity);
                    mAnimation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            addMealToShoppingList(meal, position);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                    statAddToList.startAnimation(mAnimation2);
                }
            });
        }
    }

    /**
     * Records the meal and sends it to ShoppingListFacade with an EventSource that marks the meals
     * list as origin, plus the more-plans and searches flags.
     */
    private void addMealToShoppingList(Meal meal, int position) {
        this.lastAddToShoppingList = meal;
        EventSource eventSource = new EventSource(EventSource.FROM_MEALS_LIST)
                .set(EventSource.FROM_MORE_MEAL_PLANS, isFromMoreMealPlans)
                .set(EventSource.FROM_MEAL_PLAN_SEARCHES, isFromMealPlanSearches);
        ShoppingListFacade.INSTANCE.addMealToShoppingList(meal, myActivity, eventSource,
                ShoppingListFacade.NewIsPreviousPlanValue.Companion.fromBoolean(isFromPreviousPlans));
    }

    /**
     * The current custom menu may be missing, and the resulting NullPointerException is caught, so
     * the method returns false in that case and the row shows the add button.
     */
    private boolean isMealInCurrentShoppingList(int mealId) {
        CustomMenu currentShoppingList = ShoppingListDatabaseService.getCustomMenu(true);
        boolean isInCurrent = false;
        try {
            isInCurrent = ShoppingListAPI.isMealInCustomMenu(mealId, currentShoppingList.getDbId());
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        return isInCurrent;
    }

    /**
     * A cache hit sets the image at once. On a miss, the download callback sets the image on this
     * row and caches the bitmap. A null bitmap is also cached, since HashMap accepts null values,
     * so later views of that meal hide the image without downloading again.
     */
    private void retrieveImage(final View itemView, final Meal meal) {
        if (bitmaps.containsKey(meal)) {
            setBitmap(itemView, bitmaps.get(meal));
        } else {
            imageTask = new ImageTask(meal.getImageBucket(), meal.getImageSource());
            ImageAPI.retrieveImage(myActivity, imageTask, new ImageAPI.Callback() {
                @Override
                public void onImageDownload(String bucket, String source, Bitmap bitmap) {
                    setBitmap(itemView, bitmap);
                    bitmaps.put(meal, bitmap);
                }
            });
        }
    }

    private void setBitmap(View itemView, Bitmap bitmap) {
        TaltetorImageView mealImage = (TaltetorImageView) itemView.findViewById(R.id.taltetorImageView);
        if (mealImage != null) {
            // A null bitmap hides the image view instead of leaving an empty frame.
            if (bitmap == null)
                mealImage.setVisibility(View.GONE);
            else {
                mealImage.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
                mealImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty or invalid titles hide their view entirely, so a meal without a side recipe shows only
     * the main title.
     */
    private void setupRecipeTitle(View itemView, int resId, String mealText) {
        if (StringUtility.isValidString(mealText))
            AndroidHelper.setText(itemView, resId, mealText.trim());
        else
            AndroidHelper.setVisibility(itemView, resId, false);
    }

    private void setupCommentButton(View itemView, String comment) {
        TextView mealComment = (TextView) itemView.findViewById(R.id.mealComment);
        // Converts 60 dp to pixels for the current display density; for example, a density of 2.0
        // gives 120 px as the row's minimum height.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getContext().getResources().getDisplayMetrics());
        itemView.setMinimumHeight(pixels);
        if (StringUtility.isValidString(comment)) {
            mealComment.setText(comment.trim());
            mealComment.setVisibility(View.VISIBLE);
            mealComment.setAllCaps(true);
        } else {
            mealComment.setVisibility(View.GONE);
        }
    }

    /**
     * Filter output replaces the backing list; the shopping list checkbox entries built in the
     * constructor are not rebuilt.
     */
    @Override
    public void publishResults(ArrayList<Meal> results) {
        this.meals = results;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {

        // The filter is created once, with whatever list meals holds at that moment, and later
        // calls reuse it.
        if (mealFilter == null) {
            mealFilter = new MealFilter(meals, this);
        }

        return mealFilter;

    }

    public void showAddToShoppingListCheckbox(boolean isAdd) {
        notifyDataSetChanged();
    }

    /**
     * Lets the search manager refresh its own cells first, then re-renders all meal rows.
     */
    public void refreshVisibleCells() {
        if (hasSearchResults()) mealPlanSearchManager.refreshVisibleCells();
        notifyDataSetChanged();
    }

    /**
     * Acts on rootView, which is the most recently inflated row, not necessarily the row that
     * requested the image.
     */
    @Override
    public void onImageDownloadFailure(Exception ex) {

        notifyDataSetChanged();
        AndroidHelper.setVisibility(rootView, R.id.taltetorImageView, false);
    }

    @Override
    public void onImageDownloadSuccess(String bucket, String source, Bitmap bitmap, byte[] imageBytes) {
        notifyDataSetChanged();

        if(bitmap!=null){
            AndroidHelper.setVisibility(rootView, R.id.taltetorImageView, true);
        }else{
            AndroidHelper.setVisibility(rootView, R.id.taltetorImageView, false);
        }

    }

    public boolean isFromPreviousPlans() {
        return isFromPreviousPlans;
    }

    /**
     * Affects only shopping list adds made after the change.
     */
    public void setFromPreviousPlans(boolean fromPreviousPlans) {
        isFromPreviousPlans = fromPreviousPlans;
    }
}
