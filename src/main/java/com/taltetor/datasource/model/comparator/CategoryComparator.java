/*
 * Orders menu tips by category. Null categories come first, then "produce", then "meat & seafood"
 * (both matched in any case), then all remaining categories alphabetically without regard to case.
 * Any exception, such as a null tip, is printed and the pair is treated as equal.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.MenuTip;

import java.util.Comparator;

public class CategoryComparator implements Comparator<MenuTip >
{
	@Override
	public int compare(MenuTip source, MenuTip target)
	{
		try
		{
			String sourceCategory = source.getCategory();
			String targetCategory = target.getCategory();

			if (sourceCategory == null)
				return targetCategory == null ? 0 : -1;

			if (targetCategory == null)
				return 1;

			// When the target is produce, only another produce can tie with it or precede it. For
			// example, "Produce" against "produce" falls to compareTo, which is negative, so the
			// capitalised form comes first.
			if (targetCategory.equalsIgnoreCase("produce"))
				return sourceCategory.equalsIgnoreCase("produce") ? sourceCategory.compareTo(targetCategory) : 1;

			if (targetCategory.equalsIgnoreCase("meat & seafood"))
			{
				if (sourceCategory.equalsIgnoreCase("produce"))
					return -1;

				else if (sourceCategory.equalsIgnoreCase("meat & seafood"))
					return sourceCategory.compareTo(targetCategory);

				else
					return 1;
			}

			if (sourceCategory.equalsIgnoreCase("produce") ||
					sourceCategory.equalsIgnoreCase("meat & seafood"))
				return -1;

			// A case-insensitive tie is broken case-sensitively, so "Dairy" and "dairy" do not
			// compare as equal.
			int result = String.CASE_INSENSITIVE_ORDER.compare(sourceCategory, targetCategory);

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
