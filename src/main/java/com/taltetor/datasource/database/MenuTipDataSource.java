/*
 * Stores and reads menu tips in the menu_tip table, each row linked to a menu row through menu_id.
 * Each public method calls open() before using database. createMenuTip writes the generated row id
 * back into the tip. getMealTipsByMenuId turns one menu's rows into tips through cursorToMenuTip,
 * attaches images from the caller's category map, and sorts the result with CategoryComparator.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.comparator.CategoryComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class MenuTipDataSource extends DataSource {
	
	public static final String TABLE_MENU_TIP = "menu_tip";

	// menu_tip Table Columns names
	public static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_ORDER = "tip_order";
	private static final String KEY_DESCRIPTION = "description";
	private static final String KEY_MENU_ID = "menu_id";

	/**
	 * ON DELETE CASCADE removes a menu's tips along with its menu row, but SQLite applies it only
	 * while foreign key enforcement is on for the connection.
	 */
	public static String CREATE_MENU_TIP_TABLE_QUERY = "CREATE TABLE " + TABLE_MENU_TIP + "("
			+ KEY_ID + " INTEGER PRIMARY KEY," 
			+ KEY_TITLE + " TEXT,"
			+ KEY_CATEGORY + " TEXT," 
			+ KEY_ORDER + " INTEGER," 
			+ KEY_DESCRIPTION + " TEXT," 
			+ KEY_MENU_ID + " INTEGER" + ", "
			+ "FOREIGN KEY(" + KEY_MENU_ID + ")" + " REFERENCES " + MenuDataSource.TABLE_MENU+"("+MenuDataSource.KEY_ID+") ON DELETE CASCADE)";
	
	/**
	 * The index serves the menu_id filters in the read and delete queries.
	 */
	public static String MENU_ID_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS menu_id_index ON " +
												TABLE_MENU_TIP + "(" + KEY_MENU_ID + ")";
	
	public MenuTipDataSource(Context context) {
		super(context);
	}

	public void createMenuTip(MenuTip menuTip) {
		open();
		ContentValues values = new ContentValues();
		
		values.put(KEY_MENU_ID, menuTip.getMenuId());
		values.put(KEY_TITLE, menuTip.getTitle());
		values.put(KEY_DESCRIPTION, menuTip.getText());
		values.put(KEY_CATEGORY, menuTip.getCategory());
		values.put(KEY_ORDER, menuTip.getOrder());

		long menuTipId = database.insert(TABLE_MENU_TIP, null, values);
		// SQLiteDatabase.insert returns -1 when the insert fails, so a failed insert leaves the
		// tip with id -1.
		menuTip.setId((int)menuTipId);
	}	
	
	/**
	 * Tips of one menu. categoryMap may be null, in which case no image resource is set.
	 */
	public ArrayList<MenuTip> getMealTipsByMenuId(int menuId, HashMap<String, Integer> categoryMap) {
		open();
		String selectQuery = "SELECT  * FROM " + TABLE_MENU_TIP + " WHERE  " + KEY_MENU_ID + " = '" + menuId + "' ORDER BY " + KEY_CATEGORY + " , " + KEY_ORDER;
		
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		ArrayList<MenuTip> mealTips = new ArrayList<MenuTip>();
		try {
			// An empty result returns an empty list, and the finally block still closes the
			// cursor.
			if (cursor.getCount() == 0)
				return mealTips;
			
			do {
				MenuTip mealTip = cursorToMenuTip(cursor);
				// A row that fails to convert is skipped; continue in a do-while still runs
				// moveToNext, so the loop goes on.
				if (mealTip == null)
					continue;
				
				// Keys are looked up in lowercase with Locale.US, so a stored category "Drinks"
				// matches the key "drinks"; a tip whose category has no entry gets no image set
				// here.
				if( categoryMap != null && categoryMap.get(mealTip.getCategory().toLowerCase(Locale.US)) != null  ) {
					Integer imgResource = categoryMap.get(mealTip.getCategory().toLowerCase(Locale.US));
					if( imgResource != null ) {
						mealTip.setImgResource(imgResource);
					} else {
						mealTip.setImgResource(AppResources.drawable.item_category_misc);
					}
				}
				mealTip.setModified(false);
				mealTip.setInDatabase(true);
				mealTips.add(mealTip);
			} while (cursor.moveToNext());
		} finally {
			cursor.close();
		}
		
		try {
			// A failure while sorting is only printed, and the list is still returned.
			Collections.sort(mealTips, new CategoryComparator());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mealTips;
	}
	
	public void deleteMenuTipByMenuId(int menuId) {
		open();
		String deleteMenuTipQuery = "DELETE FROM " + TABLE_MENU_TIP + " WHERE " + MenuTipDataSource.KEY_MENU_ID + " = " + menuId;
		database.execSQL(deleteMenuTipQuery);
	}
	
	/**
	 * Any exception, such as getColumnIndex returning -1 for an absent column, is printed and
	 * yields null for the caller to skip.
	 */
	private MenuTip cursorToMenuTip(Cursor cursor) {
		MenuTip menuTip = null;
		try {
			menuTip = new MenuTip();
			menuTip.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			menuTip.setMenuId(cursor.getInt(cursor.getColumnIndex(KEY_MENU_ID)));
			menuTip.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
			menuTip.setText(cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION)));
			menuTip.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
			menuTip.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
			menuTip.setModified(false);
			menuTip.setInDatabase(true);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return menuTip;
	}
}
