/*
 * Builds a SubItem that belongs to a parent shopping Item, combining its own JSON fields with
 * state copied from the parent.
 */
package com.taltetor.datasource.factory;

import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.utility.JSON;

public class SubItemFactory {

	/**
	 * parentShoppingItem must be non-null because its getters are called without checks, and the
	 * returned SubItem links back to it through setParentItem.
	 */
	public static SubItem createFromJson(JSON json, Item parentShoppingItem) {
		SubItem subItem = new SubItem();
		subItem.setId(json.getInteger("id"));
		subItem.setName(json.getString("name"));
		subItem.setCategory(parentShoppingItem.getCategory());
		// meal_number is read twice: once as an integer for the meal number and once as the raw
		// string for the meal numbers.
		subItem.setMealNumber(json.getInteger("meal_number"));
		subItem.setMealNumbers(json.getString("meal_number"));
		subItem.setPrice(json.getString("price"));
		subItem.setSale(json.getString("sale"));
		subItem.setQuantityTotal(json.getDouble("quantity"));
		subItem.setQuantityNumber(json.getInteger("quantity_number"));
		subItem.setQuantityFraction(json.getString("quantity_fraction"));
		subItem.setParsedName(json.getString("parsed_name"));
		subItem.setSize(json.getString("size"));
		subItem.setSizeUnits(json.get("size_units"));
		subItem.setUnits(json.getString("units"));
		subItem.setUnitsFriendly(json.get("units_friendly"));
		subItem.setUnitsPlural(json.getString("units_plural"));
		subItem.setNeeds(json.getString("needs"));
		subItem.setStoreBrandName(json.getString("store_brand_name"));
		// Like the category, the menu id and the user-created, hidden, active and staple flags
		// come from the parent, while shared is always set to false.
		subItem.setMenuId(parentShoppingItem.getMenuId());
		subItem.setUserCreated(parentShoppingItem.isUserCreated());
		subItem.setShared(false); // Set to false for sub items
		subItem.setHidden(parentShoppingItem.isHidden());
		subItem.setActive(parentShoppingItem.isActive());
		subItem.setStaple(parentShoppingItem.isStaple());
		subItem.setParentItem(parentShoppingItem);

		return subItem;
	}

};
