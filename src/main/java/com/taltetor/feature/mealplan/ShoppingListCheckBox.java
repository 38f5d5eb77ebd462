/*
 * Toggles a meal's shouldPutInShoppingList flag on each touch press, starting from whether it is
 * already in the current shopping list.
 */
package com.taltetor.feature.mealplan;

import android.view.MotionEvent;
import android.view.View;

import com.taltetor.datasource.model.Meal;

public class ShoppingListCheckBox implements View.OnTouchListener
{
	private Meal meal;
	
	public ShoppingListCheckBox(Meal meal)
	{
		this.meal = meal;
		// The flag is reset to the meal's current shopping list membership on construction.
		meal.setShouldPutInShoppingList(meal.isInCurrentShoppingList());
	}
	
	public Meal getMeal()
	{
		return meal;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			final boolean shouldPutInShoppingList = meal.shouldPutInShoppingList();
			meal.setShouldPutInShoppingList(!shouldPutInShoppingList);
		}
		// Returning true consumes every touch event, so the view's own click handling never runs.
		return true;
	}	
}
