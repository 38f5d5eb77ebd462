/*
 * Orders items by their meal-numbers string, then by name. If either item has no meal numbers, the
 * names alone decide.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;

import java.util.Comparator;

public class ItemsComparator implements Comparator<Item>
{
	@Override
	public int compare(Item source, Item target)
	{
		try
		{
			String sourceMealNumbers = source.getMealNumbers();
			String targetMealNumbers = target.getMealNumbers();

			if (sourceMealNumbers == null || targetMealNumbers == null)
				return source.getName().compareTo(target.getName());

			if (sourceMealNumbers.equals(targetMealNumbers))
				return source.getName().compareTo(target.getName());

			else
				return sourceMealNumbers.compareTo(targetMealNumbers);
		}
		catch (Exception e)
		{
			// An exception, for example from a null name, is printed and the pair is treated as
			// equal.
			e.printStackTrace();
			return 0;
		}
	}
}
