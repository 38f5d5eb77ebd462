/*
 * Stores custom menu records in the custom_menu table, keyed by a text db_id, with created and
 * updated timestamps and a flag for the current menu. Each method calls open() to take the shared
 * writable connection, then writes ContentValues or reads through a cursor. cursorToCustomMenu
 * turns a row into a CustomMenu marked as stored and unmodified. The newest and previous menus are
 * found by sorting on created_timestamp, and createCustomMenu falls back to updateCustomMenu when
 * its insert fails, giving insert-or-update behaviour.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.utility.StringUtility;

public class CustomMenuDataSource extends DataSource {

    /**
     * Public so DatabaseHandler can include this table in the list clearAllTables empties.
     */
    public static final String TABLE_CUST_MENU = "custom_menu";

    // Columns names
    private static final String KEY_DB_ID = "db_id";
    private static final String KEY_CREATED_TIMESTAMP = "created_timestamp";
    private static final String KEY_UPDATED_TIMESTAMP = "updated_timestamp";
    private static final String KEY_IS_CURRENT_MENU = "is_current_menu";

    /**
     * IF NOT EXISTS lets this statement run against a database that already has the table without
     * failing. db_id is a TEXT primary key, so each id holds at most one row.
     */
    public static String CREATE_CUST_MENU_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CUST_MENU + "(" + KEY_DB_ID + " TEXT PRIMARY KEY, "
            + KEY_CREATED_TIMESTAMP + " INTEGER,"
            + KEY_UPDATED_TIMESTAMP + " INTEGER,"
            + KEY_IS_CURRENT_MENU + " INTEGER"
            + ")";

    /**
     * DROP TABLE without IF EXISTS raises an error when the named table is absent, so these
     * statements only succeed while that table still exists.
     */
    public static String DROP_CUST_MEAL_TABLE_QUERY = "DROP TABLE custom_meal";

    public static String DROP_CUST_MENU_TABLE_QUERY = "DROP TABLE custom_menu";

    public CustomMenuDataSource(Context context) {
        super(context);
    }

    /**
     * Reads the cursor's current row; any read failure prints the error and returns null rather
     * than a partial object. isCurrentMenu feeds both the constructor and the
     * in-current-shopping-list flag, and that flag is what the create and update methods write
     * back to is_current_menu.
     */
    private CustomMenu cursorToCustomMenu(Cursor cursor) {
        CustomMenu customMenu = null;
        try {
            String dbId = cursor.getString(cursor.getColumnIndex(KEY_DB_ID));

            boolean isCurrentMenu = cursor.getInt(cursor
                    .getColumnIndex(KEY_IS_CURRENT_MENU)) != 0;

            customMenu = new CustomMenu(dbId, isCurrentMenu);
            // The timestamp columns are INTEGER, but getString returns the stored number in its
            // text form.
            customMenu.setCreatedTimeStamp(cursor.getString(cursor
                    .getColumnIndex(KEY_CREATED_TIMESTAMP)));
            customMenu.setUpdatedTimeStamp(cursor.getString(cursor
                    .getColumnIndex(KEY_UPDATED_TIMESTAMP)));
            customMenu.setInCurrentShoppingList(isCurrentMenu);
            customMenu.setInDatabase(true);
            customMenu.setModified(false);
        } catch (Exception e) {
            e.printStackTrace();
            customMenu = null;
        }
        return customMenu;
    }

    /**
     * insert returns -1 when it fails, for example when db_id already exists, and the menu is then
     * written through updateCustomMenu instead. Calling this twice with one db_id therefore leaves
     * a single row holding the latest values.
     */
    public void createCustomMenu(CustomMenu customMenu) {
        open();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_DB_ID, customMenu.getDbId());
            values.put(KEY_CREATED_TIMESTAMP, customMenu.getCreatedTimeStamp());
            values.put(KEY_UPDATED_TIMESTAMP, customMenu.getUpdatedTimeStamp());
            values.put(KEY_IS_CURRENT_MENU, customMenu.isInCurrentShoppingList() ? 1 : 0);

            long id = database.insert(TABLE_CUST_MENU, null, values);
            if (id == -1) {
                this.updateCustomMenu(customMenu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string, not null, when no row matches.
     */
    public String getCreatedTimeStampFromId(int id) {
        open();
        String selectQuery = "SELECT " + KEY_CREATED_TIMESTAMP + " FROM " + TABLE_CUST_MENU +
                " WHERE " + KEY_DB_ID + "=" + id;

        Cursor cursor = database.rawQuery(selectQuery, null);

        String timeStamp = "";
        cursor.moveToFirst();

        if (cursor.moveToFirst()) {
            timeStamp = cursor.getString(cursor.getColumnIndex(KEY_CREATED_TIMESTAMP));
        }

        cursor.close();
        return timeStamp;
    }

    /**
     * Picks the db_id with the largest created_timestamp, not the row whose is_current_menu flag
     * is set. Returns null when the table is empty.
     */
    public String getCurrentCustomMenuDbId() {
        open();
        String selectQuery = "SELECT " + KEY_DB_ID + " FROM " + TABLE_CUST_MENU
                + " ORDER BY " + KEY_CREATED_TIMESTAMP + " DESC LIMIT 1";

        Cursor cursor = database.rawQuery(selectQuery, null);

        String dbId = null;
        try {
            if (cursor.moveToFirst()) {
                dbId = cursor.getString(cursor.getColumnIndex(KEY_DB_ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        cursor.close();
        return dbId;
    }

    /**
     * dbId is bound as an argument, so it is matched as plain text. String.valueOf turns a null
     * dbId into the text "null". Returns null when no row matches.
     */
    public CustomMenu getCustomMenu(String dbId) {
        open();
        String selectPlan = "SELECT * FROM " + TABLE_CUST_MENU + " WHERE " + KEY_DB_ID + "= ?";

        CustomMenu customMenu = null;

        Cursor cursor = database.rawQuery(selectPlan, new String[]{String.valueOf(dbId)});

        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            customMenu = cursorToCustomMenu(cursor);
        }

        cursor.close();
        return customMenu;
    }

    /**
     * Uses the same ordering as getCurrentCustomMenuDbId but returns the newest created timestamp
     * itself, or null on an empty table.
     */
    public String getMaxTimestamp() {
        open();
        String selectQuery = "SELECT " + KEY_CREATED_TIMESTAMP + " FROM " + TABLE_CUST_MENU + " ORDER BY " + KEY_CREATED_TIMESTAMP + " DESC LIMIT 1";

        Cursor cursor = database.rawQuery(selectQuery, null);

        String timestamp = null;
        try {
            if (cursor.moveToFirst())
                timestamp = cursor.getString(cursor.getColumnIndex(KEY_CREATED_TIMESTAMP));
        } finally {
            if (cursor != null)
                cursor.close();
        }

        cursor.close();
        return timestamp;
    }

    /**
     * Counts every row through DatabaseUtils.queryNumEntries. The table name is written out here
     * as a literal and matches TABLE_CUST_MENU.
     */
    public long getMenuCount() {
        open();
        return DatabaseUtils.queryNumEntries(database, "custom_menu");
    }

    /**
     * Takes the two newest rows by created_timestamp and returns the second. With zero or one menu
     * there is no previous menu, so it returns null. Example: created timestamps 100, 300 and 200
     * sort to 300, 200, so the menu created at 200 is returned.
     */
    public String getPreviousCustomMenuDbId() {
        open();
        String selectQuery = "SELECT " + KEY_DB_ID + " FROM " + TABLE_CUST_MENU
                + " ORDER BY " + KEY_CREATED_TIMESTAMP + " DESC LIMIT 2";

        Cursor cursor = database.rawQuery(selectQuery, null);

        String dbId = null;
        try {
            if (cursor.moveToFirst() && cursor.getCount() > 1) {
                cursor.moveToNext();

                dbId = cursor.getString(cursor.getColumnIndex(KEY_DB_ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        cursor.close();
        return dbId;
    }

    /**
     * Changes only the flag of the row with this db_id. Other menus keep their flags, so marking
     * one current does not clear the rest. When StringUtility.isValidString rejects dbId, nothing
     * is opened or written.
     */
    public void setIsCurrentMenu(String dbId, boolean isCurrentMenu) {
        if (StringUtility.isValidString(dbId)) {
            open();
            try {
                ContentValues values = new ContentValues();
                values.put(KEY_IS_CURRENT_MENU, isCurrentMenu ? 1 : 0);

                // updating row
                database.update(TABLE_CUST_MENU, values, KEY_DB_ID + " = ?", new String[]{dbId});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rewrites all four columns of the row whose db_id matches; db_id is written back with its
     * same value. No row is created when none matches.
     */
    public void updateCustomMenu(CustomMenu customMenu) {
        open();
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_DB_ID, customMenu.getDbId());
            values.put(KEY_CREATED_TIMESTAMP, customMenu.getCreatedTimeStamp());
            values.put(KEY_UPDATED_TIMESTAMP, customMenu.getUpdatedTimeStamp());
            values.put(KEY_IS_CURRENT_MENU, customMenu.isInCurrentShoppingList() ? 1 : 0);

            // updating row
            database.update(TABLE_CUST_MENU, values, KEY_DB_ID + " = ?", new String[]{customMenu.getDbId()});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
