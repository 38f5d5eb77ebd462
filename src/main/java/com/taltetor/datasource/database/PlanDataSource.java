/*
 * Maps Plan objects to and from rows of the SQLite plan table, using the database handle that each
 * method gets from open() in DataSource. Writes go through createPlan, updatePlan, the tile-image
 * setters and a few single-column UPDATEs, and reads build Plan objects through cursorToPlan.
 * Dates are stored as text in the Date.toString layout, and an empty string stands for a missing
 * date, so reads skip blank date columns. The table-creation, ALTER and index strings are public
 * so the schema code that builds or upgrades the table can run them.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.DateUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PlanDataSource extends DataSource {

	/**
	 * Table name and id column are public, unlike the other keys, so other code can refer to them.
	 */
	public final static String TABLE_PLAN = "plan";
	public static final String KEY_ID = "id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_TITLE_WITHOUT_SIZE = "title_without_size";
	private static final String KEY_SIZE = "size";
	private static final String KEY_STYLE = "style";
	private static final String KEY_STORE = "store";
	private static final String KEY_BUCKET = "bucket";
	private static final String KEY_INDEX_PATH = "index_path";
	private static final String KEY_INDEX_MD5_PATH = "index_md5_path";
	private static final String KEY_UPDATED_AT = "updated_at";
	private static final String KEY_REFRESH_AT = "refresh_at";
	private static final String KEY_EXPIRES_AT = "expires_at";
	private static final String KEY_PLAN_TYPE = "plan_type";
	private static final String KEY_SHOW_TIPS = "show_tips";
	private static final String KEY_SQUARE_TILE_URL = "square_tile_source_url";
	private static final String KEY_SQUARE_TILE_BLOB = "square_tile_image_blob";
	private static final String KEY_RECT_TILE_URL = "rect_tile_source_url";
	private static final String KEY_RECT_TILE_BLOB = "rect_tile_image_blob";
	private static final String KEY_SUBTITLE = "subtitle";
	private static final String KEY_SWITCHABLE = "switchable";
	private static final String KEY_PAYMENT_ID = "payment_id";
	private static final String KEY_PRODUCT_GROUP_ID = "product_group_id";
	private static final String KEY_SUBSCRIPTION_LEVEL = "subscription_level";
	private static final String KEY_IS_PREVIEW = "is_preview";

	/**
	 * Full schema for a fresh install, with every column the PLAN_DB_ALTER queries add one at a
	 * time. A new column has to go both here and in a new ALTER query, or older tables will lack
	 * it.
	 */
	public static String CREATE_PLAN_TABLE_QUERY = "CREATE TABLE " + TABLE_PLAN
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY,"
			+ KEY_TITLE
			+ " TEXT,"
			+ KEY_TITLE_WITHOUT_SIZE
			+ " TEXT,"
			+ KEY_SIZE
			+ " TEXT,"
			+ KEY_STYLE
			+ " TEXT,"
			+ KEY_STORE
			+ " TEXT,"
			+ KEY_BUCKET
			+ " TEXT,"
			+ KEY_INDEX_PATH
			+ " TEXT,"
			+ KEY_INDEX_MD5_PATH
			+ " TEXT,"
			+ KEY_UPDATED_AT
			+ " TEXT,"
			+ KEY_REFRESH_AT
			+ " TEXT,"
			+ KEY_EXPIRES_AT
			+ " TEXT,"
			+ KEY_PLAN_TYPE
			+ " INTEGER,"
			+ KEY_SHOW_TIPS
			+ " INTEGER,"
			+ KEY_SQUARE_TILE_URL
			+ " TEXT,"
			+ KEY_RECT_TILE_URL
			+ " TEXT,"
			+ KEY_SQUARE_TILE_BLOB
			+ " BLOB,"
			+ KEY_RECT_TILE_BLOB
			+ " BLOB,"
			+ KEY_SUBTITLE
			+ " TEXT,"
			+ KEY_SWITCHABLE
			+ " INTEGER,"
			+ KEY_PAYMENT_ID
			+ " INTEGER,"
			+ KEY_PRODUCT_GROUP_ID
			+ " INTEGER,"
			+ KEY_SUBSCRIPTION_LEVEL
			+ " TEXT,"
			+ KEY_IS_PREVIEW
			+ " INTEGER" 
			+ ")";

	/**
	 * Each ALTER adds one column that CREATE_PLAN_TABLE_QUERY already has, so running one against
	 * a table that already has the column fails in SQLite with a duplicate-column error.
	 */
	public static String PLAN_DB_ALTER_QUERY = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_TITLE_WITHOUT_SIZE + " TEXT";

	/**
	 * IF NOT EXISTS lets this run again on a table that already has the index.
	 */
	public static String PLAN_DB_ID_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS plan_db_"
			+ KEY_ID + "_index" + " ON " + TABLE_PLAN + "(" + KEY_ID + ")";

	public static String PLAN_DB_ALTER_QUERY1 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_PLAN_TYPE + " INTEGER";

	public static String PLAN_DB_ALTER_QUERY2 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SHOW_TIPS + " INTEGER";

	public static String PLAN_DB_ALTER_QUERY3 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SQUARE_TILE_URL + " TEXT";

	public static String PLAN_DB_ALTER_QUERY4 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SQUARE_TILE_BLOB + " BLOB";

	public static String PLAN_DB_ALTER_QUERY5 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_RECT_TILE_URL + " TEXT";

	public static String PLAN_DB_ALTER_QUERY6 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_RECT_TILE_BLOB + " BLOB";

	public static String PLAN_DB_ALTER_QUERY7 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SUBTITLE + " TEXT";

	public static String PLAN_DB_ALTER_QUERY8 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SWITCHABLE + " INTEGER";
	public static String PLAN_DB_ALTER_QUERY9 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_PAYMENT_ID + " INTEGER";
	public static String PLAN_DB_ALTER_QUERY10 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_PRODUCT_GROUP_ID + " INTEGER";
	public static String PLAN_DB_ALTER_QUERY11 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_SUBSCRIPTION_LEVEL + " TEXT";
	public static String PLAN_DB_ALTER_QUERY12 = "ALTER TABLE " + TABLE_PLAN
			+ " ADD COLUMN " + KEY_IS_PREVIEW + " INTEGER";


	public PlanDataSource(Context context) {
		super(context);
	}

	/**
	 * Reads the row under the cursor's current position into a new Plan marked as unmodified and
	 * already stored. If any read or parse throws, the stack trace is printed and null is returned
	 * instead of a half-filled Plan. The two tile blobs are not read here; they are loaded
	 * separately through the blob getters.
	 */
	private Plan cursorToPlan(Cursor cursor) {

		Plan plan = null;
		try {

			plan = new Plan();

			plan.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
			plan.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));

			// Older rows may lack the column; fall back to the full title
			if(cursor.getColumnIndex(KEY_TITLE_WITHOUT_SIZE) != -1)
			plan.setTitleWithoutSize(cursor.getString(cursor.getColumnIndex(KEY_TITLE_WITHOUT_SIZE)));
			else
				plan.setTitleWithoutSize(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));

			
			plan.setSize(cursor.getString(cursor.getColumnIndex(KEY_SIZE)));
			plan.setStyle(cursor.getString(cursor.getColumnIndex(KEY_STYLE)));
			plan.setStore(cursor.getString(cursor.getColumnIndex(KEY_STORE)));
			plan.setBucket(cursor.getString(cursor.getColumnIndex(KEY_BUCKET)));
			plan.setIndexPath(cursor.getString(cursor
					.getColumnIndex(KEY_INDEX_PATH)));
			plan.setIndexMD5Path(cursor.getString(cursor
					.getColumnIndex(KEY_INDEX_MD5_PATH)));

			// An empty updated_at means createPlan or updatePlan had no date to store, so the
			// field stays unset rather than being parsed.
			if (!cursor
					.getString(cursor.getColumnIndex(KEY_UPDATED_AT))
					.trim().equalsIgnoreCase("")) {

				Date updatedDate = DateUtility.parse(cursor.getString(cursor
						.getColumnIndex(KEY_UPDATED_AT)));
				plan.setUpdatedAt(updatedDate);
			}

			if (!cursor.getString(cursor.getColumnIndex(KEY_EXPIRES_AT)).trim()
					.equalsIgnoreCase("")) {

				Date expiresDate = DateUtility.parse(cursor.getString(cursor
						.getColumnIndex(KEY_EXPIRES_AT)));
				plan.setExpiresAt(expiresDate);
			}

			plan.setPlanType(cursor.getInt(cursor.getColumnIndex(KEY_PLAN_TYPE)));
			// Booleans are stored as 0 or 1; any nonzero value reads back as true.
			plan.setShowTips(cursor.getInt(cursor.getColumnIndex(KEY_SHOW_TIPS)) != 0);

			plan.setSquareTileImageUrl(cursor.getString(cursor
					.getColumnIndex(KEY_SQUARE_TILE_URL)));
			plan.setRectTileImageUrl(cursor.getString(cursor
					.getColumnIndex(KEY_RECT_TILE_URL)));

			plan.setSubtitle(cursor.getString(cursor.getColumnIndex(KEY_SUBTITLE)));
			plan.setSwitchable(cursor.getInt(cursor.getColumnIndex(KEY_SWITCHABLE)) == 0 ? false
					: true);
			
			plan.setPaymentId(cursor.getInt(cursor.getColumnIndex(KEY_PAYMENT_ID)));
			plan.setProductGroupId(cursor.getInt(cursor.getColumnIndex(KEY_PRODUCT_GROUP_ID)));
			plan.setSubscriptionLevel(cursor.getString(cursor.getColumnIndex(KEY_SUBSCRIPTION_LEVEL)));
			
			plan.setPreview(cursor.getInt(cursor.getColumnIndex(KEY_IS_PREVIEW)) == 0 ? false : true);
					
			// Marks the Plan as matching the stored row, since it was just loaded from the table.
			plan.setModified(false);
			plan.setInDatabase(true);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return plan;
	}

	/**
	 * Inserts every column except the two tile blobs, which stay NULL until a tile setter is
	 * called. The plan's id becomes the primary key, so inserting an id that is already present
	 * makes the insert fail instead of adding a second row.
	 */
	public void createPlan(Plan plan) {

		open();

		ContentValues planClCv = new ContentValues();

		planClCv.put(KEY_ID, plan.getId());
		planClCv.put(KEY_TITLE, plan.getTitle());
		planClCv.put(KEY_TITLE_WITHOUT_SIZE, plan.getTitleWithoutSize());
		planClCv.put(KEY_SIZE, plan.getSize());
		planClCv.put(KEY_STYLE, plan.getStyle());
		planClCv.put(KEY_STORE, plan.getStore());
		planClCv.put(KEY_BUCKET, plan.getBucket());
		planClCv.put(KEY_INDEX_PATH, plan.getIndexPath());
		planClCv.put(KEY_INDEX_MD5_PATH, plan.getIndexMD5Path());

		if (plan.getUpdatedAt() != null) {

			Date updatedAt = plan.getUpdatedAt();
			// Date.toString gives the "EEE MMM dd HH:mm:ss z yyyy" layout that getActivePlanIds
			// parses.
			planClCv.put(KEY_UPDATED_AT, updatedAt.toString());
		} else {

			planClCv.put(KEY_UPDATED_AT, "");
		}

		if (plan.getExpiresAt() != null) {

			Date expiredAt = plan.getExpiresAt();
			planClCv.put(KEY_EXPIRES_AT, expiredAt.toString());
		} else {

			planClCv.put(KEY_EXPIRES_AT, "");
		}

		planClCv.put(KEY_PLAN_TYPE, plan.getPlanType());
		planClCv.put(KEY_SHOW_TIPS, plan.isShowTips() ? 1 : 0); 

		planClCv.put(KEY_SQUARE_TILE_URL, plan.getSquareTileImageUrl());
		planClCv.put(KEY_RECT_TILE_URL, plan.getRectTileImageUrl());

		planClCv.put(KEY_SUBTITLE, plan.getSubtitle());
		planClCv.put(KEY_SWITCHABLE, plan.isSwitchable() ? 1 : 0);
		
		planClCv.put(KEY_PAYMENT_ID, plan.getPaymentId());
		planClCv.put(KEY_PRODUCT_GROUP_ID, plan.getProductGroupId());
		planClCv.put(KEY_SUBSCRIPTION_LEVEL, plan.getSubscriptionLevel());
		planClCv.put(KEY_IS_PREVIEW, plan.isPreview() ? 1 : 0);

		database.insert(TABLE_PLAN, null, planClCv);

	}

	/**
	 * Removes the row with this id; an unknown id deletes nothing.
	 */
	public void deletePlan(int planId) {

		open();

		String planQuery = "DELETE FROM " + TABLE_PLAN + " WHERE " + KEY_ID
				+ "= " + planId;

		database.execSQL(planQuery);
		
	}

	/**
	 * Sets the rectangle tile blob to NULL but keeps its URL, so getRectangleTileImageBlob then
	 * returns null for this plan.
	 */
	public void deleteRectTileBlob(int planId) {

		open();

		String removeRectTileImageQuery = "UPDATE " + TABLE_PLAN + " SET "
				+ KEY_RECT_TILE_BLOB + "=NULL" + " WHERE " + KEY_ID + "="
				+ planId;

		database.execSQL(removeRectTileImageQuery);
	}

	public void deleteSquareTileBlob(int planId) {

		open();

		String removeSquareTileImageQuery = "UPDATE " + TABLE_PLAN + " SET "
				+ KEY_SQUARE_TILE_BLOB + "=NULL" + " WHERE " + KEY_ID + "="
				+ planId;

		database.execSQL(removeSquareTileImageQuery);
	}

	/**
	 * Marks a plan as expired by setting expires_at to yesterday's time, formatted with the
	 * pattern given here.
	 */
	public void expirePlan(int planId) {

		open();

		String yesterday = DateUtility
				.yesterdayAsString("yyyy-MM-dd HH:mm:ss z");
		String planQuery = "UPDATE " + TABLE_PLAN + " SET " + KEY_EXPIRES_AT
				+ "= '" + yesterday + "'" + " WHERE " + KEY_ID + "= " + planId;

		database.execSQL(planQuery);
	}

	/**
	 * Collects the ids of plans that have not yet expired by reading only the id and expires_at
	 * columns of every row.
	 */
	public ArrayList<Integer> getActivePlanIds() {

		ArrayList<Integer> activePlanIds = new ArrayList<Integer>();
		open();
		final String selectSQL = String.format(Locale.US,
				"SELECT %s, %s FROM %s", KEY_ID, KEY_EXPIRES_AT, TABLE_PLAN);

		Cursor cursor = database.rawQuery(selectSQL, null);

		Date expiryDate;
		int id, numRows;

		cursor.moveToFirst();

		try {

			numRows = cursor.getCount();

			// On an empty table the cursor has no first row, so this returns before the do-while
			// reads column 0. The finally block still closes the cursor.
			if (numRows == 0) {

				return activePlanIds;
			}

			do {

				id = cursor.getInt(0);
				// Uses the same pattern as Date.toString, which is how createPlan and updatePlan
				// store expires_at.
				expiryDate = DateUtility.stringToDate(cursor.getString(1),
						"EEE MMM dd HH:mm:ss z yyyy");

				// A row whose expiry gives no date is not counted as active, so a plan needs a
				// stored expiry to be listed.
				if (expiryDate != null) {
					
					if (!DateUtility.hasExpired(expiryDate)) {
						activePlanIds.add(id);
					}
				}

			} while (cursor.moveToNext());
		} finally {

			cursor.close();
		}

		return activePlanIds;
	}

	/**
	 * Returns the plan with this id, or null if no row matches or cursorToPlan fails. The id is
	 * quoted, but the INTEGER affinity of the id column makes SQLite compare it as a number.
	 */
	public Plan getPlanById(int planId) {

		Plan plan = null;

		open();

		String query = "SELECT * FROM " + TABLE_PLAN + " WHERE " + KEY_ID
				+ " = " + "'" + planId + "'";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		if (cursor.moveToFirst()) {

			plan = cursorToPlan(cursor);
		}
		cursor.close();
		return plan;
	}

	/**
	 * Finds the plan type of the plan linked to a menu entry, by joining on menu.plan_id. Returns
	 * 0 when the menu id has no row or its plan is not in the table.
	 */
	public int getPlanTypeForMyPlan(int menuId) {

		int planType = 0;

		open();

		String query = "SELECT " + KEY_PLAN_TYPE + " FROM " + TABLE_PLAN
				+ " INNER JOIN menu WHERE  menu.id = " + "'" + menuId + "'"
				+ " AND menu.plan_id = " + TABLE_PLAN + "." + KEY_ID;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		if (cursor.moveToFirst()) {

			planType = cursor.getInt(0);
		}
		cursor.close();
		return planType;
	}

	/**
	 * Returns all plans whose is_preview is 0, in the order the query returns them. A row that
	 * cursorToPlan cannot read adds a null entry rather than being skipped.
	 */
	public ArrayList<Plan> getPlans() {

		open();

		final String PLAN_QUERY = String.format(Locale.US,
				"SELECT * FROM %s WHERE is_preview = 0", TABLE_PLAN);
		Cursor cursor = database.rawQuery(PLAN_QUERY, null);

		ArrayList<Plan> plans = new ArrayList<Plan>();
		try {
			if (cursor.moveToFirst()) {
				do {
					Plan plan = cursorToPlan(cursor);
					plans.add(plan);
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return plans;
	}

	/**
	 * Returns the stored rectangle tile bytes, or null when the plan is missing or no image has
	 * been set.
	 */
	public byte[] getRectangleTileImageBlob(int planId) {

		byte[] rectTileImageBlob = null;

		open();

		String query = "SELECT " + KEY_RECT_TILE_BLOB + " FROM " + TABLE_PLAN
				+ " WHERE " + KEY_ID + "=" + "'" + planId + "'" + " ORDER BY "
				+ KEY_ID;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		if (cursor.moveToFirst()) {

			rectTileImageBlob = cursor.getBlob(0);
		}
		cursor.close();
		return rectTileImageBlob;
	}

	/**
	 * Same as the rectangle version but reads the square tile column; null when there is no row or
	 * no blob.
	 */
	public byte[] getSquareTileImageBlob(int planId) {

		byte[] squareTileImageBlob = null;

		open();

		String query = "SELECT " + KEY_SQUARE_TILE_BLOB + " FROM "
				+ TABLE_PLAN + " WHERE " + KEY_ID + "=" + "'" + planId + "'"
				+ " ORDER BY " + KEY_ID;
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();

		if (cursor.moveToFirst()) {

			squareTileImageBlob = cursor.getBlob(0);
		}
		cursor.close();
		return squareTileImageBlob;
	}

	/**
	 * True when at least one row has this id.
	 */
	public boolean hasPlan(int planId) {

		boolean hasPlan = false;

		open();

		String query = "SELECT * FROM " + TABLE_PLAN + " WHERE  " + KEY_ID
				+ " = " + "'" + planId + "'";
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		hasPlan = cursor.getCount() > 0;
		cursor.close();
		return hasPlan;
	}

	/**
	 * Sets updated_at to the current time in the Date.toString layout, so it reads back the same
	 * way as dates written by createPlan.
	 */
	public void refreshUpdateAt(Plan plan) {

		open();

		String todayAsString = DateUtility
				.todayAsString("EEE MMM dd HH:mm:ss z yyyy");
		String planQuery = "UPDATE " + TABLE_PLAN + " SET " + KEY_UPDATED_AT
				+ "= '" + todayAsString + "'" + " WHERE " + KEY_ID + " = "
				+ plan.getId();

		database.execSQL(planQuery);
	}

	/**
	 * Stores the rectangle tile bytes for a plan id given as a string. Returns the number of rows
	 * changed: 0 when the id matches no row or the update throws.
	 */
	public int setPlanRectangleTileImage(String planId,
			byte[] rectTileImageBlob) {

		open();

		try {

			ContentValues controlParms = new ContentValues();
			controlParms.put(KEY_RECT_TILE_BLOB, rectTileImageBlob);

			return database.update(TABLE_PLAN, controlParms, KEY_ID + " = ?",
					new String[] { planId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Int-id version of the tile setter for the square image. Returns rows changed, or 0 on an
	 * exception.
	 */
	public int setPlanSquareTileImage(int planId, byte[] squareTileImageBlob) {

		open();

		try {

			ContentValues controlParms = new ContentValues();
			controlParms.put(KEY_SQUARE_TILE_BLOB, squareTileImageBlob);

			return database.update(TABLE_PLAN, controlParms, KEY_ID + " = ?",
					new String[] { Integer.toString(planId) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Updates only the dates, payment and product group ids, subscription level, switchable and
	 * preview flags. Title, paths, tile URLs, plan type and other columns keep their stored
	 * values, and an unknown id changes nothing.
	 */
	public void updatePlan(Plan plan) {

		open();

		ContentValues planClCv = new ContentValues();
		if (plan.getUpdatedAt() != null) {

			Date updatedAt = plan.getUpdatedAt();
			planClCv.put(KEY_UPDATED_AT, updatedAt.toString());
		} else {

			// A null date is stored as an empty string, which cursorToPlan treats as no date.
			planClCv.put(KEY_UPDATED_AT, "");
		}

		if (plan.getExpiresAt() != null) {

			Date expiredAt = plan.getExpiresAt();
			planClCv.put(KEY_EXPIRES_AT, expiredAt.toString());
		} else {

			planClCv.put(KEY_EXPIRES_AT, "");
		}	
		
		planClCv.put(KEY_PAYMENT_ID, plan.getPaymentId());
		planClCv.put(KEY_PRODUCT_GROUP_ID, plan.getProductGroupId());
		planClCv.put(KEY_SUBSCRIPTION_LEVEL, plan.getSubscriptionLevel());
		planClCv.put(KEY_SWITCHABLE, plan.isSwitchable() ? 1 : 0);	
		planClCv.put(KEY_IS_PREVIEW, plan.isPreview() ? 1 : 0);
		
		database.update(TABLE_PLAN, planClCv, KEY_ID + " = ?",
				new String[] { Integer.toString(plan.getId()) });

	}

}
