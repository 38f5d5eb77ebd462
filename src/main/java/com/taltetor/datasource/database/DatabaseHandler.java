/*
 * Owns the talteTor SQLite database as a lazily created singleton open-helper. It builds every
 * table and index on first open, passes upgrades to DatabaseUpgrader and gives all table helpers
 * one cached writable connection. The three static arrays are built from the helpers' SQL
 * constants. onCreate runs the create statements before the index statements, and clearAllTables
 * empties the tables named in TABLE_ARRAY but keeps their schema.
 */
package com.taltetor.datasource.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltetor.api.PreferencesAPI;

/**
 * Single shared open-helper for the talteTor database. Raising DATABASE_VERSION makes onUpgrade run
 * on existing installs.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 28;

    // Database Name
    private static final String DATABASE_NAME = "talteTor";

    static String[] INDEX_QUERY_ARRAY;
    static String[] CREATE_TABLE_ARRAY;
    private static String[] TABLE_ARRAY;

    static {
        // onCreate runs these statements in this order, all before any index is created.
        CREATE_TABLE_ARRAY = new String[]{UserDataSource.CREATE_USER_TABLE_QUERY,
                PlanDataSource.CREATE_PLAN_TABLE_QUERY,
                MenuDataSource.CREATE_MENU_TABLE_QUERY,
                MealDataSource.CREATE_MEAL_TABLE_QUERY,
                ItemDataSource.CREATE_ITEM_TABLE_QUERY,
                RecipeDataSource.CREATE_RECIPE_TABLE_QUERY,
                IngredientDataSource.CREATE_INGREDIENTS_TABLE_QUERY,
                InstructionDataSource.CREATE_INSTRUCTIONS_TABLE_QUERY,
                MenuTipDataSource.CREATE_MENU_TIP_TABLE_QUERY,
                SyncDataSource.CREATE_SYNC_TABLE_QUERY,
                CustomMenuDataSource.CREATE_CUST_MENU_TABLE_QUERY,
                MealReferenceDataSource.CREATE_MEAL_REFERENCE_TABLE_QUERY,
                MealReferenceDataSource.CREATE_MEAL_REFERENCE_TABLE_QUERY,
                PlanChoicesDataSource.CREATE_PLAN_TABLE_QUERY,
                ImageDataSource.CREATE_IMAGE_TABLE_QUERY,
                AdvertisementDataSource.CREATE_ADVERTISEMENT_TABLE_QUERY,
                RecipeTipDataSource.CREATE_MEAL_TIP_TABLE_QUERY};

        // Runs after every create statement in onCreate, because each index needs its table to
        // exist already.
        INDEX_QUERY_ARRAY = new String[]{IngredientDataSource.INGREDIENT_RECIPE_INDEX_QUERY,
                InstructionDataSource.INSTRUCTION_RECIPE_INDEX_QUERY,
                ItemDataSource.ITEM_MENU_INDEX_QUERY,
                ItemDataSource.ITEM_ITEMS_INDEX_QUERY,
                MealDataSource.MEAL_MENU_INDEX_QUERY,
                MenuDataSource.MENU_PLAN_INDEX_QUERY,
                MenuDataSource.MENU_PUBLISHED_AT_INDEX_QUERY,
                PlanDataSource.PLAN_DB_ID_INDEX_QUERY,
                MenuTipDataSource.MENU_ID_INDEX_QUERY,
                SyncDataSource.SYNC_EVENTS_INDEX_QUERY,
                AdvertisementDataSource.ADVERTISEMENT_DB_ID_INDEX_QUERY};

        // Names the tables clearAllTables empties. A table left out keeps its rows when the rest
        // are cleared, so a new table needs an entry here as well as in CREATE_TABLE_ARRAY.
        TABLE_ARRAY = new String[]{
                "user",
                "plan",
                "menu",
                "meal",
                "item",
                "recipe",
                "ingredient",
                "instruction",
                "menu_tip",
                "plan_choices",
                "image",
                "meal_reference",
                CustomMenuDataSource.TABLE_CUST_MENU,
                "sync_events",
                AdvertisementDataSource.TABLE_ADVERTISEMENT,
                "recipe_tip"};
    }

    /**
     * Read and written only inside synchronized static methods and close(); close() resets it to
     * null.
     */
    private static DatabaseHandler dbHelper = null;

    /**
     * Cached connection handed to every DataSource through getMyWritableDatabase;
     * closeMyWritableDatabase clears it.
     */
    private SQLiteDatabase myWritableDb;

    private DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first caller's context is the one the helper keeps; later contexts are ignored until
     * close() resets the singleton.
     */
    public static synchronized DatabaseHandler getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHandler(context);
        }
        return dbHelper;
    }

    /**
     * True from the first getInstance until the next close(); it says nothing about whether a
     * connection is open.
     */
    public static synchronized boolean isAvailable() {
        boolean available = false;

        if (dbHelper != null) {
            available = true;
        }

        return available;
    }

    /**
     * DELETE FROM without a WHERE removes rows but keeps tables and indexes. The statements run
     * one at a time with no enclosing transaction, so an exception partway through leaves the
     * earlier tables already emptied.
     */
    public void clearAllTables() {
        SQLiteDatabase database = this.getMyWritableDatabase();

        for (String table : TABLE_ARRAY) {
            database.execSQL("DELETE FROM " + table);
        }
    }

    /**
     * After this, getInstance builds a new helper, but DataSource objects created earlier still
     * hold a reference to this one.
     */
    @Override
    public synchronized void close() {
        super.close();
        dbHelper = null;
    }

    public synchronized void closeMyWritableDatabase() {
        if (myWritableDb != null) {
            myWritableDb.close();
            myWritableDb = null;
        }
    }

    /**
     * Reopens through getWritableDatabase when the cache is empty or has been closed. That first
     * open is also where onCreate or onUpgrade runs.
     */
    public synchronized SQLiteDatabase getMyWritableDatabase() {
        if (myWritableDb == null || !myWritableDb.isOpen()) {
            myWritableDb = this.getWritableDatabase();
        }
        return myWritableDb;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String query : CREATE_TABLE_ARRAY) {
            db.execSQL(query);
        }

        for (String query : INDEX_QUERY_ARRAY) {
            db.execSQL(query);
        }
    }

    /**
     * Upgrades from below version 28 set the preference flag after the migration succeeds.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any failure is rethrown unchecked, so the open fails and the preference flag is not set.
        // SQLiteOpenHelper then leaves the stored version unchanged, and the upgrade runs again on
        // the next open.
        try {
            DatabaseUpgrader.performUpgrade(db, oldVersion, newVersion);
            if (oldVersion < 28) {
                PreferencesAPI.setDbUpgraded(true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
