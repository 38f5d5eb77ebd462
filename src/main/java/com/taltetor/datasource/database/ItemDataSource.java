/*
 * Stores item rows in the SQLite table item and maps them to and from Item, CombinationItem and
 * SubItem objects. The static strings hold the table definition, its indexes and the schema
 * upgrade steps; the instance methods open the inherited database, run raw SQL or ContentValues
 * writes, and turn every row into an object through cursorToItem or cursorToSubItem. A row's id is
 * either a number or, for custom meal items, a non-numeric string, and cursorToItem tells the two
 * apart. Sub item rows point at their parent through item_id, and combination rows list member
 * ids, comma-separated, in items.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;

/**
 * Takes the database field and open() from DataSource, and each public query or write method calls
 * open() before it touches database. The private sub item readers do not call open(), so they must
 * run inside a method that already has.
 */
public class ItemDataSource extends DataSource {
	
	/**
	 * Live table that every query and write in this class targets.
	 */
	public static final String TABLE_ITEM = "item";
	/**
	 * Scratch table, used only while the item table is rebuilt by ITEM_DB_ALTER_QUERY27 through
	 * ITEM_DB_ALTER_QUERY30.
	 */
	public static final String TABLE_ITEM_MOCK = "item_mock";
	/**
	 * Primary key column; holds numeric ids as well as the string ids of custom meal items.
	 */
	public static final String KEY_ID = "id";
	/**
	 * Menu reference; the write methods fill it from getDbId() when that is non-null and from
	 * getMenuId() otherwise.
	 */
	private static final String KEY_MENU_ID = "menu_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_SALE = "sale";
	private static final String KEY_PRICE = "price";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_MEAL_NUMBER = "meal_number";
	private static final String KEY_MEAL_NUMBERS = "meal_numbers";
	private static final String KEY_IS_STAPLE = "is_staple";
	/**
	 * Appears only in ITEM_DB_ALTER_QUERY6 and is absent from both create statements, so a table
	 * rebuilt through the mock table no longer has it.
	 */
	private static final String KEY_IS_SIDE = "is_side";
	private static final String KEY_AUTOCOMPLETE = "autocomplete";
	private static final String KEY_SHARED = "shared";
	private static final String KEY_SKIPPED = "skipped";
	private static final String KEY_USER_CREATED = "user_created";
	private static final String KEY_HIDDEN = "hidden";
	private static final String KEY_ACTIVE = "active";
	/**
	 * Parent id for sub item rows; top-level rows keep it NULL, which is what
	 * getItemsByMenuId(int) filters on.
	 */
	private static final String KEY_ITEM_ID = "item_id";
	private static final String KEY_ALTERNATE_STORE = "alternate_store";
	private static final String KEY_CUSTOM_MENU_DB_ID = "custom_menu_db_id";
	private static final String KEY_QUANTITY = "quantity";
	private static final String KEY_QUANTITY_NUMBER = "quantity_number";
	private static final String KEY_QUANTITY_FRACTION = "quantity_fraction";
	private static final String KEY_PARSED_NAME = "parsed_name";
	private static final String KEY_SIZE = "size";
	private static final String KEY_SIZE_UNITS = "size_units";
	private static final String KEY_UNITS = "units";
	private static final String KEY_UNITS_FRIENDLY = "units_friendly";
	private static final String KEY_UNITS_PLURAL = "units_plural";
	private static final String KEY_NEEDS = "needs";
	private static final String KEY_STORE_BRAND_NAME = "store_brand_name";
	/**
	 * Comma-separated member ids of a combination row; a value that passes
	 * StringUtility.isValidString makes cursorToItem build a CombinationItem.
	 */
	private static final String KEY_ITEMS = "items";
	private static final String KEY_IS_CUSTOM = "is_custom";
	private static final String KEY_CUSTOM_ITEM_ID = "custom_item_id";
	private static final String KEY_AD_ID = "advertisement_id";
	private static final String KEY_CLIENT_ID = "client_id";
	private static final String KEY_IS_BRANDED = "is_branded";
	private static final String KEY_BRANDED_NAME = "branded_name";

	/**
	 * Because id is declared TEXT, SQLite gives that column text affinity, so a numeric literal
	 * compared against it, as in "id = 42", is converted to the text '42' before the comparison.
	 */
	public static String CREATE_ITEM_TABLE_QUERY = "CREATE TABLE " + ItemDataSource.TABLE_ITEM + "(" + KEY_ID + " TEXT PRIMARY KEY," + KEY_MENU_ID + " INTEGER," + KEY_NAME + " TEXT," + KEY_SALE + " TEXT," + KEY_PRICE + " TEXT," + KEY_CATEGORY + " TEXT," + KEY_MEAL_NUMBERS + " TEXT," + KEY_IS_STAPLE + " INTEGER," + KEY_AUTOCOMPLETE + " INTEGER," + KEY_SHARED + " INTEGER," + KEY_SKIPPED + " INTEGER," + KEY_USER_CREATED + " INTEGER," + KEY_HIDDEN + " INTEGER," + KEY_ACTIVE + " INTEGER, " + KEY_MEAL_NUMBER + " INTEGER," + KEY_ITEM_ID + " INTEGER," + KEY_ALTERNATE_STORE + " INTEGER," + KEY_CUSTOM_MENU_DB_ID + " TEXT," + KEY_QUANTITY + " REAL," + KEY_QUANTITY_NUMBER + " INTEGER," + KEY_QUANTITY_FRACTION + " TEXT," + KEY_PARSED_NAME + " TEXT," + KEY_SIZE + " TEXT," + KEY_SIZE_UNITS + " TEXT," + KEY_UNITS + " TEXT," + KEY_UNITS_FRIENDLY + " TEXT," + KEY_UNITS_PLURAL + " TEXT," + KEY_NEEDS + " TEXT," + KEY_STORE_BRAND_NAME + " TEXT," + KEY_ITEMS + " TEXT," + KEY_IS_CUSTOM + " INTEGER," + KEY_CUSTOM_ITEM_ID + " TEXT," + KEY_AD_ID + " TEXT," + KEY_CLIENT_ID + " INTEGER," + KEY_IS_BRANDED + " INTEGER," + KEY_BRANDED_NAME + " TEXT)";
	//same columns as the item table, under the mock table name
	public static String CREATE_ITEM_TABLE_QUERY_MOCK = "CREATE TABLE " + ItemDataSource.TABLE_ITEM_MOCK + "(" + KEY_ID + " TEXT PRIMARY KEY," + KEY_MENU_ID + " INTEGER," + KEY_NAME + " TEXT," + KEY_SALE + " TEXT," + KEY_PRICE + " TEXT," + KEY_CATEGORY + " TEXT," + KEY_MEAL_NUMBERS + " TEXT," + KEY_IS_STAPLE + " INTEGER," + KEY_AUTOCOMPLETE + " INTEGER," + KEY_SHARED + " INTEGER," + KEY_SKIPPED + " INTEGER," + KEY_USER_CREATED + " INTEGER," + KEY_HIDDEN + " INTEGER," + KEY_ACTIVE + " INTEGER, " + KEY_MEAL_NUMBER + " INTEGER," + KEY_ITEM_ID + " INTEGER," + KEY_ALTERNATE_STORE + " INTEGER," + KEY_CUSTOM_MENU_DB_ID + " TEXT," + KEY_QUANTITY + " REAL," + KEY_QUANTITY_NUMBER + " INTEGER," + KEY_QUANTITY_FRACTION + " TEXT," + KEY_PARSED_NAME + " TEXT," + KEY_SIZE + " TEXT," + KEY_SIZE_UNITS + " TEXT," + KEY_UNITS + " TEXT," + KEY_UNITS_FRIENDLY + " TEXT," + KEY_UNITS_PLURAL + " TEXT," + KEY_NEEDS + " TEXT," + KEY_STORE_BRAND_NAME + " TEXT," + KEY_ITEMS + " TEXT," + KEY_IS_CUSTOM + " INTEGER," + KEY_CUSTOM_ITEM_ID + " TEXT," + KEY_AD_ID + " TEXT," + KEY_CLIENT_ID + " INTEGER," + KEY_IS_BRANDED + " INTEGER," + KEY_BRANDED_NAME + " TEXT)";
	/**
	 * Covers the many lookups by menu_id; IF NOT EXISTS lets this run again without failing, for
	 * example after the rebuild drops the table together with its indexes.
	 */
	public static String ITEM_MENU_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS item_menu_index ON " + ItemDataSource.TABLE_ITEM + "(" + KEY_MENU_ID + ")";
	/**
	 * Same IF NOT EXISTS guard as the menu index, on the items column that the combination LIKE
	 * searches filter.
	 */
	public static String ITEM_ITEMS_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS items_index ON " + ItemDataSource.TABLE_ITEM + "(" + KEY_ITEMS + ")";
	/**
	 * ADD COLUMN fails when the column already exists, so each of these upgrade strings can
	 * succeed only once on a given table, and it is meant for a table that lacks that column.
	 */
	public static String ITEM_DB_ALTER_QUERY = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_MEAL_NUMBER + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY1 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_ITEM_ID + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY2 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_ALTERNATE_STORE + " INTEGER";
	/**
	 * Adds is_side, which neither create statement declares; a later rebuild through the mock
	 * table drops it again.
	 */
	public static String ITEM_DB_ALTER_QUERY6 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_IS_SIDE + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY7 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_QUANTITY + " REAL";
	public static String ITEM_DB_ALTER_QUERY8 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_QUANTITY_NUMBER + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY9 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_QUANTITY_FRACTION + " TEXT";
	public static String ITEM_DB_ALTER_QUERY10 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_PARSED_NAME + " TEXT";
	public static String ITEM_DB_ALTER_QUERY11 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_SIZE + " TEXT";
	public static String ITEM_DB_ALTER_QUERY12 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_SIZE_UNITS + " TEXT";
	public static String ITEM_DB_ALTER_QUERY13 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_UNITS + " TEXT";
	public static String ITEM_DB_ALTER_QUERY14 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_UNITS_FRIENDLY + " TEXT";
	public static String ITEM_DB_ALTER_QUERY15 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_UNITS_PLURAL + " TEXT";
	public static String ITEM_DB_ALTER_QUERY16 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_NEEDS + " TEXT";
	public static String ITEM_DB_ALTER_QUERY17 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_STORE_BRAND_NAME + " TEXT";
	public static String ITEM_DB_ALTER_QUERY18 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_ITEMS + " TEXT";
	public static String ITEM_DB_ALTER_QUERY19 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_CUSTOM_MENU_DB_ID + " TEXT";
	public static String ITEM_DB_ALTER_QUERY20 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_IS_CUSTOM + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY21 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_CUSTOM_ITEM_ID + " TEXT";
	/**
	 * Clears item_id on rows whose parent id equals their own id, the same rule createItem applies
	 * when it leaves item_id unset for such a SubItem, so these rows read as top-level in
	 * getItemsByMenuId(int).
	 */
	public static String ITEM_DB_ALTER_QUERY22 = "UPDATE " + ItemDataSource.TABLE_ITEM + " SET " + ItemDataSource.KEY_ITEM_ID + " = NULL WHERE " + ItemDataSource.KEY_ID + " = " + ItemDataSource.KEY_ITEM_ID;

	/**
	 * Declares advertisement_id as INTEGER here, while the create statements give it TEXT.
	 */
	public static String ITEM_DB_ALTER_QUERY23 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_AD_ID + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY24 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_CLIENT_ID + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY25 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_IS_BRANDED + " INTEGER";
	public static String ITEM_DB_ALTER_QUERY26 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM + " ADD COLUMN " + KEY_BRANDED_NAME + " TEXT";

	//copies the item table into the mock table, drops item and renames the mock table to item
	public static String ITEM_DB_ALTER_QUERY27 = ItemDataSource.CREATE_ITEM_TABLE_QUERY_MOCK;
	/**
	 * The copy names the mock table's columns on both sides, so values pair by name whatever the
	 * column order in item, and columns only item has, such as is_side, are left out. It must run
	 * after ITEM_DB_ALTER_QUERY27 creates the mock table and before ITEM_DB_ALTER_QUERY29 drops
	 * item, or the rows are lost.
	 */
	private static final String ITEM_MOCK_COLUMNS = KEY_ID + "," + KEY_MENU_ID + "," + KEY_NAME + "," + KEY_SALE + "," + KEY_PRICE + "," + KEY_CATEGORY + "," + KEY_MEAL_NUMBERS + "," + KEY_IS_STAPLE + "," + KEY_AUTOCOMPLETE + "," + KEY_SHARED + "," + KEY_SKIPPED + "," + KEY_USER_CREATED + "," + KEY_HIDDEN + "," + KEY_ACTIVE + "," + KEY_MEAL_NUMBER + "," + KEY_ITEM_ID + "," + KEY_ALTERNATE_STORE + "," + KEY_CUSTOM_MENU_DB_ID + "," + KEY_QUANTITY + "," + KEY_QUANTITY_NUMBER + "," + KEY_QUANTITY_FRACTION + "," + KEY_PARSED_NAME + "," + KEY_SIZE + "," + KEY_SIZE_UNITS + "," + KEY_UNITS + "," + KEY_UNITS_FRIENDLY + "," + KEY_UNITS_PLURAL + "," + KEY_NEEDS + "," + KEY_STORE_BRAND_NAME + "," + KEY_ITEMS + "," + KEY_IS_CUSTOM + "," + KEY_CUSTOM_ITEM_ID + "," + KEY_AD_ID + "," + KEY_CLIENT_ID + "," + KEY_IS_BRANDED + "," + KEY_BRANDED_NAME;
	public static String ITEM_DB_ALTER_QUERY28 = "INSERT INTO " + ItemDataSource.TABLE_ITEM_MOCK + " (" + ITEM_MOCK_COLUMNS + ") SELECT " + ITEM_MOCK_COLUMNS + " FROM " + ItemDataSource.TABLE_ITEM;
	/**
	 * Dropping item also drops its indexes, so ITEM_MENU_INDEX_QUERY and ITEM_ITEMS_INDEX_QUERY
	 * have to run again after this step and the rename.
	 */
	public static String ITEM_DB_ALTER_QUERY29 = "DROP TABLE IF EXISTS " + ItemDataSource.TABLE_ITEM;
	/**
	 * After the rename the item table has exactly the mock table's columns and keeps the rows
	 * copied in by ITEM_DB_ALTER_QUERY28.
	 */
	public static String ITEM_DB_ALTER_QUERY30 = "ALTER TABLE " + ItemDataSource.TABLE_ITEM_MOCK + " RENAME TO " + ItemDataSource.TABLE_ITEM;

	public ItemDataSource(Context context) {
		super(context);
	}
	
	/**
	 * Returns the top-level rows of a numeric menu, ordered by category and then meal_numbers,
	 * with each row's sub items attached. Sub items come from getSubItemsByItemId(item, menuId),
	 * matched on both the parent id and the same menu_id. Any exception is printed and the list is
	 * returned holding whatever rows were read before the failure.
	 */
	public ArrayList<Item> getItemsByMenuId(int menuId) {
		ArrayList<Item> items = new ArrayList<Item>();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_MENU_ID + " = " + menuId + " AND " + ItemDataSource.KEY_ITEM_ID + " IS NULL order by " + ItemDataSource.KEY_CATEGORY + "," + ItemDataSource.KEY_MEAL_NUMBERS;
		Cursor cursor;
		
		try {
			this.open();
			cursor = database.rawQuery(query, null);
			// moveToFirst runs before the count check, so on an empty result the cursor is closed
			// and an empty list comes back without the do-while reading a missing row.
			cursor.moveToFirst();
			
			if(cursor.getCount() == 0) {
				cursor.close();
				return items;
			}
			
			Item item;
			
			do {
				item = cursorToItem(cursor);
				// The nested query reuses the open database while the outer cursor is still open,
				// so the outer cursor must not be closed before this loop ends.
				item.setSubItems(this.getSubItemsByItemId(item, menuId));
				// Attaching sub items may mark the item modified, so the flag is reset to leave a
				// freshly read item marked unmodified.
				item.setModified(false);
				items.add(item);
			}
			while(cursor.moveToNext());
			
			cursor.close();
		} catch(Exception E) {
			E.printStackTrace();
			return items;
		}
		
		return items;
	}
	
	/**
	 * String form of the menu lookup, used with a dbId; it applies the same top-level filter and
	 * ordering but binds the value as a parameter, loads no sub items and lets exceptions
	 * propagate to the caller. SQLite converts a numeric string such as "12" to 12 for the INTEGER
	 * menu_id column, and a non-numeric dbId matches only rows whose menu_id holds that same text.
	 */
	public ArrayList<Item> getItemsByMenuId(String dbId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_MENU_ID + " = ? AND " + ItemDataSource.KEY_ITEM_ID + " IS NULL order by " + ItemDataSource.KEY_CATEGORY + "," + ItemDataSource.KEY_MEAL_NUMBERS;
		Cursor cursor;
		cursor = database.rawQuery(query, new String[]{String.valueOf(dbId)});
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		do {
			items.add(cursorToItem(cursor));
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
	}
	
	/**
	 * Since id is the primary key, the list holds zero or one item; the ORDER BY has no effect on
	 * a single row.
	 */
	public ArrayList<Item> getItemsById(int itemId) {
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = " + itemId + " order by " + ItemDataSource.KEY_CATEGORY + "," + ItemDataSource.KEY_MEAL_NUMBERS;
		Cursor cursor;
		cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		do {
			items.add(cursorToItem(cursor));
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
	}
	
	/**
	 * Collects every row tied to one advertisement id, sub item rows included, since nothing here
	 * filters on item_id. On an exception the rows read so far are returned.
	 */
	public ArrayList<Item> getItemsByAd(int adId)
	{
		ArrayList<Item> items = new ArrayList<Item>();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_AD_ID + " = " + adId;
	    Cursor cursor;

	    try {
	    	this.open();
			cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0) {			
				do {
					items.add(cursorToItem(cursor));
				} while(cursor.moveToNext());
			}
			
			cursor.close();
	    } catch (Exception E) {
	    	E.printStackTrace();
	    }
	    
	    return items;
	}
	
	/**
	 * Finds rows flagged autocomplete whose name contains the text anywhere. SQLite's LIKE ignores
	 * case for ASCII letters, so "Mil" matches "milk". A null name throws from replaceAll before
	 * any query runs.
	 */
	public ArrayList<Item> getAutocompleteItemsWhereNameLike(String name) {
		
		this.open();
		
		// Doubling each single quote keeps the text inside the quoted literal: o'brien becomes
		// o''brien, which SQLite reads back as o'brien. The characters % and _ in the input still
		// act as LIKE wildcards.
		name = name.replaceAll("'", "''");
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_AUTOCOMPLETE + " == 1 AND " + ItemDataSource.KEY_NAME + " like '%" + name + "%'";
		Cursor cursor;
		cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		do {
			items.add(cursorToItem(cursor));
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
	}
	
	/**
	 * Matches menu_id against the given id and leaves out hidden rows. The result is not limited
	 * to top-level rows, so sub item rows of that menu appear in it as well.
	 */
	public ArrayList<Item> getCustomItemsByMenu(String customMenuDbId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_MENU_ID + " = ?";
		
		Cursor cursor;
		cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		Item item;
		
		do {
			item = cursorToItem(cursor);
			
			if(!item.isHidden()) {
				items.add(item);
			}
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
				
	}

	/**
	 * Matches on custom_menu_db_id and keeps rows that are not hidden and have no valid custom
	 * meal item id, so custom meal rows filed under the same custom menu are left out.
	 */
	public ArrayList<Item> getCustomItems(String customMenuDbId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_CUSTOM_MENU_DB_ID + " = ?";
		
		Cursor cursor;
		cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		Item item;
		
		do {
			item = cursorToItem(cursor);
			try {
    			if(!StringUtility.isValidString(item.getCustomMealItemId()) && !item.isHidden()) {
    				items.add(item);
    			}
    		} catch(Exception E) {
    			if(!item.isHidden()) {
    				items.add(item);
    			}
    		}
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
				
	}
	
	/**
	 * The id is wrapped in % on both sides, so the match is a substring test: "m7" also returns a
	 * row whose id is "m71-x". Any % or _ inside customMealId acts as a wildcard.
	 */
	public ArrayList<Item> getCustomMealItems(String customMealId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " LIKE ?";
		Cursor cursor;
		cursor = database.rawQuery(query, new String[]{"%" + customMealId + "%"});
		cursor.moveToFirst();
		
		ArrayList<Item> items = new ArrayList<Item>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return items;
		}
		
		do {
			items.add(cursorToItem(cursor));
		}
		while(cursor.moveToNext());
		
		cursor.close();
		
		return items;
				
	}
	
	/**
	 * Exact string match on id, returning the first row or null when there is none.
	 */
	public Item getCustomMealItem(String customMealItemId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = ?";
		Cursor cursor;		
		cursor = database.rawQuery(query, new String[]{String.valueOf(customMealItemId)});
		cursor.moveToFirst();
		Item item = null;
		
		if(cursor.getCount() != 0) {
			item = cursorToItem(cursor);
		}
		
		cursor.close();
		
		return item;
	}
	
	/**
	 * Deletes every row whose items list contains the item's id as a whole entry. The three
	 * patterns cover the first, a middle and the last position, so for items "5,12,40" the id 12
	 * matches ",12," while the id 4 matches none, because ",4" must end the value. A list holding
	 * a single id with no comma matches none of the patterns.
	 */
	public void removeCombinationItemForItem(Item item) {
		try {
			this.open();
			String query = "DELETE FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_ITEMS + " LIKE '" + item.getId() + ",%' OR " + ItemDataSource.KEY_ITEMS + " LIKE '%," + item.getId() + ",%' OR " + ItemDataSource.KEY_ITEMS + " LIKE '%," + item.getId() + "'";
			database.execSQL(query);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Existence check on a numeric id; a query failure is printed and reported as false.
	 */
	public boolean hasItem(int id) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = " + id;
		Cursor cursor;
		
		try {
	
			cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			boolean hasItem = false;
			
			if(cursor.getCount() != 0) {
				hasItem = true;
			}
			
			cursor.close();
			
			return hasItem;
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * String-keyed counterpart of hasItem, binding the id as a parameter; unlike hasItem it does
	 * not catch exceptions.
	 */
	public boolean hasCustomMealItem(String customMealItemId) {
		
		this.open();
		
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = ?";
		Cursor cursor;
		cursor = database.rawQuery(query, new String[]{String.valueOf(customMealItemId)});
		cursor.moveToFirst();
		boolean hasItem = false;
		
		if(cursor.getCount() != 0) {
			hasItem = true;
		}
		
		cursor.close();
		
		return hasItem;
	}
	
	/**
	 * Returns the first row for the numeric id or null when none exists; its type, Item or
	 * CombinationItem, is decided by cursorToItem.
	 */
	public Item getItemById(int id) {
		this.open();
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = " + id;
		Cursor cursor;		
		cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		Item item = null;
		
		if(cursor.getCount() != 0) {
			item = cursorToItem(cursor);
		}
		
		cursor.close();
		
		return item;
	}
	
	/**
	 * Uses the same three position patterns as removeCombinationItemForItem but reads only the
	 * first matching row. It returns that row only when cursorToItem built a CombinationItem from
	 * it and null in every other case, including when nothing matched.
	 */
	public CombinationItem getCombinationItemForItem(Item item) {
		this.open();
		String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_ITEMS + " LIKE '" + item.getId() + ",%' OR " + ItemDataSource.KEY_ITEMS + " LIKE '%," + item.getId() + ",%' OR " + ItemDataSource.KEY_ITEMS + " LIKE '%," + item.getId() + "'";
		Cursor cursor;		
		cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		Item combinationItem = null;
		
		if(cursor.getCount() != 0) {
			combinationItem = cursorToItem(cursor);
		}
		
		cursor.close();
		
		if(combinationItem instanceof CombinationItem) {
			return (CombinationItem)combinationItem;
		}
		
		return null;
	}
	
	/**
	 * Inserts the whole list in one transaction. Any exception skips setTransactionSuccessful, so
	 * endTransaction rolls back every row inserted in this call, and the exception is swallowed
	 * without any report. Rows are always written with is_custom false and an empty
	 * custom_item_id, and a duplicate id makes insert return -1 for that row while the loop
	 * carries on.
	 */
	@SuppressWarnings("null")
	public void createAutoCompleteItem(ArrayList<Item> items) {
		this.open();
		
		Item item = null;
		
		try {
			database.beginTransaction();
					
			for(Item i : items) {
				// Items processed before a later failure already have their flags set to
				// in-database, even though the rollback removes their rows.
				item = i;
				
				ContentValues initialValues = new ContentValues();
				
				if(item.getDbId() != null) {
					initialValues.put(ItemDataSource.KEY_MENU_ID, item.getDbId());
				}
				else {
					initialValues.put(ItemDataSource.KEY_MENU_ID, item.getMenuId());
				}
				
				initialValues.put(ItemDataSource.KEY_ID, item.getId());
				initialValues.put(ItemDataSource.KEY_NAME, item.getName());
				initialValues.put(ItemDataSource.KEY_SALE, item.getSale());
				initialValues.put(ItemDataSource.KEY_PRICE, item.getPrice());
				initialValues.put(ItemDataSource.KEY_CATEGORY, item.getCategory());
				initialValues.put(ItemDataSource.KEY_MEAL_NUMBERS, item.getMealNumbers());
				initialValues.put(ItemDataSource.KEY_IS_STAPLE, item.isStaple()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_AUTOCOMPLETE, item.isAutoComplete()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_SHARED, item.isShared()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_SKIPPED, item.isSkipped()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_USER_CREATED, item.isUserCreated()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_HIDDEN, item.isHidden()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_ACTIVE, item.isActive()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_ALTERNATE_STORE, item.isAlternateStore()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_QUANTITY, item.getQuantityTotal());
				initialValues.put(ItemDataSource.KEY_QUANTITY_NUMBER, item.getQuantityNumber());
				initialValues.put(ItemDataSource.KEY_QUANTITY_FRACTION, item.getQuantityFraction());
				initialValues.put(ItemDataSource.KEY_PARSED_NAME, item.getParsedName());
				initialValues.put(ItemDataSource.KEY_SIZE, item.getSize());
				initialValues.put(ItemDataSource.KEY_SIZE_UNITS, item.getSizeUnits());
				initialValues.put(ItemDataSource.KEY_UNITS, item.getUnits());
				initialValues.put(ItemDataSource.KEY_UNITS_FRIENDLY, item.getUnitsFriendly());
				initialValues.put(ItemDataSource.KEY_UNITS_PLURAL, item.getUnitsPlural());
				initialValues.put(ItemDataSource.KEY_NEEDS, item.getNeeds());
				initialValues.put(ItemDataSource.KEY_STORE_BRAND_NAME, item.getStoreBrandName());
				initialValues.put(ItemDataSource.KEY_IS_CUSTOM, false);
				initialValues.put(ItemDataSource.KEY_CUSTOM_ITEM_ID, "");
				initialValues.put(ItemDataSource.KEY_AD_ID, item.getAdId());
				initialValues.put(ItemDataSource.KEY_IS_BRANDED, item.isIs_branded()? 1 : 0);
				initialValues.put(ItemDataSource.KEY_CLIENT_ID, item.getClient_id());
				initialValues.put(ItemDataSource.KEY_BRANDED_NAME, item.getBranded_name());
				
				database.insert(ItemDataSource.TABLE_ITEM, null, initialValues);
				item.setModified(false);
				item.setInDatabase(true);
			}
			
			database.setTransactionSuccessful();
		}
		catch(Exception E) {
		}
		finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Inserts the item and falls back to updateItem when the insert does not happen, returning
	 * true only for a real insert. Either way the item ends up marked in-database and unmodified.
	 */
	public boolean createItem(Item item) {
		this.open();
		ContentValues initialValues = new ContentValues();
		
		// A custom meal item is keyed by its string id and does not write custom_menu_db_id; every
		// other item uses its numeric id.
		if(item.getCustomMealItemId() != null) {
			initialValues.put(ItemDataSource.KEY_ID, item.getCustomMealItemId());
		}
		else {
			initialValues.put(ItemDataSource.KEY_ID, item.getId());
			initialValues.put(ItemDataSource.KEY_CUSTOM_MENU_DB_ID, item.getCustomMenuDbId());
		}
		
		if(item.getDbId() != null) {
			initialValues.put(ItemDataSource.KEY_MENU_ID, item.getDbId());
		}
		else {
			initialValues.put(ItemDataSource.KEY_MENU_ID, item.getMenuId());
		}
		
		initialValues.put(ItemDataSource.KEY_NAME, item.getName());
		initialValues.put(ItemDataSource.KEY_SALE, item.getSale());
		initialValues.put(ItemDataSource.KEY_PRICE, item.getPrice());
		initialValues.put(ItemDataSource.KEY_CATEGORY, item.getCategory());
		initialValues.put(ItemDataSource.KEY_MEAL_NUMBERS, item.getMealNumbers());
		initialValues.put(ItemDataSource.KEY_IS_STAPLE, item.isStaple()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_AUTOCOMPLETE, item.isAutoComplete()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_SHARED, item.isShared()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_SKIPPED, item.isSkipped()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_USER_CREATED, item.isUserCreated()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_HIDDEN, item.isHidden()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_ACTIVE, item.isActive()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_ALTERNATE_STORE, item.isAlternateStore()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_QUANTITY, item.getQuantityTotal());
		initialValues.put(ItemDataSource.KEY_QUANTITY_NUMBER, item.getQuantityNumber());
		initialValues.put(ItemDataSource.KEY_QUANTITY_FRACTION, item.getQuantityFraction());
		initialValues.put(ItemDataSource.KEY_PARSED_NAME, item.getParsedName());
		initialValues.put(ItemDataSource.KEY_SIZE, item.getSize());
		initialValues.put(ItemDataSource.KEY_SIZE_UNITS, item.getSizeUnits());
		initialValues.put(ItemDataSource.KEY_UNITS, item.getUnits());
		initialValues.put(ItemDataSource.KEY_UNITS_FRIENDLY, item.getUnitsFriendly());
		initialValues.put(ItemDataSource.KEY_UNITS_PLURAL, item.getUnitsPlural());
		initialValues.put(ItemDataSource.KEY_NEEDS, item.getNeeds());
		initialValues.put(ItemDataSource.KEY_STORE_BRAND_NAME, item.getStoreBrandName());
		initialValues.put(ItemDataSource.KEY_IS_CUSTOM, item.isCustomItem()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_CUSTOM_ITEM_ID, item.getCustomItemId());
		initialValues.put(ItemDataSource.KEY_IS_BRANDED, item.isIs_branded()? 1 : 0);
		initialValues.put(ItemDataSource.KEY_CLIENT_ID, item.getClient_id());
		initialValues.put(ItemDataSource.KEY_BRANDED_NAME, item.getBranded_name());

		// An ad id of 0 or below is left out, so a new row keeps NULL there, which cursorToItem
		// later reads as 0.
		if (item.getAdId() > 0) {
			initialValues.put(ItemDataSource.KEY_AD_ID, item.getAdId());
		}

		if(item instanceof CombinationItem) {
			String items = ((CombinationItem)item).getItemsString();
			initialValues.put(ItemDataSource.KEY_ITEMS, items);
		}
		
		// Only a SubItem whose parent id differs from its own id receives an item_id; one that
		// points at itself stays a top-level row.
		if(item instanceof SubItem) {
			if(((SubItem) item).getId() != ((SubItem) item).getParentItemId()) {
				initialValues.put(ItemDataSource.KEY_ITEM_ID, ((SubItem) item).getParentItemId());
			}
			
			initialValues.put(ItemDataSource.KEY_MEAL_NUMBER, ((SubItem) item).getMealNumber());
		}
		
		long insertId = -1;
		
		// Custom items are first looked up by numeric id and inserted only when absent, so an
		// existing row leaves insertId at -1 and goes to the update.
		if(item.isCustomItem()) {
			String query = "SELECT * FROM " + ItemDataSource.TABLE_ITEM + " where " + ItemDataSource.KEY_ID + " = " + item.getId();
			Cursor cursor = database.rawQuery(query, null);
			cursor.moveToFirst();
			
			if(cursor.getCount() == 0) {
				insertId = database.insert(ItemDataSource.TABLE_ITEM, null, initialValues);
			}
			
			cursor.close();
		}
		else {
			try {
				// SQLiteDatabase.insert returns -1 instead of throwing on a failed insert, such as
				// a duplicate primary key, which then sends this row to the update below.
				insertId = database.insert(ItemDataSource.TABLE_ITEM, null, initialValues);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		boolean isInsert = true;
		
		// the row already exists (or could not be inserted), so update it instead
		if(insertId == -1) {
			isInsert = false;
			updateItem(item);
		}
		
		item.setInDatabase(true);
		item.setModified(false);
		
		return isInsert;
	}
	
	/**
	 * Writes every mapped column of the item over its existing row. Any exception is printed, and
	 * in that case the in-database and modified flags stay unchanged.
	 */
	public void updateItem(Item item) {
		this.open();
		ContentValues initialValues;
		
		try {
					
			initialValues = new ContentValues();
					
			if(item.getDbId() != null) {
				initialValues.put(ItemDataSource.KEY_MENU_ID, item.getDbId());
			}
			else {
				initialValues.put(ItemDataSource.KEY_MENU_ID, item.getMenuId());
			}
			
			if(item.getCustomMealItemId() != null) {
				initialValues.put(ItemDataSource.KEY_ID, item.getCustomMealItemId());
			}
			else {
				initialValues.put(ItemDataSource.KEY_ID, item.getId());
				initialValues.put(ItemDataSource.KEY_CUSTOM_MENU_DB_ID, item.getCustomMenuDbId());
			}
			
			initialValues.put(ItemDataSource.KEY_NAME, item.getName());
			initialValues.put(ItemDataSource.KEY_SALE, item.getSale());
			initialValues.put(ItemDataSource.KEY_PRICE, item.getPrice());
			initialValues.put(ItemDataSource.KEY_CATEGORY, item.getCategory());
			initialValues.put(ItemDataSource.KEY_MEAL_NUMBERS, item.getMealNumbers());
			// ContentValues booleans are bound as 1 and 0, the same values createItem writes by
			// hand, so the "!= 0" checks in cursorToItem read both alike.
			initialValues.put(ItemDataSource.KEY_IS_STAPLE, item.isStaple());
			initialValues.put(ItemDataSource.KEY_AUTOCOMPLETE, item.isAutoComplete());
			initialValues.put(ItemDataSource.KEY_SHARED, item.isShared());
			initialValues.put(ItemDataSource.KEY_SKIPPED, item.isSkipped());
			initialValues.put(ItemDataSource.KEY_USER_CREATED, item.isUserCreated());
			initialValues.put(ItemDataSource.KEY_HIDDEN, item.isHidden());
			initialValues.put(ItemDataSource.KEY_ACTIVE, item.isActive());
			initialValues.put(ItemDataSource.KEY_ALTERNATE_STORE, item.isAlternateStore());
			initialValues.put(ItemDataSource.KEY_QUANTITY, item.getQuantityTotal());
			initialValues.put(ItemDataSource.KEY_QUANTITY_NUMBER, item.getQuantityNumber());
			initialValues.put(ItemDataSource.KEY_QUANTITY_FRACTION, item.getQuantityFraction());
			initialValues.put(ItemDataSource.KEY_PARSED_NAME, item.getParsedName());
			initialValues.put(ItemDataSource.KEY_SIZE, item.getSize());
			initialValues.put(ItemDataSource.KEY_SIZE_UNITS, item.getSizeUnits());
			initialValues.put(ItemDataSource.KEY_UNITS, item.getUnits());
			initialValues.put(ItemDataSource.KEY_UNITS_FRIENDLY, item.getUnitsFriendly());
			initialValues.put(ItemDataSource.KEY_UNITS_PLURAL, item.getUnitsPlural());
			initialValues.put(ItemDataSource.KEY_NEEDS, item.getNeeds());
			initialValues.put(ItemDataSource.KEY_STORE_BRAND_NAME, item.getStoreBrandName());
			initialValues.put(ItemDataSource.KEY_IS_BRANDED, item.isIs_branded());
			initialValues.put(ItemDataSource.KEY_CLIENT_ID, item.getClient_id());
			initialValues.put(ItemDataSource.KEY_BRANDED_NAME, item.getBranded_name());

			// Same rule as in createItem: a non-positive ad id leaves the stored column as it is.
			if (item.getAdId() > 0) {
				initialValues.put(ItemDataSource.KEY_AD_ID, item.getAdId());
			}
			
			if(item instanceof CombinationItem) {
				String items = ((CombinationItem)item).getItemsString();
				initialValues.put(ItemDataSource.KEY_ITEMS, items);
			}
			
			if(item instanceof SubItem) {
				if(((SubItem) item).getId() != ((SubItem) item).getParentItemId()) {
					initialValues.put(ItemDataSource.KEY_ITEM_ID, ((SubItem) item).getParentItemId());
				}
				
				initialValues.put(ItemDataSource.KEY_MEAL_NUMBER, ((SubItem) item).getMealNumber());
			}
			
			// Combination and custom items are located by their numeric id; other items by the
			// custom meal id when it exists, otherwise also by numeric id. Because KEY_ID is among
			// the written values, the row's id is rewritten to the same key it was found by.
			if(item instanceof CombinationItem) {
				database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getId() + ""});
			} else if(item.isCustomItem()) {
				database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getId() + ""});
			} else {
				if(item.getCustomMealItemId() != null) {
					database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getCustomMealItemId()});
				} else {				
					database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getId() + ""});
				}
			}
			
			item.setInDatabase(true);
			item.setModified(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only the name column, keyed by the numeric id, and leaves the item's modified flag
	 * untouched.
	 */
	public void updateItemName(String name, Item item) {
		this.open();
		ContentValues initialValues;
		
		try {
					
			initialValues = new ContentValues();

			initialValues.put(ItemDataSource.KEY_NAME, name);

			database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getId() + ""});
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a subset of columns: the state flags, custom_menu_db_id, ad_id, and, for the matching
	 * types, items and item_id. Unlike updateItem, ad_id is written even when it is 0, and the
	 * meal number and the descriptive columns stay as stored.
	 */
	public void updateItemChanges(Item item) {
		this.open();
		ContentValues initialValues;
		
		try {
			initialValues = new ContentValues();
			
			initialValues.put(ItemDataSource.KEY_SHARED, item.isShared());
			initialValues.put(ItemDataSource.KEY_SKIPPED, item.isSkipped());
			initialValues.put(ItemDataSource.KEY_USER_CREATED, item.isUserCreated());
			initialValues.put(ItemDataSource.KEY_CUSTOM_MENU_DB_ID, item.getCustomMenuDbId());
			initialValues.put(ItemDataSource.KEY_HIDDEN, item.isHidden());
			initialValues.put(ItemDataSource.KEY_ACTIVE, item.isActive());
			initialValues.put(ItemDataSource.KEY_AD_ID, item.getAdId());
			
			if(item instanceof CombinationItem) {
				String items = ((CombinationItem)item).getItemsString();
				initialValues.put(ItemDataSource.KEY_ITEMS, items);
			}
			
			if(item instanceof SubItem) {
				if(((SubItem) item).getId() != ((SubItem) item).getParentItemId()) {
					initialValues.put(ItemDataSource.KEY_ITEM_ID, ((SubItem) item).getParentItemId());
				}
			}
			
			if(item.getCustomMealItemId() != null) {
				initialValues.put(ItemDataSource.KEY_ID, item.getCustomMealItemId());
				database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getCustomMealItemId()});
			} else {
				initialValues.put(ItemDataSource.KEY_ID, item.getId());
				database.update(ItemDataSource.TABLE_ITEM, initialValues, ItemDataSource.KEY_ID + " = ?", new String[]{item.getId() + ""});
			}	
			
			item.setInDatabase(true);
			item.setModified(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * What happens depends on the first branch that matches, so the order of these checks matters.
	 * Custom items are deleted by id. Custom meal items are only updated. An item with a dbId
	 * deletes every row carrying that menu_id, not just its own. Combination items are deleted by
	 * id. All remaining items are only marked hidden.
	 */
	public void deleteItem(Item item) {
		try {
			this.open();
			String query = "";
			Object[] args = new Object[0];
			
			if(item.isCustomItem()) {
				query = "DELETE FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_ID + " = " + item.getId();
			}
			else if(item.getCustomMealItemId() != null) {
				// custom meal items are kept and only their changed state is saved
				updateItemChanges(item);
			} else if(item.getDbId() != null) {
				query = "DELETE FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_MENU_ID + " = ?";
				args = new Object[]{item.getDbId()};
			}
			else if(item instanceof CombinationItem) {
				query = "DELETE FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + ItemDataSource.KEY_ID + " = " + item.getId();
			} else {
				// regular items are only hidden, not removed
				query = "UPDATE " + ItemDataSource.TABLE_ITEM + " SET " + ItemDataSource.KEY_HIDDEN + " = 1" + " WHERE " + ItemDataSource.KEY_ID + " = " + item.getId();
			}
			
			// args stays empty except in the dbId branch, which supplies the menu id to bind to
			// its single placeholder.
			database.execSQL(query, args);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds one Item or CombinationItem from the cursor's current row without moving the cursor.
	 * It also derives the display section from the stored flags: staple rows go under Staples with
	 * meal_numbers as sub-category, and active rows show as Completed.
	 */
	private Item cursorToItem(Cursor cursor) {
		Item item;
		
		if(StringUtility.isValidString(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_ITEMS)))) {
			item = new CombinationItem();
		} else {
			item = new Item();
		}
		
		// a non-numeric id marks a custom meal item
		try {
			// parseInt decides the kind of row. An id such as "42" is numeric and is read as int
			// id 42 with custom_menu_db_id. An id such as "abc-3", or a NULL id, throws, and the
			// row becomes a custom meal item keyed by that string, with menu_id also kept as the
			// string dbId.
			Integer.parseInt(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_ID)));
			item.setId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_ID)));
			item.setCustomMenuDbId(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CUSTOM_MENU_DB_ID)));
		}
		catch(Exception e) {
			item.setCustomMealItemId(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_ID)));
			item.setDbId(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_MENU_ID)));
		}
		
		// menu_id is also read as an int for every row, so a custom meal row gets both a string
		// dbId and a numeric menuId.
		item.setMenuId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_MENU_ID)));
		item.setName(StringUtility.compactFractions(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_NAME))));
		item.setSale(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SALE)));
		item.setPrice(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_PRICE)));
		item.setCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CATEGORY)));
		item.setSectionCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CATEGORY)));
		item.setMealNumbers(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_MEAL_NUMBERS)));
		item.setStaple(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_IS_STAPLE)) != 0);
	
		// A missing category, the literal text "null", or "misc" in any letter case is shown as
		// Miscellaneous.
		if(item.getCategory() == null || item.getCategory().equals("null") || item.getCategory().equalsIgnoreCase("misc")) {
			item.setCategory("Miscellaneous");
			item.setSectionCategory("Miscellaneous");
		}
		
		// This runs after the Miscellaneous rule, so Staples overrides whatever category was
		// stored.
		if(item.isStaple()) {
			item.setCategory("Staples");
			item.setSectionCategory("Staples");
			item.setSubCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_MEAL_NUMBERS)));
			item.setSectionSubCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_MEAL_NUMBERS)));
		}
		else {
			item.setSubCategory(null);
			item.setSectionSubCategory(null);
		}
		
		item.setAutoComplete(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_AUTOCOMPLETE)) != 0);
		item.setShared(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_SHARED)) != 0);
		item.setSkipped(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_SKIPPED)) != 0);
		item.setUserCreated(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_USER_CREATED)) != 0);
		item.setHidden(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_HIDDEN)) != 0);
		item.setActive(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_ACTIVE)) != 0);
		
		// The active flag is applied last and wins over Staples and Miscellaneous for the section,
		// while the item's own category keeps its earlier value.
		if(item.isActive()) {
			item.setSectionCategory("Completed");
			item.setSectionSubCategory(null);
		}
		
		item.setAlternateStore(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_ALTERNATE_STORE)) != 0);
		item.setQuantityTotal(cursor.getDouble(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY)));
		item.setQuantityNumber(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY_NUMBER)));
		item.setQuantityFraction(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY_FRACTION)));
		item.setParsedName(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_PARSED_NAME)));
		item.setSize(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SIZE)));
		item.setSizeUnits(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SIZE_UNITS)));
		item.setUnits(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS)));
		item.setUnitsFriendly(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS_FRIENDLY)));
		item.setUnitsPlural(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS_PLURAL)));
		item.setNeeds(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_NEEDS)));
		item.setStoreBrandName(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_STORE_BRAND_NAME)));
		item.setCustom(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_IS_CUSTOM)) != 0);
		item.setCustomItemId(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CUSTOM_ITEM_ID)));
		item.setAdId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_AD_ID)));
		item.setIs_branded(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_IS_BRANDED)) != 0);
		item.setClient_id(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_CLIENT_ID)));
		item.setBranded_name(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_BRANDED_NAME)));
		item.setInDatabase(true);
		item.setModified(false);
		
		return item;
	}
	
	/**
	 * Loads the sub item rows whose item_id equals the parent's id within one numeric menu. The id
	 * is quoted here, and SQLite converts '42' to 42 when it compares the text with the INTEGER
	 * item_id column.
	 */
	private ArrayList<SubItem> getSubItemsByItemId(Item item, int menuId) {
		String query = "SELECT  * FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + " " + ItemDataSource.KEY_ITEM_ID + " = '" + item.getId() + "' AND " + ItemDataSource.KEY_MENU_ID + " = " + menuId;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();		
		ArrayList<SubItem> subItems = new ArrayList<SubItem>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return subItems;
		}
		
		do {
			SubItem subItem = cursorToSubItem(item, cursor);
			subItem.setParentItem(item);
			subItems.add(subItem);
		}
		while(cursor.moveToNext());
		
		cursor.close();		
		return subItems;
	}
	
	/**
	 * Same lookup as the numeric overload, but it narrows by custom_menu_db_id bound as a
	 * parameter instead of by menu_id.
	 */
	private ArrayList<SubItem> getSubItemsByItemId(Item item, String menuDbId) {
		String query = "SELECT  * FROM " + ItemDataSource.TABLE_ITEM + " WHERE " + " " + ItemDataSource.KEY_ITEM_ID + " = '" + item.getId() + "' AND " + ItemDataSource.KEY_CUSTOM_MENU_DB_ID + " = ?";
		Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(menuDbId)});
		cursor.moveToFirst();		
		ArrayList<SubItem> subItems = new ArrayList<SubItem>();
		
		if(cursor.getCount() == 0) {
			cursor.close();
			return subItems;
		}
		
		do {
			SubItem subItem = cursorToSubItem(item, cursor);
			subItem.setParentItem(item);
			subItems.add(subItem);
		}
		while(cursor.moveToNext());
		
		cursor.close();		
		return subItems;		
	}
	
	/**
	 * Reads only the columns a sub item needs, always marks it as not custom with an empty custom
	 * item id, and attaches the given parent. Unlike cursorToItem it applies no Staples rule.
	 */
	private SubItem cursorToSubItem(Item item, Cursor cursor) {
		SubItem subItem = new SubItem();
		subItem.setName(StringUtility.compactFractions(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_NAME))));
		subItem.setSale(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SALE)));
		subItem.setPrice(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_PRICE)));
		subItem.setCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CATEGORY)));
		subItem.setSectionCategory(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_CATEGORY)));
		subItem.setMealNumber(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_MEAL_NUMBER)));
		subItem.setMealNumbers(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_MEAL_NUMBERS)));
		// A SubItem always takes the numeric reading of id; a non-numeric id gives whatever int
		// getInt produces, with no fallback to a string key.
		subItem.setId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_ID)));
		subItem.setParentItem(item);
		subItem.setMenuId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_MENU_ID)));
		subItem.setSkipped(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_SKIPPED)) != 0);
		
		if(subItem.getCategory() == null || subItem.getCategory().equals("null") || subItem.getCategory().equalsIgnoreCase("misc")) {
			subItem.setCategory("Miscellaneous");
			subItem.setSectionCategory("Miscellaneous");
		}
		
		subItem.setHidden(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_HIDDEN)) != 0);
		subItem.setActive(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_ACTIVE)) != 0);
		
		// Same precedence as in cursorToItem: an active sub item shows under Completed whatever
		// its category is.
		if(subItem.isActive()) {
			subItem.setSectionCategory("Completed");
			subItem.setSectionSubCategory(null);
		}
		
		subItem.setQuantityTotal(cursor.getDouble(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY)));
		subItem.setQuantityNumber(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY_NUMBER)));
		subItem.setQuantityFraction(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_QUANTITY_FRACTION)));
		subItem.setParsedName(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_PARSED_NAME)));
		subItem.setUnits(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS)));
		subItem.setSize(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SIZE)));
		subItem.setSizeUnits(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_SIZE_UNITS)));
		subItem.setUnitsFriendly(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS_FRIENDLY)));
		subItem.setUnitsPlural(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_UNITS_PLURAL)));
		subItem.setNeeds(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_NEEDS)));
		subItem.setStoreBrandName(cursor.getString(cursor.getColumnIndex(ItemDataSource.KEY_STORE_BRAND_NAME)));
		subItem.setAdId(cursor.getInt(cursor.getColumnIndex(ItemDataSource.KEY_AD_ID)));
		subItem.setCustom(false);
		subItem.setCustomItemId("");
		subItem.setInDatabase(true);
		subItem.setModified(false);
		
		return subItem;
	}

}
