/*
 * Keeps a log of sync events in the sync_events table and returns them as Sync objects.
 * createSyncItem appends one row per event, getSyncItems reads every row sorted by category, and
 * clearSyncItems empties the whole table; nothing here removes a single row. Each of these calls
 * open() from DataSource before using its database field. Of the twelve declared columns,
 * new_name, event_category and sub_item are never written or read here, and id is left for SQLite
 * to assign.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Sync;

import java.util.ArrayList;

public class SyncDataSource extends DataSource{

	public static final String TABLE_SYNC = "sync_events";
	
	public static final String KEY_ID = "id";
	private static final String KEY_MENU_ID = "menu_id";
	private static final String KEY_NAME = "name";
	private static final String KEY_NEW_NAME = "new_name";
	private static final String KEY_CATEGORY = "category";
	private static final String KEY_EVENT_CATEGORY = "event_category";
	private static final String KEY_SUBITEM = "sub_item";
	private static final String KEY_TIMESTAMP = "timestamp";
	private static final String KEY_ACTION = "action";
	private static final String KEY_DEVICE = "device";
	private static final String KEY_USER = "user";
	private static final String KEY_DETAILS = "details";
	
	/**
	 * IF NOT EXISTS makes running this statement again on an existing table a no-op rather than an
	 * error. Because id is INTEGER PRIMARY KEY, it aliases the rowid and is filled in when an
	 * insert omits it.
	 */
	public static String CREATE_SYNC_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_SYNC + "(" +
			 KEY_ID + " INTEGER PRIMARY KEY," +
			 KEY_MENU_ID + " INTEGER," +
			 KEY_NAME + " TEXT," +
			 KEY_NEW_NAME + " TEXT," +
			 KEY_CATEGORY + " TEXT," +
			 KEY_EVENT_CATEGORY + " TEXT," + 
			 KEY_SUBITEM + " INTEGER," +
			 KEY_TIMESTAMP + " INTEGER," +
			 KEY_ACTION + " TEXT," +
			 KEY_DEVICE + " TEXT, " +
			 KEY_USER + " TEXT, " + 
			 KEY_DETAILS + " TEXT)";
	
	/**
	 * IF NOT EXISTS lets this statement repeat without failing. The index covers menu_id, which
	 * none of the queries in this class filter on.
	 */
	public static String SYNC_EVENTS_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS " +
			"item_sync_index " + "ON " + TABLE_SYNC + "(" + KEY_MENU_ID + ")";
	
	/**
	 * Adds details to a table built without it. A table created by CREATE_SYNC_TABLE_QUERY already
	 * has details, so running this on such a table fails with a duplicate column error.
	 */
	public final static String SYNC_DB_ALTER_QUERY1 = "ALTER TABLE " + TABLE_SYNC + " ADD COLUMN " + KEY_DETAILS + " TEXT";
	
	public SyncDataSource(Context context) {
		super(context);
	}

	/**
	 * id, new_name, event_category and sub_item are not copied into the Sync. menu_id and
	 * timestamp are read as strings even though they are declared INTEGER.
	 */
	private Sync cursorToSyncItem(Cursor cursor){
		Sync sync = new Sync();
		sync.setMenuId(cursor.getString(cursor.getColumnIndex(KEY_MENU_ID)));
		sync.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
		sync.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
		sync.setTimeStamp(cursor.getString(cursor.getColumnIndex(KEY_TIMESTAMP)));
		sync.setAction(cursor.getString(cursor.getColumnIndex(KEY_ACTION)));
		sync.setDevice(cursor.getString(cursor.getColumnIndex(KEY_DEVICE)));
		sync.setUserName(cursor.getString(cursor.getColumnIndex(KEY_USER)));
		sync.setDetails(cursor.getString(cursor.getColumnIndex(KEY_DETAILS)));
		
		return sync;
	}

	public void createSyncItem(Sync sync){
		// id is not put, so SQLite gives the row the next rowid. The insert's result is not
		// checked.
		open();
		ContentValues values = new ContentValues();
		
		values.put(KEY_MENU_ID, sync.getMenuId());
		values.put(KEY_NAME, sync.getName());
		values.put(KEY_CATEGORY,sync.getCategory());
		values.put(KEY_TIMESTAMP, sync.getTimeStamp());
		values.put(KEY_ACTION, sync.getAction());
		values.put(KEY_DEVICE, sync.getDevice());
		values.put(KEY_USER, sync.getUserName());
		values.put(KEY_DETAILS, sync.getDetails());
		
		database.insert(TABLE_SYNC,null,values);	
	}

	public void clearSyncItems(){
		// Removes every row in one statement. The key has no AUTOINCREMENT, so SQLite numbers the
		// next insert from 1 again once the table is empty.
		open();
		String query = "DELETE FROM " + TABLE_SYNC;
		database.execSQL(query);
	}
	
	public ArrayList<Sync> getSyncItems(){
		open();
		
		// Rows are sorted only by category, so the order of events within one category is whatever
		// SQLite returns.
		String selectQuery = "SELECT * FROM " + TABLE_SYNC + " order by " + KEY_CATEGORY;
		
		Cursor cursor = database.rawQuery(selectQuery,null);
		
		cursor.moveToFirst();
		
		ArrayList<Sync> sync_items = new ArrayList<Sync>();
		try {
			// moveToFirst has already run. An empty table returns the empty list early, and the
			// finally block closes the cursor on that path too.
			if (cursor.getCount() == 0) return sync_items;
			do{
				
				sync_items.add(cursorToSyncItem(cursor));
				
			}while(cursor.moveToNext());
			
		} finally {
			cursor.close();
		}
		return sync_items;
	}
}
