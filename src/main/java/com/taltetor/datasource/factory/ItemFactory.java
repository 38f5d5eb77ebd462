package com.taltetor.datasource.factory;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Calendar;

public class ItemFactory
{

	// creates a custom item with a generated, time based custom item id
	public static Item createCustomItem(String menu_id_db_string, String name, String categoryName, String parsedName, String unitsPlural, String sizeUnits, String sizeOfItem,
			String units, String quantity_fraction, Double quantity_total, int quantity_number)
	{			
		String custom_item_id_db = "custom" + Calendar.getInstance().getTimeInMillis();
		return createCustomItem(custom_item_id_db,menu_id_db_string, name,categoryName,parsedName,unitsPlural,sizeUnits,sizeOfItem,units,quantity_fraction,quantity_total,quantity_number);
	}
	
	public static Item createCustomItem(String custom_item_id_db, String menu_id_db_string, String name, String categoryName, String parsedName, String unitsPlural, String sizeUnits, String sizeOfItem,
			String units, String quantity_fraction, Double quantity_total, int quantity_number)
	{			
		Item newCustomItem = create(Item.createItemId(custom_item_id_db), menu_id_db_string, name, categoryName, parsedName, unitsPlural, sizeUnits, sizeOfItem, units, quantity_fraction, quantity_total, quantity_number);
		newCustomItem.setCustom(true);
		newCustomItem.setUserCreated(true);
		newCustomItem.setCustomItemId(custom_item_id_db);
		
		// advanced options
		newCustomItem.setParsedName(parsedName);
		newCustomItem.setUnitsPlural(unitsPlural);	
		newCustomItem.setSizeUnits(sizeUnits);
		newCustomItem.setSize(sizeOfItem);
		newCustomItem.setUnits(units);
		newCustomItem.setQuantityFraction(quantity_fraction);
		newCustomItem.setQuantityTotal(quantity_total);
		newCustomItem.setQuantityNumber(quantity_number);	
		
		return newCustomItem;

	}
	private static ArrayList<Item> cleanUpId(JSON json, Menu menu)
	{
		ArrayList<Item> items = new ArrayList<Item>();

		//parse ids out and loop through
		String rawIds = json.getString("id");
		String [] ids = rawIds.split(",");

		if (ids.length > 0)
		{
			int id;
			ArrayList<Item> currentItems;

			for (String temp_id : ids)
			{
				id = StringUtility.stringToInteger(temp_id, 0);

				//catch for non numeric
				if (id > 0)
				{
					//set new clean id
					json.put("id", id);
					//create items
					currentItems = ItemFactory.createFromJson(json, menu);
					//check if anyting came back
					if (currentItems != null && !currentItems.isEmpty())
					{
						items.addAll(currentItems);
					}
				}
			}
			
		}          

		return items;
	}
	
	/**
	 * Creates a new Item object using the passed in data.
	 * 
	 * @param id
	 *            the item id from the server.
	 * @param menu_id_db_string
	 *            the menu id value of the database menu row of the menu which these items are being added to.
	 * @param name
	 *            the name assigned to the item.
	 * @param category
	 *            the item category.
	 * @param parsedName
	 *            the item parsed name needed for lookup calls to the server.
	 * @param unitsPlural
	 *            the unitsPlural assigned to the item.
	 * @param sizeUnits
	 *            the sizeUnits assigned to the item.
	 * @param size
	 *            the size assigned to the item.
	 * @param units
	 *            the units assigned to the item.
	 * @param quantityFraction
	 *            the quantityFraction assigned to the item.
	 * @param quantityTotal
	 *            the quantityTotal assigned to the item.
	 * @param quantityNumber
	 *            the quantityNumber assigned to the item.
	 * @return the newly created {@link Item} object.
	 */
	public static Item create(int id, String menu_id_db_string, String name, String category, String parsedName, String unitsPlural, String sizeUnits, String size, String units,
			String quantityFraction, Double quantityTotal, int quantityNumber)
	{
		boolean is_staple = true;
		if(StringUtility.isValidString(category) &&
		   "staple".compareToIgnoreCase(category) != 0)
		{
			is_staple = false;
		}

		Item item = new Item();
		item.setId(id);
		item.setName(name);
		item.setCustomMenuDbId(menu_id_db_string);
		item.setCategory(category);
		item.setStaple(is_staple);
		item.setPrice("");
		item.setSale("");
		item.setParsedName(parsedName);
		item.setUnitsPlural(unitsPlural);	
		item.setSizeUnits(sizeUnits);
		item.setSize(size);
		item.setUnits(units);
		item.setQuantityFraction(quantityFraction);
		item.setQuantityTotal(quantityTotal);
		item.setQuantityNumber(quantityNumber);	
		return item;
	}
	
	
	/**
	 * Creates a new advertisement Item object using the passed in data.
	 * 
	 * @param json
	 *            the {@link JSON} object containing the item data.
	 * @param menu
	 *            the menu which this item is being added to.
	 * @param ad_id
	 *            the id of the advertisement the item belongs to.
	 */
	public static Item createAdItemFromJson(JSON json, Menu menu, int ad_id)
	{
		menu.setModified(true);
		
		Item item = new Item();
		item.setMenuId(menu.getId());
		item.setId(json.getInteger("id"));
		item.setUserCreated(false);

		//populate general info
		item.setName(json.getString("name"));

		//sale and price
		item.setSale(json.getString("sale"));
		item.setPrice(json.getString("price"));

		//set the category for this
		if (json.has("category"))
		{
			item.setCategory(json.getString("category"));
			item.setSectionCategory(json.getString("category"));

			if (item.getCategory().equalsIgnoreCase("misc"))
			{
				item.setCategory("Miscellaneous");
				item.setSectionCategory("Miscellaneous");
			}
		}
		else
		{
			//assign to uncategorized
			item.setCategory("Miscellaneous");
			item.setSectionCategory("Miscellaneous");
		}

		//is staple check for example Milk
		item.setStaple(json.getBoolean("is_staple"));

		/*
		 * The meal numbers list the meals using this item;
		 * more than one means the item is shared.
		 */
		item.setMealNumbers(json.getString("meal_numbers"));
		item.setShared(item.getMealNumbers().contains(","));

		//Add quantity options for quantity view
		item.setQuantityTotal(json.getDouble("quantity"));
		item.setQuantityNumber(json.getInteger("quantity_number"));
		item.setQuantityFraction(json.getString("quantity_fraction"));

		//add the display name and other potentials naming params
		item.setParsedName(json.getString("parsed_name"));
		item.setSize(json.getString("size"));
		item.setSizeUnits(json.get("size_units"));
		item.setUnits(json.getString("units"));
		item.setUnitsFriendly(json.get("units_friendly"));
		item.setUnitsPlural(json.getString("units_plural"));
		
		//add the needs (haves) flag
		item.setNeeds(json.getString("needs"));
		
		//add the store brand name
		item.setStoreBrandName(json.getString("store_brand_name"));

		// SET THE SUB ITEMS
		ArrayList<SubItem> items = new ArrayList<SubItem>();
		ArrayList<JSON> subitems = json.getArray("sub_items");
		if(subitems != null && !subitems.isEmpty())
		{
			for(JSON subitem: subitems)
			{
				items.add(SubItemFactory.createFromJson(subitem, item));
			}
		}
		item.setSubItems(items);

		item.setAdId(ad_id);

		return item;
	}
	/**
	 * Creates the Item objects described by the passed in data.
	 * 
	 * @param json
	 *            the {@link JSON} object containing the item data.
	 * @param menu
	 *            the menu which these items are being added to.
	 */
	public static ArrayList<Item> createFromJson(JSON json, Menu menu)
	{
		//catch for ill formatted items where multiple ids will be listed already shared
		if (json.getInteger("id") == 0)
		{
			return cleanUpId(json, menu);
		}

		//start parsing out data since it is good clean data
		Item item = createSingleFromJson(json, menu);

		//create the return and add item
		ArrayList<Item> items = new ArrayList<Item>();
		items.add(item);

		return items;
	}

	/**
	 * Creates the Item objects of a recipe box and adds them to the session.
	 * 
	 * @param json
	 *            the {@link JSON} object containing the item data.
	 * @param menu
	 *            the menu which these items are being added to.
	 */
	public static void createFromDorvaTiaJson(JSON json, Menu menu)
	{
		//validate to make sure we have data to work with
		if (json != null && json.has("items"))
		{
			//parse out the items out of result
			ArrayList<JSON> items = json.getArray("items");
			ArrayList<Item> temp;
			menu.setModified(true);
			//loop through items and add them all to menu
			for (JSON temp_item : items)
			{
				temp = createFromJson(temp_item, menu);
				
				if (temp != null && !temp.isEmpty())
				{
					TaltetorAPI.getSession().addItems(temp);
				}
			}
		}
	}

	/**
	 * Creates the Item objects of a shopping list using the passed in data.
	 * 
	 * @param json
	 *            the {@link JSON} object containing the shopping list categories.
	 */
	public static ArrayList<Item> createFromShoppingListJson(JSON json)
	{
		//create the factory return
		ArrayList<Item> items = new ArrayList<Item>();


		//parse out the categories for JSON
		ArrayList<String> categories;	
		String category;
		String parsedName;

		//loop through the few and try and assemble a giant single list of all items
		ArrayList<JSON> temp_items;
		//parsed all items from the JSON and create items map
		int id = 0;
		for (JSON categoryMap : json.getArray("categories"))
		{
			categories = new ArrayList<String>(categoryMap.getAttributeNames());

			//loop through categories
			for (String categorie : categories)
			{
				category = categorie;

				temp_items = categoryMap.getArray(category);

				//loop through items of category
				for (JSON temp_item : temp_items)
				{
					temp_item.getString(category);

					parsedName = temp_item.getString(category);

					//set variables for insert of item
					Item item = new Item();

					item.setId(id++);

					item.setName(StringUtility.compactFractions(parsedName));
					item.setParsedName(parsedName);
					item.setPrice("");
					item.setSale("");
					item.setCategory(category);

					item.setStaple(false);

					item.setAutoComplete(true);

					item.setActive(true);
					item.setShared(false);

					//make sure to set these flags
					item.setUserCreated(false);

					//add these items to the single list
					items.add(item);           
				}
			}
		}

		return items;
	}

	/**
	 * Creates a new Item object using the passed in data.
	 * 
	 * @param json
	 *            the {@link JSON} object containing the item data.
	 * @param menu
	 *            the menu which this item is being added to.
	 */
	public static Item createSingleFromJson(JSON json, Menu menu)
	{
		menu.setModified(true);
		
		Item item = new Item();
		item.setMenuId(menu.getId());
		item.setId(json.getInteger("id"));
		item.setUserCreated(false);

		//populate general info
		item.setName(json.getString("name"));

		//sale and price
		item.setSale(json.getString("sale"));
		item.setPrice(json.getString("price"));

		//set the category for this
		if (json.has("category"))
		{
			item.setCategory(json.getString("category"));
			item.setSectionCategory(json.getString("category"));

			if (item.getCategory().equalsIgnoreCase("misc"))
			{
				item.setCategory("Miscellaneous");
				item.setSectionCategory("Miscellaneous");
			}
		}
		else
		{
			//assign to uncategorized
			item.setCategory("Miscellaneous");
			item.setSectionCategory("Miscellaneous");
		}

		//is staple check for example Milk
		item.setStaple(json.getBoolean("is_staple"));

		/*
		 * The meal numbers list the meals using this item;
		 * more than one means the item is shared.
		 */
		item.setMealNumbers(json.getString("meal_numbers"));
		item.setShared(item.getMealNumbers().contains(","));

		//Add quantity options for quantity view
		item.setQuantityTotal(json.getDouble("quantity"));
		item.setQuantityNumber(json.getInteger("quantity_number"));
		item.setQuantityFraction(json.getString("quantity_fraction"));

		//add the display name and other potentials naming params
		item.setParsedName(json.getString("parsed_name"));
		item.setSize(json.getString("size"));
		item.setSizeUnits(json.get("size_units"));
		item.setUnits(json.getString("units"));
		item.setUnitsFriendly(json.get("units_friendly"));
		item.setUnitsPlural(json.getString("units_plural"));
		
		//add the needs (haves) flag
		item.setNeeds(json.getString("needs"));
		
		//add the store brand name
		item.setStoreBrandName(json.getString("store_brand_name"));
		
		//add the is branded boolean
		if(json.has("is_branded") && json.getBoolean("is_branded"))
		{
			item.setIs_branded(json.getBoolean("is_branded"));
			
			JSON brandAttributes = json.getNode("brand");
			if(brandAttributes!=null)
			{
				item.setBranded_name(brandAttributes.getString("branded_name"));
				item.setBrand_id(brandAttributes.getInteger("brand_id"));
				item.setClient_id(brandAttributes.getInteger("client_id"));
				item.setBranded_parsed_name(brandAttributes.getString("branded_parsed_name"));
			}
			
		} else
		{
			item.setIs_branded(false);
		}

		// SET THE SUB ITEMS
		ArrayList<SubItem> items = new ArrayList<SubItem>();
		ArrayList<JSON> subitems = json.getArray("sub_items");
		if(subitems != null && !subitems.isEmpty())
		{
			for(JSON subitem: subitems)
			{
				items.add(SubItemFactory.createFromJson(subitem, item));
			}
		}
		item.setSubItems(items);

		return item;
	}

}
