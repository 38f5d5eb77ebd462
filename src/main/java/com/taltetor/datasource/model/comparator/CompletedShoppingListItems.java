/*
 * Orders items so that inactive ones come before active ones. Two items with the same active state
 * compare equal.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;

import java.util.Comparator;

public class CompletedShoppingListItems implements Comparator <Item>
{
	@Override
	public int compare(Item source, Item target)
	{
		if (source.isActive() && !target.isActive())
			return 1;

		else if (!source.isActive() && target.isActive())
			return -1;

		else
			return 0;
	}
}
