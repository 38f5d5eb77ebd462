/*
 * Orders items by their section subcategory read as an integer, smaller first.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;
import com.taltetor.utility.StringUtility;

import java.util.Comparator;

public class SubCategoryComparator implements Comparator<Item>
{
	/**
	 * Constructor
	 */
	public SubCategoryComparator()
	{
	}

	@Override
	public int compare(Item item1, Item item2)
	{
		try
		{
			// A missing subcategory on either side makes the pair equal rather than placing it.
			if (item1.getSectionSubCategory() == null || item2.getSectionSubCategory() == null) {
				return 0;
			}
			int subCat1 = StringUtility.stringToInteger(item1.getSectionSubCategory(), 1);
			int subCat2 = StringUtility.stringToInteger(item2.getSectionSubCategory(), 1);
			if (subCat1 != subCat2)
			{
				return (subCat1 < subCat2 ? -1 : 1);
			}
		}
		catch (Exception e)
		{
			// Any failure while converting is printed, and the pair compares as equal.
			e.printStackTrace();
		}
		return 0;
	}

}
