/*
 * Stores the tips of a recipe in the recipe_tip table and reads them back as RecipeTip objects.
 * The table has no primary key: a tip is identified by its recipe_id together with its order_id,
 * and hasRecipeTip, deleteMealTip and so updateMealTip all match on that pair. Reads go through
 * cursorToMealTip, which yields null on any exception so the list builder can skip that row. An
 * update is a delete of every row with the pair followed by a fresh insert.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.RecipeTip;

import java.util.ArrayList;

public class RecipeTipDataSource extends DataSource
{

	// List of columns
	private static final String KEY_RECIPE_ID = "recipe_id";
	private static final String KEY_BODY = "body";
	private static final String KEY_ORDER = "order_id";
	private static final String KEY_CATEGORY = "category";

	/**
	 * These are package-private, so other classes in this package can use the table name and its
	 * CREATE statement.
	 */
	static final String TABLE_RECIPE_TIP = "recipe_tip";

	/**
	 * recipe_id references recipe(id) with ON DELETE CASCADE. When SQLite enforces foreign keys,
	 * deleting a recipe removes its tips, and a tip can only be inserted for an existing recipe.
	 */
	static String CREATE_MEAL_TIP_TABLE_QUERY = "CREATE TABLE " + TABLE_RECIPE_TIP + "(" + KEY_RECIPE_ID + " INTEGER,"
			+ KEY_BODY + " TEXT," + KEY_ORDER + " INTEGER," + KEY_CATEGORY + " TEXT, " + "FOREIGN KEY(" + KEY_RECIPE_ID
			+ ") REFERENCES " + RecipeDataSource.TABLE_RECIPE + "(" + RecipeDataSource.KEY_ID + ")" + " ON DELETE CASCADE"
			+ ")";

	public RecipeTipDataSource(Context context)
	{
		super(context);

	}

	// convert a cursor to a mealTip object
	private RecipeTip cursorToMealTip(Cursor cursor)
	{
		// Any failure while reading a column becomes a null result instead of an exception. Loaded
		// tips do not get their inDatabase or modified flags set here.
		try
		{
			RecipeTip meal_tip = new RecipeTip();
			meal_tip.setRecipeId(cursor.getInt(cursor.getColumnIndex(KEY_RECIPE_ID)));
			meal_tip.setBody(cursor.getString(cursor.getColumnIndex(KEY_BODY)));
			meal_tip.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
			meal_tip.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));

			return meal_tip;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	// create the recipeTip in the database
	public void createMealTip(RecipeTip recipeTip)
	{
		open();
		ContentValues values = new ContentValues();
		values.put(KEY_RECIPE_ID, recipeTip.getRecipeId());
		values.put(KEY_BODY, recipeTip.getBody());
		values.put(KEY_ORDER, recipeTip.getOrder());
		values.put(KEY_CATEGORY, recipeTip.getCategory());
		
		// The flags are set as soon as insert returns; the returned row id is not checked.
		try
		{
			database.insert(TABLE_RECIPE_TIP, null, values);
			recipeTip.setInDatabase(true);
			recipeTip.setModified(false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Get meal tip by recipeId
	public ArrayList<RecipeTip> getMealTipsByRecipeId(int recipeId)
	{
		ArrayList<RecipeTip> tips = new ArrayList<RecipeTip>();
		open();
		// Tips come back ordered by order_id from highest to lowest.
		String selectQuery = "SELECT " + " * " + " FROM " + TABLE_RECIPE_TIP + " WHERE " + " " + KEY_RECIPE_ID + " = '"
				+ recipeId + "' ORDER BY " + KEY_ORDER + " DESC ";
		Cursor cursor = database.rawQuery(selectQuery, null);
		cursor.moveToFirst();
		try
		{
			// moveToFirst has already run. With no rows the empty list is returned early, and the
			// finally block still closes the cursor.
			if (cursor.getCount() == 0)
			{
				return tips;
			}
			do
			{
				// Rows that cursorToMealTip could not read come back as null and are left out, so
				// the list can hold fewer tips than the cursor has rows.
				RecipeTip meal_tip = cursorToMealTip(cursor);
				if (meal_tip != null)
				{
					tips.add(meal_tip);
				}
			}
			while (cursor.moveToNext());
		}
		finally
		{
			cursor.close();
		}
		return tips;
	}

	// check if user has a recipeTip
	public boolean hasRecipeTip(RecipeTip recipeTip)
	{

		open();

		// A tip counts as present when any row shares both its recipe_id and its order_id. Both
		// numbers are joined straight into the SQL.
		String selectQuery = "SELECT * FROM " + TABLE_RECIPE_TIP + " WHERE " + KEY_RECIPE_ID + " = "
				+ recipeTip.getRecipeId() + " AND " + KEY_ORDER + " = " + recipeTip.getOrder();

		Cursor cursor = database.rawQuery(selectQuery, null);
		boolean has_recipe_tip = false;

		cursor.moveToFirst();
		if (cursor.getCount() > 0)
		{
			has_recipe_tip = true;
		}

		cursor.close();
		return has_recipe_tip;

	}

	// update mealtip
	public void updateMealTip(RecipeTip meal_tip)
	{
		// The delete removes every row with this recipe_id and order_id, so a successful insert
		// afterwards leaves exactly one such row.
		deleteMealTip(meal_tip);
		createMealTip(meal_tip);
	}

	// delete meal tip
	private void deleteMealTip(RecipeTip meal_tip)
	{
		open();
		// Duplicate rows with the same pair are all removed together.
		String query = "DELETE FROM " + TABLE_RECIPE_TIP + " WHERE " + KEY_RECIPE_ID + " = " + meal_tip.getRecipeId()
				+ " AND " + KEY_ORDER + " = " + meal_tip.getOrder();
		database.execSQL(query);
	}
}
