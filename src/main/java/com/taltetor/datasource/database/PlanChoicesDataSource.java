/*
 * Caches plan choices as JSON text in the plan_choices table, with an md5 string and a last-update
 * string, under an id the caller supplies rather than one SQLite generates. Both create overloads
 * end in one insert. getPlanChoices rebuilds the model from the stored JSON through
 * PlanChoicesFactory, and update rewrites all three value columns of an existing row.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.factory.PlanChoicesFactory;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.utility.JSON;

public class PlanChoicesDataSource extends DataSource {
	public static final String TABLE_PLAN_CHOICE = "plan_choices";

	private static final String KEY_ID = "id";	
	private static final String KEY_MD5 = "md5";	
	private static final String KEY_LAST_UPDATE = "last_update";	
	private static final String KEY_JSON = "json";	
	
	public static String CREATE_PLAN_TABLE_QUERY = "CREATE TABLE " + TABLE_PLAN_CHOICE + "("
			+ KEY_ID + "  INTEGER PRIMARY KEY," 
			+ KEY_MD5 + " TEXT,"
			+ KEY_LAST_UPDATE + " TEXT,"
			+ KEY_JSON + " TEXT)";

	public PlanChoicesDataSource(Context context) {
		super(context);
	}

	public void createPlanChoices(int id, PlanChoices planChoices) {
		createPlanChoices(id, planChoices.getMd5(), planChoices.getLastUpdateAsString(), planChoices.getJson().toString());
	}
	
	/**
	 * insert reports a clash with an existing id by returning -1 rather than throwing, so a second
	 * create for the same id leaves the first row in place; update is the way to replace it.
	 */
	public void createPlanChoices(int id, String md5, String lastUpdate, String json) {
		open();
		ContentValues values = new ContentValues();
		
		values.put(KEY_ID, id);
		values.put(KEY_MD5, md5);
		values.put(KEY_LAST_UPDATE, lastUpdate);
		values.put(KEY_JSON, json);

		database.insert(TABLE_PLAN_CHOICE, null, values);
	}
	
	public PlanChoices getPlanChoices(int id){
		Cursor cursor= null;
		try {
			open();
			// Any exception here is printed and null is returned, the same result as when no row
			// has this id.
			String selectQuery = "SELECT  * FROM " + TABLE_PLAN_CHOICE + " WHERE  " + KEY_ID + " = '" + id + "'";
			
			cursor = database.rawQuery(selectQuery, null);
			PlanChoices planChoices = null;
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				planChoices = cursorToPlanChoices(cursor);
			}
			return planChoices;
		} catch (Exception exp) {
			exp.printStackTrace();
		} finally {
			if(cursor != null)
				cursor.close();
		}
		return null;
	}
	
	public void update(int id, PlanChoices planChoices){
		try {
			open();
			String whereClause = KEY_ID + " = ?";
			String[] whereArgs = new String[] {Integer.toString(id)};
			
			ContentValues values = new ContentValues();
			values.put(KEY_MD5, planChoices.getMd5());
			values.put(KEY_LAST_UPDATE, planChoices.getLastUpdateAsString());
			values.put(KEY_JSON, planChoices.getJson().toString());
			
			// The id is matched through a bound argument; when no row has that id, nothing is
			// written and no error is raised.
			database.update(TABLE_PLAN_CHOICE, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private PlanChoices cursorToPlanChoices(Cursor cursor) {
		String jsonStr = cursor.getString(cursor.getColumnIndex(KEY_JSON));
		return PlanChoicesFactory.createFromJson(new JSON(jsonStr));
	}
}
