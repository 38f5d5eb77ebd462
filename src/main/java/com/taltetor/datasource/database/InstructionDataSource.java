/*
 * Keeps a recipe's instruction rows. createInstructions inserts each model and writes back its row
 * id, getInstructionsByRecipeId returns them ordered by instruction_order, and
 * removeInstructionsByRecipeId deletes all rows of one recipe. createInstructions never deletes,
 * so replacing a recipe's steps needs the remove call first, or the old rows stay beside the new
 * ones.
 */
package com.taltetor.datasource.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.taltetor.datasource.model.Instruction;

import java.util.ArrayList;

/**
 * The instructions of each recipe, in recipe order. Rows are replaced as a whole per recipe.
 */
public class InstructionDataSource extends DataSource {

	static final String TABLE_INSTRUCTION = "instruction";

	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_ORDER = "instruction_order";
	private static final String KEY_RECIPE_ID = "recipe_id";

	/**
	 * The cascade from the recipe table applies only while SQLite foreign key enforcement is on
	 * for the connection.
	 */
	static String CREATE_INSTRUCTIONS_TABLE_QUERY = "CREATE TABLE " + TABLE_INSTRUCTION + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
			+ KEY_NAME + " TEXT," + KEY_ORDER + " INTEGER," + KEY_RECIPE_ID + " INTEGER, " + "FOREIGN KEY(" + KEY_RECIPE_ID
			+ ") REFERENCES " + RecipeDataSource.TABLE_RECIPE + "(" + RecipeDataSource.KEY_ID + ") ON DELETE CASCADE)";

	/**
	 * Indexes recipe_id, the column that every per-recipe query and delete filters on.
	 */
	static String INSTRUCTION_RECIPE_INDEX_QUERY = "CREATE INDEX IF NOT EXISTS instruction_recipe_index ON " + TABLE_INSTRUCTION + "("
			+ KEY_RECIPE_ID + ")";

	public InstructionDataSource(Context context) {
		super(context);
	}

	public void createInstructions(ArrayList<Instruction> instructions) {
		open();
		for (Instruction instruction : instructions) {
			ContentValues values = new ContentValues();
			values.put(KEY_NAME, instruction.getName());
			values.put(KEY_ORDER, instruction.getOrder());
			values.put(KEY_RECIPE_ID, instruction.getRecipeId());
			// The long rowid from insert is cast to int and stored as the model id.
			instruction.setId((int) database.insert(TABLE_INSTRUCTION, null, values));
			instruction.setInDatabase(true);
			// Must follow setId, because every setter marks the model modified and this resets the
			// flag afterwards.
			instruction.setModified(false);
		}
	}

	public ArrayList<Instruction> getInstructionsByRecipeId(int recipeId) {
		open();
		ArrayList<Instruction> instructions = new ArrayList<Instruction>();
		Cursor cursor = database.query(TABLE_INSTRUCTION, null, KEY_RECIPE_ID + " = ?",
				new String[]{String.valueOf(recipeId)}, null, null, KEY_ORDER);
		try {
			while (cursor.moveToNext()) {
				Instruction instruction = new Instruction();
				instruction.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				instruction.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
				instruction.setOrder(cursor.getInt(cursor.getColumnIndex(KEY_ORDER)));
				instruction.setRecipeId(recipeId);
				instruction.setInDatabase(true);
				instruction.setModified(false);
				instructions.add(instruction);
			}
		} finally {
			cursor.close();
		}
		return instructions;
	}

	public void removeInstructionsByRecipeId(int recipeId) {
		open();
		database.delete(TABLE_INSTRUCTION, KEY_RECIPE_ID + " = ?", new String[]{String.valueOf(recipeId)});
	}
}
