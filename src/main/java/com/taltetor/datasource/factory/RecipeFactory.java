/*
 * Turns recipe JSON into a Recipe and stores its detail lists in the session from
 * TaltetorAPI.getSession(). createBaseRecipeFromJson builds the Recipe itself.
 * cacheRecipeDetailsFromJson converts the ingredients, instructions and meal_tips sections into
 * model objects for the session. createFromJson runs the two in that order and passes the base
 * recipe's final id to the detail step, so details are keyed by that id, including any side-recipe
 * substitute.
 */
package com.taltetor.datasource.factory;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.datasource.model.comparator.OrderComparator;
import com.taltetor.utility.JSON;
import com.taltetor.utility.StringUtility;

import java.util.ArrayList;
import java.util.Collections;

public class RecipeFactory {
	/**
	 * The recipe id is taken from the caller, not from recipesJson, and cacheEntries is passed
	 * unchanged to each session add call.
	 */
	public static void cacheRecipeDetailsFromJson(JSON recipesJson, int recipe_id, Meal meal, boolean cacheEntries) {

		ArrayList<Ingredient> ingredients = new ArrayList<Ingredient>();
		// add recipe ingredients
		JSON ingredientJson = recipesJson.getNode("ingredients");
		// Ingredients are an object whose attribute names give the order and whose values give the
		// text. For example, {"2":"salt","1":"flour"} gives flour order 1 and salt order 2.
		ArrayList<String> ingredientsString = ingredientJson.getAttributeNames();

		for (String ins : ingredientsString) {
			Ingredient ingredient = new Ingredient();
			ingredient.setName(ingredientJson.getString(ins));
			ingredient.setOrder(StringUtility.stringToInteger(ins, 1));
			ingredient.setRecipeId(recipe_id);
			ingredients.add(ingredient);
		}

		// The code does not rely on the order returned by getAttributeNames; the list is sorted
		// with OrderComparator before the session receives it.
		Collections.sort(ingredients, new OrderComparator());
		TaltetorAPI.getSession().addIngredients(recipe_id, ingredients, cacheEntries);

		// add recipe instructions
		ArrayList<Instruction> instructions = new ArrayList<Instruction>();
		JSON instructionJson = recipesJson.getNode("instructions");
		ArrayList<String> instructionString = instructionJson.getAttributeNames();

		for (String ins : instructionString) {
			Instruction instruc = new Instruction();
			instruc.setName(instructionJson.getString(ins));
			instruc.setOrder(StringUtility.stringToInteger(ins, 1));
			instruc.setRecipeId(recipe_id);
			instructions.add(instruc);
		}

		Collections.sort(instructions, new OrderComparator());
		TaltetorAPI.getSession().addInstructions(recipe_id, instructions, cacheEntries);

		// add recipe tips
		ArrayList<RecipeTip> recipeTips = new ArrayList<RecipeTip>();

		// meal_tips is an array of objects. Entries whose body fails isValidString are dropped,
		// and display_id becomes the tip's order.
		ArrayList<JSON> jsonNotes = recipesJson.getArray("meal_tips");

		for (JSON note : jsonNotes) {

			String noteString = note.getString("body");
			if (StringUtility.isValidString(noteString)) {
				RecipeTip recipeTip = new RecipeTip();
				recipeTip.setRecipeId(recipe_id);
				recipeTip.setBody(noteString);

				int display_id = note.getInteger("display_id");

				recipeTip.setOrder(display_id);
				recipeTip.setCategory(note.getString("category"));
				recipeTips.add(recipeTip);
			}
		}

		// Tips are stored under the meal id, not the recipe id, and the session call is skipped
		// when no tip passed the body check.
		if (!recipeTips.isEmpty()) {

			TaltetorAPI.getSession().addRecipeTips(meal.getId(), recipeTips, cacheEntries);

		}
	}// end of cacheRecipeDetailsFromJson

	/**
	 * Builds only the Recipe, without ingredient, instruction or tip data. Returns null when the
	 * title is not a valid string, so callers must check the result.
	 */
	public static Recipe createBaseRecipeFromJson(JSON recipesJson, Meal meal, boolean isFavorite) {

		String title = recipesJson.getString("title");

		// If Recipe has no title assume a bad recipe and move on
		if (!StringUtility.isValidString(title)) {
			return null;
		}

		Recipe recipe = new Recipe();
		recipe.setMealId(meal.getId());
		int recipeId = recipesJson.getInteger("id");
		recipe.setId(recipeId);

		recipe.setTitle(recipesJson.getString("title"));

		recipe.addToFavorites(isFavorite);

		// nutritional_information is read only when present: once as an array for the focus setter
		// and once as a node turned into a string.
		if (recipesJson.has("nutritional_information")) {
			recipe.setHasNutritionalFocus(recipesJson.getArray("nutritional_information"));
			recipe.setNutritionalInfo(recipesJson.getNode("nutritional_information").toString());
		}

		recipe.setSubTitle(recipesJson.getString("subtitle"));
		recipe.setNote(recipesJson.getString("notes"));
		recipe.setPortions(recipesJson.getString("portions"));
		recipe.setCookTime(recipesJson.getInteger("cook_time"));
		recipe.setPrepTime(recipesJson.getInteger("prep_time"));
		recipe.setImageSource(recipesJson.getString("image"));

		recipe.setImageBucket(recipesJson.getString("bucket"));
		recipe.setSide(recipesJson.getBoolean("is_side"));
		recipe.setCalories(recipesJson.getInteger("calories"));
		recipe.setServings(recipesJson.getInteger("servings"));
		recipe.setRating(recipesJson.getInteger("rating"));
		recipe.setSourceUrl(recipesJson.getString("source_url"));
		recipe.setSize(recipesJson.getString("plan_size"));
		recipe.setSourcePlanTitleWithoutSize(recipesJson.getString("plan_title_without_size"));
		recipe.setMealComment(recipesJson.getString("comment"));
		recipe.setStyle(recipesJson.getString("style"));

		// Workaround: For Side Recipes that don't have Recipe IDs
		if (recipe.isSide() && recipe.getId() == 0) {
			Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(meal.getId());
			if (mainRecipe != null) {
				recipe.setId(mainRecipe.getId() + 1);
			}
		}

		return recipe;
	}

	public static Recipe createFromJson(JSON recipesJson, Meal meal, boolean isFavorite) {
		Recipe recipe = createBaseRecipeFromJson(recipesJson, meal, isFavorite);

		// A null recipe means the title check failed, so no details are cached.
		if (recipe != null) {
			cacheRecipeDetailsFromJson(recipesJson, recipe.getId(), meal, true);
		}

		return recipe;
	}

};
