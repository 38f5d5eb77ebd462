/*
 * Runs three passes over an open SQLiteDatabase in a fixed order. First it creates each table of
 * DatabaseHandler.CREATE_TABLE_ARRAY that sqlite_master does not list. Then it runs each query of
 * ALTER_QUERIES whose column the table lacks. Last it runs every query of
 * DatabaseHandler.INDEX_QUERY_ARRAY. The two private helpers read the live schema, so each
 * decision comes from what the database file holds. Tables come first because a table made in that
 * pass already has the columns of its CREATE query, and the column check then skips those ALTERs.
 */
package com.taltetor.datasource.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Brings a database of an older version up to the tables and columns that the DataSource
 * classes create today: missing tables and indexes are created, and each ALTER query of the
 * DataSource classes runs where its column is still missing, so a database of any older version
 * ends with the same columns.
 */
public class DatabaseUpgrader {

	/**
	 * Splits an ADD COLUMN query into its table and its column. matches() needs the whole string,
	 * so "ALTER TABLE plan ADD COLUMN price REAL" gives plan and price. A query with nothing after
	 * the column name, or any other kind of statement, does not match.
	 */
	private static final Pattern ADD_COLUMN = Pattern.compile("ALTER TABLE (\\w+) ADD COLUMN (\\w+) .*");

	// The ALTER queries in the order their columns came in. ITEM_DB_ALTER_QUERY27 to 30 (the copy
	// of item through item_mock) are left out: the columns are added in place instead.
	private static final String[] ALTER_QUERIES = {
			UserDataSource.USER_DB_ALTER_QUERY1,
			UserDataSource.USER_DB_ALTER_QUERY2,
			UserDataSource.USER_DB_ALTER_QUERY3,
			UserDataSource.USER_DB_ALTER_QUERY4,
			PlanDataSource.PLAN_DB_ALTER_QUERY,
			PlanDataSource.PLAN_DB_ALTER_QUERY1,
			PlanDataSource.PLAN_DB_ALTER_QUERY2,
			PlanDataSource.PLAN_DB_ALTER_QUERY3,
			PlanDataSource.PLAN_DB_ALTER_QUERY4,
			PlanDataSource.PLAN_DB_ALTER_QUERY5,
			PlanDataSource.PLAN_DB_ALTER_QUERY6,
			PlanDataSource.PLAN_DB_ALTER_QUERY7,
			PlanDataSource.PLAN_DB_ALTER_QUERY8,
			PlanDataSource.PLAN_DB_ALTER_QUERY9,
			PlanDataSource.PLAN_DB_ALTER_QUERY10,
			PlanDataSource.PLAN_DB_ALTER_QUERY11,
			PlanDataSource.PLAN_DB_ALTER_QUERY12,
			MenuDataSource.MENU_DB_ALTER_QUERY1,
			MenuDataSource.MENU_DB_ALTER_QUERY2,
			MenuDataSource.MENU_DB_ALTER_QUERY3,
			MenuDataSource.MENU_DB_ALTER_QUERY4,
			MenuDataSource.MENU_DB_ALTER_QUERY5,
			MenuDataSource.MENU_DB_ALTER_QUERY6,
			MenuDataSource.MENU_DB_ALTER_QUERY7,
			MenuDataSource.MENU_DB_ALTER_QUERY8,
			MenuDataSource.MENU_DB_ALTER_QUERY9,
			MenuDataSource.MENU_DB_ALTER_QUERY10,
			MealDataSource.MEAL_DB_ALTER_QUERY1,
			MealDataSource.MEAL_DB_ALTER_QUERY2,
			MealDataSource.MEAL_DB_ALTER_QUERY3,
			ItemDataSource.ITEM_DB_ALTER_QUERY,
			ItemDataSource.ITEM_DB_ALTER_QUERY1,
			ItemDataSource.ITEM_DB_ALTER_QUERY2,
			ItemDataSource.ITEM_DB_ALTER_QUERY6,
			ItemDataSource.ITEM_DB_ALTER_QUERY7,
			ItemDataSource.ITEM_DB_ALTER_QUERY8,
			ItemDataSource.ITEM_DB_ALTER_QUERY9,
			ItemDataSource.ITEM_DB_ALTER_QUERY10,
			ItemDataSource.ITEM_DB_ALTER_QUERY11,
			ItemDataSource.ITEM_DB_ALTER_QUERY12,
			ItemDataSource.ITEM_DB_ALTER_QUERY13,
			ItemDataSource.ITEM_DB_ALTER_QUERY14,
			ItemDataSource.ITEM_DB_ALTER_QUERY15,
			ItemDataSource.ITEM_DB_ALTER_QUERY16,
			ItemDataSource.ITEM_DB_ALTER_QUERY17,
			ItemDataSource.ITEM_DB_ALTER_QUERY18,
			ItemDataSource.ITEM_DB_ALTER_QUERY19,
			ItemDataSource.ITEM_DB_ALTER_QUERY20,
			ItemDataSource.ITEM_DB_ALTER_QUERY21,
			ItemDataSource.ITEM_DB_ALTER_QUERY22,
			ItemDataSource.ITEM_DB_ALTER_QUERY23,
			ItemDataSource.ITEM_DB_ALTER_QUERY24,
			ItemDataSource.ITEM_DB_ALTER_QUERY25,
			ItemDataSource.ITEM_DB_ALTER_QUERY26,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY1,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY2,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY3,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY4,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY5,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY6,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY7,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY8,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY9,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY10,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY11,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY12,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY13,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY14,
			RecipeDataSource.RECIPE_DB_ALTER_QUERY15,
			SyncDataSource.SYNC_DB_ALTER_QUERY1};

	public static void performUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String query : DatabaseHandler.CREATE_TABLE_ARRAY) {
			// find() takes the first word after CREATE TABLE, and \w stops at the parenthesis, so
			// "CREATE TABLE image(id ..." yields image. A query without that phrase is skipped,
			// not run.
			Matcher table = Pattern.compile("CREATE TABLE (\\w+)").matcher(query);
			if (table.find() && !hasTable(db, table.group(1))) {
				db.execSQL(query);
			}
		}
		for (String query : ALTER_QUERIES) {
			Matcher column = ADD_COLUMN.matcher(query);
			// A query the pattern cannot split always runs. A matched one runs only while its
			// column is absent, because SQLite rejects a column that already exists.
			if (!column.matches() || !hasColumn(db, column.group(1), column.group(2))) {
				db.execSQL(query);
			}
		}
		// These run on every upgrade with no check, so each must accept an index that already
		// exists, as CREATE INDEX IF NOT EXISTS does.
		for (String query : DatabaseHandler.INDEX_QUERY_ARRAY) {
			db.execSQL(query);
		}
	}

	private static boolean hasTable(SQLiteDatabase db, String table) {
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		// Limit "0" returns no rows, but the cursor still names every column of the table, and
		// getColumnIndex gives -1 for a missing one. A missing table makes the query throw, so
		// tables of CREATE_TABLE_ARRAY must be created before this runs.
		Cursor cursor = db.query(table, null, null, null, null, null, null, "0");
		try {
			return cursor.getColumnIndex(column) >= 0;
		} finally {
			cursor.close();
		}
	}
}
