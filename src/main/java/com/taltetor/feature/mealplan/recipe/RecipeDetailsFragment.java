/*
 * Shows one meal's detail screen: a main recipe and an optional side recipe, with image, times,
 * ingredients, instructions, tips, a nutrition table, ads, and shopping-list, save, share, cook
 * and print actions. Builder packs the arguments into a Bundle. onCreateView reads them and takes
 * one of three routes to updateUIForMeal, fetching the meal first when no recipe is passed.
 * updateUIForMeal picks the recipes and asks the recipe box SDK entry point about them. Its answer
 * either loads a web page for an empty saved recipe or fills the screen through
 * drawMultipleRecipes or drawRecipeUI. Recipe edits arrive as view model events, wait in
 * recipeUpdatedBundle and replay through updateUIForMeal.
 */
package com.taltetor.feature.mealplan.recipe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.FavoritesAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.SavedMealsAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.callbacks.RecipesCallback;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.api.tasks.ImageTask;
import com.taltetor.constants.EventSource;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.NutritionalInfo;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.datasource.network.async.ImageDownloader;
import com.taltetor.facade.ShoppingListFacade;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKViewModel;
import com.taltetor.feature.addrecipe.recipeboxsdk.RecipeUpdateEvent;
import com.taltetor.feature.cookingview.CookingViewActivity;
import com.taltetor.feature.share.ShareDialog;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.ImageHelper;
import com.taltetor.utility.StringUtility;
import com.taltetor.utility.animation.BounceAnimation1;
import com.taltetor.utility.animation.BounceAnimation2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import kotlin.Unit;

import scrolladapter.ScrollViewAdapter;
import scrolldecor.ScrollDecorator;

/**
 * The fragment receives touch, image download, favorites and alert callbacks itself. It implements
 * RecipeDetailFragmentAction so that MainLayoutActivity's share, save, cook, print and edit
 * actions reach it once onResume registers it with the activity.
 */
public class RecipeDetailsFragment extends Fragment implements View.OnTouchListener, ImageDownloader.Callback, FavoritesAPI.Callback, TaltetorAlertDialog.Callback, MainLayoutActivity.RecipeDetailFragmentAction {
    /**
     * Alert id given to the removal confirmation dialog in markAsFavorite; onAlertClickListener
     * acts only on answers carrying this id.
     */
    private static final String ALERT_REMOVE_FROM_RECIPE_BOX = "alert_remove_from_recipe_box";
    /**
     * addToList and statAddToList are paired buttons: the code keeps exactly one visible, showing
     * addToList when the meal is not in the shopping list and statAddToList when it is.
     */
    LinearLayout addToList, statAddToList;
    private AdvertisementAdapter advertisementAdapter;
    private RecyclerView advertisementList;
    private String comment;
    private Meal meal;
    /**
     * True when there is no side recipe; handed to NutritionalInfoAdapter so the table is built
     * for one column of values instead of main plus side.
     */
    private boolean mSlide = true;
    private EventSource eventSource;
    private Recipe mainRecipe;
    private Recipe sideRecipe;
    private ArrayList<Ingredient> mainIngredients;
    private ArrayList<Instruction> mainInstructions;
    private ArrayList<Ingredient> sideIngredients;
    private ArrayList<Instruction> sideInstructions;
    private RecyclerView mainCookingTipsView;
    private RecyclerView sideCookingTipsView;
    private LinearLayoutCompat ll_nutritional;
    private NutritionalInfoAdapter mAdapter;
    private RecyclerView mRV;
    private ImageTask imageTask;
    private final int textSizeInst = 14;
    private View mainView;
    private RecyclerView rvIngredientsDetails;
    RecyclerView rvSliceIngredientsDetails;
    private InstructionsAdapter instructionsAdapter;
    private LinearLayoutCompat ll_ingredients_instructions;
    private LinearLayoutCompat ll_slide_ingredients_instructions;
    private TextView txt_nutritional_info_title, txt_msg_nutritional_info;
    /**
     * Parsed side-recipe nutrition rows, used only as a source when copying order and side value
     * into the matching rows of mArrayList.
     */
    private ArrayList<NutritionalInfo> mSlideArrayList = new ArrayList<>();
    /**
     * Rows shown by the nutrition RecyclerView; cleared and rebuilt on every draw, so an adapter
     * from an earlier draw sees the same list object.
     */
    private ArrayList<NutritionalInfo> mArrayList = new ArrayList<>();
    /**
     * Set in fetchRecipes from EventSource flag 1, the flag Builder.setIsDorvaTiaView writes.
     */
    private boolean isInDorvaTiaView;
    private Handler sliderHandler;
    private RecipeInfoSlider animationSlider;
    /**
     * Text color for the ingredient and instruction rows built in code; onCreateView sets it
     * before any route can call the draw methods.
     */
    private int instColor;
    /**
     * Shown in onCreateView and again when a recipe update event arrives; each draw method
     * dismisses it first thing.
     */
    TaltetorProgressDialog progressDialog;
    LinearLayout instructionNoteLayout, slideInstructionNoteLayout;
    /**
     * Records whether the last save action was an add (true) or a removal request (false), because
     * the favorites callbacks report both through the same methods.
     */
    private boolean isAddingToDorvaTia;
    /**
     * Link handed to ShareDialog when a recipe box meal has no original menu id to share by.
     */
    private String sharingUrl;
    private LinearLayoutCompat tipLayout;
    private TextView tipText;

    /**
     * Meal passed through the third Builder constructor; when present it is the meal drawn and
     * replayed after custom recipe edits.
     */
    private Meal customMeal;

    /**
     * currentMeal and currentMenu come from Builder.setCurrentMealAndMenu; together with a main
     * recipe they select the direct route in onCreateView.
     */
    private Meal currentMeal;

    private Menu currentMenu;

    private ArrayList<Advertisement> advertisementsData = new ArrayList<>();

    /**
     * Taken from currentMenu or the "menuId" argument, and stamped on the meal before it is added
     * to the shopping list.
     */
    private int menuId;
    private boolean isTrending = false;
    private boolean isFromPreviousPlan = false;
    private boolean isFromSearchResult = false;
    private boolean isFromMoreMealPlans = false;
    private boolean isFromMealPlanSearches = false;
    private boolean isFromDorvaTiaSDK = false;
    private boolean isNonExistentMeal = false;
    /**
     * When true, commitPrecacheCheck commits the precached data for the meal before a favorite
     * toggle.
     */
    private boolean commitPrecache = false;
    private TextView textFavorite;
    /**
     * The "database-id" argument, read with an empty-string default. Any other value links
     * mainRecipe to its saved copy through setDorvaTiaSDKID and enables sharing in setTitle.
     */
    private String databaseId;
    private ImageView iconFavorite;
    private DorvaTiaSDKViewModel viewModel;

    DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;
    /**
     * Holds an edited main recipe and its lists between an update event and the next
     * updateUIForMeal, which uses them once and clears the bundle.
     */
    Bundle recipeUpdatedBundle = new Bundle();
    private LinearLayoutCompat menuPrint;
    private LinearLayoutCompat menuShare;
    private LinearLayoutCompat menuFavorite;
    private LinearLayoutCompat menuCook;
    private ScrollView customScrollView;
    private WebView emptyRecipeWebview;


    /**
     * ViewModelProvider(this) scopes the view model to this fragment, and creating it here lets
     * onCreateView observe its update events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(DorvaTiaSDKViewModel.class);
    }

    /**
     * Collects arguments in a Bundle and flags in an EventSource. The three constructors match the
     * three routes in onCreateView. create stores the EventSource last, so every flag setter must
     * be called before create.
     */
    public static class Builder {
        Bundle bundle = new Bundle();
        EventSource source = new EventSource();

        /**
         * Route with recipes already in hand. mealNumber 1 makes buildHeader show "1".
         */
        public Builder(Recipe mainRecipe, Recipe sideRecipe) {
            bundle.putParcelable("recipe-main", mainRecipe);
            bundle.putParcelable("recipe-side", sideRecipe);
            bundle.putInt("mealNumber", 1);
        }

        /**
         * Route that fetches by meal id. position is zero-based, so position 2 stores mealNumber 3
         * and the header shows "3".
         */
        public Builder(int position, int mealId, int menuId) {
            bundle.putInt("mealId", mealId);
            bundle.putInt("menuId", menuId);
            bundle.putInt("mealNumber", position + 1);
        }

        /**
         * Custom-meal route. No mealNumber is stored, so buildHeader reads 0 and falls back to the
         * meal's own order.
         */
        public Builder(boolean isNonExistentMeal, Recipe recipe, Meal meal) {
            bundle.putBoolean("isNonExistentMeal", isNonExistentMeal);

            bundle.putParcelable("customMeal", meal);
            bundle.putParcelable("recipe-main", recipe);
        }

        /**
         * Attaches the bundle as the fragment's arguments; onCreateView and the update paths read
         * everything back from getArguments().
         */
        public RecipeDetailsFragment create() {
            bundle.putParcelable("eventSource", source);
            RecipeDetailsFragment fragment = new RecipeDetailsFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Read in onCreateView into commitPrecache; it takes effect when the user saves or removes
         * the meal.
         */
        public Builder setCommitPrecache(boolean commitPrecache) {
            bundle.putBoolean("commitPrecache", commitPrecache);
            return this;
        }

        /**
         * onCreateView uses the direct route only when the meal and the menu are both present
         * along with a "recipe-main" recipe; the menu supplies menuId.
         */
        public Builder setCurrentMealAndMenu(Meal meal, Menu menu) {
            bundle.putParcelable("currentMeal", meal);
            bundle.putParcelable("currentMenu", menu);
            return this;
        }

        /**
         * This replaces the whole EventSource. Flags set earlier through setIsFromSearchResult,
         * setIsFromMoreMealPlans, setIsFromMealPlanSearches or setIsDorvaTiaView are lost, so
         * call this first.
         */
        public Builder setEventSource(EventSource source) {
            this.source = source;
            return this;
        }

        public Builder setIsFromMealPlanSearches(boolean isFromMealPlanSearches) {
            this.source.set(64, isFromMealPlanSearches);
            return this;
        }

        public Builder setIsFromMoreMealPlans(boolean isFromMoreMealPlans) {
            this.source.set(32, isFromMoreMealPlans);
            return this;
        }

        /**
         * Read in onCreateView and fetchRecipes, then passed on to the shopping-list facade when
         * the meal is added.
         */
        public Builder setIsFromPreviousPlan(boolean isFromPreviousPlan) {
            bundle.putBoolean("isFromPrevPlan", isFromPreviousPlan);
            return this;
        }

        /**
         * The lists are read in onCreateView and again from the arguments by updateUIForMeal,
         * which draws them without a network fetch. An absent databaseId becomes an empty string
         * when read.
         */
        public Builder setIsFromDorvaTiaSDK(boolean isFromDorvaTiaSDK, ArrayList<Ingredient> ingredients, ArrayList<Instruction> instructions, ArrayList<Ingredient> sideIngredients, ArrayList<Instruction> sideInstructions, String comment, String sharingUrl, String databaseId) {
            bundle.putBoolean("isFromDorvaTiaSDK", isFromDorvaTiaSDK);

            bundle.putParcelableArrayList("main-ingredients", ingredients);
            bundle.putParcelableArrayList("main-instructions", instructions);

            bundle.putParcelableArrayList("side-ingredients", sideIngredients);
            bundle.putParcelableArrayList("side-instructions", sideInstructions);

            bundle.putString("metadata-comment", comment);
            bundle.putString("sharing-url", sharingUrl);
            bundle.putString("database-id", databaseId);
            return this;
        }

        public Builder setIsFromSearchResult(boolean isFromSearchResult) {
            this.source.set(16, isFromSearchResult);
            return this;
        }

        /**
         * When true and a main recipe is set, onResume titles the screen with the preview string
         * instead of the recipe string.
         */
        public Builder setIsPreview(boolean isPreview) {
            bundle.putBoolean("isPreview", isPreview);
            return this;
        }

        /**
         * Flags 1 and 4 are kept as complements of each other. fetchRecipes reads flag 1 to set
         * isInDorvaTiaView.
         */
        public Builder setIsDorvaTiaView(boolean isDorvaTiaView) {
            this.source.set(1, isDorvaTiaView);
            this.source.set(4, !isDorvaTiaView);
            return this;
        }

        /**
         * Read only through isTrending(Bundle), which also copies the value into the field.
         */
        public Builder setIsTrending(boolean isTrending) {
            bundle.putBoolean("isTrending", isTrending);
            return this;
        }
    }

    /**
     * Stamps menuId on the meal before handing it to the facade; the buttons swap here only if the
     * database check then finds the meal in the current list.
     */
    private void addMealToShoppingList(Meal meal) {
        meal.setMenuId(menuId);
        ShoppingListFacade.INSTANCE.addMealToShoppingList(meal, getActivity(), eventSource, ShoppingListFacade.NewIsPreviousPlanValue.Companion.fromBoolean(isFromPreviousPlan));
        if (isMealInCurrentShoppingList(meal.getId())) {
            mainView.findViewById(R.id.butAddToList).setVisibility(View.INVISIBLE);
            mainView.findViewById(R.id.removeFromList).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the meal number button and the recipe titles. The side title is shown only when a side
     * dish exists and is hidden otherwise.
     */
    private void buildHeader(Bundle bundle, Recipe mainDish, Recipe sideDish) {
        Button button = (Button) mainView.findViewById(R.id.countLabel);
        if (button != null && meal != null) {
            // A true "dorvaTia" flag in the bundle hides the number button altogether.
            if (bundle.getBoolean("dorvaTia", false)) {
                button.setVisibility(View.GONE);
            } else {
                // mealNumber 0 means none was stored, so the meal's order is shown; for example
                // mealNumber 0 with order 5 shows "5", while mealNumber 3 shows "3". Locale.US
                // keeps the digits ASCII.
                int mealPosition = bundle.getInt("mealNumber", 0);
                button.setText(mealPosition == 0 ? String.format(Locale.US, "%d", meal.getOrder()) : String.format(Locale.US, "%d", mealPosition));
            }
        }

        TextView mainLabel = (TextView) mainView.findViewById(R.id.mainRecipeLabel);
        if (mainLabel != null && mainDish != null) {
            mainLabel.setText(mainDish.getTitle());
        }

        TextView sideLabel = (TextView) mainView.findViewById(R.id.sideRecipeLabel);
        if (sideDish != null) {
            sideLabel.setVisibility(View.VISIBLE);
            sideLabel.setText(sideDish.getTitle());
            return;
        }

        sideLabel.setVisibility(View.GONE);
    }

    /**
     * Adds a header row with the title, then one TextView per non-null ingredient. Any exception
     * is printed and ends the loop early, leaving the rows added so far on screen.
     */
    private void buildIngredients(LinearLayout linearLayout, String title, ArrayList<Ingredient> ingredients) {
        TextView textView;
        try {
            View headerView = getLayoutInflater().inflate(R.layout.recipe_cell_view, (ViewGroup) linearLayout, false);
            ((TextView) headerView.findViewById(R.id.recipeType)).setText(title);
            linearLayout.addView(headerView);
            if (ingredients != null) {
                for (Ingredient ingredient : ingredients) {
                    if (ingredient != null) {
                        textView = new TextView(getActivity());
                        textView.setTextColor(instColor);
                        textView.setTextSize(14);
                        // The visible text has its fractions compacted, while the content
                        // description expands abbreviations so screen readers speak the ingredient
                        // in full.
                        String ingredientText = StringUtility.compactFractions(ingredient.getName());
                        textView.setText(ingredientText);
                        textView.setContentDescription(AndroidHelper.replaceAbbreviations(ingredientText));
                        linearLayout.addView(textView);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same layout as buildIngredients but for instructions: null entries are not skipped, there is
     * no content description and there is no exception guard.
     */
    private void buildInstructions(LinearLayout linearLayout, String title, ArrayList<Instruction> instructions) {
        View headerView = getLayoutInflater().inflate(R.layout.recipe_cell_view, (ViewGroup) linearLayout, false);
        TextView recipeTypeLabel = (TextView) headerView.findViewById(R.id.recipeType);
        recipeTypeLabel.setText(title);
        linearLayout.addView(headerView);
        if (instructions != null) {
            for (Instruction instruction : instructions) {
                TextView text = new TextView(getActivity());
                text.setTextColor(instColor);
                text.setTextSize(14);
                String instructionValue = StringUtility.compactFractions(instruction.getName());
                text.setText(instructionValue);
                linearLayout.addView(text);
            }
        }
    }

    /**
     * Draws the nutrition view only when the main recipe has nutrition data; the side recipe is
     * passed along and may be null.
     */
    private void buildNutritionalInfo(LinearLayout linearLayout) {
        if (mainRecipe.getNutritionalInfo() != null) {
            NutritionalInfoView nutritionalView = new NutritionalInfoView();
            nutritionalView.getTheMethod(mainRecipe, sideRecipe, linearLayout, getActivity());

        }
    }

    /**
     * Does nothing for an empty or invalid tip list. Otherwise it binds the tips to the side or
     * main tips list, chosen by isSideDish.
     */
    private void buildCookingTips(ArrayList<RecipeTip> tips, boolean isSideDish) {
        if (!AndroidHelper.isValidCollection(tips)) {
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView cookingTipView = isSideDish ? sideCookingTipsView : mainCookingTipsView;
        cookingTipView.setLayoutManager(layoutManager);
        CookingTipsAdapter cookingTipsAdapter = new CookingTipsAdapter(getActivity(), tips);
        cookingTipView.setAdapter(cookingTipsAdapter);
        // Nested scrolling off lets the outer ScrollView do all the scrolling, so the list does
        // not scroll on its own inside it.
        cookingTipView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds one recipe section in a fixed order: tips, ingredients, instructions, then nutrition,
     * each appended to linearLayout.
     */
    private void buildRecipe(LinearLayout linearLayout, Recipe recipe, ArrayList<Ingredient> ingredients, ArrayList<Instruction> instructions, ArrayList<RecipeTip> tips, String ingredientsLabel, String instructionsLabel) {
        // A redraw, such as after an edit, replaces the sections drawn before.
        linearLayout.removeAllViews();
        // Tips go to a separate RecyclerView, so the recipe's own isSide flag chooses the main or
        // side tips list, not the layout passed in.
        buildCookingTips(tips, recipe.isSide());
        buildIngredients(linearLayout, ingredientsLabel, ingredients);
        buildInstructions(linearLayout, instructionsLabel, instructions);
        buildNutritionalInfo(linearLayout);
    }

    /**
     * Commits precached data for the meal only when the commitPrecache argument was set.
     */
    private void commitPrecacheCheck(int mealId) {
        if (commitPrecache) {
            TaltetorAPI.getSession().getCache().getPrecache().commitData(mealId);
        }
    }

    /**
     * Draws the main and side recipes at once from lists already in hand, as used on the recipe
     * box route. Main lists are stored in fields for cook mode, print and edit. Both sections get
     * the same tips list.
     */
    private void drawMultipleRecipes(Recipe main, Recipe side, ArrayList<Instruction> mainInstructions, ArrayList<Ingredient> mainIngredients, ArrayList<Instruction> sideInstructions, ArrayList<Ingredient> sideIngredients, ArrayList<RecipeTip> tips) {
        progressDialog.dismiss();
        try {
            LinearLayout ll_main_recipe = (LinearLayout) mainView.findViewById(R.id.mainRecipeDetailsLayout);
            this.mainIngredients = mainIngredients;
            this.mainInstructions = mainInstructions;
            getMainIngredient("Ingredients", "Instructions", mainIngredients, mainInstructions, main.getNote());
            buildRecipe(ll_main_recipe, main, mainIngredients, mainInstructions, tips, "Ingredients", "Instructions");
            // The side section is drawn, and its lists stored, only when a side recipe exists and
            // both of its lists have entries.
            if (side != null && !sideIngredients.isEmpty() && !sideInstructions.isEmpty()) {
                buildRecipe((LinearLayout) mainView.findViewById(R.id.sideRecipeDetailsLayout), side, sideIngredients, sideInstructions, tips, "Side Dish Ingredients", "Side Dish Instructions");
                getSlideInstruction("Side Dish Ingredients", "Side Dish Instructions", sideIngredients, sideInstructions, side.getNote());
                this.sideIngredients = sideIngredients;
                this.sideInstructions = sideInstructions;
            }

            // Nutrition data is JSON; getArrayList parses it into rows. With no data the whole
            // section is hidden and the list emptied.
            if (mainRecipe.getNutritionalInfo() != null && !mainRecipe.getNutritionalInfo().isEmpty()) {
                txt_msg_nutritional_info.setVisibility(View.VISIBLE);
                txt_nutritional_info_title.setVisibility(View.VISIBLE);
                mRV.setVisibility(View.VISIBLE);
                mRV.setNestedScrollingEnabled(false);

                mArrayList.clear();
                mArrayList.addAll(getArrayList(mainRecipe.getNutritionalInfo()));

                if (sideRecipe != null) {
                    mSlide = false;
                    mSlideArrayList.clear();
                    if (sideRecipe.getNutritionalInfo() != null) {
                        mSlideArrayList.addAll(getArrayList(sideRecipe.getNutritionalInfo()));
                    }
                    // Main and side rows are paired by index. Each main row takes its order and
                    // side value from the side row at the same position; main rows past the end of
                    // the side list keep theirs.
                    for (int i = 0; i < mArrayList.size() && i < mSlideArrayList.size(); i++) {
                        mArrayList.get(i).setOrder(mSlideArrayList.get(i).getOrder());
                        mArrayList.get(i).setSideValue(mSlideArrayList.get(i).getValue());
                    }
                    // The blank row goes in at index 0 only after the pairing loop, so pairing
                    // used the unshifted indices. It becomes the header row, view type 0, below.
                    mArrayList.add(0, new NutritionalInfo());
                } else {
                    mSlide = true;
                }

                // The parity flip offsets the blank header row, so each nutrient gets the same
                // type either way: with a side, nutrient k sits at index k+1, giving types 0,2,1,2
                // for three nutrients; without one it sits at index k, giving 2,1,2. Odd-numbered
                // nutrients get type 1 and even ones type 2.
                for (int i = 0; i < mArrayList.size(); i++) {
                    if (i == 0) {
                        if (sideRecipe != null) {
                            mArrayList.get(i).setmViewType(0);

                        } else {
                            mArrayList.get(i).setmViewType(2);
                        }
                    } else {
                        if (sideRecipe != null) {
                            if (i % 2 == 0) {
                                mArrayList.get(i).setmViewType(1);

                            } else {
                                mArrayList.get(i).setmViewType(2);
                            }
                        } else {
                            if (i % 2 != 0) {
                                mArrayList.get(i).setmViewType(1);

                            } else {
                                mArrayList.get(i).setmViewType(2);
                            }
                        }
                    }
                }

                // The table needs more than one row. With a side, a lone blank header row hides
                // the section; without a side, a single nutrient row is hidden too.
                if (mArrayList.size() > 1) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRV.setLayoutManager(layoutManager);

                    mAdapter = new NutritionalInfoAdapter(getActivity(), mArrayList, mSlide);
                    mRV.setAdapter(mAdapter);

                    mRV.setNestedScrollingEnabled(false);
                } else {
                    ll_nutritional.setVisibility(View.GONE);
                }
            } else {
                // Hides every part of the section and empties the rows; notifying an adapter from
                // an earlier draw stops it showing stale rows.
                ll_nutritional.setVisibility(View.GONE);
                txt_nutritional_info_title.setVisibility(View.GONE);
                txt_msg_nutritional_info.setVisibility(View.GONE);
                mRV.setVisibility(View.GONE);
                mArrayList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once per recipe as details arrive from MealPlanAPI.getRecipeDetails. A recipe flagged
     * as a side fills the side section and side fields, any other fills the main ones, so with two
     * recipes two calls together draw the screen.
     */
    private void drawRecipeUI(Recipe mainRecipe, ArrayList<Instruction> mainInstructions, ArrayList<Ingredient> mainIngredients, ArrayList<RecipeTip> tips) {
        progressDialog.dismiss();
        try {
            // Side recipes also fill the summary side block through getSlideInstruction, after
            // buildRecipe has drawn the section.
            if (mainRecipe.isSide()) {
                LinearLayout ll_side_recipe = mainView.findViewById(R.id.sideRecipeDetailsLayout);
                sideIngredients = mainIngredients;
                sideInstructions = mainInstructions;

                buildRecipe(ll_side_recipe, mainRecipe, mainIngredients, mainInstructions, tips, "Side Dish Ingredients", "Side Dish Instructions");

                getSlideInstruction("Side Dish Ingredients", "Side Dish Instructions", mainIngredients, mainInstructions, mainRecipe.getNote());
            } else {
                LinearLayout ll_main_recipe = mainView.findViewById(R.id.mainRecipeDetailsLayout);
                this.mainIngredients = mainIngredients;
                this.mainInstructions = mainInstructions;

                getMainIngredient("Ingredients", "Instructions", mainIngredients, mainInstructions, mainRecipe.getNote());
                buildRecipe(ll_main_recipe, mainRecipe, mainIngredients, mainInstructions, tips, "Ingredients", "Instructions");
            }

            // The table is built from the mainRecipe and sideRecipe fields, not from the
            // parameter, so each per-recipe call rebuilds the same full table.
            if (this.mainRecipe.getNutritionalInfo() != null && !this.mainRecipe.getNutritionalInfo().isEmpty()) {
                txt_msg_nutritional_info.setVisibility(View.VISIBLE);
                txt_nutritional_info_title.setVisibility(View.VISIBLE);
                mRV.setVisibility(View.VISIBLE);
                mRV.setNestedScrollingEnabled(false);

                mArrayList.clear();
                mArrayList.addAll(getArrayList(this.mainRecipe.getNutritionalInfo()));

                if (sideRecipe != null) {
                    mSlide = false;
                    mSlideArrayList.clear();
                    if (sideRecipe.getNutritionalInfo() != null) {
                        mSlideArrayList.addAll(getArrayList(sideRecipe.getNutritionalInfo()));
                    }
                    for (int i = 0; i < mArrayList.size() && i < mSlideArrayList.size(); i++) {
                        mArrayList.get(i).setOrder(mSlideArrayList.get(i).getOrder());
                        mArrayList.get(i).setSideValue(mSlideArrayList.get(i).getValue());
                    }
                    mArrayList.add(0, new NutritionalInfo());
                } else {
                    mSlide = true;
                }

                for (int i = 0; i < mArrayList.size(); i++) {
                    if (i == 0) {
                        if (sideRecipe != null) {
                            mArrayList.get(i).setmViewType(0);

                        } else {
                            mArrayList.get(i).setmViewType(2);
                        }
                    } else {
                        if (sideRecipe != null) {
                            if (i % 2 == 0) {
                                mArrayList.get(i).setmViewType(1);

                            } else {
                                mArrayList.get(i).setmViewType(2);
                            }
                        } else {
                            if (i % 2 != 0) {
                                mArrayList.get(i).setmViewType(1);

                            } else {
                                mArrayList.get(i).setmViewType(2);
                            }
                        }
                    }
                }

                if (mArrayList.size() > 1) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    mRV.setLayoutManager(layoutManager);

                    mAdapter = new NutritionalInfoAdapter(getActivity(), mArrayList, mSlide);
                    mRV.setAdapter(mAdapter);

                    mRV.setNestedScrollingEnabled(false);
                } else {
                    ll_nutritional.setVisibility(View.GONE);
                }
            } else {
                ll_nutritional.setVisibility(View.GONE);
                txt_nutritional_info_title.setVisibility(View.GONE);
                txt_msg_nutritional_info.setVisibility(View.GONE);
                mRV.setVisibility(View.GONE);
                mArrayList.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the flags and ids stored by the meal-id Builder route, then loads the meal and its
     * recipes; mealId defaults to 0 when absent.
     */
    private void fetchRecipes(Bundle bundle) {
        isInDorvaTiaView = eventSource.isAddedFrom(1);
        menuId = bundle.getInt("menuId", 0);
        int mealId = bundle.getInt("mealId", 0);
        isFromPreviousPlan = bundle.getBoolean("isFromPrevPlan");

        // A null meal in the result is ignored, leaving the screen as it was; otherwise the result
        // takes the normal updateUIForMeal path.
        MealPlanAPI.getRecipes(getActivity(), mealId, new RecipesCallback() {

            @Override
            public void onRecipes(Meal meal, ArrayList<Recipe> recipes, ArrayList<Advertisement> advertisements) {
                if (meal != null) {
                    updateUIForMeal(bundle, meal, recipes, advertisements);
                }
            }
        });

    }

    /**
     * A TypeToken keeps the generic element type so Gson builds NutritionalInfo objects rather
     * than maps; callers pass only non-null JSON.
     */
    private ArrayList<NutritionalInfo> getArrayList(String json) {
        Type type = new TypeToken<ArrayList<NutritionalInfo>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Fills the main summary block: ingredient names joined into one TextView, instruction names
     * in an InstructionsAdapter list. For example "1/2 cup rice" and "2 eggs" become "1/2 cup
     * rice\n2 eggs\n" before fractions are compacted.
     */
    private void getMainIngredient(String ingredients, String instructions, ArrayList<Ingredient> ingredientList, ArrayList<Instruction> instructionList, String note) {
        StringBuilder stringBuilder = new StringBuilder();
        rvIngredientsDetails = mainView.findViewById(R.id.rvIngredientsDetails);
        TextView txtIngredients = (TextView) mainView.findViewById(R.id.txt_ingredients);
        TextView txtIngredientsDetails = (TextView) mainView.findViewById(R.id.txtIngredientsDetails);
        TextView instrucationIngredientsHeader = (TextView) mainView.findViewById(R.id.txtInstructions);
        txtIngredients.setText(ingredients);
        instrucationIngredientsHeader.setText(instructions);

        ArrayList<String> instructionsList = new ArrayList<>();
        // Both lists must be non-null; if either is null the whole ingredients and instructions
        // block is hidden.
        if (ingredientList != null && instructionList != null) {
            for (Ingredient ingredient : ingredientList) {
                stringBuilder.append(ingredient.getName() + "\n");
            }

            instructionsList.clear();
            for (Instruction instruction : instructionList) {
                instruction.getName();
                instructionsList.add(instruction.getName());
            }

            if (!instructionsList.isEmpty()) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rvIngredientsDetails.setLayoutManager(layoutManager);
                instructionsAdapter = new InstructionsAdapter(instructionsList);
                rvIngredientsDetails.setAdapter(instructionsAdapter);
                rvIngredientsDetails.setNestedScrollingEnabled(false);
            }

            txtIngredientsDetails.setContentDescription(AndroidHelper.replaceAbbreviations(stringBuilder.toString()));
            txtIngredientsDetails.setText(StringUtility.compactFractions(stringBuilder.toString()));
        } else {
            ll_ingredients_instructions.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty covers null and "", and the trim check covers notes of only spaces, so
        // a note panel appears only for real text.
        if (!TextUtils.isEmpty(note) && note.trim().length() > 0) {
            instructionNoteLayout.setVisibility(View.VISIBLE);
            TextView instNoteText = mainView.findViewById(R.id.txtInstructionsNote);
            instNoteText.setText(note);
        }
    }


    /**
     * Hides the image when there is no source. Otherwise it loads the image straight from the URL
     * for recipe box images outside the menu builder bucket, or through ImageAPI by bucket and
     * name.
     */
    private void getRecipeImage(Boolean isNonExistentMeal) {
        if (mainRecipe != null) {

            if (mainRecipe.getImageSource() == null) {
                hideRecipeImage();
            } else {

                Boolean isOurWebsite;
                try {
                    if (!Objects.equals(mainRecipe.getImageBucket(), null)) {
                        if (Objects.equals(mainRecipe.getImageBucket(), "taltetor-menubuilder")) {
                            isOurWebsite = false;
                        } else {
                            // For any non-null bucket this expression is always true, so
                            // isOurWebsite ends up false only for the exact bucket name
                            // "taltetor-menubuilder" or when an exception is thrown. Null and empty
                            // buckets both count as true.
                            isOurWebsite = !mainRecipe.getImageBucket().isEmpty() || mainRecipe.getImageBucket().equals("");
                        }
                    } else {
                        isOurWebsite = !Objects.equals(mainRecipe.getImageBucket(), "taltetor-menubuilder");
                    }
                } catch (Exception ex) {
                    // Any exception while checking the bucket sends the image through ImageAPI.
                    isOurWebsite = false;
                }

                // Recipe box images outside the menu builder bucket are read straight from their URL
                if (isFromDorvaTiaSDK && isOurWebsite) {
                    loadRecipeImageFromUrlOnFragment(RecipeDetailsFragment.this);
                } else {
                    // The task keeps the bucket and name; the callback shows a bitmap with
                    // positive width and height and hides the image otherwise.
                    imageTask = new ImageTask(mainRecipe.getImageBucket(), mainRecipe.getImageSource());
                    ImageAPI.retrieveImage(getActivity(), imageTask, new ImageAPI.Callback() {
                        @Override
                        public void onImageDownload(String bucketName, String imageName, Bitmap bitmap) {
                            if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                                showRecipeImageOnFragment(RecipeDetailsFragment.this, bitmap);
                            } else {
                                hideImageOnFragment(RecipeDetailsFragment.this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Side counterpart of getMainIngredient. It shows the side block only when both lists are
     * non-null, skips null entries and shows a side note only when it is non-blank.
     */
    private void getSlideInstruction(String heading, String subheading, ArrayList<Ingredient> ingredientList, ArrayList<Instruction> instructionList, String note) {
        StringBuilder stringBuilder = new StringBuilder();
        TextView sliceInstructionHeading = (TextView) mainView.findViewById(R.id.txtSlideInstructions);
        RecyclerView rvSliceIngredientsDetails = (RecyclerView) mainView.findViewById(R.id.rvSliceIngredientsDetails);
        TextView sliceIngredientsHeading = (TextView) mainView.findViewById(R.id.txtSlideIngredients);
        TextView sliceIngredientsDetail = (TextView) mainView.findViewById(R.id.txtSlideIngredientsDetails);
        sliceIngredientsHeading.setText(heading);
        sliceInstructionHeading.setText(subheading);

        ArrayList<String> instructionsList = new ArrayList<>();
        // The instruction list starts empty and stays so when a list is null, so no adapter is set
        // in that case.
        if (ingredientList != null && instructionList != null) {
            ll_slide_ingredients_instructions.setVisibility(View.VISIBLE);
            for (Ingredient ingredient : ingredientList) {
                if (ingredient != null) {
                    stringBuilder.append(ingredient.getName());
                    stringBuilder.append("\n");
                }
                // Set inside the loop after each append, so after the last ingredient the view
                // holds every name.
                sliceIngredientsDetail.setText(stringBuilder);
            }
            instructionsList.clear();
            for (Instruction instruction : instructionList) {
                if (instruction != null)
                {
                    instruction.getName();
                    instructionsList.add(instruction.getName());
                }
            }
        } else {
            ll_slide_ingredients_instructions.setVisibility(View.GONE);
        }

        if (!instructionsList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvSliceIngredientsDetails.setLayoutManager(layoutManager);
            SlideInstructionsAdapter slideInstructionsAdapter = new SlideInstructionsAdapter(instructionsList);
            rvSliceIngredientsDetails.setAdapter(slideInstructionsAdapter);
            rvSliceIngredientsDetails.setNestedScrollingEnabled(false);
        }
        // Same rule as the main note: null, empty or whitespace-only notes keep the panel hidden.
        if (!TextUtils.isEmpty(note) && note.trim().length() > 0) {
            slideInstructionNoteLayout.setVisibility(View.VISIBLE);
            TextView slideInstNoteText = mainView.findViewById(R.id.txtSlideInstructionsNote);
            slideInstNoteText.setText(note);
        }
    }


    /**
     * Passes ingredient and instruction names as string arrays plus the meal to the cooking
     * activity. Side arrays are added only with a side recipe. Null lists become empty arrays.
     */
    private void gotoCookingMode() {
        if (mainRecipe != null) {
            Intent intent = new Intent(getActivity(), CookingViewActivity.class);
            String[] mainDishList = serializeInstructions(mainInstructions);
            String[] mainDishIng = serializeIngredients(mainIngredients);
            intent.putExtra("mainDishList", mainDishList);
            intent.putExtra("mainDishIng", mainDishIng);
            intent.putExtra("meal", meal);

            if (sideRecipe != null) {
                String[] sideDishList = serializeInstructions(sideInstructions);
                String[] sideDishIng = serializeIngredients(sideIngredients);
                intent.putExtra("sideDishList", sideDishList);
                intent.putExtra("sideDishIng", sideDishIng);
            }

            AnalyticsAPI.trackCookModeViewed(meal);
            startActivity(intent);
        }
    }

    /**
     * Stores the meal in the session, then opens the share dialog. Each share raises the
     * significant event count by one.
     */
    private void gotoShare() {
        TaltetorAPI.getSession().setSharedMeal(meal);

        // Prefers the original menu id, falling back to the meal's menu id; original null and menu
        // 12 gives 12.
        Integer originalMenuId = meal.getOriginalMenuId() != null ? meal.getOriginalMenuId() : meal.getMenuId();

        ShareDialog shareDialog;
        // Recipe box meals with no original menu id share by sharingUrl, with no menu, meal or
        // plan style ids.
        if (!isFromDorvaTiaSDK) {
            shareDialog = new ShareDialog(getActivity(), originalMenuId, meal.getId(), meal.getPlanStyle(), mainRecipe, sideRecipe, null);
        } else {
            if (meal.getOriginalMenuId() != null) {
                shareDialog = new ShareDialog(getActivity(), originalMenuId, meal.getId(), meal.getPlanStyle(), mainRecipe, sideRecipe, null);
            } else {
                shareDialog = new ShareDialog(getActivity(), null, null, null, mainRecipe, sideRecipe, sharingUrl);
            }
        }
        shareDialog.show();
        PreferencesAPI.setSignificantEventCount(PreferencesAPI.getSignificantEventCount() + 1);
    }

    /**
     * This and the other static OnFragment methods only forward to the matching private instance
     * method, giving lambdas and callbacks a fixed entry point.
     */
    public static void onMainRecipeUpdateOnFragment(RecipeDetailsFragment fragment, ArrayList recipes, Recipe side, View view, RecipeUpdateEvent event) {
        fragment.onMainRecipeUpdate(recipes, side, view, event);
    }

    /**
     * Runs after the removal dialog and acts only on a yes answer without a no.
     */
    private void handleRemoveFromDorvaTia(boolean isYesClick, boolean isNoClick, Object object) {

        if (isYesClick && !isNoClick) {
            setRecipeFavorite(false);
            Toast.makeText(getActivity(), getString(R.string.removed_from_saved_toast), Toast.LENGTH_SHORT).show();
            // Plain meals toggle the favorite through FavoritesAPI, whose result reaches
            // onFavoriteMealAdded with isAddingToDorvaTia already false.
            if (!isFromDorvaTiaSDK) {
                commitPrecacheCheck(meal.getId());
                FavoritesAPI.toogleAsFavorite(getActivity(), meal, RecipeDetailsFragment.this);
            } else {
                // Recipe box meals are deleted through the SDK; the callback resets the save
                // button again once the delete reports back.
                dorvaTiaSDKEntrypoint.deleteRecipe(mainRecipe, requireActivity(), dorvaTiaSDKEntity -> {
                    System.out.println(dorvaTiaSDKEntity);
                    Log.d("DorvaTiaSDK deleteRecipe", dorvaTiaSDKEntity);
                    setRecipeFavorite(false);
                    return Unit.INSTANCE;
                });
                // Leaves the screen right after asking for the delete, without waiting for its
                // callback.
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    /**
     * Hides both the plain image and the bordered image, since showRecipeImage may have used
     * either.
     */
    private void hideRecipeImage() {
        View view = mainView.findViewById(R.id.recipeImageLayout);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        View view2 = mainView.findViewById(R.id.recipeImageLayoutwithBorders);
        if (view2 != null) {
            view2.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws with the stored arguments and currentMeal, passing no ads.
     */
    public static void updateUIForCurrentMeal(RecipeDetailsFragment fragment, ArrayList recipes) {
        fragment.updateUIForMeal(fragment.getArguments(), fragment.currentMeal, recipes, null);
    }

    /**
     * Returns false without a current custom menu. Otherwise it checks membership by the meal's
     * database id when it has one, else by the passed meal id.
     */
    private boolean isMealInCurrentShoppingList(int mealId) {
        CustomMenu currentCustomMenu = ShoppingListDatabaseService.getCustomMenu(true);
        if (currentCustomMenu != null) {
            if (meal.getDbId() != null) {
                return ShoppingListAPI.isMealInCustomMenu(meal.getDbId(), currentCustomMenu.getDbId());
            }
            return ShoppingListAPI.isMealInCustomMenu(mealId, currentCustomMenu.getDbId());
        }
        return false;
    }

    private boolean isPreview(Bundle bundle) {
        return bundle.getBoolean("isPreview", false);
    }

    /**
     * Stores the flag in the field as a side effect, then returns the same value.
     */
    private boolean isTrending(Bundle bundle) {
        isTrending = bundle.getBoolean("isTrending", false);
        return bundle.getBoolean("isTrending", false);
    }

    /**
     * Callers pass ingredients before instructions, while drawRecipeUI takes instructions first,
     * so the two are swapped here.
     */
    public static void drawRecipeUIOnFragment(RecipeDetailsFragment fragment, Recipe mainRecipe, ArrayList ingredients, ArrayList instructions, ArrayList tips) {
        fragment.drawRecipeUI(mainRecipe, instructions, ingredients, tips);
    }

    public static void loadRecipeImageFromUrlOnFragment(RecipeDetailsFragment fragment) {
        // The download runs on its own thread; the result is shown on the UI thread.
        new Thread(fragment::loadRecipeImageFromUrl).start();
    }

    /**
     * Runs on the worker thread started by loadRecipeImageFromUrlOnFragment. Every view change is
     * posted to mainView so it runs on the UI thread.
     */
    private void loadRecipeImageFromUrl() {
        try {
            URL imageUrl = new URL(mainRecipe.getImageSource());
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            InputStream inputStream = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // A bitmap with positive width and height is shown; a failed decode gives null and
            // hides the image.
            mainView.post(() -> {
                if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                    showRecipeImage(bitmap);
                } else {
                    hideRecipeImage();
                }
            });
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a bad URL also hides the image.
            mainView.post(this::hideRecipeImage);
            e.printStackTrace();
        }
    }

    /**
     * Saves when there is no main recipe or no custom meal exists for it. Otherwise it asks for
     * confirmation before removing, and the answer comes back through onAlertClickListener.
     */
    private void markAsFavorite() {
        // The save path sets the icon to saved before either call reports back, then saves through
        // FavoritesAPI and through the recipe box SDK.
        if ((mainRecipe == null || SavedMealsAPI.getCustomMealForRecipe(mainRecipe) == null)) {
            commitPrecacheCheck(meal.getId());
            // isAddingToDorvaTia tells onFavoriteMealAdded and onFavoritesError whether this was
            // an add or a remove.
            isAddingToDorvaTia = true;
            setRecipeFavorite(true);
            FavoritesAPI.toogleAsFavorite(getActivity(), meal, RecipeDetailsFragment.this);

            dorvaTiaSDKEntrypoint.saveRecipe(meal, requireActivity(), dorvaTiaSDKEntity -> {
                System.out.println(dorvaTiaSDKEntity);
                Log.d("DorvaTiaSDK saveRecipe", dorvaTiaSDKEntity);
                return Unit.INSTANCE;
            });
        } else {
            // Cleared before the dialog so a later favorites callback is treated as a removal.
            isAddingToDorvaTia = false;
            TaltetorAlertDialog alertDialog = new TaltetorAlertDialog(getActivity(), RecipeDetailsFragment.this, ALERT_REMOVE_FROM_RECIPE_BOX);
            alertDialog.show("", getString(R.string.remove_from_saved_confirm), "Yes Please", "No Thanks", false);
        }
    }


    public static void onRecipeEntityLoaded(RecipeDetailsFragment fragment, ArrayList mealPlanRecipes, Bundle bundle, Meal meal, ArrayList advertisements, RecipeEntity recipeEntity) {
        fragment.onRecipeEntityLoadedInstance(mealPlanRecipes, bundle, meal, advertisements, recipeEntity);
    }

    /**
     * Runs when the SDK check finishes. A known entity with no ingredients and no instructions
     * shows its web page in place of the recipe; any other result fills the screen and starts
     * drawing the recipes.
     */
    private void onRecipeEntityLoadedInstance(ArrayList mealPlanRecipes, Bundle bundle, Meal meal, ArrayList advertisements, RecipeEntity recipeEntity) {
        // recipeEntity must be non-null first, so a null entity always takes the normal drawing
        // branch.
        if (recipeEntity != null &&
                recipeEntity.getIngredients().isEmpty() &&
                recipeEntity.getInstructions().isEmpty()) {
            emptyRecipeWebview.setVisibility(View.VISIBLE);
            customScrollView.setVisibility(View.GONE);
            emptyRecipeWebview.getSettings().setJavaScriptEnabled(true);
            // A separate loading dialog covers the web page load; onPageFinished dismisses it and
            // each followed link shows it again.
            ProgressDialog pd = new ProgressDialog(requireContext(), R.style.AppCompatAlertDialogStyle);
            pd.setTitle("");
            pd.setMessage("Loading...");
            pd.setIndeterminate(true);
            pd.show();
            emptyRecipeWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (pd != null) {
                        if (pd.isShowing()) {
                            try {
                                pd.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // Loading the link in this WebView and returning true keeps navigation inside the
                // screen rather than opening another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    if (pd != null) {
                        if (!pd.isShowing()) {
                            pd.show();
                        }
                    }
                    return true;
                }
            });
            emptyRecipeWebview.loadUrl(recipeEntity.getUrl());
        } else {
            // The save button shows saved only when the SDK found an entity and a main recipe is
            // set.
            if (mainRecipe != null && recipeEntity != null) {
                setRecipeFavorite(true);
            } else {
                setRecipeFavorite(false);
            }
            setupAdBuilder(advertisements);
            getRecipeImage(isNonExistentMeal);
            buildHeader(bundle, mainRecipe, sideRecipe);

            try {
                // Times add the main and side recipes, treating a missing side as 0. Totals over
                // 60 minutes are shown as hours and minutes: 75 gives "1h 15m", 120 gives "2h",
                // and exactly 60 stays "60m".
                int individualPrepTime = mainRecipe.getPrepTime() + (sideRecipe == null ? 0 : sideRecipe.getPrepTime());
                int individualCookTime = mainRecipe.getCookTime() + (sideRecipe == null ? 0 : sideRecipe.getCookTime());
                int totalTime = individualPrepTime + individualCookTime;

                String formattedTime = "";
                if (individualPrepTime > 60) {
                    int hours = individualPrepTime / 60;
                    int minutes = individualPrepTime % 60;

                    formattedTime = hours + "h";
                    if (minutes > 0) {
                        formattedTime += " " + minutes + "m";
                    }
                } else {
                    formattedTime = individualPrepTime + "m";
                }

                String formattedCookTime = "";
                if (individualCookTime > 60) {
                    int hours = individualCookTime / 60;
                    int minutes = individualCookTime % 60;

                    formattedCookTime = hours + "h";
                    if (minutes > 0) {
                        formattedCookTime += " " + minutes + "m";
                    }
                } else {
                    formattedCookTime = individualCookTime + "m";
                }

                String formattedTotalTime = "";
                if (totalTime > 60) {
                    int hours = totalTime / 60;
                    int minutes = totalTime % 60;

                    formattedTotalTime = hours + "h";
                    if (minutes > 0) {
                        formattedTotalTime += " " + minutes + "m";
                    }
                } else {
                    formattedTotalTime = totalTime + "m";
                }

                TextView timeIndividualPrep = (TextView) mainView.findViewById(R.id.timeIndividualPrep);
                TextView timeIndividualCook = (TextView) mainView.findViewById(R.id.timeIndividualCook);
                TextView timeTotal = (TextView) mainView.findViewById(R.id.timeTotal);

                timeIndividualPrep.setText(formattedTime + " prep");
                timeIndividualCook.setText(formattedCookTime + " cook");
                timeTotal.setText(formattedTotalTime + " total");

                // Screen readers get the raw minute counts, such as "75 minute prep", rather than
                // the hour form.
                timeIndividualPrep.setContentDescription(individualPrepTime + " minute prep");
                timeIndividualCook.setContentDescription(individualCookTime + " minute cook");
                timeTotal.setContentDescription(totalTime + " minute total");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            TextView commentText = (TextView) mainView.findViewById(R.id.recipeComment);
            commentText.setVisibility(View.GONE);

            // Plain meals take their comment from the meal; recipe box meals keep the
            // "metadata-comment" argument read in onCreateView.
            if (!isFromDorvaTiaSDK) {
                comment = meal.getComment();
            }
            if (StringUtility.isValidString(comment)) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(comment);
                commentText.setAllCaps(true);
            } else {
                commentText.setVisibility(View.GONE);
            }

            // The meal counts as listed if it is flagged in the current list or found by the
            // database check; only the add button bounces when shown.
            if (meal != null && (meal.isInCurrentShoppingList() || isMealInCurrentShoppingList(meal.getId()))) {
                addToList.setVisibility(View.GONE);
                statAddToList.setVisibility(View.VISIBLE);
            } else {
                addToList.setVisibility(View.VISIBLE);
                statAddToList.setVisibility(View.GONE);

                Animation animation = BounceAnimation1.initAnimation(TaltetorAPI.getApplicationContext());
                addToList.startAnimation(animation);

            }


            // The buttons swap right after the add or remove is requested, and the change is
            // announced for accessibility.
            addToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addMealToShoppingListOnFragment(RecipeDetailsFragment.this, meal);
                    statAddToList.setVisibility(View.VISIBLE);
                    addToList.setVisibility(View.GONE);
                    Animation animation = BounceAnimation1.initAnimation(TaltetorAPI.getApplicationContext());
                    statAddToList.startAnimation(animation);
                    addToList.announceForAccessibility("Added to list");
                }
            });

            statAddToList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeMealFromShoppingListOnFragment(RecipeDetailsFragment.this, meal);
                    addToList.setVisibility(View.VISIBLE);
                    statAddToList.setVisibility(View.GONE);

                    statAddToList.announceForAccessibility("Removed from list");

                    Animation animation = BounceAnimation2.initAnimation(getActivity());
                    addToList.startAnimation(animation);
                }
            });

            // The recipe box route draws both recipes at once from the lists held in fields, after
            // linking the main recipe to its saved copy.
            if (isFromDorvaTiaSDK && mainRecipe != null) {
                mainRecipe.setDorvaTiaSDKID(databaseId);
                drawMultipleRecipes(mainRecipe, sideRecipe, mainInstructions, mainIngredients, sideInstructions, sideIngredients, null);
            } else {
                Iterator<Recipe> iterator = mealPlanRecipes.iterator();

                while (iterator.hasNext()) {
                    Recipe recipe = iterator.next();

                    // Each recipe's details are fetched on their own, and every result is drawn as
                    // it arrives through drawRecipeUI.
                    MealPlanAPI.getRecipeDetails(getActivity(), recipe.getId(), (recipeDetails, ingredients, instructions, tips) -> drawRecipeUIOnFragment(this, recipeDetails, ingredients, instructions, tips));
                }
            }
        }
    }

    public static void onCustomRecipeUpdateOnFragment(RecipeDetailsFragment fragment, View view, RecipeUpdateEvent event) {
        fragment.onCustomRecipeUpdate(view, event);
    }

    public static void addMealToShoppingListOnFragment(RecipeDetailsFragment fragment, Meal meal) {
        fragment.addMealToShoppingList(meal);
    }

    /**
     * Removes the meal through the facade, then refreshes the ad list, which is built with the
     * meal.
     */
    private void removeMealToShoppingList(Meal meal) {
        ShoppingListFacade.INSTANCE.removeMealFromShoppingList(meal);
        if (advertisementAdapter != null) {
            advertisementAdapter.notifyDataSetChanged();
        }
    }

    public static void hideImageOnFragment(RecipeDetailsFragment fragment) {
        fragment.hideRecipeImage();
    }

    public static void removeMealFromShoppingListOnFragment(RecipeDetailsFragment fragment, Meal meal) {
        fragment.removeMealToShoppingList(meal);
    }

    /**
     * Copies ingredient names in order; a null list gives an empty array.
     */
    private String[] serializeIngredients(ArrayList<Ingredient> list) {
        ArrayList<String> ingredients = new ArrayList<>();
        if (list != null) {
            for (Ingredient ingredient : list) {
                ingredients.add(ingredient.getName());
            }
        }
        String[] outputStrArr = new String[ingredients.size()];

        for (int i = 0; i < ingredients.size(); i++) {
            outputStrArr[i] = ingredients.get(i);
        }
        return outputStrArr;
    }

    private String[] serializeInstructions(ArrayList<Instruction> list) {
        ArrayList<String> instructions = new ArrayList<>();
        if (list != null) {
            for (Instruction instruction : list) {
                instructions.add(instruction.getName());
            }
        }
        String[] outputStrArr = new String[instructions.size()];
        for (int i = 0; i < outputStrArr.length; i++) {
            outputStrArr[i] = instructions.get(i);
        }
        return outputStrArr;
    }

    /**
     * Sharing is enabled for recipe box meals or when a database id was passed.
     */
    private void setTitle(String title) {
        boolean canShare = isFromDorvaTiaSDK || !databaseId.isEmpty();
        ((MainLayoutActivity) getActivity()).setMainScreenTitle(title, true, canShare);
    }

    /**
     * Does nothing for an empty or invalid ad list. Otherwise it shows the ads and records one
     * viewed event per ad each time it runs.
     */
    private void setupAdBuilder(ArrayList<Advertisement> advertisements) {
        if (!AndroidHelper.isValidCollection(advertisements)) {
            return;
        }

        advertisementsData = advertisements;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setItemPrefetchEnabled(true);

        advertisementList.setLayoutManager(layoutManager);
        advertisementList.setNestedScrollingEnabled(false);
        advertisementAdapter = new AdvertisementAdapter(getActivity(), advertisements, meal);
        advertisementList.setAdapter(advertisementAdapter);

        for (Advertisement item : advertisementsData) {
            AnalyticsAPI.trackViewedAd(item, meal);
        }
    }

    /**
     * Shows the bitmap either in the plain image view or, for narrow images, in a square bordered
     * view.
     */
    private void showRecipeImage(Bitmap bitmap) {
        ImageView recipeImage = (ImageView) mainView.findViewById(R.id.recipeImageLayout);

        Drawable currentDrawable = recipeImage.getDrawable();
        Integer screenWidth = ImageHelper.getScreenWidth(getActivity());

        // If the image view has no drawable yet or the screen width is unknown, the sizing is
        // skipped and the bitmap is set as is.
        if (currentDrawable != null && screenWidth != null) {

            recipeImage.setVisibility(View.VISIBLE);
            // The narrow cutoff is 42% of screen width, rounded up: on a 1080-pixel screen, 1080 ×
            // 0.42 = 453.6 gives 454.
            int desireImageSize = Double.valueOf(Math.ceil(screenWidth * 0.42)).intValue();
            if (bitmap.getWidth() < desireImageSize) {
                try {
                    // The bordered container is 75% of screen width tall (810 on a 1080 screen),
                    // and the square image inside is 87% of that, rounded up: 810 × 0.87 = 704.7
                    // gives 705.
                    LinearLayout.LayoutParams relLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Double.valueOf(Math.ceil(ImageHelper.getScreenWidth(getActivity()) * 0.75)).intValue());
                    RelativeLayout relativeLayout = (RelativeLayout) mainView.findViewById(R.id.relativeLayoutForImageWithBorders);
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        ImageView view = (ImageView) mainView.findViewById(R.id.recipeImageLayoutwithBorders);
                        if (view != null) {
                            relativeLayout.setLayoutParams(relLayoutParam);
                            ViewGroup.LayoutParams param = view.getLayoutParams();
                            param.width = Double.valueOf(Math.ceil(relLayoutParam.height * 0.87)).intValue();
                            param.height = Double.valueOf(Math.ceil(relLayoutParam.height * 0.87)).intValue();

                            view.setLayoutParams(param);
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                            recipeImage.setVisibility(View.GONE);
                            relativeLayout.setVisibility(View.VISIBLE);
                            ImageHelper.setStartingPointAndImageToBorderedImageView(this.getActivity(), view, bitmap);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // The bordered branch returns here, so the plain image view is left unset and
                // stays hidden.
                return;
            }
            recipeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        recipeImage.setImageBitmap(bitmap);
    }


    public static void showRecipeImageOnFragment(RecipeDetailsFragment fragment, Bitmap bitmap) {
        fragment.showRecipeImage(bitmap);
    }

    public static void updateUIForMealOnFragment(Bundle bundle, Meal meal, RecipeDetailsFragment fragment, ArrayList mealPlanRecipes, ArrayList advertisements) {
        fragment.updateUIForMeal(bundle, meal, mealPlanRecipes, advertisements);
    }

    /**
     * Sets meal, mainRecipe and sideRecipe for the coming draw, then asks the SDK which of the
     * recipes are saved; drawing continues in onRecipeEntityLoadedInstance.
     */
    private void updateUIForMeal(Bundle bundle, Meal meal1, ArrayList<Recipe> mealPlanRecipes, ArrayList<Advertisement> advertisements) {
        emptyRecipeWebview = (WebView) mainView.findViewById(R.id.webViewEmptyRecipe);
        meal = meal1;
        // Recipe box meals prefer an edited recipe waiting in recipeUpdatedBundle. Clearing it
        // makes the next call fall back to the arguments. The side recipe and side lists always
        // come from the arguments.
        if (isFromDorvaTiaSDK) {
            if (recipeUpdatedBundle != null && recipeUpdatedBundle.getParcelable("recipe-main") != null) {
                mainRecipe = recipeUpdatedBundle.getParcelable("recipe-main");
                mainIngredients = recipeUpdatedBundle.getParcelableArrayList("main-ingredients");
                mainInstructions = recipeUpdatedBundle.getParcelableArrayList("main-instructions");
                recipeUpdatedBundle.clear();
            } else {
                mainRecipe = bundle.getParcelable("recipe-main");
                mainIngredients = getArguments().getParcelableArrayList("main-ingredients");
                mainInstructions = getArguments().getParcelableArrayList("main-instructions");
            }

            sideRecipe = bundle.getParcelable("recipe-side");
            sideIngredients = getArguments().getParcelableArrayList("side-ingredients");
            sideInstructions = getArguments().getParcelableArrayList("side-instructions");

        } else {
            // Other meals take their main and side recipes from the fetched list, with findRecipe
            // choosing by the side flag.
            mainRecipe = MealPlanAPI.findRecipe(meal1, mealPlanRecipes, false);
            sideRecipe = MealPlanAPI.findRecipe(meal1, mealPlanRecipes, true);
        }

        // A non-empty database id links the main recipe to its saved copy before the SDK check.
        if (!databaseId.isEmpty()) {
            mainRecipe.setDorvaTiaSDKID(databaseId);
        }

        // When the check completes, the result is cast to RecipeEntity and passed on with the same
        // bundle, meal and ads.
        dorvaTiaSDKEntrypoint.checkRecipesInSDKDatabase(mealPlanRecipes).thenAccept(t -> onRecipeEntityLoaded(this, mealPlanRecipes, bundle, meal1, advertisements, (RecipeEntity) t));
    }

    /**
     * Only the removal alert is handled; its answer and payload go to handleRemoveFromDorvaTia.
     */
    @Override
    public void onAlertClickListener(final String alertId, boolean isYesClick, boolean isNoClick, Object object) {
        if (ALERT_REMOVE_FROM_RECIPE_BOX.equals(alertId)) {
            handleRemoveFromDorvaTia(isYesClick, isNoClick, object);
        }
    }

    @Override
    public void onCookMenuClick() {
        gotoCookingMode();
    }

    /**
     * Finds views first, then wires the action buttons, shows the loading dialog and reads the
     * arguments. It then takes one of three routes: direct, with a current meal and menu; custom
     * or bare recipe; or fetch by meal id.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.activity_recipe_details, container, false);
        mRV = (RecyclerView) mainView.findViewById(R.id.rv_nutritional_info);
        advertisementList = (RecyclerView) mainView.findViewById(R.id.advertisementList);
        mainCookingTipsView = (RecyclerView) mainView.findViewById(R.id.mainCookingTips);
        sideCookingTipsView = (RecyclerView) mainView.findViewById(R.id.sideCookingTips);
        addToList = mainView.findViewById(R.id.butAddToList);
        statAddToList = mainView.findViewById(R.id.removeFromList);


        ll_nutritional = mainView.findViewById(R.id.ll_nutritional);
        customScrollView = (ScrollView) mainView.findViewById(R.id.csMain);
        new ScrollDecorator(new ScrollViewAdapter(customScrollView), 1);
        txt_nutritional_info_title = mainView.findViewById(R.id.txt_nutritional_info_title);
        txt_msg_nutritional_info = mainView.findViewById(R.id.txt_msg_nutritional_info);
        ll_ingredients_instructions = mainView.findViewById(R.id.ll_ingredients_instructions);
        ll_slide_ingredients_instructions = mainView.findViewById(R.id.ll_slide_ingredients_instructions);
        instructionNoteLayout = mainView.findViewById(R.id.instructionNoteLayout);
        slideInstructionNoteLayout = mainView.findViewById(R.id.slideInstructionNoteLayout);

        menuShare = mainView.findViewById(R.id.shareMealNavigateBtn);
        menuFavorite = mainView.findViewById(R.id.savedNavigateBtn);
        menuCook = mainView.findViewById(R.id.cookModeNavigateBtn);
        menuPrint = mainView.findViewById(R.id.printNavigateBtn);

        iconFavorite = mainView.findViewById(R.id.savedTextBtnImage);
        textFavorite = mainView.findViewById(R.id.savedTextBtnText);

        menuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareMenuClick();
            }
        });

        menuFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFavoriteMenuClick();
            }
        });

        menuCook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCookMenuClick();
            }
        });

        menuPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrintMenuClick();
            }
        });

        progressDialog = new TaltetorProgressDialog(requireActivity());
        progressDialog.show(requireContext(), "", "Loading...", true);

        // Fills the flags from the EventSource and the argument keys written by Builder; the
        // recipe box lists are copied only when present.
        if (getArguments() != null) {
            eventSource = getArguments().getParcelable("eventSource");
            isFromPreviousPlan = getArguments().getBoolean("isFromPrevPlan");
            isFromSearchResult = eventSource.isAddedFrom(16);
            isFromMoreMealPlans = eventSource.isAddedFrom(32);
            isFromMealPlanSearches = eventSource.isAddedFrom(64);
            isFromDorvaTiaSDK = getArguments().getBoolean("isFromDorvaTiaSDK", false);
            isNonExistentMeal = getArguments().getBoolean("isNonExistentMeal", false);
            customMeal = getArguments().getParcelable("customMeal");
            commitPrecache = getArguments().getBoolean("commitPrecache", false);
            currentMeal = getArguments().getParcelable("currentMeal");
            currentMenu = getArguments().getParcelable("currentMenu");

            ArrayList<Ingredient> extraMainIngredients = getArguments().getParcelableArrayList("main-ingredients");
            if (extraMainIngredients != null) {
                mainIngredients = extraMainIngredients;
            }

            ArrayList<Instruction> extraMainInstructions = getArguments().getParcelableArrayList("main-instructions");
            if (extraMainInstructions != null) {
                mainInstructions = extraMainInstructions;
            }

            ArrayList<Ingredient> extraSideIngredients = getArguments().getParcelableArrayList("side-ingredients");
            if (extraSideIngredients != null) {
                sideIngredients = extraSideIngredients;
            }

            ArrayList<Instruction> extraSideInstructions = getArguments().getParcelableArrayList("side-instructions");
            if (extraSideInstructions != null) {
                sideInstructions = extraSideInstructions;
            }

            comment = getArguments().getString("metadata-comment");
            sharingUrl = getArguments().getString("sharing-url");
            // The empty-string default lets later isEmpty checks treat a missing id as not linked.
            databaseId = getArguments().getString("database-id", "");
        }

        // Set before any route runs, so rows built in the draw methods get this color.
        instColor = getResources().getColor(R.color.taltetorBlack);
        Recipe main = getArguments().getParcelable("recipe-main");
        Recipe side = getArguments().getParcelable("recipe-side");

        // Direct route: the passed main and optional side become the recipe list, and menuId comes
        // from the current menu.
        if (main != null && currentMeal != null && currentMenu != null) {
            ArrayList<Recipe> recipes = new ArrayList<>();
            recipes.add(main);

            if (side != null) {
                recipes.add(side);
            }
            menuId = currentMenu.getId();
            updateUIForMeal(getArguments(), currentMeal, recipes, null);


            // Edits for this route refill the same recipes list captured here and redraw the
            // current meal.
            viewModel.getRecipeUpdateEvent().observe(getViewLifecycleOwner(), result -> onMainRecipeUpdateOnFragment(this, recipes, side, mainView, (RecipeUpdateEvent) result));


        } else {
            // With a custom meal, edits replay through the custom meal; without one, the screen is
            // drawn with no meal and no edit observer.
            if (main != null) {
                if (customMeal != null) {
                    updateUIForMeal(getArguments(), customMeal, null, null);

                    viewModel.getRecipeUpdateEvent().observe(getViewLifecycleOwner(), result -> onCustomRecipeUpdateOnFragment(this, mainView, (RecipeUpdateEvent) result));
                } else {
                    updateUIForMeal(getArguments(), null, null, null);

                }
            } else {
                // No recipe was passed, so the meal and its recipes are fetched by id first.
                fetchRecipes(getArguments());
            }
        }
        return mainView;
    }

    /**
     * Opens the SDK edit screen with the main recipe, its lists, nutrition JSON and image URL,
     * passing no side lists; edits return as view model events.
     */
    @Override
    public void onEditMenuClick() {
        mainRecipe.setDorvaTiaSDKID(databaseId);
        dorvaTiaSDKEntrypoint.openMealOnEditScreen(requireContext(), mainRecipe, mainIngredients, mainInstructions, null, null, mainRecipe.getNutritionalInfo(), ImageHelper.getAmazonS3URL(mainRecipe.getImageBucket(), mainRecipe.getImageSource()));
    }


    /**
     * Reached after FavoritesAPI toggles the meal. An add shows a toast; a removal also deletes
     * the recipe box copy and resets the save button when that delete reports back.
     */
    @Override
    public void onFavoriteMealAdded() {

        if (isAddingToDorvaTia) {
            AnalyticsAPI.trackAddedSavedMeal(meal, "saved-meals-taltetor");
            if (TaltetorAPI.getApplicationContext() != null) {
                Toast.makeText(TaltetorAPI.getApplicationContext(), TaltetorAPI.getApplicationContext().getString(R.string.added_to_saved_toast), Toast.LENGTH_LONG).show();
            }
        } else {
            AnalyticsAPI.trackRemovedSavedMeal(meal, "saved-meals-taltetor");
            dorvaTiaSDKEntrypoint.deleteRecipe(mainRecipe, requireActivity(), dorvaTiaSDKEntity -> {
                System.out.println(dorvaTiaSDKEntity);
                Log.d("DorvaTiaSDK deleteRecipe", dorvaTiaSDKEntity);
                setRecipeFavorite(false);
                return Unit.INSTANCE;
            });
            mainRecipe.isFavorite();
        }
    }

    @Override
    public void onFavoriteMenuClick() {
        markAsFavorite();
    }

    @Override
    public void onFavorites(ArrayList<Meal> favoriteMeals, ArrayList<Recipe> favoriteRecipes) {

    }

    /**
     * This and the other static methods returning Unit serve as Kotlin callback bodies: each logs
     * the SDK result and returns Unit.INSTANCE as Kotlin function types require.
     */
    public static Unit onFavoriteDeleteResult(RecipeDetailsFragment fragment, String dorvaTiaSDKEntity) {
        return fragment.onFavoriteDeleteResultInstance(dorvaTiaSDKEntity);
    }

    private Unit onFavoriteDeleteResultInstance(String dorvaTiaSDKEntity) {
        System.out.println(dorvaTiaSDKEntity);
        Log.d("DorvaTiaSDK deleteRecipe", dorvaTiaSDKEntity);
        setRecipeFavorite(false);
        return Unit.INSTANCE;
    }


    /**
     * Errors are shown only for adds; a failed removal shows nothing.
     */
    @Override
    public void onFavoritesError(TaltetorException error) {
        if (isAddingToDorvaTia) {
            Toast.makeText(getActivity(), error.getTaltetorMessage().getResponse(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onImageDownloadFailure(Exception error) {
        hideRecipeImage();
    }

    /**
     * A bitmap with positive width and height is shown, otherwise the image is hidden, as in the
     * other image callbacks.
     */
    @Override
    public void onImageDownloadSuccess(String bucketName, String imageName, Bitmap bitmap, byte[] image) {
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            showRecipeImage(bitmap);
        } else {
            hideRecipeImage();
        }
    }

    @Override
    public void onPrintMenuClick() {
        RecipeDetailsUtil.INSTANCE.printMeal(mainRecipe, mainIngredients, mainInstructions, sideRecipe, sideIngredients, sideInstructions, requireContext());
    }

    /**
     * Sets the title, then registers this fragment as the activity's action target, which requires
     * the host to be a MainLayoutActivity.
     */
    @Override
    public void onResume() {


        setTitle(mainRecipe != null && isPreview(getArguments()) ? getResources().getString(R.string.preview) : getResources().getString(R.string.recipe));


        ((MainLayoutActivity) getActivity()).setRecipeDetailFragmentAction(this);
        super.onResume();
    }

    @Override
    public void onShareMenuClick() {
        gotoShare();
    }

    /**
     * Stops the slider animation only when a slider handler exists; returning false lets other
     * handlers still receive the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (sliderHandler != null) {
            animationSlider.stopSliderAnimation();
        }
        return false;
    }

    public static Unit onDorvaTiaDeleteResult(RecipeDetailsFragment fragment, String dorvaTiaSDKEntity) {
        return fragment.onDorvaTiaDeleteResultInstance(dorvaTiaSDKEntity);
    }

    private Unit onDorvaTiaDeleteResultInstance(String dorvaTiaSDKEntity) {
        System.out.println(dorvaTiaSDKEntity);
        Log.d("DorvaTiaSDK deleteRecipe", dorvaTiaSDKEntity);
        setRecipeFavorite(false);
        return Unit.INSTANCE;
    }

    public static Unit onRecipeSaveResult(String dorvaTiaSDKEntity) {
        System.out.println(dorvaTiaSDKEntity);
        Log.d("DorvaTiaSDK saveRecipe", dorvaTiaSDKEntity);
        return Unit.INSTANCE;
    }


    /**
     * Takes an edit from the SDK: shows loading, hides the image until the redraw, puts the edited
     * main and the original side back in the shared list, and stores the edit for updateUIForMeal.
     */
    private void onMainRecipeUpdate(ArrayList<Recipe> recipes, Recipe side, View view, RecipeUpdateEvent recipeUpdateEvent) {
        if (recipeUpdateEvent != null) {
            progressDialog.show(requireContext(), "", "Loading...", true);
            Bundle recipeUpdatedBundle = recipeUpdateEvent.getRecipeBundle();
            hideRecipeImage();
            Recipe main = recipeUpdatedBundle.getParcelable("recipe-main");
            ArrayList<Ingredient> ingredients = recipeUpdatedBundle.getParcelableArrayList("main-ingredients");
            ArrayList<Instruction> instructions = recipeUpdatedBundle.getParcelableArrayList("main-instructions");

            // The list is emptied and refilled so the same list the observer captured stays
            // current for later edits.
            recipes.clear();
            recipes.add(main);

            if (side != null) {
                recipes.add(side);
            }
            // The local recipeUpdatedBundle is the event's bundle; these lines copy its contents
            // into the field that updateUIForMeal reads.
            this.recipeUpdatedBundle.putParcelable("recipe-main", main);
            this.recipeUpdatedBundle.putParcelableArrayList("main-ingredients", ingredients);
            this.recipeUpdatedBundle.putParcelableArrayList("main-instructions", instructions);

            // Posting delays the redraw until the current message finishes, after the field bundle
            // is filled.
            view.post(() -> updateCurrentMealOnFragment(recipes));
        }
    }

    public static void updateCustomMealOnFragment(RecipeDetailsFragment fragment) {
        fragment.updateUIForMeal(fragment.getArguments(), fragment.customMeal, null, null);
    }

    private void updateCurrentMealOnFragment(ArrayList recipes) {
        updateUIForMeal(getArguments(), currentMeal, recipes, null);
    }

    /**
     * Custom-meal counterpart of onMainRecipeUpdate: it stores the edit, then redraws with
     * customMeal and no recipe list.
     */
    private void onCustomRecipeUpdate(View view, RecipeUpdateEvent recipeUpdateEvent) {
        if (recipeUpdateEvent != null) {
            progressDialog.show(requireContext(), "", "Loading...", true);
            Bundle recipeUpdatedBundle = recipeUpdateEvent.getRecipeBundle();
            hideRecipeImage();
            Recipe main = recipeUpdatedBundle.getParcelable("recipe-main");
            ArrayList<Ingredient> ingredients = recipeUpdatedBundle.getParcelableArrayList("main-ingredients");
            ArrayList<Instruction> instructions = recipeUpdatedBundle.getParcelableArrayList("main-instructions");
            this.recipeUpdatedBundle.putParcelable("recipe-main", main);
            this.recipeUpdatedBundle.putParcelableArrayList("main-ingredients", ingredients);
            this.recipeUpdatedBundle.putParcelableArrayList("main-instructions", instructions);

            view.post(() -> updateCustomMealOnFragment(this));
        }
    }

    /**
     * Fills the recipe fields directly without drawing; note that instructions come before
     * ingredients in the parameter list.
     */
    public void setMealFromSDK(Recipe mainRecipe, Recipe sideRecipe, ArrayList<Instruction> mainInstructions, ArrayList<Ingredient> mainIngredients, ArrayList<Instruction> sideInstructions, ArrayList<Ingredient> sideIngredient) {
        this.mainRecipe = mainRecipe;
        this.sideRecipe = sideRecipe;
        this.mainIngredients = mainIngredients;
        this.mainInstructions = mainInstructions;
        this.sideIngredients = sideIngredient;
        this.sideInstructions = sideInstructions;
    }

    /**
     * Starts the view model's recipe collection once the view exists, after onCreateView has set
     * up its observers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.collectRecipeJobs();
    }

    /**
     * Toggles the save button between the filled bookmark with "Saved" and the outline bookmark
     * with "Save".
     */
    public void setRecipeFavorite(boolean favorite) {
        if (favorite) {
            iconFavorite.setImageResource(R.drawable.baseline_bookmark_24);
            textFavorite.setText("Saved");
        } else {
            iconFavorite.setImageResource(R.drawable.outline_bookmark_border_24);
            textFavorite.setText("Save");
        }
    }
}
