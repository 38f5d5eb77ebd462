package com.taltetor.feature.mealplan.recipe;

/**
 * Empty abstract class with no members; it cannot be instantiated itself.
 */
public abstract class RecipeTagMarker {
}
