/*
 * Stores and reads Meal objects in the SQLite table meal, copying fields between Meal and
 * ContentValues on write and between cursor rows and Meal on read. Every public method calls
 * open() from DataSource first and then uses the inherited database field. All reads go through
 * cursorToMeal, so returned meals are always marked as stored and unmodified. The schema strings
 * (table, index and three ALTER statements) are held here as static fields. Each meal row points
 * at a menu row through menu_id.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Meal;

import java.util.ArrayList;

public class MealDataSource extends DataSource {

    /**
     * These names are used both in the CREATE statement and in ContentValues, so renaming one
     * changes the schema and every read and write at once.
     */
    public static final String KEY_ID = "id";
    private static final String KEY_MENU_ID = "menu_id";
    public static final String KEY_ORIGINAL_MENU_ID = "original_menu_id";
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_ORDER = "order_count";
    private static final String KEY_SKIPPED = "skipped";
    private static final String KEY_SOURCE_PLAN_NAME = "source_plan_name";
    public static final String KEY_DB_ID = "db_id";

    static final String TABLE_MEAL = "meal";
    /**
     * The menu_id foreign key has ON DELETE CASCADE, so deleting a menu row also deletes its meals
     * whenever SQLite foreign key enforcement is on.
     */
    static String CREATE_MEAL_TABLE_QUERY = "CREATE TABLE meal(" +
            KEY_ID + " INTEGER PRIMARY KEY," +
            KEY_MENU_ID + " INTEGER," +
            KEY_ORIGINAL_MENU_ID + " INTEGER," +
            KEY_DB_ID + " TEXT," +
            KEY_COMMENT + " TEXT," +
            KEY_ORDER + " INTEGER," +
            KEY_SKIPPED +" INTEGER, " +
            KEY_SOURCE_PLAN_NAME + " TEXT," +
            "FOREIGN KEY(" + KEY_MENU_ID + ") REFERENCES menu(id) ON DELETE CASCADE" + ")";

    // Index
    static String MEAL_MENU_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS meal_menu_index ON meal(menu_id)";

    /**
     * Each ALTER adds one column to an existing meal table. SQLite rejects ADD COLUMN for a column
     * that already exists, so each may run only against a table that lacks that column.
     */
    public static String MEAL_DB_ALTER_QUERY1 = "ALTER TABLE meal ADD COLUMN source_plan_name TEXT";
    public static String MEAL_DB_ALTER_QUERY2 = "ALTER TABLE meal ADD COLUMN db_id TEXT";
    public static String MEAL_DB_ALTER_QUERY3 = "ALTER TABLE meal ADD COLUMN original_menu_id INTEGER";


    public MealDataSource(Context context) {
        super(context);
    }

    /**
     * Columns are looked up by name, so this works with any SELECT * result over meal.
     * original_menu_id is tested for NULL first so that a missing value stays null in the Meal
     * instead of becoming a number.
     */
    private Meal cursorToMeal(Cursor cursor) {
        Meal meal = new Meal();
        meal.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        meal.setDbId(cursor.getString(cursor.getColumnIndex(KEY_DB_ID)));
        meal.setMenuId(cursor.getInt(cursor.getColumnIndex(KEY_MENU_ID)));
        if (cursor.isNull(cursor.getColumnIndex(KEY_ORIGINAL_MENU_ID))) {
            meal.setOriginalMenuId(null);
        } else {
            meal.setOriginalMenuId(cursor.getInt(cursor.getColumnIndex(KEY_ORIGINAL_MENU_ID)));
        }
        meal.setComment(cursor.getString(cursor.getColumnIndex(KEY_COMMENT)));
        meal.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
        meal.setSourcePlanName(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_PLAN_NAME)));
        meal.setInDatabase(true);
        meal.setModified(false);
        return meal;
    }



    /**
     * id is left out, so SQLite assigns a new INTEGER PRIMARY KEY. The insert's return value is
     * dropped, so the passed Meal does not learn the new id, and a failed insert (-1) goes
     * unnoticed.
     */
    public void createCustomMeal(Meal meal) {
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_DB_ID, meal.getDbId());
        values.put(KEY_MENU_ID, meal.getMenuId());
        values.put(KEY_ORIGINAL_MENU_ID, meal.getOriginalMenuId());
        values.put(KEY_COMMENT, meal.getComment());
        values.put(KEY_ORDER, meal.getOrder());
        values.put(KEY_SOURCE_PLAN_NAME, meal.getSourcePlanName());
        // insert row
        database.insert(TABLE_MEAL, null, values);
    }


    /**
     * The caller's id is written as the primary key. If a row with that id already exists, insert
     * fails and returns -1 rather than replacing the row.
     */
    public void createMeal(Meal meal) {

        open();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, meal.getId());
        values.put(KEY_DB_ID, meal.getDbId());
        values.put(KEY_MENU_ID, meal.getMenuId());
        values.put(KEY_ORIGINAL_MENU_ID, meal.getOriginalMenuId());
        values.put(KEY_COMMENT, meal.getComment());
        values.put(KEY_ORDER, meal.getOrder());
        values.put(KEY_SOURCE_PLAN_NAME, meal.getSourcePlanName());
        // insert row
        database.insert(TABLE_MEAL, null, values);
    }

    /**
     * The id is quoted, but SQLite converts '5' to 5 when comparing with the INTEGER column, so it
     * still matches. Returns null when no row has that id.
     */
    public Meal getMealById(int id) {

        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL + " WHERE " + " id = " + "\'" + id + "\'";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        Meal firstMeal = null;
        if (cursor.moveToFirst()) {
            firstMeal = cursorToMeal(cursor);
        }

        // closing connection
        cursor.close();
        return firstMeal;
    }


    /**
     * The empty check matters because the do-while reads the current row before moving. For
     * example, with three matching rows, the first read comes after moveToFirst and two more
     * follow from moveToNext, giving a list of three.
     */
    public ArrayList<Meal> getMealsByMenuId(int menuId) {
        open();
        // query
        String query = "SELECT  * FROM " + TABLE_MEAL + " WHERE  " + TABLE_MEAL + "." + KEY_MENU_ID + " = " + menuId;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        ArrayList<Meal> mealsList = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return mealsList;
        }
        // looping through all rows and add them to list
        do {
            mealsList.add(cursorToMeal(cursor));
        } while (cursor.moveToNext());

        cursor.close();

        return mealsList;
    }

    /**
     * The query has no WHERE clause, so every meal row is returned whatever its menu_id. An empty
     * table gives an empty list.
     */
    public ArrayList<Meal> getMealsWithoutMenu() {
        open();
        // query
        String query = "SELECT  * FROM " + TABLE_MEAL;
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        ArrayList<Meal> mealsList = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return mealsList;
        }
        // looping through all rows and add them to list
        do {
            mealsList.add(cursorToMeal(cursor));
        } while (cursor.moveToNext());

        cursor.close();

        return mealsList;
    }

    /**
     * Matches on db_id through a bound argument. Passing null searches for the literal text
     * "null", since String.valueOf(null) returns that string.
     */
    public boolean hasCustomMeal(String customMealDbId) {
        open();
        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL + " WHERE  " + KEY_DB_ID + " = ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(customMealDbId)});
        cursor.moveToFirst();
        boolean hasMeal = cursor.getCount() > 0;

        // closing connection
        cursor.close();
        return hasMeal;
    }

    /**
     * Matches on the primary key, so the count is 0 or 1.
     */
    public boolean hasMeal(int mealId) {
        open();
        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL + " WHERE  " + KEY_ID + " = " + "\'" + mealId + "\'";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        boolean hasMeal = cursor.getCount() > 0;

        // closing connection
        cursor.close();
        return hasMeal;
    }

    /**
     * Matches on id, which is never changed here. If no row has that id, nothing is written.
     * Exceptions are printed and rethrown to the caller.
     */
    public void updateMeal(Meal meal) {
        open();
        try {

            ContentValues values = new ContentValues();
            // Every column is set, so a null getter such as getOriginalMenuId() writes NULL over
            // the stored value.
            values.put(KEY_MENU_ID, meal.getMenuId());
            values.put(KEY_ORIGINAL_MENU_ID, meal.getOriginalMenuId());
            values.put(KEY_DB_ID, meal.getDbId());
            values.put(KEY_COMMENT, meal.getComment());
            values.put(KEY_ORDER, meal.getOrder());
            values.put(KEY_SOURCE_PLAN_NAME, meal.getSourcePlanName());

            database.update(TABLE_MEAL, values, KEY_ID + " = ?",
                    new String[] {
                            Integer.toString(meal.getId())
                    });

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

    }


}
