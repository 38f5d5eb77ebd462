/*
 * Orders items by where their category sits in a fixed list, so a shopping list groups items by
 * category in the listed order, with "Completed" last. Each compare looks up both categories in
 * that list and compares the two indexes.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Item;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class ShoppingListOrderComparator implements Comparator<Item>
{
	private static final String CAT_BABY = "Baby";
	private static final String CAT_BAKERY_DELI = "Bakery & Deli";
	private static final String CAT_BEVERAGES = "Beverages";
	private static final String CAT_BREAKFAST = "Breakfast";
	private static final String CAT_CANNED_PACKAGED = "Canned & Packaged";
	private static final String CAT_FROZEN = "Frozen";
	private static final String CAT_HEALTH_BEAUTY = "Health & Beauty";
	private static final String CAT_HOUSEHOLD_ITEMS = "Household Items";
	private static final String CAT_MEAT_SEAFOOD = "Meat & Seafood";
	private static final String CAT_MISC = "Miscellaneous";
	private static final String CAT_PETS = "Pets";
	private static final String CAT_PRODUCE = "Produce";
	private static final String CAT_REFRIGERATED = "Refrigerated";
	private static final String CAT_SNACKS = "Snacks";
	private static final String CAT_STAPLES = "Staples";

	private static final String CAT_COMPLETED = "Completed";

	/**
	 * A fixed-size view backed by the shared static array. Its element order is the sort order.
	 */
	private List<String> myCategoryList;
	private static final String[] categories = {
					CAT_BABY, CAT_BAKERY_DELI, CAT_BEVERAGES, CAT_BREAKFAST,
					CAT_CANNED_PACKAGED, CAT_FROZEN, CAT_HEALTH_BEAUTY, CAT_HOUSEHOLD_ITEMS,
					CAT_MEAT_SEAFOOD, CAT_MISC, CAT_PETS, CAT_PRODUCE, CAT_REFRIGERATED,
					CAT_SNACKS, CAT_STAPLES, CAT_COMPLETED
	};

	/**
	 * Constructor
	 */
	public ShoppingListOrderComparator()
	{
		myCategoryList = Arrays.asList(categories);
	}

	@Override
	public int compare(Item item1, Item item2)
	{
		//Get categories
        String cat1 = item1.getCategory();
        String cat2 = item2.getCategory();

		//Get indexes
		int i1 = myCategoryList.indexOf(cat1);
		// indexOf gives -1 for a category not in the list, null included, so such items sort ahead
		// of "Baby". Example: "Frozen" is at 5 and "Produce" at 11, so a Frozen item comes first
		// (-1).
		int i2 = myCategoryList.indexOf(cat2);

		if (i1 == i2) return 0;
		else if (i1 > i2) return 1;
		else if (i1 < i2) return -1;
		else return 0;
	}

}
