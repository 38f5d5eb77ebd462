/*
 * Turns a list of meals into section-list rows and renders each meal as a swipeable card.
 * createSectionListItems sorts meals into dinner, lunch, breakfast and dessert groups and adds a
 * header before each non-empty group. getView inflates a card for each item row and fills in its
 * titles, comment, total time and banner image. Banner images are downloaded once and kept in a
 * map keyed by Meal. Card clicks and remove actions report the row position to
 * ShoppingListMealRecipeCardClickListener, which the activity resolves back to a meal through
 * getMealAt. Removing takes either two taps (the remove button, then the confirm tab) or one tap
 * on the swipe-revealed delete area.
 */
package com.taltetor.feature.shoppinglist.meals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.taltetor.AppResources;
import com.taltetor.TalteTor;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.PlanType;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.gui.controls.TaltetorImageView;
import com.taltetor.gui.controls.sectionlist.SectionListAdapter;
import com.taltetor.gui.controls.sectionlist.SectionListItem;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;
import com.taltetor.utility.animation.BounceAnimation1;

import java.util.ArrayList;
import java.util.HashMap;

import com.apachat.swipereveallayout.core.ViewBinder;

public class ShoppingListMealsSectionListAdapter extends SectionListAdapter implements AdapterView.OnItemClickListener {
    /**
     * Header titles; createSectionListItems uses only the dinner, lunch, breakfast and dessert
     * ones.
     */
    private static final String PLAN_DINNER = "Dinner Meals";
    private static final String PLAN_LUNCH = "Lunch Meals";
    private static final String PLAN_BREAKFAST = "Breakfast Meals";
    private static final String PLAN_BONUS_COLLECTION = "Bonus Collections";
    private static final String PLAN_DESSERTS = "Desserts";
    private static final String PLAN_OCCASIONS = "Occasions";

    /**
     * Downloaded banners keyed by Meal. The activity creates a new adapter on each load, so the
     * cache lasts for one list load.
     */
    private final HashMap<Meal, Bitmap> bitmaps = new HashMap<>();
    private ImageTask imageTask;
    private Activity myActivity;
    private Typeface verdanaFont;
    private ShoppingListMealRecipeCardClickListener listMealRecipeCardClickListener;
    /**
     * Keeps the open or closed swipe state of each row, keyed by the string bound in getView.
     */
    private final ViewBinder viewBinderHelper;
    /**
     * One bounce animation shared by all rows; getView sets a new listener on it each time it
     * fills a card.
     */
    private Animation mAnimation;

    public ShoppingListMealsSectionListAdapter(Context context, int textViewResourceId, ArrayList<SectionListItem> items, ShoppingListMealRecipeCardClickListener listener) {
        super(context, textViewResourceId, items);

        this.listMealRecipeCardClickListener = listener;
        mAnimation = BounceAnimation1.initAnimation(context);
        viewBinderHelper = new ViewBinder();
    }

    /**
     * Static accessors let the anonymous download callback reach the cache and setBitmap.
     */
    public static HashMap getBitmaps(ShoppingListMealsSectionListAdapter adapter) {
        return adapter.bitmaps;
    }

    /**
     * Header rows carry the section layout and title view ids, while item rows pass 0 for both.
     * Example: dinner holds 2 meals and lunch holds 0, so only "Dinner Meals" gets a header,
     * followed by 2 item rows.
     */
    private static void addSectionListItems(ArrayList<Meal> meals, ArrayList<SectionListItem> items, String title) {
        // Add a meal to our items list. Only add a section header if we have added one or more Meals to our items.
        if (meals.size() > 0) {
            items.add(new SectionListItem(SectionListItem.SectionType.Header, title, null, AppResources.layout.shopping_list_meal_plan_section_view, AppResources.id.planTypeTextView));
            for (Meal meal : meals) {
                items.add(new SectionListItem(SectionListItem.SectionType.Item, title, meal, 0, 0));
            }
        }
    }

    public static ShoppingListMealRecipeCardClickListener getRecipeCardClickListener(ShoppingListMealsSectionListAdapter adapter) {
        return adapter.listMealRecipeCardClickListener;
    }

    /**
     * Creates a list of SectionListItem's for the provided meals, grouped by plan type. Each
     * non-empty group gets a header item followed by one item per meal.
     */
    public static ArrayList<SectionListItem> createSectionListItems(ArrayList<Meal> currentMeals) {

        ArrayList<Meal> dinnerMeals = new ArrayList<>();
        ArrayList<Meal> lunchMeals = new ArrayList<>();
        ArrayList<Meal> breakfastMeals = new ArrayList<>();

        ArrayList<Meal> bonusMeals = new ArrayList<>();
        ArrayList<Meal> occasionMeals = new ArrayList<>();

        ArrayList<Meal> dessertMeals = new ArrayList<>();

        // Meals are grouped by comparing getPlanType with PlanType ordinals. Dessert, lunch and
        // breakfast get their own groups. Occasions, bonus, any other value and any thrown
        // exception all go to dinner.
        for (Meal meal : currentMeals) {

            try {
                int planType = meal.getPlanType();

                if (planType == PlanType.Dinner.ordinal()) {
                    dinnerMeals.add(meal);
                } else if (planType == PlanType.Dessert.ordinal()) {
                    dessertMeals.add(meal);
                } else if (planType == PlanType.Lunch.ordinal()) {
                    lunchMeals.add(meal);
                } else if (planType == PlanType.Breakfast.ordinal()) {
                    breakfastMeals.add(meal);
                } else if (planType == PlanType.Occasions.ordinal()) {
                    dinnerMeals.add(meal);
                } else if (planType == PlanType.Bonus.ordinal()) {
                    dinnerMeals.add(meal);
                } else {
                    dinnerMeals.add(meal);
                }
            } catch (Exception e) {
                // A null meal also ends up here: its NPE is caught and it is added to dinner.
                // getMealAt later returns null for that row because the child is not a Meal.
                dinnerMeals.add(meal);
            }

        }

        ArrayList<SectionListItem> items = new ArrayList<>();

        // Sections always come in this order, whatever the input order; within a section the input
        // order is kept.
        addSectionListItems(dinnerMeals, items, PLAN_DINNER);
        addSectionListItems(lunchMeals, items, PLAN_LUNCH);
        addSectionListItems(breakfastMeals, items, PLAN_BREAKFAST);
        addSectionListItems(dessertMeals, items, PLAN_DESSERTS);


        return items;
    }

    public static Animation getAnimation(ShoppingListMealsSectionListAdapter adapter) {
        return adapter.mAnimation;
    }

    public static void applyBitmap(ShoppingListMealsSectionListAdapter adapter, View view, Bitmap bitmap) {
        adapter.setBitmap(view, bitmap);
    }

    /**
     * position is an adapter index that includes header rows. It returns null when the position is
     * out of range, is a header, or holds a child that is not a Meal.
     */
    public Meal getMealAt(int position) {
        int count = getCount();
        if (position > -1 && position < count) {
            SectionListItem item = getItem(position);
            if (item != null && item.isItem()) {
                if (item.getChildItem() instanceof Meal) {
                    return (Meal) item.getChildItem();
                }
            }
        }
        return null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (!isHeader(position)) {
            // Item rows inflate a new layout each time and ignore convertView. Header rows, and a
            // failed inflation, fall back to the superclass view.
            view = AndroidHelper.loadLayout(AppResources.layout.swipe_menu_plan_list_item);
            if (view == null)
                return super.getView(position, convertView, parent);

            final Meal meal = getMealAt(position);

            // When no meal is found, the bare layout is returned with no data and no listeners.
            if (meal != null) {
                retrieveImage(view, meal);

                setupRecipeTitle(view, AppResources.id.mealMainTitle, meal.getMainRecipeTitle());

                setupRecipeTitle(view, AppResources.id.mealSideTitle, meal.getSideRecipeTitle());

                setupCommentButton(view, meal.getComment());
                showRecipePrepTime(view, meal);

                final LinearLayout ll_tab_confirm = (LinearLayout) view.findViewById(AppResources.id.ll_tab_confirm);
                final LinearLayout ll_remove = (LinearLayout) view.findViewById(AppResources.id.butAddToList);
                final LinearLayout mainLayout = (LinearLayout) view.findViewById(AppResources.id.ll_Main);
                final TaltetorImageView banner = (TaltetorImageView) view.findViewById(AppResources.id.mealBanner);
                // Each listener captures the adapter position, not the meal, so the activity must
                // resolve it with getMealAt on this same adapter.
                mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listMealRecipeCardClickListener.onCardClicked(position);
                    }
                });
                // First step of removal: it hides the remove button, then reveals and bounces the
                // confirm tab.
                view.findViewById(AppResources.id.butAddToList).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ll_tab_confirm.setVisibility(View.VISIBLE);
                        ll_remove.setVisibility(View.GONE);
                        ll_tab_confirm.startAnimation(mAnimation);
                        ll_remove.announceForAccessibility("Tap to confirm");

                    }

                });


                mAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ll_tab_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Second step: tapping the confirm tab asks the listener to remove the
                        // meal at this position.
                        listMealRecipeCardClickListener.onRecipeRemoveClick(position);
                        ll_tab_confirm.announceForAccessibility("Removed from list");

                    }
                });


                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listMealRecipeCardClickListener.onCardClicked(position);
                    }
                });
                // The card's focusable mode follows the accessibility status, so it can be reached
                // by accessibility navigation when that applies.
                AndroidHelper.setFocusableModeAccordingToAccessibilityStatus(
                        TalteTor.applicationContext, view.findViewById(AppResources.id.cardMealItems));
                view.findViewById(AppResources.id.cardMealItems).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        listMealRecipeCardClickListener.onCardClicked(position);
                    }
                });
                SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(AppResources.id.swipe_layout_item);
                // Swipe state is keyed by meal.toString(), so rows whose meals print the same
                // string share one open or closed state.
                viewBinderHelper.bind(swipeLayout, meal.toString());
                final FrameLayout deleteLayout = (FrameLayout) view.findViewById(AppResources.id.delete_layout);
                deleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The swipe-revealed delete area removes with a single tap, with no
                        // confirm step.
                        listMealRecipeCardClickListener.onRecipeRemoveClick(position);

                        deleteLayout.announceForAccessibility("Removed from list");

                    }
                });
            }

            return view;
        }

        return super.getView(position, convertView, parent);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Acts only when the clicked row's view id is the remove button, and then relabels the
        // remove_text inside it.
        if (view.getId() == AppResources.id.butAddToList) {
            TextView title = (TextView) view.findViewById(AppResources.id.remove_text);
            title.setText("TAP TO CONFIRM");
            title.announceForAccessibility("TAP TO CONFIRM");

        }

    }

    private void retrieveImage(View view, final Meal meal) {
        // A cached bitmap is applied at once. Otherwise a download starts, and on success the
        // bitmap is drawn into the captured view and cached. On failure nothing happens, so the
        // banner keeps its state from the layout.
        if (bitmaps.containsKey(meal)) {

            setBitmap(view, bitmaps.get(meal));
        } else {
            final ImageDownloader imageDownloader = new ImageDownloader(meal.getImageBucket(), meal.getImageSource(), new ImageDownloader.Callback() {
                @Override
                public void onImageDownloadSuccess(String bucket, String key, Bitmap bitmap, byte[] data) {
                    applyBitmap(ShoppingListMealsSectionListAdapter.this, view, bitmap);
                    getBitmaps(ShoppingListMealsSectionListAdapter.this).put(meal, bitmap);
                }

                @Override
                public void onImageDownloadFailure(Exception e) {

                }
            });
            imageDownloader.runThread();


        }
    }


    private void setBitmap(View view, Bitmap bitmap) {

        TaltetorImageView banner = (TaltetorImageView) view.findViewById(AppResources.id.mealBanner);
        // Rows without a banner view are left unchanged.
        if (banner == null) {
            return;
        }

        // A null bitmap hides the banner rather than showing an empty frame.
        if (bitmap == null) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setBitmap(bitmap, ImageView.ScaleType.CENTER_CROP);
            banner.setVisibility(View.VISIBLE);

        }
    }

    private void setupCommentButton(View view, String comment) {
        TextView commentButton = (TextView) view.findViewById(AppResources.id.mealComment);

        float height_in_dp = 60;
        // Converts 60dp to pixels for the row's minimum height; at a density of 2.0 that is 120px.
        float height_in_px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height_in_dp, getContext().getResources().getDisplayMetrics());
        view.setMinimumHeight((int) height_in_px);

        // A non-empty comment is shown in all caps; otherwise its view is hidden.
        if (StringUtility.isValidString(comment)) {
            commentButton.setText(comment);
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setAllCaps(true);
        } else {
            commentButton.setVisibility(View.GONE);
        }
    }

    private void setupRecipeTitle(View view, int titleId, String title) {
        // When the title is not a valid string, it is left unset and its title view is
        // hidden.
        if (StringUtility.isValidString(title)) {
            AndroidHelper.setText(view,
                    titleId, title);
            return;
        }
        AndroidHelper.setVisibility(view,
                titleId, false);
    }

    private void showRecipePrepTime(View view, Meal meal) {

        TextView mealPrepTimeTextView = (TextView) view.findViewById(AppResources.id.mealPrepTime);
        int totalCookTime = 0;
        Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
        Recipe sideRecipe = TaltetorAPI.getSession().getSideRecipe(meal.getId());

        // Total = main prep + main cook, plus side prep + side cook when there is a side recipe.
        // With no main recipe the view is hidden, but its text is still set to "0m total time".
        if (mainRecipe != null) {
            if (sideRecipe != null) {
                totalCookTime = mainRecipe.getPrepTime() + mainRecipe.getCookTime() + sideRecipe.getPrepTime() + sideRecipe.getCookTime();
            } else
                totalCookTime = mainRecipe.getPrepTime() + mainRecipe.getCookTime();
        } else {
            mealPrepTimeTextView.setVisibility(View.GONE);
        }
        String prepTime;
        // Hours appear only above 60 minutes. For example, 95 gives "1h 35m total time", 120 gives
        // "2h total time", and exactly 60 stays "60m total time". The content description spells
        // out hours and minutes for screen readers.
        if (totalCookTime > 60) {
            int hr = totalCookTime / 60;
            int mm = totalCookTime % 60;
            prepTime = mm > 0 ? hr + "h " + mm + "m total time" : hr + "h total time";
            mealPrepTimeTextView.setContentDescription(mm > 0 ? (hr + " hours " + mm) + " minutes total time" : hr + " hours total time");
        } else {
            prepTime = totalCookTime + "m total time";
            mealPrepTimeTextView.setContentDescription(totalCookTime + " minutes total time");
        }
        mealPrepTimeTextView.setText(prepTime);
    }

    /**
     * Implemented by the activity; both methods receive adapter positions that count header rows.
     */
    public interface ShoppingListMealRecipeCardClickListener {
        void onCardClicked(int position);

        void onRecipeRemoveClick(int position);
    }


}
