/*
 * Holds the data for one row of a meal-plan summary list: a SummaryListType plus whichever of a
 * plan, menu, menu lists, trending meals and recipes that row needs. Each constructor sets the
 * type and a subset of fields, and the other fields stay null until a setter fills them. Items can
 * hold further items through the dinner and recent lists, so one row can carry a nested list of
 * rows.
 */
package com.taltetor.feature.mealplan;

import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;
import java.util.List;

public class SummaryListItem {

    private String headerText;
    private Plan plan;
    private List<Menu> occasionBonusMenuList;
    private List<Meal> trendingMeals;
    private List<Recipe> trendingMealRecipe;
    private List<SummaryListItem> listDinner;
    private List<SummaryListItem> listRecent;
    private Menu menu;
    private SummaryListType type;

    /**
     * Leaves type null, and type has no setter, so an item built this way always reports a null
     * type.
     */
    public SummaryListItem() {
    }

    public SummaryListItem(SummaryListType type) {

        this.type = type;
    }

    public SummaryListItem(SummaryListType type, Plan plan) {

        this.plan = plan;
        this.type = type;
    }

    public SummaryListItem(SummaryListType type, Plan plan, Menu menu) {

        this.type = type;
        this.plan = plan;
        this.menu = menu;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes to the caller's list show
     * through getOccasionBonusList.
     */
    public SummaryListItem(SummaryListType type, Plan plan, ArrayList<Menu> occaisionList) {

        this.type = type;
        this.plan = plan;
        this.occasionBonusMenuList = occaisionList;
    }

    public SummaryListItem(SummaryListType type, Plan plan, ArrayList<Menu> occassionList, ArrayList<Meal> trendingMealList, ArrayList<Recipe> trendingMealRecipeList) {

        this.type = type;
        this.plan = plan;
        this.occasionBonusMenuList = occassionList;
        this.trendingMeals = trendingMealList;
        this.trendingMealRecipe = trendingMealRecipeList;
    }

    /**
     * The only constructor that sets listDinner; listRecent and headerText can be set only through
     * their setters.
     */
    public SummaryListItem(SummaryListType type, Plan plan, Menu menu, List<SummaryListItem> listDinner) {

        this.type = type;
        this.plan = plan;
        this.menu = menu;
        this.listDinner = listDinner;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public List<SummaryListItem> getListDinner() {
        return listDinner;
    }

    public void setListDinner(List<SummaryListItem> listDinner) {
        this.listDinner = listDinner;
    }

    public List<SummaryListItem> getListRecent() {
        return listRecent;
    }

    public void setListRecent(List<SummaryListItem> listRecent) {
        this.listRecent = listRecent;
    }

    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    /**
     * Reads the occasionBonusMenuList field, although the accessor names leave out the word Menu.
     */
    public List<Menu> getOccasionBonusList() {
        return occasionBonusMenuList;
    }

    public void setOccasionBonusList(List<Menu> list) {
        this.occasionBonusMenuList = list;
    }

    public Plan getPlan() {
        return plan;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public List<Recipe> getTrendingMealRecipe() {
        return trendingMealRecipe;
    }

    public void setTrendingMealRecipe(List<Recipe> trendingMealRecipe) {
        this.trendingMealRecipe = trendingMealRecipe;
    }

    public List<Meal> getTrendingMeals() {
        return trendingMeals;
    }

    public void setTrendingMeals(List<Meal> trendingMeals) {
        this.trendingMeals = trendingMeals;
    }

    /**
     * The type is fixed once the item is constructed, because the class has no setter for it.
     */
    public SummaryListType getType() {
        return type;
    }

}
