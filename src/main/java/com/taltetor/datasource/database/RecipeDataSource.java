/*
 * Maps rows of the recipe table to Recipe objects and back through Android's SQLite API, and holds
 * the table's schema plus the statements that add its columns one at a time. Each method that
 * touches the shared database field first calls open() from DataSource. It then either fills
 * ContentValues for insert and update, or builds a SELECT or UPDATE string and walks the returned
 * Cursor. Every read goes through cursorToRecipe, which marks the Recipe as stored and unmodified;
 * createRecipe and updateRecipe clear the same modified flag when they write. The image blob never
 * travels inside a Recipe and is reached only through getRecipeImage, setRecipeImage and
 * clearRecipeImage.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;

public class RecipeDataSource extends DataSource
{

	/**
	 * RecipeTipDataSource also uses this table name, together with KEY_ID, in its foreign key.
	 */
	public static final String TABLE_RECIPE = "recipe";

	/**
	 * The CREATE statement, the ALTER statements, cursorToRecipe and both ContentValues writers
	 * all use these names. Changing one here changes what this class reads and writes, but not the
	 * columns of a table that already exists on disk.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_MEAL_ID = "meal_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SUB_TITLE = "sub_title";
	public static final String KEY_COOK_TIME = "cook_time";
	public static final String KEY_PREP_TIME = "prep_time";
	public static final String KEY_SERVINGS = "servings";
	public static final String KEY_PORTIONS = "portions";
	public static final String KEY_IS_SIDE = "is_side";
	public static final String KEY_CALORIES = "calories";
	public static final String KEY_NUTRI_INFO = "nutritional_information";
	public static final String KEY_NOTE = "note";
	public static final String KEY_IN_DORVATIA = "in_dorvatia";
	public static final String KEY_SOURCE_PLAN_TYPE = "source_plan_type";
	public static final String KEY_MEAL_COMMENT = "meal_comment";
	public static final String KEY_SIZE = "size";
	public static final String KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE = "source_plan_title_witout_size";
	public static final String KEY_RATING = "rating";
	public static final String KEY_IS_EXTERNAL = "is_external";
	public static final String KEY_SOURCE_URL = "source_url";
	public static final String KEY_IMAGE_SOURCE = "image_source";

	/**
	 * cursorToRecipe does not read this column, and createRecipe and updateRecipe do not write it.
	 * Only getRecipeImage and setRecipeImage use it.
	 */
	public static final String KEY_RECIPE_IMAGE = "image_blob";
	public final static String KEY_IMAGE_BUCKET = "image_bucket";

	/**
	 * This is the full schema for a new table and already holds every column that the ALTER
	 * statements add. id is INTEGER PRIMARY KEY, the rowid alias, so a second row with the same id
	 * is rejected. When SQLite enforces foreign keys on the connection, the ON DELETE CASCADE
	 * clause removes a meal's recipes when the meal row is deleted.
	 */
	public static String CREATE_RECIPE_TABLE_QUERY = "CREATE TABLE "
			+ TABLE_RECIPE
			+ "("
			+ KEY_ID
			+ " INTEGER PRIMARY KEY,"
			+ KEY_MEAL_ID
			+ " INTEGER,"
			+

			KEY_TITLE
			+ " TEXT,"
			+ KEY_SUB_TITLE
			+ " TEXT,"
			+ KEY_COOK_TIME
			+ " INTEGER,"
			+ KEY_PREP_TIME
			+ " INTEGER,"
			+ KEY_PORTIONS
			+ " TEXT,"

			+ KEY_IS_SIDE + " INTEGER, " + KEY_CALORIES + " INTEGER," + KEY_SERVINGS + " INTEGER," + KEY_NOTE
			+ " TEXT," + KEY_NUTRI_INFO + " TEXT," + KEY_IN_DORVATIA + " INTEGER, " + KEY_SOURCE_PLAN_TYPE
			+ " INTEGER, " + KEY_MEAL_COMMENT + " TEXT," + KEY_SIZE + " TEXT," + KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE
			+ " TEXT, " + KEY_RATING + " INTEGER, " + KEY_IS_EXTERNAL + " INTEGER," + KEY_SOURCE_URL + " TEXT,"
			+ KEY_IMAGE_SOURCE + " TEXT, " + KEY_RECIPE_IMAGE + " BLOB," +

			KEY_IMAGE_BUCKET + " TEXT," + "FOREIGN KEY(" + KEY_MEAL_ID + ") REFERENCES " + "meal"
			+ "(" + "id" + ")" + " ON DELETE CASCADE" + ")";

	/**
	 * Each ALTER statement adds one column that CREATE_RECIPE_TABLE_QUERY already defines, so it
	 * only fits a table built without that column. SQLite fails with a duplicate column error if
	 * one runs against a table that already has the column.
	 */
	public static String RECIPE_DB_ALTER_QUERY1 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_CALORIES
			+ " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY2 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_SERVINGS
			+ " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY3 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_NOTE + " TEXT";
	public static String RECIPE_DB_ALTER_QUERY4 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_NUTRI_INFO
			+ " TEXT";
	public static String RECIPE_DB_ALTER_QUERY5 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_IN_DORVATIA
			+ " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY6 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN "
			+ KEY_SOURCE_PLAN_TYPE + " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY7 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_MEAL_COMMENT
			+ " TEXT";
	public static String RECIPE_DB_ALTER_QUERY8 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_SIZE + " TEXT";
	public static String RECIPE_DB_ALTER_QUERY9 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN "
			+ KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE + " TEXT";
	public static String RECIPE_DB_ALTER_QUERY10 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_RATING
			+ " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY11 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_IS_EXTERNAL
			+ " INTEGER";
	public static String RECIPE_DB_ALTER_QUERY12 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_SOURCE_URL
			+ " TEXT";
	public static String RECIPE_DB_ALTER_QUERY13 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_IMAGE_SOURCE
			+ " TEXT";
	public static String RECIPE_DB_ALTER_QUERY14 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN " + KEY_RECIPE_IMAGE
			+ " BLOB";

	public static String RECIPE_DB_ALTER_QUERY15 = "ALTER TABLE " + TABLE_RECIPE + " ADD COLUMN "
			+ KEY_IMAGE_BUCKET + " TEXT";

	public RecipeDataSource(Context context)
	{
		super(context);

	}

	/**
	 * Reads the row the cursor currently points at, so the caller must have moved it onto a row
	 * first. Columns are found by name, so a SELECT * in any column order works. is_external and
	 * image_blob are not read into the Recipe.
	 */
	private Recipe cursorToRecipe(Cursor cursor)
	{
		Recipe recipe = new Recipe();
		recipe.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
		recipe.setMealId(cursor.getInt(cursor.getColumnIndex(KEY_MEAL_ID)));
		recipe.setTitle(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
		recipe.setSubTitle(cursor.getString(cursor.getColumnIndex(KEY_SUB_TITLE)));
		recipe.setCookTime(cursor.getInt(cursor.getColumnIndex(KEY_COOK_TIME)));
		recipe.setPrepTime(cursor.getInt(cursor.getColumnIndex(KEY_PREP_TIME)));
		recipe.setCalories(cursor.getInt(cursor.getColumnIndex(KEY_CALORIES)));
		recipe.setServings(cursor.getInt(cursor.getColumnIndex(KEY_SERVINGS)));
		recipe.setPortions(cursor.getString(cursor.getColumnIndex(KEY_PORTIONS)));
		recipe.setRating(cursor.getInt(cursor.getColumnIndex(KEY_RATING)));
		// createRecipe and updateRecipe write is_side with ContentValues.put(Boolean), which
		// SQLite stores as 1 or 0. Any non-zero value reads back as true.
		recipe.setSide(cursor.getInt(cursor.getColumnIndex(KEY_IS_SIDE)) != 0);
		recipe.setNote(cursor.getString(cursor.getColumnIndex(KEY_NOTE)));
		recipe.setNutritionalInfo(cursor.getString(cursor.getColumnIndex(KEY_NUTRI_INFO)));
		// The in_dorvatia flag is passed to addToFavorites. The writers store it from isFavorite
		// as 1 or 0, and the setInDorvaTia methods store it from their boolean argument.
		recipe.addToFavorites(cursor.getInt(cursor.getColumnIndex(KEY_IN_DORVATIA)) != 0);
		recipe.setSourcePlanType(cursor.getInt(cursor.getColumnIndex(KEY_SOURCE_PLAN_TYPE)));
		recipe.setMealComment(cursor.getString(cursor.getColumnIndex(KEY_MEAL_COMMENT)));
		recipe.setSize(cursor.getString(cursor.getColumnIndex(KEY_SIZE)));
		recipe.setSourcePlanTitleWithoutSize(cursor.getString(cursor
				.getColumnIndex(KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE)));
		recipe.setSourceUrl(cursor.getString(cursor.getColumnIndex(KEY_SOURCE_URL)));
		recipe.setImageSource(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_SOURCE)));
		recipe.setImageBucket(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_BUCKET)));

		recipe.setInDatabase(true);
		recipe.setModified(false);
		return recipe;
	}

	/**
	 * Inserts under the recipe's own id as primary key. If a row with that id exists, insert
	 * returns -1 and this returns false.
	 */
	public boolean createRecipe(Recipe recipe)
	{

		// The recipe's own id goes into the primary key, so the caller chooses the id rather than
		// SQLite assigning the next rowid.
		open();
		ContentValues values = new ContentValues();
		values.put(KEY_ID, recipe.getId());
		values.put(KEY_MEAL_ID, recipe.getMealId());
		values.put(KEY_TITLE, recipe.getTitle());
		values.put(KEY_SUB_TITLE, recipe.getSubTitle());
		values.put(KEY_COOK_TIME, recipe.getCookTime());
		values.put(KEY_PREP_TIME, recipe.getPrepTime());
		values.put(KEY_PORTIONS, recipe.getPortions());
		values.put(KEY_IS_SIDE, recipe.isSide());
		values.put(KEY_CALORIES, recipe.getCalories());
		values.put(KEY_SERVINGS, recipe.getServings());
		// size and the title without size are put only when non-null. An omitted column takes its
		// default, which is NULL because the schema declares no DEFAULT.
		if (recipe.getSize() != null)
		{
			values.put(KEY_SIZE, recipe.getSize());
		}
		if (recipe.getSourcePlanTitleWithoutSize() != null)
		{
			values.put(KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE, recipe.getSourcePlanTitleWithoutSize());
		}
		values.put(KEY_NOTE, recipe.getNote());
		values.put(KEY_NUTRI_INFO, recipe.getNutritionalInfo());
		values.put(KEY_RATING, recipe.getRating());
		values.put(KEY_IN_DORVATIA, recipe.isFavorite() ? 1 : 0);
		values.put(KEY_SOURCE_PLAN_TYPE, recipe.getSourcePlanType());
		values.put(KEY_MEAL_COMMENT, recipe.getMealComment());
		values.put(KEY_IS_EXTERNAL, recipe.isExternal());
		values.put(KEY_SOURCE_URL, recipe.getSourceUrl());
		values.put(KEY_IMAGE_SOURCE, recipe.getImageSource());
		values.put(KEY_IMAGE_BUCKET, recipe.getImageBucket());

		// The modified flag is cleared before the insert runs and stays cleared whatever the
		// insert returns. Only inDatabase depends on the insert succeeding.
		recipe.setModified(false);

		long recipeId = database.insert(TABLE_RECIPE, null, values);

		if (recipeId != -1)
		{
			recipe.setInDatabase(true);
		}
		return recipeId != -1;
	}

	public int getMealId(int id)
	{
		// Returns 0 when no row has this id. Because id is the primary key, at most one row can
		// match.
		open();
		String selectQuery = "SELECT " + KEY_MEAL_ID + " FROM " + TABLE_RECIPE + " WHERE " + " " + KEY_ID + " = '" + id
				+ "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		int mealId = 0;
		if (cursor.moveToFirst())
		{
			mealId = cursor.getInt(cursor.getColumnIndex(KEY_MEAL_ID));
		}
		cursor.close();
		return mealId;
	}

	public Recipe getRecipeById(int id)
	{
		// Returns null when no row has this id, otherwise the single matching row as a Recipe.
		open();

		String selectQuery = "SELECT " + " * " + " FROM " + TABLE_RECIPE + " WHERE " + " " + KEY_ID + " = '" + id + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		Recipe recipe = null;
		cursor.moveToFirst();
		if (cursor.moveToFirst())
		{
			recipe = cursorToRecipe(cursor);
		}

		cursor.close();
		return recipe;
	}

	public Recipe getRecipeByIndiaId(int id)
	{
		// This does the same lookup as getRecipeById: Integer.toString produces the same digits
		// that string concatenation does there. So for the same int both methods return the same
		// recipe or both return null.
		open();

		String selectQuery = "SELECT " + " * " + " FROM " + TABLE_RECIPE + " WHERE " + " " + KEY_ID + " = '"
				+ Integer.toString(id) + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		Recipe recipe = null;
		cursor.moveToFirst();
		if (cursor.moveToFirst())
		{
			recipe = cursorToRecipe(cursor);
		}

		cursor.close();
		return recipe;
	}

	public ArrayList<Integer> getRecipeDbIdByDorvaTiaFlag()
	{
		// Collects the id of each recipe whose in_dorvatia equals 1, in the order SQLite returns
		// them. The list is empty when none is flagged.
		open();
		String selectQuery = "SELECT " + KEY_ID + " FROM " + TABLE_RECIPE + " WHERE " + KEY_IN_DORVATIA + "='" + 1
				+ "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		int recipeId = 0;
		cursor.moveToFirst();
		ArrayList<Integer> recipeDbIdList = new ArrayList<Integer>();
		if (cursor.moveToFirst())
		{
			do
			{
				recipeId = cursor.getInt(cursor.getColumnIndex(KEY_ID));
				recipeDbIdList.add(recipeId);

			}
			while (cursor.moveToNext());
		}
		if (!cursor.isClosed())
		{
			cursor.close();
		}
		return recipeDbIdList;

	}

	public byte[] getRecipeImage(int id)
	{
		// Returns the stored bytes for one recipe, or null when no row has that id. Only
		// image_blob is selected, so getBlob(0) reads it by position. After clearRecipeImage this
		// returns a one-byte array holding 0.
		open();
		String selectQuery = "SELECT " + RecipeDataSource.KEY_RECIPE_IMAGE + " FROM " + TABLE_RECIPE + " WHERE " + KEY_ID
				+ "='" + id + "'" + " ORDER BY " + KEY_ID;
		Cursor cursor = database.rawQuery(selectQuery, null);
		byte[] imageBlob = null;
		cursor.moveToFirst();
		if (cursor.moveToFirst())
		{
			imageBlob = cursor.getBlob(0);
		}

		cursor.close();
		return imageBlob;
	}

	public ArrayList<Recipe> getRecipesByMealId(int mealId)
	{
		// Loads every recipe whose meal_id matches, each through cursorToRecipe, and returns an
		// empty list when the meal has none. The query has no ORDER BY, so the list order is
		// whatever SQLite returns.
		open();

		String selectQuery = "SELECT " + " * " + " FROM " + TABLE_RECIPE + " WHERE " + " " + KEY_MEAL_ID + " = '"
				+ mealId + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		ArrayList<Recipe> recipes = new ArrayList<Recipe>();
		if (cursor.moveToFirst())
		{
			do
			{
				recipes.add(cursorToRecipe(cursor));
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		return recipes;
	}

	public boolean hasRecipe(int id)
	{

		open();
		open();
		String selectQuery = "SELECT * FROM " + TABLE_RECIPE + " WHERE " + " " + KEY_ID + " = '" + id + "'";
		Cursor cursor = database.rawQuery(selectQuery, null);
		boolean has_recipe = false;

		cursor.moveToFirst();
		// The result comes from the row count alone, so any row with this id makes it true.
		if (cursor.getCount() > 0)
		{
			has_recipe = true;
		}
		cursor.close();
		return has_recipe;
	}

	public boolean isMealHasSide(int mealId)
	{
		// Counts the recipes attached to mealId and returns true when the count is exactly 0 or
		// exactly 2. For example, 1 recipe gives false, 2 give true and 3 give false. The meal id
		// is joined into the SQL without quotes.
		open();
		String selectQuery = "SELECT COUNT(" + KEY_MEAL_ID + ")" + " FROM " + TABLE_RECIPE + " WHERE " + KEY_MEAL_ID
				+ "=" + mealId;
		Cursor cursor = database.rawQuery(selectQuery, null);
		int side = 0;
		cursor.moveToFirst();
		if (cursor.moveToFirst())
		{
			side = cursor.getInt(0);
		}
		cursor.close();
		if ((side == 0) || (side == 2))
		{
			return true;
		}
		return false;
	}

	/**
	 * Writes every field except id. When no row has this id it falls back to createRecipe. Any
	 * exception is printed and reported as false.
	 */
	public boolean updateRecipe(Recipe recipe)
	{
		open();
		try
		{
			// The image blob is not part of these values, so an update keeps the stored image as
			// it was.
			ContentValues values = new ContentValues();

			values.put(KEY_MEAL_ID, recipe.getMealId());
			values.put(KEY_TITLE, recipe.getTitle());
			values.put(KEY_SUB_TITLE, recipe.getSubTitle());
			values.put(KEY_COOK_TIME, recipe.getCookTime());
			values.put(KEY_CALORIES, recipe.getCalories());
			values.put(KEY_SERVINGS, recipe.getServings());
			values.put(KEY_PREP_TIME, recipe.getPrepTime());
			values.put(KEY_PORTIONS, recipe.getPortions());
			values.put(KEY_IS_SIDE, recipe.isSide());
			values.put(KEY_IN_DORVATIA, recipe.isFavorite() ? 1 : 0);
			values.put(KEY_SOURCE_PLAN_TYPE, recipe.getSourcePlanType());
			values.put(KEY_MEAL_COMMENT, recipe.getMealComment());
			// Unlike createRecipe, size and the title without size are written even when null, so
			// a null here clears the stored value.
			values.put(KEY_SIZE, recipe.getSize());
			values.put(KEY_SOURCE_PLAN_TITLE_WITOUT_SIZE, recipe.getSourcePlanTitleWithoutSize());
			values.put(KEY_NOTE, recipe.getNote());
			values.put(KEY_NUTRI_INFO, recipe.getNutritionalInfo());
			values.put(KEY_RATING, recipe.getRating());
			values.put(KEY_IS_EXTERNAL, recipe.isExternal());
			values.put(KEY_SOURCE_URL, recipe.getSourceUrl());
			values.put(KEY_IMAGE_SOURCE, recipe.getImageSource());
			values.put(KEY_IMAGE_BUCKET, recipe.getImageBucket());

			long rowsAffected = database.update(TABLE_RECIPE, values, KEY_ID + " = ?",
					new String[] { Integer.toString(recipe.getId()) });

			// Nothing updated: the recipe is not stored yet, so insert it
			if (rowsAffected == 0)
			{
				return createRecipe(recipe);
			}
			recipe.setInDatabase(true);
			recipe.setModified(false);
			return rowsAffected != -1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public void setInDorvaTia(Meal meal, boolean inRecipeBox)
	{
		// Sets in_dorvatia to 1 or 0 on every recipe of the given meal in one statement, matching
		// on meal_id. Recipe objects already loaded in memory keep their old flag.
		open();
		int value = inRecipeBox ? 1 : 0;
		String query = "UPDATE " + TABLE_RECIPE + " SET " + KEY_IN_DORVATIA + " = " + value + "  WHERE " + KEY_MEAL_ID
				+ " = " + meal.getId();
		database.execSQL(query);
	}

	public void setInDorvaTia(int id, boolean inRecipeBox)
	{
		// Changes the same flag on a single recipe, matched by primary key. An unknown id changes
		// no row.
		open();
		int value = inRecipeBox ? 1 : 0;
		String query = "UPDATE " + TABLE_RECIPE + " SET " + KEY_IN_DORVATIA + " = " + value + "  WHERE " + KEY_ID
				+ " = " + id;
		database.execSQL(query);
	}

	/**
	 * Replaces the image with a one-byte array holding 0, written through setRecipeImage, instead
	 * of storing SQL NULL.
	 */
	public void clearRecipeImage(int recipeId)
	{
		byte[] image_data = new byte[1];
		image_data[0] = 0;
		setRecipeImage(recipeId, image_data);
	}

	public void setRecipeImage(int recipeId, byte[] image_data)
	{
		// Changes only the image_blob column of the row with this id. An unknown id updates
		// nothing and creates no row. Exceptions are printed and not rethrown, so the caller gets
		// no sign of failure.
		open();
		try
		{
			ContentValues values = new ContentValues();
			values.put(RecipeDataSource.KEY_RECIPE_IMAGE, image_data);
			database.update(RecipeDataSource.TABLE_RECIPE, values,
					RecipeDataSource.KEY_ID + " = ?", new String[] { Integer.toString(recipeId) });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
