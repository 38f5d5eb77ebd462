/*
 * Supplies the recipe info slider with a fixed number of page fragments. Each page is built from
 * its index plus the same main recipe, side recipe and flags given to the constructor, and the
 * page fragment decides what each index shows.
 */
package com.taltetor.feature.mealplan.recipe;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taltetor.datasource.model.Recipe;

public class RecipeInfoSliderAdapter extends FragmentPagerAdapter {

    private int numPages;
    private Recipe mainRecipe, sideRecipe;
    private boolean isCaloriePlan;
    private boolean isPortionMainPresent, isPortionSidePresent;

    public RecipeInfoSliderAdapter(FragmentManager fm, int numberOfPages, Recipe recipe, Recipe sideDish, boolean isCaloriePlan, boolean isMainPortionPresent, boolean isPortionSidePresent) {
        super(fm);
        this.numPages = numberOfPages;
        this.mainRecipe = recipe;
        this.sideRecipe = sideDish;
        this.isCaloriePlan = isCaloriePlan;
        this.isPortionMainPresent = isMainPortionPresent;
        this.isPortionSidePresent = isPortionSidePresent;
    }

    @Override
    public int getCount() {
        // The count comes from the caller; indices the page fragment has no specific view for fall
        // through to its timings view.
        return this.numPages;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the page number goes into the fragment's arguments. The recipes and flags set below
        // are kept in the fragment's saved state when the system recreates it.
        RecipeInfoSliderPageFragment fragment = RecipeInfoSliderPageFragment.create(position);
        fragment.setRecipe(this.mainRecipe);
        fragment.setSideRecipe(this.sideRecipe);
        fragment.setIsCaloriePlan(this.isCaloriePlan);
        fragment.setIsPortionMainPresent(this.isPortionMainPresent);
        fragment.setIsPortionSidePresent(this.isPortionSidePresent);
        return fragment;
    }
}
