/*
 * Renders one information page for a recipe: calories or a nutritional-focus value, servings,
 * portions, or prep and cook times. Where both apply, values are summed over the main and side
 * recipe. create stores the page index in the arguments, the setters fill in the recipes and
 * flags, onCreate reads the index and restores saved values, and onCreateView picks one view
 * builder. The typeface comes only from setTypeface and is not part of the saved state.
 */
package com.taltetor.feature.mealplan.recipe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.utility.StringUtility;

/**
 * One page of the recipe info slider. Its content depends on the plan type, the page number and
 * the portion flags. The setters must run before onCreateView; the values are saved with the
 * fragment's state, so a recreated page keeps them.
 */
public class RecipeInfoSliderPageFragment extends Fragment {
    /**
     * Argument key under which create stores the page index and onCreate reads it back.
     */
    public static final String ARG_PAGE = "page";
    /**
     * mainRecipe must be non-null for the calorie, nutritional-focus and servings pages, for the
     * focus check in onCreateView, and for a portions page with the main flag set; sideRecipe may
     * be null and then counts as zero.
     */
    private Recipe mainRecipe, sideRecipe;
    private int mPageNumber;
    /**
     * Stays null until setTypeface is called; it is applied to the value fields and the portion
     * labels.
     */
    private Typeface verdanaFont;
    private boolean isCaloriePlan;
    private boolean isMainPortionPresent, isSidePortionPresent;

    /**
     * The page index travels in the arguments bundle, which the system keeps when it rebuilds the
     * fragment; onCreate reads it without a null check, so pages should be made through this
     * method.
     */
    public static RecipeInfoSliderPageFragment create(int pageNumber) {
        RecipeInfoSliderPageFragment fragment = new RecipeInfoSliderPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Headers get italic serif and values get the shared typeface. Example: main 520 calories and
     * no side recipe show 520, 0 and 520.
     */
    private View getCalorieView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.recipe_calories, container, false);
        TextView mainCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.mainCalorieHeader);
        mainCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView sideCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.sideCalorieHeader);
        sideCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView totalCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.totalCalorieHeader);
        totalCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView mainCalorieView = (TextView) rootView.findViewById(AppResources.id.mainCalorie);
        mainCalorieView.setTypeface(verdanaFont);
        TextView sideCalorieView = (TextView) rootView.findViewById(AppResources.id.sideCalorie);
        sideCalorieView.setTypeface(verdanaFont);
        TextView totalCalorieView = (TextView) rootView.findViewById(AppResources.id.totalCalorie);
        totalCalorieView.setTypeface(verdanaFont);

        int mainRecipeCalories = this.mainRecipe.getCalories();
        int sideRecipeCalories = 0;
        if (this.sideRecipe != null) {
            sideRecipeCalories = this.sideRecipe.getCalories();
        }
        int totalCalories = mainRecipeCalories + sideRecipeCalories;
        mainCalorieView.setText(StringUtility.integerToString(mainRecipeCalories));
        sideCalorieView.setText(StringUtility.integerToString(sideRecipeCalories));
        totalCalorieView.setText(StringUtility.integerToString(totalCalories));

        return rootView;
    }

    /**
     * Reuses the calorie layout and its three value fields, only adding the focus title, so main,
     * side and total show focus values. Example: main 12 and side 5 show 12, 5 and 17.
     */
    private View getNutritionalFocusView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.recipe_calories, container, false);
        TextView mainCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.mainCalorieHeader);
        mainCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView sideCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.sideCalorieHeader);
        sideCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView totalCalorieHeaderView = (TextView) rootView.findViewById(AppResources.id.totalCalorieHeader);
        totalCalorieHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView mainCalorieView = (TextView) rootView.findViewById(AppResources.id.mainCalorie);
        mainCalorieView.setTypeface(verdanaFont);
        TextView sideCalorieView = (TextView) rootView.findViewById(AppResources.id.sideCalorie);
        sideCalorieView.setTypeface(verdanaFont);
        TextView totalCalorieView = (TextView) rootView.findViewById(AppResources.id.totalCalorie);
        totalCalorieView.setTypeface(verdanaFont);

        String nutritionalFocusTitle = this.mainRecipe.getNutritionalFocusTitle();
        int mainRecipeNutritionalFocus = this.mainRecipe.getNutritionalFocusValue();
        int sideRecipeNutritionalFocus = 0;
        if (this.sideRecipe != null) {
            sideRecipeNutritionalFocus = this.sideRecipe.getNutritionalFocusValue();
        }
        int totalNutritionalFocus = mainRecipeNutritionalFocus + sideRecipeNutritionalFocus;
        TextView nutritionFocusNameView = (TextView) rootView.findViewById(AppResources.id.title);
        nutritionFocusNameView.setText(nutritionalFocusTitle);

        mainCalorieView.setText(StringUtility.integerToString(mainRecipeNutritionalFocus));
        sideCalorieView.setText(StringUtility.integerToString(sideRecipeNutritionalFocus));
        totalCalorieView.setText(StringUtility.integerToString(totalNutritionalFocus));

        return rootView;
    }

    private View getPortionsView(LayoutInflater inflater, ViewGroup container) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.recipe_portions_view, container, false);

        TextView mainPortionHeaderView = (TextView) rootView.findViewById(AppResources.id.portionMainLabel);
        mainPortionHeaderView.setTypeface(verdanaFont, Typeface.BOLD);

        TextView sidePortionHeaderView = (TextView) rootView.findViewById(AppResources.id.portionSideLabel);
        sidePortionHeaderView.setTypeface(verdanaFont, Typeface.BOLD);

        // Each portion field is filled only when its flag is set; an unfilled field keeps the text
        // from the layout.
        if (this.isMainPortionPresent) {
            TextView mainRecipePortionView = (TextView) rootView.findViewById(AppResources.id.mainPortion);
            mainRecipePortionView.setTypeface(verdanaFont);
            mainRecipePortionView.setText(this.mainRecipe.getPortions());
            }

        if (this.isSidePortionPresent) {
            TextView sideRecipePortionView = (TextView) rootView.findViewById(AppResources.id.sidePortion);
            sideRecipePortionView.setTypeface(verdanaFont);
            // A set side flag with no side recipe shows "0".
            String sideRecipePortion = "0";
            if (this.sideRecipe != null) {
                sideRecipePortion = this.sideRecipe.getPortions();
            }
            sideRecipePortionView.setText(sideRecipePortion);

        }

        return rootView;
    }

    /**
     * Side times count as zero without a side recipe, and the total shown is prep plus cook rather
     * than either recipe's own total time. Example: prep 20 and 10, cook 45 and 0 show 30m, 45m
     * and 1h 15m.
     */
    private View getRecipeTimingsView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.recipe_cook_timings, container, false);
        TextView prepTimeHeaderView = (TextView) rootView.findViewById(AppResources.id.prepTimeHeader);
        prepTimeHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView cookTimeHeaderView = (TextView) rootView.findViewById(AppResources.id.cookTimeHeader);
        cookTimeHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView totalTimeHeaderView = (TextView) rootView.findViewById(AppResources.id.totalTimeHeader);
        totalTimeHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView prepTimeView = (TextView) rootView.findViewById(AppResources.id.prepTime);
        prepTimeView.setTypeface(verdanaFont);
        TextView cookTimeView = (TextView) rootView.findViewById(AppResources.id.cookTime);
        cookTimeView.setTypeface(verdanaFont);
        TextView totalTimeView = (TextView) rootView.findViewById(AppResources.id.totalTime);
        totalTimeView.setTypeface(verdanaFont);

        int sideRecipeTotalTime = 0, sideRecipePrepTime = 0, sideRecipeCookTime = 0;

        if (this.sideRecipe != null) {
            sideRecipeTotalTime = this.sideRecipe.getTotalTime();
            sideRecipePrepTime = this.sideRecipe.getPrepTime();
            sideRecipeCookTime = this.sideRecipe.getCookTime();
        }

        if (this.mainRecipe != null) {
            // Nothing is written when there is no main recipe or when the two total times add up
            // to zero or less, leaving the layout's own text.
            if (this.mainRecipe.getTotalTime() + sideRecipeTotalTime > 0) {
                int totalPrepTime = this.mainRecipe.getPrepTime() + sideRecipePrepTime;
                int totalCookTime = this.mainRecipe.getCookTime() + sideRecipeCookTime;
                prepTimeView.setText(makePrettyTimeStringFromMinutes(totalPrepTime));
                cookTimeView.setText(makePrettyTimeStringFromMinutes(totalCookTime));
                totalTimeView.setText(makePrettyTimeStringFromMinutes(totalPrepTime + totalCookTime));
            }
        }

        return rootView;
    }

    /**
     * Shows main and side servings with no total. Example: main 4 and no side recipe show 4 and 0.
     */
    private View getServingsView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(AppResources.layout.recipe_servings, container, false);
        TextView mainDishHeaderView = (TextView) rootView.findViewById(AppResources.id.mainDishHeader);
        mainDishHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView sideHeaderView = (TextView) rootView.findViewById(AppResources.id.sideDishHeader);
        sideHeaderView.setTypeface(Typeface.SERIF, Typeface.ITALIC);
        TextView mainDishView = (TextView) rootView.findViewById(AppResources.id.mainDish);
        mainDishView.setTypeface(verdanaFont);
        TextView sideDishView = (TextView) rootView.findViewById(AppResources.id.sideDish);
        sideDishView.setTypeface(verdanaFont);

        int mainRecipeServing = this.mainRecipe.getServings();
        int sideRecipeServing = 0;
        if (this.sideRecipe != null) {
            sideRecipeServing = this.sideRecipe.getServings();
        }
        sideDishView.setText(StringUtility.integerToString(sideRecipeServing));
        mainDishView.setText(StringUtility.integerToString(mainRecipeServing));

        return  rootView;
    }

    /**
     * Whole hours get "h" and leftover minutes get "m", and a zero minute part is dropped: 60
     * gives "1h", 75 gives "1h 15m", 45 gives "45m", 0 gives "0m".
     */
    private String makePrettyTimeStringFromMinutes(int totalMinutes) {
        String prettyTimeString = "";
        if (totalMinutes >= 60) {
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            if (minutes == 0) {
                prettyTimeString = hours + "h";
            }
            else {
                prettyTimeString = hours + "h " + minutes + "m";
            }
        }
        else {
            prettyTimeString = totalMinutes + "m";
        }
        return  prettyTimeString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page index always comes from the arguments, whether or not there is saved state.
        mPageNumber = getArguments().getInt(ARG_PAGE);
        // A fragment the system recreates gets back the recipes and flags it saved.
        if (savedInstanceState != null) {
            mainRecipe = savedInstanceState.getParcelable("mainRecipe");
            sideRecipe = savedInstanceState.getParcelable("sideRecipe");
            isCaloriePlan = savedInstanceState.getBoolean("isCaloriePlan");
            isMainPortionPresent = savedInstanceState.getBoolean("isMainPortionPresent");
            isSidePortionPresent = savedInstanceState.getBoolean("isSidePortionPresent");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the reads in onCreate; the typeface is not saved, so a rebuilt
        // page keeps a null typeface until setTypeface is called again.
        outState.putParcelable("mainRecipe", mainRecipe);
        outState.putParcelable("sideRecipe", sideRecipe);
        outState.putBoolean("isCaloriePlan", isCaloriePlan);
        outState.putBoolean("isMainPortionPresent", isMainPortionPresent);
        outState.putBoolean("isSidePortionPresent", isSidePortionPresent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Calorie plans show calories or nutritional focus on page 0, servings on page 1 and
        // timings on any later page. Other plans with neither portion flag set show timings on
        // every page. Otherwise page 0 shows nutritional focus or portions, and later pages show
        // timings. Example: a non-calorie plan with only the main flag set, page 0 and no focus
        // shows the portions view.
        if(this.isCaloriePlan) {
            if (mPageNumber == 0) {
                if (mainRecipe.hasNutritionalFocus())
                    return getNutritionalFocusView(inflater, container);
                else
                    return getCalorieView(inflater, container);
            } else if (mPageNumber == 1) {
                return getServingsView(inflater, container);
            } else {
                return getRecipeTimingsView(inflater, container);
            }
        } else {

            if (!this.isMainPortionPresent && !this.isSidePortionPresent) { // no portions section present
                return getRecipeTimingsView(inflater, container);
            } else {
                if (mPageNumber == 0) {
                    if (mainRecipe.hasNutritionalFocus())
                        return getNutritionalFocusView(inflater, container);
                    else
                        return getPortionsView(inflater, container);
                } else {
                    return getRecipeTimingsView(inflater, container);
                }
            }

        }
    }

    /**
     * Like the other setters, this only takes effect at the next onCreateView; a view already
     * built is not refreshed.
     */
    public void setIsCaloriePlan(boolean isCaloriePlan){
        this.isCaloriePlan = isCaloriePlan;
    }

    public void setIsPortionMainPresent(boolean val){
        this.isMainPortionPresent = val;
    }

    public void setIsPortionSidePresent(boolean val){
        this.isSidePortionPresent = val;
    }

    /**
     * The reference is stored as given, so every page made by one slider adapter shares the same
     * Recipe object.
     */
    public void setRecipe(Recipe recipe) {
        this.mainRecipe = recipe;
    }

    public void setSideRecipe(Recipe recipe) {
        this.sideRecipe = recipe;
    }

    /**
     * Only this call sets the font used by the value fields; getItem in the slider adapter does
     * not call it.
     */
    public void setTypeface(Typeface font) {
        this.verdanaFont = font;
    }
}
