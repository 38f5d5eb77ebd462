/*
 * Writes and reads the ingredient rows of a recipe. createIngredients inserts a list and stamps
 * each model with its new row id, getIngredientsByRecipeId rebuilds the list sorted by
 * ingredient_order, and removeIngredientsByRecipeId deletes them. createIngredients only inserts,
 * so rows from an earlier save remain unless the remove call ran first.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Ingredient;

import java.util.ArrayList;

/**
 * The ingredients of each recipe, in recipe order. Rows are replaced as a whole per recipe.
 */
public class IngredientDataSource extends DataSource {

	static final String TABLE_INGREDIENT = "ingredient";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_ORDER = "ingredient_order";
	private static final String KEY_RECIPE_ID = "recipe_id";

	/**
	 * ON DELETE CASCADE drops these rows with their recipe only on a connection where SQLite
	 * foreign keys are enabled.
	 */
	static String CREATE_INGREDIENTS_TABLE_QUERY = "CREATE TABLE " + TABLE_INGREDIENT + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_NAME + " TEXT," + KEY_ORDER + " INTEGER," + KEY_RECIPE_ID + " INTEGER, " + "FOREIGN KEY(" + KEY_RECIPE_ID
			+ ") REFERENCES " + RecipeDataSource.TABLE_RECIPE + "(" + RecipeDataSource.KEY_ID + ") ON DELETE CASCADE)";

	/**
	 * Serves the recipe_id filter of the read and delete methods.
	 */
	static String INGREDIENT_RECIPE_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS ingredient_recipe_index ON " + TABLE_INGREDIENT + "("
			+ KEY_RECIPE_ID + ")";

	public IngredientDataSource(Context context) {
		super(context);
	}

	public void createIngredients(ArrayList<Ingredient> ingredients) {
		open();
		for (Ingredient ingredient : ingredients) {
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, ingredient.getName());
			values.put(KEY_ORDER, ingredient.getOrder());
			values.put(KEY_RECIPE_ID, ingredient.getRecipeId());
			// insert returns the new rowid as a long, which is narrowed to int for the model.
			ingredient.setId((int) database.insert(TABLE_INGREDIENT, null, values));
			ingredient.setInDatabase(true);
			// This comes last because setId marks the model modified, so clearing the flag any
			// earlier would be undone.
			ingredient.setModified(false);
		}
	}

	public ArrayList<Ingredient> getIngredientsByRecipeId(int recipeId) {
		open();
		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();
		Cursor cursor = database.query(TABLE_INGREDIENT, null, KEY_RECIPE_ID + " = ?",
				new String[]{String.valueOf(recipeId)}, null, null, KEY_ORDER);
		try {
			while (cursor.moveToNext()) {
				Ingredient ingredient = new Ingredient();
				ingredient.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				ingredient.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				ingredient.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				ingredient.setRecipeId(recipeId);
				ingredient.setInDatabase(true);
				// Each setter above sets modified to true, and this call after them leaves a
				// freshly read row unmodified. A recipe with no rows yields an empty list, not
				// null.
				ingredient.setModified(false);
				ingredients.add(ingredient);
			}
		} finally {
			cursor.close();
		}
		return ingredients;
	}

	public void removeIngredientsByRecipeId(int recipeId) {
		open();
		database.delete(TABLE_INGREDIENT, KEY_RECIPE_ID + " = ?", new String[]{String.valueOf(recipeId)});
	}
}
