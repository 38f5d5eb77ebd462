/*
 * Names the kinds of rows a SummaryListItem can be, as read back through its getType.
 */
package com.taltetor.feature.mealplan;

public enum SummaryListType {
    Header,
    Image,
    CurrentWeek,
    LastWeek,
    PlanTitle,
    Switch,
    Previous,
    ReferFriend,
    Lunch,
    BreakFast,
    Dinner,
    Dessert,
    Occasion,
    Collection,
    Trending,
    Walmart,
    MoreMealPlans,
    SearchIngredients
}
