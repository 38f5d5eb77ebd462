/*
 * Orders items by section category, ignoring case, with null categories first and "Completed" (in
 * any case) always last.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;

import java.util.Comparator;

public class SectionCategoryComparator implements Comparator<Item >
{
	@Override
	public int compare(Item source, Item target)
	{
		try
		{
			String sourceCategory = source.getSectionCategory();
			String targetCategory = target.getSectionCategory();

			if (sourceCategory == null)
				return targetCategory == null ? 0 : -1;

			if (targetCategory == null)
				return 1;

			int result = String.CASE_INSENSITIVE_ORDER.compare(sourceCategory, targetCategory);

			// These checks override the alphabetical result. For example, "Completed" against
			// "Bakery" becomes 1 even though C comes after B anyway, and "Completed" against
			// "Zucchini" also becomes 1.
			if (sourceCategory.equalsIgnoreCase("Completed") && targetCategory.equalsIgnoreCase("Completed"))
				result = 0;
			else if (sourceCategory.equalsIgnoreCase("Completed"))
				result = 1;
			else if (targetCategory.equalsIgnoreCase("Completed"))
				result = -1;

			// A tie is broken case-sensitively, so "completed" and "Completed" still get a
			// definite order.
			if (result == 0)
				return sourceCategory.compareTo(targetCategory);
			else
				return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
