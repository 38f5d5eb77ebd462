/*
 * Orders only pairs in which both items are staples and both are inactive, using the first entry
 * of each item's meal order from ShoppingListService. Every other pair, and any exception, gives
 * 0.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.api.services.ShoppingListService;
import com.taltetor.datasource.model.Item;

import java.util.ArrayList;
import java.util.Comparator;

public class MealOrderComparator implements Comparator<Item>
{

	@Override
	public int compare(Item source, Item target)
	{
		try
		{
			if (source.isStaple() && target.isStaple() && !source.isActive() && !target.isActive())
			{
				int first = 0, second = 0;

				ArrayList<Integer> sourceMealOrder = ShoppingListService.getMealOrder(source);
				// An empty meal order counts as 0, so that item sorts before one with a positive
				// first entry. For example, [] against [2] gives 0 < 2, which returns -1.
				if (!sourceMealOrder.isEmpty())
					first = sourceMealOrder.get(0);

				ArrayList<Integer> targetMealOrder = ShoppingListService.getMealOrder(target);
				if (!targetMealOrder.isEmpty())
					second = targetMealOrder.get(0);

				if (first != second)
				{
					if (first < second)
						return -1;
					else
						return 1;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}
}
