/*
 * Shows one meal's main recipe and optional side recipe, with its image, prep and cook times,
 * ingredients, instructions, cooking tips, nutrition table and ads, plus actions to save, share,
 * cook, print and add the meal to the shopping list. Callers build the intent with one of the
 * static builders, and onCreate reads those extras and any recipe bundle, binds the views and
 * calls fetchRecipes. That either passes the bundled recipes on or fetches them through
 * MealPlanAPI, and onRecipesCallback then works out which recipe is main and which is side and
 * builds the header, image, times and list buttons. Each recipe's details then go through
 * onRecipeDetailsCallback, which fills the ingredient, instruction and nutrition sections. The
 * main and side recipe fields and their ingredient and instruction lists are shared state, read
 * later by cooking mode, printing and editing, and isAddingToDorvaTia carries the direction of a
 * favorite toggle into its asynchronous result callbacks.
 */
package com.taltetor.feature.mealplan.recipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltetor.R;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.FavoritesAPI;
import com.taltetor.api.ImageAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.SavedMealsAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.api.ShoppingListAPI;
import com.taltetor.api.callbacks.RecipeDetailsCallback;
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
import com.taltetor.feature.cookingview.CookingViewActivity;
import com.taltetor.feature.share.ShareDialog;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.controls.pagerindicator.CirclePageIndicator;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.ImageHelper;
import com.taltetor.utility.StringUtility;
import com.taltetor.utility.animation.BounceAnimation1;
import com.taltetor.utility.animation.BounceAnimation2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import scrolleffect.ScrollEffectDecorator;
import scrollview.ScrollViewAdapter;

/**
 * The activity registers itself as the pager touch listener, the image download callback, the
 * favorites callback, the alert dialog callback and the menu action handler, so all of those
 * results come back to this same instance and share its fields.
 */
public class RecipeDetailsActivity extends AppCompatActivity implements
        View.OnTouchListener,
        ImageDownloader.Callback,
        FavoritesAPI.Callback,
        TaltetorAlertDialog.Callback,
        MainLayoutActivity.RecipeDetailFragmentAction {

    /**
     * Static, so it outlives any one activity instance; every call to either intent builder
     * overwrites it with the menu passed in.
     */
    public static Menu currentMenu;
    LinearLayout addToList;
    private AdvertisementAdapter advertisementAdapter;
    private RecyclerView mainCookingTipsView;
    private RecyclerView sideCookingTipsView;
    private RecyclerView advertisementList;
    private ImageTask imageTask;
    private Recipe mainRecipe;
    private Recipe sideRecipe;
    /**
     * Set from the isDorvaTiaView extra in fetchRecipes; it decides which of the two EventSource
     * flags is true when the meal is added to the shopping list.
     */
    private boolean isInDorvaTiaView;
    private int menuId;
    private Meal meal;
    /**
     * Non-null when the screen was opened with a meal database string id. In that case the recipes
     * come from the intent bundle instead of MealPlanAPI, and the saved-meal and shopping-list
     * lookups use this string id.
     */
    private String mealDbId;
    private LinearLayoutCompat menuShare;
    private LinearLayoutCompat menuFavorite;
    private LinearLayoutCompat menuCook;
    private LinearLayoutCompat menuPrint;
    private ImageView iconFavorite;
    private TextView textFavorite;
    private InstructionsAdapter instructionsAdapter;
    private RecyclerView mRV;
    RecyclerView rvSliceIngredientsDetails;
    private ScrollView customScrollView;
    private LinearLayoutCompat ll_nutritional;
    private LinearLayoutCompat ll_ingredients_instructions;
    private LinearLayoutCompat ll_slide_ingredients_instructions;
    LinearLayout instructionNoteLayout;
    LinearLayout slideInstructionNoteLayout;
    private TextView txt_msg_nutritional_info;
    private TextView txt_nutritional_info_title;
    private RecyclerView rvIngredientsDetails;
    private int instColor;
    /**
     * TextView.setTextSize with a bare float is in scaled pixels, so ingredient and instruction
     * rows follow the user's font scale.
     */
    private final int textSizeInst = 14;
    private TextView tipText;
    private LinearLayoutCompat tipLayout;
    /**
     * Routes the confirm dialog's result to handleRemoveFromDorvaTia.
     */
    private static final String ALERT_REMOVE_FROM_RECIPE_BOX = "alert_remove_from_recipe_box";
    /**
     * True while a save is in progress and false while a removal is. onFavoriteMealAdded and
     * onFavoritesError get no flag of their own, so they read this field to tell the two cases
     * apart.
     */
    private boolean isAddingToDorvaTia;
    /**
     * These four lists are filled from the intent bundle, from the recipe box SDK or from the
     * details callback. gotoCookingMode, printing and the edit screen read them, and they stay
     * null until one of those paths sets them.
     */
    private ArrayList<Instruction> mainInstructions;
    private ArrayList<Ingredient> mainIngredients;
    private ArrayList<Instruction> sideInstructions;
    private ArrayList<Ingredient> sideIngredients;
    /**
     * Created only when the auto-slide hint starts. onTouch treats a non-null sliderHandler as the
     * sign that animationSlider exists too.
     */
    private RecipeInfoSlider animationSlider;
    private Handler sliderHandler;
    TextView indTime;
    TextView cookTimeTextView;
    TextView totalTime;
    LinearLayout statAddToList;

    private boolean isFromDorvaTiaSDK;
    private NutritionalInfoAdapter mAdapter;

    /**
     * Passed to NutritionalInfoAdapter; it is set to false whenever a side recipe exists and to
     * true otherwise.
     */
    private boolean mSlide = true;
    /**
     * mArrayList holds the main recipe's nutrition rows and mSlideArrayList the side recipe's.
     * Both are cleared and refilled on every details callback, so they never pile up across calls.
     */
    private ArrayList<NutritionalInfo> mSlideArrayList = new ArrayList<>(),
            mArrayList = new ArrayList<>();
    private ArrayList<Advertisement> advertisementsData = new ArrayList<>();

    /**
     * Copies the meal's menu id, int id and database id into extras and stores the menu in the
     * static field. The meal number is stored one higher, so a zero-based index of 2 is shown as
     * 3. buildHeader treats a stored 0 as "no number" and falls back to the meal's order.
     */
    public static Intent gotoRecipeDetailsActivity(int mealNumber, Meal meal, boolean isDorvaTiaView, boolean isPreview, Menu currentMenu) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), RecipeDetailsActivity.class);
        intent.putExtra("menuId", meal.getMenuId());
        intent.putExtra("mealId", meal.getId());
        intent.putExtra("mealDbId", meal.getDbId());
        intent.putExtra("mealNumber", mealNumber + 1);
        intent.putExtra("isDorvaTiaView", isDorvaTiaView);
        intent.putExtra("isPreview", isPreview);
        RecipeDetailsActivity.currentMenu = currentMenu;
        return intent;
    }

    /**
     * Sets the same extras as the other builder, plus the recipe bundle, which onCreate unpacks
     * into the recipe fields, and isFromDorvaTiaSDK set to true, which makes a confirmed removal
     * delete the recipe through the SDK and leave the screen.
     */
    public static Intent gotoRecipeDetailsActivity(int mealNumber, Meal meal, boolean isDorvaTiaView, boolean isPreview, Menu currentMenu, Bundle bundle) {
        Intent intent = new Intent(TaltetorAPI.getApplicationContext(), RecipeDetailsActivity.class);
        intent.putExtra("recipeBundle", bundle);
        intent.putExtra("isFromDorvaTiaSDK", true);
        intent.putExtra("menuId", meal.getMenuId());
        intent.putExtra("mealId", meal.getId());
        intent.putExtra("mealDbId", meal.getDbId());
        intent.putExtra("mealNumber", mealNumber + 1);
        intent.putExtra("isDorvaTiaView", isDorvaTiaView);
        intent.putExtra("isPreview", isPreview);
        RecipeDetailsActivity.currentMenu = currentMenu;
        return intent;
    }

    /**
     * Flags 1 and 4 of EventSource always get opposite values, so exactly one of them is set
     * depending on whether the screen was opened in the recipe box view. The facade is told not to
     * change the previous-plan value.
     */
    private void addMealToShoppingList(Meal meal) {
        EventSource eventSource = new EventSource()
                .set(1, this.isInDorvaTiaView)
                .set(4, !this.isInDorvaTiaView);
        ShoppingListFacade.INSTANCE.addMealToShoppingList(
                meal,
                this,
                eventSource,
                ShoppingListFacade.NewIsPreviousPlanValue.DO_NOT_CHANGE
        );
    }

    /**
     * A missing or empty tip list returns early and leaves the target tips view without an
     * adapter. The view is chosen by whether the tips belong to the side recipe, and nested
     * scrolling is off so the outer scroll view drives scrolling.
     */
    private void buildCookingTips(ArrayList<RecipeTip> recipeTips, boolean isTipsForSideRecipe) {
        if (!AndroidHelper.isValidCollection(recipeTips)) {
            return;
        }
        CookingTipsAdapter cookingTipsAdapter = new CookingTipsAdapter(this, recipeTips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        RecyclerView cookingTipsView = isTipsForSideRecipe ? sideCookingTipsView : mainCookingTipsView;
        cookingTipsView.setLayoutManager(layoutManager);
        cookingTipsView.setAdapter(cookingTipsAdapter);
        cookingTipsView.setNestedScrollingEnabled(false);
    }

    private void buildHeader() {
        Button countLabel = findViewById(R.id.countLabel);
        if (countLabel != null) {
            // This reads the "dorvaTia" extra, a different key from the "isDorvaTiaView" the
            // builders set.
            if (getIntent().getBooleanExtra("dorvaTia", false)) {
                countLabel.setVisibility(View.GONE);
            } else {
                // Example: with no mealNumber extra the default 0 is read, so a meal whose order
                // is 5 shows "5". A builder-passed index of 0 is stored as 1 and shows "1".
                int mealNumber = getIntent().getIntExtra("mealNumber", 0);
                String count = (mealNumber == 0) ? String.format(Locale.US, "%d", meal.getOrder()) :
                        String.format(Locale.US, "%d", mealNumber);
                countLabel.setText(count);
            }
        }

        TextView mainRecipeLabel = findViewById(R.id.mainRecipeLabel);
        if (mainRecipeLabel != null && mainRecipe != null) {
            mainRecipeLabel.setText(mainRecipe.getTitle());
        }

        TextView sideRecipeLabel = findViewById(R.id.sideRecipeLabel);
        // With no side recipe the side title is hidden, so the header shows only the main title.
        if (sideRecipe != null) {
            sideRecipeLabel.setVisibility(View.VISIBLE);
            sideRecipeLabel.setText(sideRecipe.getTitle());
        } else {
            sideRecipeLabel.setVisibility(View.GONE);
        }

    }

    /**
     * Adds a header cell labelled with the given text, then one TextView per non-null ingredient.
     * Each name has its fractions compacted and its abbreviations replaced. A null list leaves
     * only the header.
     */
    private void buildIngredients(LinearLayout layout, String label, ArrayList<Ingredient> ingredients) {
        View cellView = getLayoutInflater().inflate(R.layout.recipe_cell_view, layout, false);
        TextView titleLabel = cellView.findViewById(R.id.recipeType);
        titleLabel.setText(label);

        layout.addView(cellView);
        if (ingredients == null) {
            return;
        }

        for (Ingredient ingredient : ingredients) {
            if (ingredient == null) {
                continue;
            }
            TextView ingredientView = new TextView(this);
            ingredientView.setTextColor(instColor);
            ingredientView.setTextSize(textSizeInst);
            String ingredientName = StringUtility.compactFractions(ingredient.getName());
            ingredientName = AndroidHelper.replaceAbbreviations(ingredientName);
            ingredientView.setText(ingredientName);
            layout.addView(ingredientView);
        }
    }

    /**
     * Builds the same layout as buildIngredients, but the instruction text only has its fractions
     * compacted; abbreviations are left as written.
     */
    private void buildInstructions(LinearLayout layout, String label, ArrayList<Instruction> instructions) {
        View cellView = getLayoutInflater().inflate(R.layout.recipe_cell_view, layout, false);
        TextView titleLabel = cellView.findViewById(R.id.recipeType);
        titleLabel.setText(label);

        layout.addView(cellView);
        if (instructions == null) {
            return;
        }

        for (Instruction instruction : instructions) {
            TextView instructionView = new TextView(this);
            instructionView.setTextColor(instColor);
            instructionView.setTextSize(textSizeInst);
            String formattedText = StringUtility.compactFractions(instruction.getName());
            instructionView.setText(formattedText);
            layout.addView(instructionView);
        }
    }

    /**
     * Runs only when the main recipe has nutrition text. The side recipe is passed along with it,
     * and may be null.
     */
    private void buildNutritionalInfo(LinearLayout layout) {
        if (mainRecipe.getNutritionalInfo() != null) {
            new NutritionalInfoView().getTheMethod(mainRecipe, sideRecipe, layout, getApplicationContext());
        }
    }

    /**
     * Called once per recipe with the same layout, so the main and side sections are appended in
     * whatever order their details arrive. Nutrition is built on each call.
     */
    private void buildRecipe(LinearLayout layout, Recipe recipe, ArrayList<Ingredient> ingredients,
                             ArrayList<Instruction> instructions,
                             ArrayList<RecipeTip> recipeTips, String ingredientLabel,
                             String instructionLabel) {
        boolean isTipsForSideRecipe = recipe.isSide();
        buildCookingTips(recipeTips, isTipsForSideRecipe);
        buildIngredients(layout, ingredientLabel, ingredients);
        buildInstructions(layout, instructionLabel, instructions);
        buildNutritionalInfo(layout);
    }

    /**
     * Works out how many info pages the pager shows. Example: a calorie plan with a 30-minute main
     * and a 15-minute side totals 45, giving 3 pages. A non-calorie plan with 0 total minutes
     * gives 0 pages, and no adapter is set.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void buildSlider() {
        // Calorie plans get two extra pages; without any timing info one page is dropped
        int pageCount;
        if (mainRecipe != null) {
            boolean isCaloriePlan = MealPlanAPI.isCaloriePlan(mainRecipe);
            int totalMinutes = mainRecipe.getTotalTime() + (sideRecipe != null ? sideRecipe.getTotalTime() : 0);
            if (isCaloriePlan) {
                pageCount = totalMinutes <= 0 ? 2 : 3;
            } else {
                pageCount = totalMinutes <= 0 ? 0 : 1;
            }
        } else {
            pageCount = 0;
        }

        CirclePageIndicator indicator = findViewById(R.id.indicator);
        if (indicator != null) {
            if (pageCount > 0) {
                boolean isCaloriePlan = MealPlanAPI.isCaloriePlan(mainRecipe);
                boolean hasMainPortions = StringUtility.isValidString(mainRecipe.getPortions());
                boolean hasSidePortions = sideRecipe != null && StringUtility.isValidString(sideRecipe.getPortions());
                RecipeInfoSliderAdapter sliderAdapter = new RecipeInfoSliderAdapter(getSupportFragmentManager(),
                        pageCount, mainRecipe, sideRecipe, isCaloriePlan, hasMainPortions, hasSidePortions);
                ViewPager pager = findViewById(R.id.pager);
                if (pager != null) {
                    pager.setAdapter(sliderAdapter);
                    indicator.setViewPager(pager);
                    pager.setOnTouchListener(this);
                }
                sliderAdapter.notifyDataSetChanged();

                // The hint starts at page 1 after a 2000 ms delay. The preference is written
                // straight away, so the hint is not repeated even if the screen closes before the
                // delay ends.
                boolean animationHintShown = PreferencesAPI.isAnimationHintShown();
                if (pageCount > 1 && !animationHintShown) {
                    sliderHandler = new Handler(Looper.getMainLooper());
                    animationSlider = new RecipeInfoSlider(pager, pageCount);
                    animationSlider.setHandler(sliderHandler);
                    animationSlider.setSliderIndex(1);
                    sliderHandler.postDelayed(animationSlider, 2000L);
                    PreferencesAPI.setIsAnimationHintShown(true);
                }
            }
            // With fewer than two pages there is nothing to swipe between, so the dots are hidden.
            if (pageCount == 0 || pageCount == 1) {
                indicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes one of two paths. With a string database id, the bundled recipes go straight to
     * onRecipesCallback with an empty ad list, and the dialog is dismissed synchronously.
     * Otherwise the meal is looked up by its int id and the recipes are requested, and the dialog
     * is dismissed in the callback.
     */
    private void fetchRecipes() {
        TaltetorProgressDialog progressDialog = new TaltetorProgressDialog(this);
        isInDorvaTiaView = getIntent().getBooleanExtra("isDorvaTiaView", false);
        menuId = getIntent().getIntExtra("menuId", 0);
        int mealId = getIntent().getIntExtra("mealId", 0);
        progressDialog.show(this, "", "Loading", true);
        if (mealDbId != null) {
            meal = SessionAPI.getSession().getMeal(mealDbId);
            ArrayList<Recipe> recipeList = new ArrayList<Recipe>();
            // mainRecipe and sideRecipe here are whatever onCreate read from the recipe bundle.
            recipeList.add(mainRecipe);
            if (sideRecipe != null) {
                recipeList.add(sideRecipe);
            }
            ArrayList<Advertisement> advertisementList = new ArrayList<>();
            onRecipesCallback(meal, recipeList, advertisementList, this);

            boolean isFavorite = SavedMealsAPI.getCustomMealForStringId(mealDbId) != null
                    || isMealInCurrentShoppingList(mealId);
            // This runs after onRecipesCallback, so it overrides the saved state that method set
            // from the int id lookup, and it also counts the meal as saved when it is in the
            // current shopping list.
            setRecipeFavorite(isFavorite);
            progressDialog.dismiss();
        } else {
            meal = SessionAPI.getSession().getMeal(mealId);
            MealPlanAPI.getRecipes(this, meal, new RecipesCallback() {
                @Override
                public void onRecipes(Meal meal, ArrayList<Recipe> recipes, ArrayList<Advertisement> advertisements) {
                    // Passes the meal looked up above, not the callback's own meal parameter.
                    RecipeDetailsActivity.this.onRecipesCallback(RecipeDetailsActivity.this.meal, recipes, advertisements, RecipeDetailsActivity.this);
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Runs on a worker thread started by getRecipeImage. It reads the main image URL directly,
     * decodes the stream, and then switches to the UI thread because views can only be changed
     * there. A bitmap that fails to decode, or has a zero width or height, hides the image area,
     * and so does an IOException.
     */
    private void downloadRecipeImage() {
        try {
            URL url = new URL(mainRecipe.getImageSource());
            HttpURLConnection connection = (HttpURLConnection)
                    url.openConnection();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            runOnUiThread(() -> {
                if (myBitmap != null && myBitmap.getHeight() > 0 && myBitmap.getWidth() > 0) {
                    showRecipeImage(myBitmap);
                } else {
                    hideRecipeImage();
                }
            });
        } catch (IOException e) {
            runOnUiThread(this::hideRecipeImage);
            e.printStackTrace();
        }
    }

    /**
     * Parses the nutrition text, stored as a JSON array, into NutritionalInfo objects. The
     * TypeToken keeps the generic element type, which Gson needs to build NutritionalInfo elements
     * instead of plain maps.
     */
    private ArrayList<NutritionalInfo> getArrayList(String mData) {
        Type listType1 = new TypeToken<ArrayList<NutritionalInfo>>() {
        }.getType();
        ArrayList<NutritionalInfo> finalList = new Gson().fromJson(mData, listType1);
        return finalList;
    }


    /**
     * Fills the main section. Ingredient names are joined one per line into a single TextView, and
     * instruction names feed the RecyclerView adapter. Both lists must be non-null; otherwise the
     * whole main ingredients and instructions block is hidden.
     */
    private void getMainIngredient(String ingLabel, String instLabel, ArrayList<Ingredient> ingredients,
                                   ArrayList<Instruction> instructions, String mInstructionNote) {
        StringBuilder sb = new StringBuilder();

        rvIngredientsDetails = findViewById(R.id.rvIngredientsDetails);
        TextView txt_ingredients = findViewById(R.id.txt_ingredients);
        TextView txtIngredientsDetails = findViewById(R.id.txtIngredientsDetails);
        TextView txtInstructions = findViewById(R.id.txtInstructions);

        txt_ingredients.setText(ingLabel);
        txtInstructions.setText(instLabel);

        ArrayList<String> InstructiontArrayList = new ArrayList<>();

        if (ingredients != null && instructions != null) {

            for (Ingredient ingredient : ingredients) {
                String ingredientName = ingredient.getName();
                sb.append(ingredientName + "\n");
            }

            InstructiontArrayList.clear();

            for (Instruction instruction : instructions) {
                String instName = instruction.getName();
                InstructiontArrayList.add(instruction.getName());
            }

            if (!InstructiontArrayList.isEmpty()) {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
                rvIngredientsDetails.setLayoutManager(mLayoutManager);
                instructionsAdapter = new InstructionsAdapter(InstructiontArrayList);
                rvIngredientsDetails.setAdapter(instructionsAdapter);
                rvIngredientsDetails.setNestedScrollingEnabled(false);
            }
            // The content description gets the abbreviation-expanded text for screen readers,
            // while the visible text shows the compacted fractions.
            txtIngredientsDetails.setContentDescription(AndroidHelper.replaceAbbreviations(sb.toString()));
            String fractionedIngredients = StringUtility.compactFractions(sb.toString());
            txtIngredientsDetails.setText(fractionedIngredients);
        } else {
            ll_ingredients_instructions.setVisibility(View.GONE);
        }

        // The note is shown only when it has non-whitespace characters. TextUtils.isEmpty also
        // covers null, so the trim call never sees a null.
        if (!TextUtils.isEmpty(mInstructionNote) && mInstructionNote.trim().length() > 0) {
            instructionNoteLayout.setVisibility(View.VISIBLE);
            TextView txtInstructionsNote = findViewById(R.id.txtInstructionsNote);
            txtInstructionsNote.setText(mInstructionNote);
        }
    }

    private void getRecipeImage() {
        if (mainRecipe != null) {
            if (mainRecipe.getImageSource() == null) {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        getApplicationContext().getResources(), R.drawable.plan_generic);
                showRecipeImage(bitmap);
            } else if (mainRecipe.getImageBucket() == null) {
                // The download runs on its own thread; the result is shown on the UI thread.
                Runnable runnable = this::downloadRecipeImage;
                new Thread(runnable).start();
            } else {
                imageTask = new ImageTask(mainRecipe.getImageBucket(), mainRecipe.getImageSource());
                ImageAPI.retrieveImage(this, imageTask, new ImageAPI.Callback() {
                    @Override
                    public void onImageDownload(String imageBucket, String imageSource, Bitmap bitmap) {
                        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
                            showRecipeImage(bitmap);
                        } else {
                            hideRecipeImage();
                        }
                    }
                });
            }
        }
    }

    /**
     * The side recipe's counterpart to getMainIngredient. Unlike that method, it skips null
     * entries, makes the section visible explicitly, and passes the ingredient text without
     * compacting fractions.
     */
    private void getSlideInstruction(String ingLabel, String instLabel, ArrayList<Ingredient> ingredients,
                                     ArrayList<Instruction> instructions, String mInstructionNote) {
        StringBuilder sb = new StringBuilder();

        TextView txtSlideIngredients = findViewById(R.id.txtSlideIngredients);
        TextView txtSlideIngredientsDetails = findViewById(R.id.txtSlideIngredientsDetails);
        TextView txtSlideInstructions = findViewById(R.id.txtSlideInstructions);
        // This local variable has the same name as the field, so the field is not assigned here.
        RecyclerView rvSliceIngredientsDetails = findViewById(R.id.rvSliceIngredientsDetails);

        txtSlideIngredients.setText(ingLabel);
        txtSlideInstructions.setText(instLabel);

        ArrayList<String> InstructiontArrayList = new ArrayList<>();

        if (ingredients != null && instructions != null) {
            ll_slide_ingredients_instructions.setVisibility(View.VISIBLE);

            for (Ingredient ingredient : ingredients) {
                if (ingredient != null) {
                    sb.append(ingredient.getName());
                    sb.append("\n");
                }
                // The text is reset on every pass, so after the loop it holds all the names. An
                // empty ingredient list leaves the text as it was.
                txtSlideIngredientsDetails.setText(sb);
            }

            InstructiontArrayList.clear();

            for (Instruction instruction : instructions) {
                if (instruction != null) {
                    String instName = instruction.getName();
                    InstructiontArrayList.add(instruction.getName());
                }
            }
        } else {
            ll_slide_ingredients_instructions.setVisibility(View.GONE);
        }

        // This check sits outside the null guard. When either input list is null the instruction
        // list stays empty, so no adapter is set.
        if (!InstructiontArrayList.isEmpty()) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
            rvSliceIngredientsDetails.setLayoutManager(mLayoutManager);
            SlideInstructionsAdapter adapter = new SlideInstructionsAdapter(InstructiontArrayList);
            rvSliceIngredientsDetails.setAdapter(adapter);
            rvSliceIngredientsDetails.setNestedScrollingEnabled(false);
        }

        if (!TextUtils.isEmpty(mInstructionNote) && mInstructionNote.trim().length() > 0) {
            slideInstructionNoteLayout.setVisibility(View.VISIBLE);
            TextView txtInstructionsNote = findViewById(R.id.txtSlideInstructionsNote);
            txtInstructionsNote.setText(mInstructionNote);
        }
    }

    /**
     * Passes ingredient and instruction names as string arrays. Null lists become empty arrays
     * through the serialize helpers, and the side arrays are added only when a side recipe exists.
     */
    private void gotoCookingMode() {
        if (mainRecipe != null) {
            Intent intent = new Intent(this, CookingViewActivity.class);
            String[] mainRecipeSteps = serializeInstructions(mainInstructions);
            String[] mainRecipeIngurdients = serializeIngredients(mainIngredients);
            intent.putExtra("mainDishList", mainRecipeSteps);
            intent.putExtra("mainDishIng", mainRecipeIngurdients);
            intent.putExtra("meal", meal);

            if (sideRecipe != null) {
                String[] sideRecipeSteps = serializeInstructions(sideInstructions);
                String[] sideRecipeIngurdients = serializeIngredients(sideIngredients);
                intent.putExtra("sideDishList", sideRecipeSteps);
                intent.putExtra("sideDishIng", sideRecipeIngurdients);
            }
            // The cook-mode view is tracked before the activity starts, so the event is logged
            // even if the launch does not go through.
            AnalyticsAPI.trackCookModeViewed(meal);
            startActivity(intent);
        }
    }

    /**
     * Closes this activity. Any exception thrown here is printed and swallowed, so a failure to
     * navigate never crashes the screen.
     */
    private void gotoHome() {
        try {
            finish();
            getOnBackPressedDispatcher().b();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the meal in the session as the shared meal, then opens the share dialog with the
     * original menu id when one exists. Example: a meal copied from menu 12 into menu 40 is shared
     * as menu 12. Each share adds one to the significant-event count.
     */
    private void gotoShare() {
        TaltetorAPI.getSession().setSharedMeal(meal);

        Integer originalMenuId = (meal.getOriginalMenuId() != null) ? meal.getOriginalMenuId() :
                meal.getMenuId();
        ShareDialog shareDialog = new ShareDialog(
                this,
                originalMenuId,
                meal.getId(),
                meal.getPlanStyle(),
                mainRecipe,
                sideRecipe,
                null
        );
        shareDialog.show();
        int significantEventCount = PreferencesAPI.getSignificantEventCount();
        PreferencesAPI.setSignificantEventCount(significantEventCount + 1);
    }

    /**
     * Acts only when the left button was clicked and the right one was not; any other combination
     * leaves everything unchanged.
     */
    private void handleRemoveFromDorvaTia(boolean leftBtnClicked,
                                           boolean rightBtnClicked,
                                           Object metaInfo) {
        if (!leftBtnClicked || rightBtnClicked) {
            return;
        }

        // The icon switches to unsaved right away, before the removal completes.
        setRecipeFavorite(false);

        // For talteTor meals the favorite is toggled through FavoritesAPI, and onFavoriteMealAdded
        // then deletes the recipe box copy. Recipe box SDK meals are deleted directly and the
        // screen is left.
        if (!isFromDorvaTiaSDK) {
            FavoritesAPI.toogleAsFavorite(this, meal, this);
        } else {
            DorvaTiaSDKEntryPoint.INSTANCE.deleteRecipe(mainRecipe, this, RecipeDetailsActivity::logDeleteRecipeFromSdk);
            getOnBackPressedDispatcher().b();
        }
    }

    /**
     * Hides both the plain image and the bordered image. Each lookup is null-checked, so the
     * method works with whichever of the two views the layout contains.
     */
    private void hideRecipeImage() {
        View imageLayout = findViewById(R.id.recipeImageLayout);
        if (imageLayout != null) {
            imageLayout.setVisibility(View.GONE);
        }
        View imageLayoutBorders = (View) findViewById(R.id.recipeImageLayoutwithBorders);
        if (imageLayoutBorders != null) {
            imageLayoutBorders.setVisibility(View.GONE);
        }
    }

    /**
     * Checks whether the meal is in the current shopping list, the custom menu fetched with true.
     * The string id is used when present, otherwise the int id. With no current list it returns
     * false.
     */
    private boolean isMealInCurrentShoppingList(int mealId) {
        CustomMenu currentShoppingList = ShoppingListDatabaseService.getCustomMenu(true);
        if (currentShoppingList != null) {
            if (mealDbId != null) {
                return ShoppingListAPI.isMealInCustomMenu(mealDbId, currentShoppingList.getDbId());
            } else {
                return ShoppingListAPI.isMealInCustomMenu(mealId, currentShoppingList.getDbId());
            }
        }
        return false;
    }

    private boolean isPreview() {
        return getIntent().getBooleanExtra("isPreview", false);
    }

    /**
     * These logging helpers return Unit.INSTANCE so they fit the Kotlin function type the SDK
     * expects as a callback. Each prints the SDK's result string to standard out and to logcat.
     */
    private static Unit logDeleteRecipeFromSdk(String result) {
        System.out.println(result);
        Log.d("DorvaTiaSDK deleteRecipe", result);
        return Unit.INSTANCE;
    }

    private static Unit logSaveRecipeToSdk(String result) {
        System.out.println(result);
        Log.d("DorvaTiaSDK saveRecipe", result);
        return Unit.INSTANCE;
    }

    /**
     * Logs under the same tag as logDeleteRecipeFromSdk, so both deletion paths look alike in
     * logcat.
     */
    private static  Unit logRemoveRecipeFromBox(String result) {
        System.out.println(result);
        Log.d("DorvaTiaSDK deleteRecipe", result);
        return Unit.INSTANCE;
    }

    /**
     * If the recipe is already saved, this asks for confirmation and clears isAddingToDorvaTia,
     * and the answer comes back through onAlertClickListener. Otherwise it shows the recipe as
     * saved first, toggles the favorite, and saves to the recipe box SDK at the same time.
     */
    private void markAsFavorite() {
        // Tags the main recipe with the database id before the saved-meal lookup and the SDK
        // calls.
        if (mealDbId != null) {
            mainRecipe.setDorvaTiaSDKID(mealDbId);
        }
        if (mainRecipe != null && SavedMealsAPI.getCustomMealForRecipe(mainRecipe) != null) {
            isAddingToDorvaTia = false;
            String message = getString(R.string.remove_from_saved_confirm);
            new TaltetorAlertDialog(this, this, ALERT_REMOVE_FROM_RECIPE_BOX)
                    .show("", message, "Yes Please", "No Thanks", false);
        } else {
            isAddingToDorvaTia = true;
            setRecipeFavorite(true);
            FavoritesAPI.toogleAsFavorite(this, meal, this);
            DorvaTiaSDKEntryPoint.INSTANCE.saveRecipe(meal, this, RecipeDetailsActivity::logSaveRecipeToSdk);
        }
    }

    /**
     * Called once per recipe; when details come from the network, the main and side recipes may
     * arrive in either order. A side recipe fills the side lists and the slide section, and a main
     * recipe fills the main ones. The nutrition table is then rebuilt from scratch on every call.
     */
    private void onRecipeDetailsCallback(Recipe recipe, ArrayList<Ingredient> ingredients,
                                         ArrayList<Instruction> instructions,
                                         ArrayList<RecipeTip> recipeTips) {
        try {
            LinearLayout recipeDetailsLayout = findViewById(R.id.sideRecipeDetailsLayout);

            if (recipe.isSide()) {
                sideIngredients = ingredients;
                sideInstructions = instructions;
                buildRecipe(recipeDetailsLayout, sideRecipe, ingredients, instructions, recipeTips
                        , "Side Dish Ingredients", "Side Dish Instructions");
                getSlideInstruction("Side Dish Ingredients", "Side Dish Instructions", ingredients
                        , instructions, sideRecipe.getNote());
            } else {
                mainIngredients = ingredients;
                mainInstructions = instructions;
                getMainIngredient("Ingredients", "Instructions", ingredients
                        , instructions, mainRecipe.getNote());
                buildRecipe(recipeDetailsLayout, mainRecipe, ingredients, instructions, recipeTips
                        , "Ingredients", "Instructions");
            }

            // Nutrition is taken from the main recipe only. A main recipe without nutrition text
            // hides the whole nutrition block even when the side recipe has some.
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
                    // With a side dish, each main entry takes the order and side value of the side
                    // entry at the same index, so both lists must follow the same order. Main
                    // entries past the end of the side list keep theirs.
                    for (int n = 0; n < mArrayList.size() && n < mSlideArrayList.size(); n++) {
                        mArrayList.get(n).setOrder(mSlideArrayList.get(n).getOrder().intValue());
                        mArrayList.get(n).setSideValue(mSlideArrayList.get(n).getValue());
                    }
                    // An empty NutritionalInfo is inserted at index 0 as a header row, which
                    // shifts every real entry down by one. Without a side recipe no header is
                    // inserted.
                    mArrayList.add(0, new NutritionalInfo());
                } else {
                    mSlide = true;
                }

                // With a side recipe, row 0 gets type 0, then types alternate: row 1 gets 2, row 2
                // gets 1, row 3 gets 2. Without a side recipe, row 0 and every even row get type 2
                // and the odd rows get type 1.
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
                            if (i % 2 == 0) {
                                mArrayList.get(i).setmViewType(2);
                            } else {
                                mArrayList.get(i).setmViewType(1);
                            }
                        }
                    }
                }

                // With a side recipe, a size above 1 means there is at least one real entry after
                // the header. Without a side recipe, a single entry also hides the section.
                if (mArrayList.size() > 1) {
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
                    mRV.setLayoutManager(mLayoutManager);
                    mAdapter = new NutritionalInfoAdapter(this, mArrayList, mSlide);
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
     * Works out which recipe is main and which is side, builds everything that does not need
     * ingredient details, and then sends each recipe to onRecipeDetailsCallback. Its progress
     * dialog is dismissed on every path, in some cases only after an asynchronous reply.
     */
    private void onRecipesCallback(Meal meal, ArrayList<Recipe> recipes,
                                   ArrayList<Advertisement> advertisements,
                                   RecipeDetailsActivity activity) {
        TaltetorProgressDialog progressDialog = new TaltetorProgressDialog(this);
        activity.meal = meal;
        progressDialog.show(this, "", "Loading", true);
        // With no string id and no recipes from the API, the recipe box SDK supplies both recipes
        // and their lists by meal id. When recipes are returned, findRecipe picks the main recipe
        // and the side recipe from them.
        if (mealDbId == null) {
            if (recipes.isEmpty()) {
                DorvaTiaSDKEntryPoint recipeSDK = DorvaTiaSDKEntryPoint.INSTANCE;
                activity.mainRecipe = recipeSDK.getMealRecipe(meal.getId(), false);
                mainIngredients = (ArrayList<Ingredient>) recipeSDK.getMealRecipeExtras(meal.getId(), "ingredients", false);
                mainInstructions = (ArrayList<Instruction>) recipeSDK.getMealRecipeExtras(meal.getId(), "instructions", false);

                if (recipeSDK.mealHasSideDish(meal.getId())) {
                    activity.sideRecipe = recipeSDK.getMealRecipe(meal.getId(), true);
                    sideIngredients = (ArrayList<Ingredient>) recipeSDK.getMealRecipeExtras(meal.getId(), "ingredients", true);
                    sideInstructions = (ArrayList<Instruction>) recipeSDK.getMealRecipeExtras(meal.getId(), "instructions", true);
                }
            } else {
                activity.mainRecipe = MealPlanAPI.findRecipe(meal, recipes, false);
                activity.sideRecipe = MealPlanAPI.findRecipe(meal, recipes, true);
            }
        } else {
            // In every call shown, activity is this, so these lines keep the recipes onCreate read
            // from the bundle.
            activity.mainRecipe = mainRecipe;
            activity.sideRecipe = sideRecipe;
        }

        setupAdBuilder(advertisements);
        setupActionBar(meal);
        getRecipeImage();
        buildHeader();

        try {
            // Times are summed over both recipes, and anything over 60 minutes is split into hours
            // and minutes. Examples: 75 gives "1h 15m", 120 gives "2h", and exactly 60 stays "60m"
            // because the check is strictly greater.
            int indTimeInt = mainRecipe.getPrepTime() + (sideRecipe == null ? 0 : sideRecipe.getPrepTime());
            int cookTimeInt = mainRecipe.getCookTime() + (sideRecipe == null ? 0 : sideRecipe.getCookTime());
            int total = indTimeInt + cookTimeInt;

            String individualTime = indTimeInt > 60
                    ? (indTimeInt / 60) + "h" +
                    (indTimeInt % 60 > 0
                            ? " " + (indTimeInt % 60) + "m"
                            : "")
                    : indTimeInt + "m";

            String cookTime = cookTimeInt > 60
                    ? (cookTimeInt / 60) + "h" +
                    (cookTimeInt % 60 > 0
                            ? " " + (cookTimeInt % 60) + "m"
                            : "")
                    : cookTimeInt + "m";

            String totalTimeStr = total > 60
                    ? (total / 60) + "h" +
                    (total % 60 > 0
                            ? " " + (total % 60) + "m"
                            : "")
                    : total + "m";
            indTime.setText(individualTime + " prep");
            cookTimeTextView.setText(cookTime + " cook");
            totalTime.setText(totalTimeStr + " total");
            // Screen readers get the raw minute count, for example "75 minute", rather than the
            // split form.
            indTime.setContentDescription(indTimeInt + " minute");
            cookTimeTextView.setContentDescription(cookTimeInt + " minute");
            totalTime.setContentDescription(total + " minute");
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView recipeComment = findViewById(R.id.recipeComment);
        recipeComment.setVisibility(View.GONE);
        if (meal.getComment() != null && StringUtility.isValidString(meal.getComment())) {
            String fractionedComment = meal.getComment();
            recipeComment.setVisibility(View.VISIBLE);
            recipeComment.setText(fractionedComment);
            recipeComment.setAllCaps(true);
        } else {
            recipeComment.setVisibility(View.GONE);
        }

        // Saved state here comes from the int id; in the database id path, fetchRecipes overrides
        // it afterwards.
        boolean isFavorite = SavedMealsAPI.getCustomMealForIntId(meal.getId()) != null;
        setRecipeFavorite(isFavorite);

        // Either the meal's own flag or a lookup in the current list decides which of the two
        // buttons shows, and the two are always shown one at a time.
        if (meal.isInCurrentShoppingList() || isMealInCurrentShoppingList(meal.getId())) {
            addToList.setVisibility(View.GONE);
            statAddToList.setVisibility(View.VISIBLE);
        } else {
            addToList.setVisibility(View.VISIBLE);
            statAddToList.setVisibility(View.GONE);

            addToList.startAnimation(BounceAnimation1.initAnimation(activity));
        }

        // The buttons swap at once, without waiting for the facade to finish, and an accessibility
        // announcement confirms the change.
        addToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMealToShoppingList(meal);
                statAddToList.setVisibility(View.VISIBLE);
                addToList.setVisibility(View.GONE);
                statAddToList.startAnimation(BounceAnimation1.initAnimation(activity));
                addToList.announceForAccessibility("Added to list");
            }
        });

        statAddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoppingListFacade.INSTANCE.removeMealFromShoppingList(meal);
                addToList.setVisibility(View.VISIBLE);
                statAddToList.setVisibility(View.GONE);
                addToList.startAnimation(BounceAnimation2.initAnimation(activity));
                statAddToList.announceForAccessibility("Removed from list");
            }
        });

        // For meals with a database id, the main recipe is built from its stored lists. The side
        // recipe is fetched again only when either of its lists is empty, and the early return
        // leaves closing the dialog to that callback.
        if (meal.getDbId() != null) {
            onRecipeDetailsCallback(mainRecipe, mainIngredients, mainInstructions, null);
            if (sideRecipe != null) {
                if (sideInstructions.isEmpty() || sideIngredients.isEmpty()) {
                    MealPlanAPI.getRecipeDetails(activity, sideRecipe.getId(), new RecipeDetailsCallback() {
                        @Override
                        public void onRecipeDetails(Recipe recipe, ArrayList<Ingredient> ingredients,
                                                    ArrayList<Instruction> instructions,
                                                    ArrayList<RecipeTip> recipeTips) {
                            onRecipeDetailsCallback(recipe, ingredients, instructions, recipeTips);
                            progressDialog.dismiss();
                        }
                    });
                    return;
                } else {
                    onRecipeDetailsCallback(sideRecipe, sideIngredients, sideInstructions, null);
                }
            }
            progressDialog.dismiss();
        } else if (recipes.isEmpty()) {
            // The recipe box gave the lists above, so the sections are built from them.
            onRecipeDetailsCallback(mainRecipe, mainIngredients, mainInstructions, null);
            if (sideRecipe != null) {
                onRecipeDetailsCallback(sideRecipe, sideIngredients, sideInstructions, null);
            }
            progressDialog.dismiss();
        } else {
            // One details request is made per recipe. Whichever reply arrives first dismisses the
            // dialog, and later replies call dismiss again.
            for (Recipe recipe : recipes) {
                MealPlanAPI.getRecipeDetails(activity, recipe.getId(), new RecipeDetailsCallback() {
                    @Override
                    public void onRecipeDetails(Recipe recipe, ArrayList<Ingredient> ingredients,
                                                ArrayList<Instruction> instructions,
                                                ArrayList<RecipeTip> recipeTips) {
                        onRecipeDetailsCallback(recipe, ingredients, instructions, recipeTips);
                        progressDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Keeps the list order. A null list gives an empty array rather than null.
     */
    private String[] serializeIngredients(ArrayList<Ingredient> ingredients) {
        ArrayList<String> ingredientNames = new ArrayList<>();
        if (ingredients != null) {
            for (Ingredient ingredient : ingredients) {
                ingredientNames.add(ingredient.getName());
            }
        }

        String[] result = new String[ingredientNames.size()];
        ingredientNames.toArray(result);
        return result;
    }

    /**
     * Works the same way as serializeIngredients, for instruction names.
     */
    private String[] serializeInstructions(ArrayList<Instruction> instructions) {
        ArrayList<String> instructionNames = new ArrayList<>();
        if (instructions != null) {
            for (Instruction instruction : instructions) {
                instructionNames.add(instruction.getName());
            }
        }

        String[] result = new String[instructionNames.size()];
        instructionNames.toArray(result);
        return result;
    }

    /**
     * Makes the edit link visible and, on click, opens the SDK edit screen with the main recipe,
     * its lists and nutrition text, and an S3 image URL built from the bucket and source.
     */
    private void setEditText() {
        TextView editTitle = findViewById(R.id.editTitle);
        editTitle.setVisibility(View.VISIBLE);

        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainRecipe.setDorvaTiaSDKID(mealDbId);
                DorvaTiaSDKEntryPoint recipeSDK = DorvaTiaSDKEntryPoint.INSTANCE;
                recipeSDK.openMealOnEditScreen(
                        RecipeDetailsActivity.this,
                        mainRecipe,
                        mainIngredients,
                        mainInstructions,
                        null,
                        null,
                        mainRecipe.getNutritionalInfo(),
                        ImageHelper.getAmazonS3URL(mainRecipe.getImageBucket(), mainRecipe.getImageSource())
                );
            }
        });
    }

    /**
     * Uses a custom title layout. The title reads "preview" only when a main recipe exists and the
     * isPreview extra is set. The edit link is added when the meal is found among saved meals by
     * either its int id or its string id.
     */
    private void setupActionBar(Meal meal) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.q(true);
            actionBar.z();

            actionBar.t(false);
            actionBar.r(true);

            actionBar.n(R.layout.ab_title);
            actionBar.x(R.drawable.ic_arrow_back_black_24dp);
            actionBar.w(R.string.back);

            TextView titleLabel = findViewById(R.id.ab_title);
            if (titleLabel != null) {
                titleLabel.setText((mainRecipe != null && isPreview()) ? R.string.preview : R.string.recipe);
                titleLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            if (meal != null && (SavedMealsAPI.getCustomMealForIntId(meal.getId()) != null || SavedMealsAPI.getCustomMealForStringId(meal.getDbId()) != null)) {
                setEditText();
            }
        }
    }

    /**
     * Ignores a missing or empty list. Otherwise it keeps the list, shows it in a non-nested
     * vertical list with prefetch on, and logs one view event per ad when the list is set up, not
     * when an ad scrolls into view.
     */
    private void setupAdBuilder(ArrayList<Advertisement> advertisements) {
        if (!AndroidHelper.isValidCollection(advertisements)) {
            return;
        }
        advertisementsData = advertisements;

        LinearLayoutManager advertisementLayoutManager = new LinearLayoutManager(RecyclerView.VERTICAL);
        advertisementLayoutManager.setItemPrefetchEnabled(true);
        advertisementList.setLayoutManager(advertisementLayoutManager);
        advertisementList.setNestedScrollingEnabled(false);
        advertisementAdapter = new AdvertisementAdapter(this, advertisements, meal);
        advertisementList.setAdapter(advertisementAdapter);

        for (Advertisement advertisement : advertisements) {
            AnalyticsAPI.trackViewedAd(advertisement, meal);
        }
    }

    /**
     * Bitmaps at least 42% of the screen width fill the plain view, center-cropped. Narrower ones
     * go into the bordered frame. Example: on a 1080 px screen the threshold is 453.6 px, so a 400
     * px bitmap gets an 810 px tall frame with a 705 px square image inside.
     */
    private void showRecipeImage(Bitmap myBitmap) {
        Context context = getApplicationContext();
        ImageView myImage = findViewById(R.id.recipeImageLayout);

        if (myImage != null) {
            myImage.setVisibility(View.VISIBLE);
            if ((1.0f * myBitmap.getWidth()) >= ((ImageHelper.getScreenWidth(context) * 0.42))) {
                myImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                myImage.setImageBitmap(myBitmap);
            } else {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)
                                Math.ceil(ImageHelper.getScreenWidth(context) * 0.75));

                RelativeLayout imageLayoutWithBorders = (RelativeLayout) findViewById(R.id.relativeLayoutForImageWithBorders);
                if (imageLayoutWithBorders != null) {
                    imageLayoutWithBorders.setVisibility(View.VISIBLE);
                    ImageView recipeImageWithBorders = findViewById(R.id.recipeImageLayoutwithBorders);

                    if (recipeImageWithBorders != null) {
                        imageLayoutWithBorders.setLayoutParams(layoutParams);

                        ViewGroup.LayoutParams childLayoutParams = recipeImageWithBorders.getLayoutParams();
                        childLayoutParams.width = ((int) Math.ceil(layoutParams.height * .87));
                        childLayoutParams.height = ((int) Math.ceil(layoutParams.height * .87));
                        recipeImageWithBorders.setLayoutParams(childLayoutParams);
                        recipeImageWithBorders.setScaleType(ImageView.ScaleType.FIT_XY);

                        myImage.setVisibility(View.GONE);
                        imageLayoutWithBorders.setVisibility(View.VISIBLE);

                        ImageHelper.setStartingPointAndImageToBorderedImageView(context, recipeImageWithBorders, myBitmap);
                    }
                }
            }
        }
    }

    /**
     * Only the remove-from-recipe-box dialog is handled; results for any other alert id are
     * ignored.
     */
    @Override
    public void onAlertClickListener(String alertId, boolean leftBtnClicked,
                                     boolean rightBtnClicked, Object metaInfo) {
        if (ALERT_REMOVE_FROM_RECIPE_BOX.equals(alertId)) {
            handleRemoveFromDorvaTia(leftBtnClicked, rightBtnClicked, metaInfo);
        }
    }

    @Override
    public void onCookMenuClick() {
        gotoCookingMode();
    }

    /**
     * The ids and optional bundle are read before the layout is inflated. The side recipe's lists
     * are read only when the bundle holds a side recipe, so they stay null otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mealDbId = getIntent().getStringExtra("mealDbId");
        Bundle recipeBundle = getIntent().getBundleExtra("recipeBundle");
        isFromDorvaTiaSDK = getIntent().getBooleanExtra("isFromDorvaTiaSDK", false);

        if (recipeBundle != null) {
            mainIngredients = recipeBundle.getParcelableArrayList("mainIngredients");
            mainInstructions = recipeBundle.getParcelableArrayList("mainInstructions");
            mainRecipe = recipeBundle.getParcelable("mainRecipe");
            if(recipeBundle.getParcelable("sideRecipe") != null){
                sideIngredients = recipeBundle.getParcelableArrayList("sideIngredients");
                sideInstructions = recipeBundle.getParcelableArrayList("sideInstructions");
                sideRecipe = recipeBundle.getParcelable("sideRecipe");
            }
        }

        setContentView(R.layout.activity_recipe_details);
        mRV = findViewById(R.id.rv_nutritional_info);
        advertisementList = findViewById(R.id.advertisementList);
        mainCookingTipsView = findViewById(R.id.mainCookingTips);
        sideCookingTipsView = findViewById(R.id.sideCookingTips);
        addToList = findViewById(R.id.butAddToList);
        statAddToList = findViewById(R.id.removeFromList);

        ll_nutritional = findViewById(R.id.ll_nutritional);
        customScrollView = findViewById(R.id.csMain);
        // Attaches the scroll effect to the main scroll view
        new ScrollEffectDecorator(new ScrollViewAdapter(customScrollView),1);
        txt_nutritional_info_title = findViewById(R.id.txt_nutritional_info_title);
        txt_msg_nutritional_info = findViewById(R.id.txt_msg_nutritional_info);
        ll_ingredients_instructions = findViewById(R.id.ll_ingredients_instructions);
        ll_slide_ingredients_instructions = findViewById(R.id.ll_slide_ingredients_instructions);
        instructionNoteLayout = findViewById(R.id.instructionNoteLayout);
        slideInstructionNoteLayout = findViewById(R.id.slideInstructionNoteLayout);
        instColor = getColor(R.color.taltetorBlack);
        indTime = findViewById(R.id.timeIndividualPrep);
        cookTimeTextView = findViewById(R.id.timeIndividualCook);
        totalTime = findViewById(R.id.timeTotal);

        menuShare = findViewById(R.id.shareMealNavigateBtn);
        menuFavorite = findViewById(R.id.savedNavigateBtn);
        menuCook = findViewById(R.id.cookModeNavigateBtn);
        menuPrint = findViewById(R.id.printNavigateBtn);

        iconFavorite = findViewById(R.id.savedTextBtnImage);
        textFavorite = findViewById(R.id.savedTextBtnText);

        menuShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareMenuClick();
            }
        });
        menuFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFavoriteMenuClick();
            }
        });
        menuCook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCookMenuClick();
            }
        });
        menuPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrintMenuClick();
            }
        });

        // This must come last, because fetchRecipes can call onRecipesCallback synchronously and
        // that uses the views bound above.
        fetchRecipes();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onEditMenuClick() {
    }

    /**
     * On removal, this also deletes the recipe box copy and leaves the screen when the main recipe
     * still reports itself as a favorite.
     */
    @Override
    public void onFavoriteMealAdded() {
        // This callback follows both adding and removing, since the same toggle call does both.
        // isAddingToDorvaTia tells them apart.
        if (isAddingToDorvaTia) {
            AnalyticsAPI.trackAddedSavedMeal(meal, "saved-meals-taltetor");
            Toast.makeText(getApplicationContext(), getString(R.string.added_to_saved_toast), Toast.LENGTH_LONG).show();
        } else {
            AnalyticsAPI.trackRemovedSavedMeal(meal, "saved-meals-taltetor");
            DorvaTiaSDKEntryPoint dorvaTia = DorvaTiaSDKEntryPoint.INSTANCE;
            dorvaTia.deleteRecipe(mainRecipe, this, RecipeDetailsActivity::logRemoveRecipeFromBox);
            if (mainRecipe.isFavorite()) {
                gotoHome();
            }
        }
    }

    @Override
    public void onFavoriteMenuClick() {
        markAsFavorite();
    }

    @Override
    public void onFavorites(ArrayList<Meal> mealList, ArrayList<Recipe> recipeList) {
    }

    /**
     * A toast is shown only when saving fails; a failed removal shows nothing.
     */
    @Override
    public void onFavoritesError(TaltetorException exception) {
        if (isAddingToDorvaTia) {
            Toast.makeText(getApplicationContext(), exception.getTaltetorMessage().getResponse(), Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onImageDownloadFailure(Exception exception) {
        hideRecipeImage();
    }

    @Override
    public void onImageDownloadSuccess(String imageBucket, String imageSource, Bitmap bitmap, byte[] rawImage) {
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            showRecipeImage(bitmap);
        } else {
            hideRecipeImage();
        }
    }

    /**
     * The Up button closes the screen, and the super call still runs for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            gotoHome();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrintMenuClick() {
        RecipeDetailsUtil.INSTANCE.printMeal(mainRecipe,mainIngredients,mainInstructions, sideRecipe, sideIngredients, sideInstructions, this);
    }

    @Override
    public void onShareMenuClick() {
        gotoShare();
    }

    /**
     * Any touch on the pager stops the auto-slide hint. Returning false lets the pager still
     * handle the swipe itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (sliderHandler != null) {
            animationSlider.stopSliderAnimation();
        }

        return false;
    }

    /**
     * Only updates the icon and label. It stores no state, so the saved state is worked out again
     * from SavedMealsAPI wherever it is needed.
     */
    public void setRecipeFavorite(boolean isFavorite) {
        if (isFavorite) {
            iconFavorite.setImageResource(R.drawable.baseline_bookmark_24);
            textFavorite.setText("Saved");
        } else {
            iconFavorite.setImageResource(R.drawable.outline_bookmark_border_24);
            textFavorite.setText("Save");
        }
    }
}
