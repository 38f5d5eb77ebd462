/*
 * Maps Advertisement objects to and from rows of the advertisement table in the shared SQLite
 * database. Each public method first calls open() so the inherited database field points at the
 * handler's writable connection. It then either writes a ContentValues built from the object's
 * getters or runs a SELECT and turns each row into an Advertisement through cursorToAd. Booleans
 * are stored as 1 or 0 and read back as nonzero checks, and rows read back are flagged as stored
 * and unmodified. The table and index statements are package-visible so DatabaseHandler can run
 * them when it creates the database.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.taltetor.datasource.model.Advertisement;

import java.util.ArrayList;

public class AdvertisementDataSource extends DataSource {
    /**
     * Package-visible so DatabaseHandler can list this table among those clearAllTables empties.
     */
    static final String TABLE_ADVERTISEMENT = "advertisement";

    // Table Columns names
    public static final String KEY_ID = "id";

    /**
     * Column names shared by the create statement, both ContentValues writers and cursorToAd. The
     * create statement only runs on a fresh database, so renaming a column here does not change a
     * table already on disk.
     */
    private static final String KEY_PROMOTION = "promotion";
    private static final String KEY_PRODUCT_NAME = "product_name";
    private static final String KEY_IMAGE_BUCKET = "image_bucket";
    private static final String KEY_IMAGE_PATH_THUMB = "image_Path_Thumb";
    private static final String KEY_IMAGE_PATH_LARGE = "image_path_large";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_PROMOTION_TYPE = "promotion_type";
    private static final String KEY_AUTO_ADDED = "auto_added";
    private static final String KEY_LARGE_VIEW = "large_View";
    private static final String KEY_MEAL_ID = "meal_id";

    // Index query
    static String ADVERTISEMENT_DB_ID_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS ad_db_id_index ON " + TABLE_ADVERTISEMENT + "(" +
            KEY_ID + ")";

    /**
     * KEY_ID is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and holds at most one row
     * per id. createAd supplies the id explicitly, so a second insert with the same id is rejected
     * rather than stored twice.
     */
    static String CREATE_ADVERTISEMENT_TABLE_QUERY = "CREATE TABLE "
            + TABLE_ADVERTISEMENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_PROMOTION + " TEXT,"
            + KEY_PRODUCT_NAME + " TEXT,"
            + KEY_IMAGE_BUCKET + " TEXT,"
            + KEY_IMAGE_PATH_THUMB + " TEXT,"
            + KEY_IMAGE_PATH_LARGE + " TEXT,"
            + KEY_CLIENT_ID + " INTEGER,"
            + KEY_PROMOTION_TYPE + " INTEGER,"
            + KEY_AUTO_ADDED + " INTEGER,"
            + KEY_LARGE_VIEW + " TEXT,"
            + KEY_MEAL_ID + " INTEGER" + ")";

    /**
     * Only fetches the shared DatabaseHandler through the base class; no connection is opened
     * until a method calls open().
     */
    public AdvertisementDataSource(Context context) {
        super(context);
    }

    /**
     * Reads the cursor's current row, so the caller must already have positioned it with
     * moveToFirst or moveToNext. Columns are looked up by name, so the column order of SELECT *
     * does not matter. If a read throws after the object is created, the exception is printed and
     * the partly filled object is still returned, not null.
     */
    private Advertisement cursorToAd(Cursor cursor) {
        Advertisement ad = null;

        try {
            ad = new Advertisement();
            ad.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
            ad.setPromotion(cursor.getString(cursor.getColumnIndex(KEY_PROMOTION)));
            ad.setProductName(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME)));
            ad.setImageBucket(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_BUCKET)));
            ad.setImagePathThumb(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH_THUMB)));
            ad.setImagePathLarge(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_PATH_LARGE)));
            ad.setClientId(cursor.getInt(cursor.getColumnIndex(KEY_CLIENT_ID)));
            ad.setPromotionType(cursor.getString(cursor.getColumnIndex(KEY_PROMOTION_TYPE)));
            // Both flags were written as 1 or 0, so any nonzero value reads as true.
            ad.setAutoAdded(cursor.getInt(cursor.getColumnIndex(KEY_AUTO_ADDED)) != 0);
            ad.setLargeView(cursor.getInt(cursor.getColumnIndex(KEY_LARGE_VIEW)) != 0);
            ad.setMealId(cursor.getInt(cursor.getColumnIndex(KEY_MEAL_ID)));
            // A freshly loaded object starts unmodified and flagged as already stored.
            ad.setModified(false);
            ad.setInDatabase(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ad;
    }

    private void deleteAd(Advertisement ad) {
        open();
        String qry = "SELECT * FROM " + TABLE_ADVERTISEMENT + " WHERE  " + KEY_ID + " = " + ad.getId();
        Cursor cursor = database.rawQuery(qry, null);

        cursor.close();
    }

    /**
     * Inserts a new row under the object's own id. SQLiteDatabase.insert reports a constraint
     * failure by returning -1 rather than throwing, so with a duplicate id nothing is written and
     * nothing is reported; hasAd and updateAd cover the existing-row case.
     */
    public void createAd(Advertisement ad) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put(KEY_ID, ad.getId());
            values.put(KEY_PRODUCT_NAME, ad.getProductName());
            values.put(KEY_PROMOTION, ad.getPromotion());
            values.put(KEY_IMAGE_BUCKET, ad.getImageBucket());
            values.put(KEY_IMAGE_PATH_THUMB, ad.getImagePathThumb());
            values.put(KEY_IMAGE_PATH_LARGE, ad.getImagePathLarge());
            values.put(KEY_CLIENT_ID, ad.getClientId());
            values.put(KEY_PROMOTION_TYPE, ad.getPromotionType());
            // Booleans are stored as 1 or 0; cursorToAd reads any nonzero value back as true.
            values.put(KEY_AUTO_ADDED, ad.isAutoAdded() ? 1 : 0);
            values.put(KEY_LARGE_VIEW, ad.isLargeView() ? 1 : 0);
            values.put(KEY_MEAL_ID, ad.getMealId());

            // Inserting Row
            database.insert(TABLE_ADVERTISEMENT, null, values);
        } catch (SQLException e) {
        }
    }

    /**
     * Returns null when no row has this id; the primary key means at most one row can match.
     */
    public Advertisement getAdById(int id) {
        open();
        String selectAd =
                "SELECT * FROM " + TABLE_ADVERTISEMENT + " WHERE " + KEY_ID + " = " + id;

        Advertisement ad = null;

        Cursor cursor = database.rawQuery(selectAd, null);
        if (cursor.moveToFirst()) {
            ad = cursorToAd(cursor);
        }

        cursor.close();
        return ad;
    }

    /**
     * Collects every ad whose meal_id equals the argument, in the order the query returns them. An
     * empty list, never null, comes back when none match, and rows that cursorToAd turns into null
     * are left out.
     */
    public ArrayList<Advertisement> getAdsByMealId(int id) {
        open();
        String selectAd =
                "SELECT * FROM " + TABLE_ADVERTISEMENT + " WHERE " + KEY_MEAL_ID + " = " + id;

        Advertisement ad = null;

        Cursor cursor = database.rawQuery(selectAd, null);

        ArrayList<Advertisement> adList = new ArrayList<Advertisement>();
        try {
            // getCount is checked first because the do-while reads a row before it tests for
            // another; on an empty result it is skipped entirely.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    ad = cursorToAd(cursor);
                    if (ad != null) {
                        adList.add(ad);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        cursor.close();
        return adList;
    }

    /**
     * True when a row with this id exists; the answer comes from getCount, so the result of
     * moveToFirst is not used.
     */
    public boolean hasAd(int id) {
        open();
        String qry = "SELECT * FROM " + TABLE_ADVERTISEMENT + " WHERE  " + KEY_ID + " = " + id;
        Cursor cursor = database.rawQuery(qry, null);
        cursor.moveToFirst();
        boolean result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * Overwrites every column except id on the row whose id matches the object's. When no row
     * matches, update changes nothing and no row is created.
     */
    public void updateAd(Advertisement ad) {
        try {
            open();
            ContentValues values = new ContentValues();
            values.put(KEY_PRODUCT_NAME, ad.getProductName());
            values.put(KEY_PROMOTION, ad.getPromotion());
            values.put(KEY_IMAGE_BUCKET, ad.getImageBucket());
            values.put(KEY_IMAGE_PATH_THUMB, ad.getImagePathThumb());
            values.put(KEY_IMAGE_PATH_LARGE, ad.getImagePathLarge());
            values.put(KEY_CLIENT_ID, ad.getClientId());
            values.put(KEY_PROMOTION_TYPE, ad.getPromotionType());
            values.put(KEY_AUTO_ADDED, ad.isAutoAdded() ? 1 : 0);
            values.put(KEY_LARGE_VIEW, ad.isLargeView() ? 1 : 0);
            values.put(KEY_MEAL_ID, ad.getMealId());

            // updating row
            database.update(TABLE_ADVERTISEMENT, values, KEY_ID + " = ?",
                    new String[]{String.valueOf(ad.getId())});
        } catch (SQLException e) {
        }
    }
}
