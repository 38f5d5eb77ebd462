/*
 * Keeps a two-column link table, meal_reference, that ties a custom menu (by its text db_id) to
 * meals. Its meal_id column holds either a numeric meal id or a meal's db_id string.
 * addMealReference checks each form a meal might already be stored under before inserting, so one
 * meal is linked to a menu once. The Meal overload of removeMealReference deletes under both
 * forms. The query methods answer whether links exist, list a menu's meal ids, or find the menu
 * for a meal. Each method calls open() before touching database.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Meal;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;

import java.util.ArrayList;

public class MealReferenceDataSource extends DataSource {


    public static final String TABLE_MEAL_REFERENCE = "meal_reference";
    public static final String KEY_ID = "id";
    public static final String KEY_DB_ID = "db_id";
    private static final String KEY_MENU_ID = "menu_id";
    public static final String KEY_CUSTOM_MENU_DB_ID = "custom_menu_db_id";
    private static final String KEY_MEAL_ID = "meal_id";    // meal id or custom meal db id
    private static final String KEY_COMMENT = "comment";
    private static final String KEY_ORDER = "order_count";
    private static final String KEY_SKIPPED = "skipped";
    private static final String KEY_SOURCE_PLAN_NAME = "source_plan_name";

    /**
     * meal_id is declared INTEGER, but SQLite stores text that cannot convert to a number as TEXT,
     * which is how one column holds both numeric ids and db_id strings.
     */
    public static String CREATE_MEAL_REFERENCE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_MEAL_REFERENCE + "(" +
            KEY_CUSTOM_MENU_DB_ID + " TEXT," +
            KEY_MEAL_ID + " INTEGER" + ")";


    public MealReferenceDataSource(Context context) {
        super(context);
    }

    private Meal cursorToMeal(Cursor cursor) {
        Meal meal = new Meal();
        meal.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
        meal.setDbId(cursor.getString(cursor.getColumnIndex(KEY_DB_ID)));
        meal.setMenuId(cursor.getInt(cursor.getColumnIndex(KEY_MENU_ID)));
        meal.setComment(cursor.getString(cursor.getColumnIndex(KEY_COMMENT)));
        meal.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
        meal.setSourcePlanName(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_PLAN_NAME)));
        meal.setInDatabase(true);
        meal.setModified(false);
        return meal;
    }

    /**
     * The checks run in order: by db_id, by id, then by the original meal's id, and the method
     * returns on the first hit. For example, a meal with db_id "abc", id 7 and an original meal
     * with id 3 is checked against "abc", 7 and 3, and if none is found, 3 is stored. With no
     * original meal "abc" is stored, and with no db_id 7 is stored.
     */
    public void addMealReference(CustomMenu customMenu, Meal meal) {
        if (hasMeal(customMenu.getDbId(), meal.getDbId())) {
            return;
        }
        if (hasMeal(customMenu.getDbId(), meal.getId())) {
            return;
        }
        Meal originalMeal = meal.getDbId() != null
                ? DorvaTiaSDKEntryPoint.INSTANCE.getOriginalMeal(meal.getDbId()) : null;
        if (originalMeal != null && hasMeal(customMenu.getDbId(), originalMeal.getId())) {
            return;
        }
        open();
        ContentValues values = new ContentValues();
        values.put(KEY_CUSTOM_MENU_DB_ID, customMenu.getDbId());
        if (meal.getDbId() != null) {
            if (originalMeal != null) {
                values.put(KEY_MEAL_ID, originalMeal.getId());
            } else values.put(KEY_MEAL_ID, meal.getDbId());
        } else {
            values.put(KEY_MEAL_ID, meal.getId());
        }
        database.insert(TABLE_MEAL_REFERENCE, null, values);
    }

    /**
     * Each meal goes through the single-meal overload, so a meal repeated in the list is linked
     * only once.
     */
    public void addMealReference(CustomMenu customMenu, ArrayList<Meal> customMeals) {
        open();
        for (Meal meal : customMeals) {
            addMealReference(customMenu, meal);
        }
    }
    /**
     * Deletes all links for the menu. Exceptions are printed and then swallowed, so callers are
     * not told if the delete failed.
     */
    public void removeMealReference(CustomMenu customMenu) {
        try {
            open();
            database.delete(TABLE_MEAL_REFERENCE, KEY_CUSTOM_MENU_DB_ID + " = ?",
                    new String[]{ customMenu.getDbId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a db_id, links are removed under both db_id and id. Without one, links under id are
     * removed, and then the counterpart from getCustomMeal is removed recursively. Any exception
     * from that lookup or recursion, including one from a null result, is caught and ignored.
     */
    public void removeMealReference(Meal meal) {
        // delete reference record when deleting custom meal

        if (meal.getDbId() != null) {
            removeMealReference(meal.getDbId());
            try {
                removeMealReference(meal.getId());
            } catch (Exception e) {

            }
        } else {
            removeMealReference(meal.getId());
            try {
                Meal customMeal = DorvaTiaSDKEntryPoint.INSTANCE.getCustomMeal(meal.getId());
                removeMealReference(customMeal);
            } catch (Exception e) {

            }

        }
    }

    /**
     * The id is bound as text such as "7". SQLite applies the column's numeric affinity in the
     * comparison, so it still matches a stored 7.
     */
    public void removeMealReference(int mealId) {
        try {
            open();
            database.delete(TABLE_MEAL_REFERENCE, KEY_MEAL_ID + " = ?",
                    new String[]{mealId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every link whose meal_id equals this string, across all menus.
     */
    public void removeMealReference(String mealId) {
        try {
            open();
            database.delete(TABLE_MEAL_REFERENCE, KEY_MEAL_ID + " = ?",
                    new String[]{mealId + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the menu has at least one linked meal of either id form.
     */
    public boolean hasMeals(String customMenuDbId) {
        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL_REFERENCE + " WHERE " + KEY_CUSTOM_MENU_DB_ID +
                "= ?";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});
        cursor.moveToFirst();
        boolean hasMeals = cursor.getCount() > 0;

        // closing connection
        cursor.close();
        return hasMeals;
    }

    public boolean hasMeal(String customMenuDbId, String mealDbId) {
        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL_REFERENCE + " WHERE " + KEY_CUSTOM_MENU_DB_ID +
                "= ?" + " AND " +
                KEY_MEAL_ID + "= ?";
        Cursor cursor = database.rawQuery(query, new String[]{
                String.valueOf(customMenuDbId), String.valueOf(mealDbId)
        });
        cursor.moveToFirst();
        boolean hasMeal = cursor.getCount() > 0;

        // closing connection
        cursor.close();
        return hasMeal;
    }
    /**
     * The menu db_id is bound, but the integer is written straight into the SQL text. Both forms
     * compare against the same meal_id column.
     */
    public boolean hasMeal(String customMenuDbId, int originalMealId) {
        open();
        // Select One meal
        String query = "SELECT * FROM " + TABLE_MEAL_REFERENCE + " WHERE " + KEY_CUSTOM_MENU_DB_ID +
                "= ?" + " AND " +
                KEY_MEAL_ID + "=" + Integer.toString(originalMealId);
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});
        cursor.moveToFirst();
        boolean hasMeal = cursor.getCount() > 0;

        // closing connection
        cursor.close();
        return hasMeal;
    }


    /**
     * Only meal_id is selected, so column 0 is that value. The finally block closes the cursor on
     * the early empty return as well.
     */
    public ArrayList<Integer> getMealIds(String customMenuDbId) {
        open();
        // query
        String query = "SELECT " + KEY_MEAL_ID + " FROM " + TABLE_MEAL_REFERENCE +
                 " WHERE " + KEY_CUSTOM_MENU_DB_ID + "= ?" + " ORDER BY " + KEY_MEAL_ID + " ASC";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});

        cursor.moveToFirst();
        ArrayList<Integer> mealsList = new ArrayList<>();
        try {
            if (cursor.getCount() == 0) {
                return mealsList;
            }
            do {
                mealsList.add(cursor.getInt(0));
            } while (cursor.moveToNext());

        } finally {
            cursor.close();
        }
        return mealsList;
    }

    /**
     * Each meal_id is read as a string, so a numeric id 3 comes back as "3" beside db_id strings.
     * In SQLite ordering, numbers sort before text.
     */
    public ArrayList<String> getMealStringIds(String customMenuDbId) {
        open();
        // query
        String query = "SELECT * FROM " + TABLE_MEAL_REFERENCE +
                " WHERE " + KEY_CUSTOM_MENU_DB_ID + "= ?" + " ORDER BY " + KEY_MEAL_ID + " ASC";
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(customMenuDbId)});
        cursor.moveToFirst();

        ArrayList<String> mealsList = new ArrayList<>();
        try {
            if (cursor.getCount() == 0) {
                return mealsList;
            }
            do {
                mealsList.add(cursor.getString(cursor.getColumnIndex(KEY_MEAL_ID)));
            } while (cursor.moveToNext());

        } finally {
            cursor.close();

        }
        return mealsList;
    }


    /**
     * Looks across all menus, not one.
     */
    public boolean hasMealReference(String customMealDbId) {
        open();
        // Select One meal
        String selectQueryOneMeal = "SELECT * FROM " + TABLE_MEAL_REFERENCE + " WHERE " + KEY_MEAL_ID
                + " = ?;";
        Cursor cursor = database.rawQuery(selectQueryOneMeal, new String[] {
                customMealDbId
        });
        cursor.moveToFirst();
        int count = cursor.getCount();
        cursor.close();

        return count > 0;
    }

    /**
     * Returns the first matching menu db_id, or null. With no ORDER BY, the choice among several
     * menus is up to SQLite. The cursor is closed in finally and stays null if open() throws.
     */
    public String getCustomMenuDbIdByMeal(String customMealDbId) {
        String result = null;
        Cursor cursor = null;
        try {
            open();
            String selectQueryOneMeal = "SELECT " + KEY_CUSTOM_MENU_DB_ID + " FROM " + TABLE_MEAL_REFERENCE + " WHERE " + KEY_MEAL_ID
                    + " = ?;";
            cursor = database.rawQuery(selectQueryOneMeal, new String[] {
                    customMealDbId
            });
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);

            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }





}
