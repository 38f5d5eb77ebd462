/*
 * Bundles a meal id with its plan, menu, meal and five related lists so they can be passed between
 * Android components as a Parcel. The Parcel constructor must read the fields in exactly the order
 * writeToParcel writes them: the id, then the three models, then the five typed lists. Reordering
 * one side without the other makes every later field read the wrong data. There is no getter for
 * mealId; it travels only through the Parcel.
 */
package com.taltetor.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;

import java.util.ArrayList;

public class MealDescriptor implements Parcelable {
	
	private Plan plan;
	private Menu menu;
	private Meal meal;
	private int mealId;
	private ArrayList<Recipe> recipes;
	private ArrayList<Ingredient> ingredients;
	private ArrayList<Instruction> instructions;
	private ArrayList<Item> items;
	private ArrayList<MenuTip> menuTips;
	
	public MealDescriptor(int mealId)
	{
		// Only the id is set here; the models and lists stay null until a setter is called or the
		// object is rebuilt from a Parcel.
		this.mealId = mealId;
	}
	
	public MealDescriptor(Parcel in) {
		mealId = in.readInt();
		
		// readParcelable uses the given class loader to find the stored class's CREATOR; a null
		// written by writeParcelable comes back as null.
		plan = in.readParcelable(Plan.class.getClassLoader());
		menu = in.readParcelable(Menu.class.getClassLoader());
		meal = in.readParcelable(Meal.class.getClassLoader());
		
		// A list written as null by writeTypedList comes back as null here, not as an empty list.
		recipes = in.createTypedArrayList(Recipe.CREATOR);
		ingredients = in.createTypedArrayList(Ingredient.CREATOR);
		instructions  = in.createTypedArrayList(Instruction.CREATOR);
		items = in.createTypedArrayList(Item.CREATOR);
		menuTips = in.createTypedArrayList(MenuTip.CREATOR);
	}
	
	@Override
	public int describeContents() {
		// Zero means the contents hold no file descriptors.
		return 0;
	}

	/**
	 * The getters return the stored list itself, so changes made by the caller also change this
	 * descriptor.
	 */
	public ArrayList<Ingredient> getIngredients() {
		return ingredients;
	}

	public ArrayList<Instruction> getInstructions() {
		return instructions;
	}

	public ArrayList<Item> getItems() {
		return items;
	}

	public Meal getMeal() {
		return meal;
	}

	public Menu getMenu() {
		return menu;
	}

	public ArrayList<MenuTip> getMenuTips() {
		return menuTips;
	}

	public Plan getPlan() {
		return plan;
	}

	public ArrayList<Recipe> getRecipes() {
		return recipes;
	}

	public void setIngredients(ArrayList<Ingredient> ingredients) {
		this.ingredients = ingredients;
	}

	public void setInstructions(ArrayList<Instruction> instructions) {
		this.instructions = instructions;
	}

	public void setItems(ArrayList<Item> items) {
		this.items = items;
	}

	public void setMeal(Meal meal) {
		this.meal = meal;
	}

	public void setMenu(Menu menu) {
		this.menu = menu;
	}

	public void setMenuTips(ArrayList<MenuTip> menuTips) {
		this.menuTips = menuTips;
	}

	public void setPlan(Plan plan) {
		this.plan = plan;
	}

	public void setRecipes(ArrayList<Recipe> recipes) {
		this.recipes = recipes;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
		out.writeInt(mealId);
		
		out.writeParcelable(plan, flags);
		out.writeParcelable(menu, flags);
		out.writeParcelable(meal, flags);
		
		// Each typed list is written as a count followed by its elements, with no class name, so
		// the matching read must supply the same element CREATOR.
		out.writeTypedList(recipes);
		out.writeTypedList(ingredients);
		out.writeTypedList(instructions);
		out.writeTypedList(items);
		out.writeTypedList(menuTips);
	}

	/**
	 * Parcel uses this to rebuild descriptors through the Parcel constructor and to allocate
	 * arrays of them.
	 */
	public static final Parcelable.Creator<MealDescriptor> CREATOR = new Parcelable.Creator<MealDescriptor>() {
        public MealDescriptor createFromParcel(Parcel in) {
            return new MealDescriptor(in);
        }

        public MealDescriptor[] newArray(int size) {
            return new MealDescriptor[size];
        }
    };	
	
}
