/*
 * Builds one plan, menu, meal, meal items and recipe data entry in memory, then parks it by meal
 * id and later writes it to DatabaseService on request. Callers fill the current entry in order:
 * addPlan or addMenu starts it, addMeal sets the meal, and addRecipe selects the main or side
 * bundle that addIngredients, addInstructions and addTips then fill. saveUncommittedData moves a
 * dirty current entry into the map keyed by its meal id. commitData(mealId) parks the current
 * entry the same way, pulls the requested one back, saves all its parts and drops it from the map.
 */
package com.taltetor.datasource.cache;

import android.util.Log;

import com.taltetor.api.services.DatabaseService;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreCache {

    /**
     * Holds a plan, menu, meal with its items and recipe bundles until they are
     * saved to the database.
     */
    public static class PrecacheEntry {
        Plan plan;
        Menu menu;
        Meal meal;
        ArrayList<Item> mealItems;
        RecipeBundle mainRecipeBundle;

        // Set when a side recipe is added:
        RecipeBundle sideRecipeBundle;

        @Override
        public String toString() {
            return "PrecacheEntry " + (meal == null ? "[no meal set]" : ("meal \"" + meal.getMainRecipeTitle() + "\""));
        }
    }

    /**
     * Groups a recipe with its child lists. Each list stays null until its add method is called,
     * and null lists are skipped on commit.
     */
    public static class RecipeBundle {
        Recipe recipe;
        ArrayList<Ingredient> ingredients;
        ArrayList<Instruction> instructions;
        ArrayList<RecipeTip> tips;

        public RecipeBundle(Recipe recipe) {
            this.recipe = recipe;
        }
    }

    /**
     * The entry currently being filled. It is null between entries, and the add methods other than
     * addPlan and addMenu reject a null entry.
     */
    private PrecacheEntry data;

    // Entries set aside by meal id until they are committed.
    private final Map<Integer, PrecacheEntry> uncommittedData = new HashMap<>();

    /**
     * True once the current entry has changed since it was created or loaded. Only a dirty entry
     * is parked by saveUncommittedData.
     */
    private boolean isDataDirty = false;
    /**
     * Picks the bundle that the ingredient, instruction and tip setters write to. It belongs to no
     * entry and keeps the value from the last addRecipe even after another entry is loaded.
     */
    private boolean currentRecipeIsMain;


    private void commitItems(List<Item> items) {
        // Null items are skipped. Each item is saved before its sub-items, so a parent row is
        // written ahead of its children.
        for (Item item: items) {
            if (null == item) {
                continue;
            }
            DatabaseService.save(item);
            if (item.hasSubItems()) {
                DatabaseService.saveSubItems(item.getSubItems());
            }
        }
    }

    private void commitPreCachedRecipeBundle(RecipeBundle recipeBundle) {
        if (null == recipeBundle) {
            return;
        }
        // The recipe is saved before its id is read, so the child saves below get whatever id the
        // recipe holds after its own save. Tips are saved without that id.
        DatabaseService.save(recipeBundle.recipe);
        int recipeId = recipeBundle.recipe.getId();
        if (recipeBundle.ingredients != null) {
            DatabaseService.saveIngredients(recipeId, recipeBundle.ingredients);
        }
        if (recipeBundle.instructions != null) {
            DatabaseService.saveInstructions(recipeId, recipeBundle.instructions);
        }
        if (recipeBundle.tips != null) {
            DatabaseService.saveRecipeTips(recipeBundle.tips);
        }
    }

    private RecipeBundle getCurrentRecipeBundle() {
        if (data == null) {
            throw new RuntimeException("Precache data not yet initialized. Add a menu first");
        }

        // Example: after addRecipe with a side recipe, this returns the side bundle. If addRecipe
        // was never called for the entry, the chosen bundle is null and the call fails.
        RecipeBundle currentRecipeBundle = currentRecipeIsMain ? data.mainRecipeBundle : data.sideRecipeBundle;
        if (currentRecipeBundle == null) {
            throw new RuntimeException("Current recipe bundle is not initialized");
        }

        return currentRecipeBundle;
    }


    private void loadUncommittedData(int mealId) {
        // Save data so that we don't lose uncommitted data
        saveUncommittedData();

        // Set data to the requested meal:
        data = uncommittedData.get(mealId);
        isDataDirty = false;
        
        // Log:
        Log.d("recipesearch", "PreCache.loadUncommittedData data: " + data);
    }


    public void addIngredients(ArrayList<Ingredient> ingredients) {
        RecipeBundle currentRecipeBundle = getCurrentRecipeBundle();
        isDataDirty = true;

        currentRecipeBundle.ingredients = ingredients;
    }

    public void addInstructions(ArrayList<Instruction> instructions) {
        RecipeBundle currentRecipeBundle = getCurrentRecipeBundle();
        isDataDirty = true;

        currentRecipeBundle.instructions = instructions;
    }

    public void addMeal(Meal meal) {
        if (null == meal) {
            throw new RuntimeException("Cannot precache null meal");
        }
        // The && binds tighter than ||, so this rejects when a menu is set whose id differs from
        // the meal's menu id, or when a meal is already set. For example, with a menu of id 5 and
        // a meal whose menu id is 7, it throws.
        if (data != null && (data.menu != null && meal.getMenuId() != data.menu.getId() || data.meal != null)) {
            throw new RuntimeException("Found uncommitted data in precache. Call saveUncommittedData() prior to creating a new entry");
        }
        
        // A meal may start an entry without any plan or menu.
        if (data == null) {
            data = new PrecacheEntry();
        }
        isDataDirty = true;
        data.meal = meal;
    }

    public void addMealItems(ArrayList<Item> mealItems) {
        if (data == null) {
            throw new RuntimeException("Precache data not yet initialized. Call createNewEntry first");
        }
        if (data.meal == null) {
            throw new RuntimeException("Precache data does not have a meal yet");
        }

        isDataDirty = true;
        data.mealItems = mealItems;
    }

    public void addMenu(Menu menu) {
        if (null == menu) {
            throw new RuntimeException("Cannot initialize precache with null menu");
        }
        if (data == null) {
            data = new PrecacheEntry();
        }
        isDataDirty = true;
        data.menu = menu;
        // Log:
        Log.d("recipesearch", "PreCache.addMenu - Initialized data with menu: "
                + (menu.getTitle() == null ? "(untitled)" : "\"" + menu.getTitle() + "\"")
                + " id: " + menu.getId());
    }

    public void addPlan(Plan plan) {
        if (null == plan) {
            throw new RuntimeException("Cannot initialize precache with null plan");
        }
        // A plan may only start a fresh entry. Any current entry, even a clean one, must be
        // cleared by saving or committing first.
        if (data != null) {
            throw new RuntimeException("Found uncommitted data in precache. Call saveUncommittedData() prior to creating a new entry");
        }
        isDataDirty = true;
        data = new PrecacheEntry();
        data.plan = plan;
        // Log:
        Log.d("recipesearch", "PreCache.addMenu - Initialized data with menu: "
                + (plan.getTitle() == null ? "(untitled)" : "\"" + plan.getTitle() + "\"")
                + " id: " + plan.getId());
    }

    public void addRecipe(Recipe recipe) {
        if (data == null) {
            throw new RuntimeException("Precache data not yet initialized. Call createNewEntry first");
        }
        if (data.meal == null) {
            throw new RuntimeException("Precache data does not have a meal yet");
        }
        if (null == recipe) {
            throw new RuntimeException("Cannot precache null recipe");
        }
        // The recipe must point at the entry's meal. A recipe for meal 3 cannot be added while
        // meal 4 is current.
        if (data.meal.getId() != recipe.getMealId()) {
            throw new RuntimeException("Meal id and recipe.mealId do not match");
        }
        
        // A second recipe of the same kind replaces the earlier bundle and discards any lists
        // already added to it.
        currentRecipeIsMain = !recipe.isSide();
        isDataDirty = true;

        if (currentRecipeIsMain) {
            data.mainRecipeBundle = new RecipeBundle(recipe);
        }
        else {
            data.sideRecipeBundle = new RecipeBundle(recipe);
        }
    }

    public void addTips(ArrayList<RecipeTip> tips) {
        RecipeBundle currentRecipeBundle = getCurrentRecipeBundle();
        isDataDirty = true;

        currentRecipeBundle.tips = tips;
    }

    public void commitData(int mealId) {
        // Whatever entry was current is parked and replaced by the one stored for mealId. If none
        // is stored, data becomes null and nothing is saved.
        loadUncommittedData(mealId);
        if (data != null) {
            DatabaseService.save(data.plan);
            DatabaseService.save(data.menu);
            DatabaseService.save(data.meal);
            if (data.mealItems != null) {
                commitItems(data.mealItems);
            }
            // Main and side bundles are each saved only if present; commitPreCachedRecipeBundle
            // ignores a null bundle.
            commitPreCachedRecipeBundle(data.mainRecipeBundle);
            commitPreCachedRecipeBundle(data.sideRecipeBundle);
            // Removes by the meal's own id, which is the key the entry was parked under.
            uncommittedData.remove(data.meal.getId());
            Log.d("recipesearch", "PreCache.addMeal commitData: " + data);
            data = null;
            isDataDirty = false;
        }
    }

    public void saveUncommittedData() {
        // Parking keys on the meal id, so the current entry needs a meal by this point.
        if (data != null && isDataDirty) {
            uncommittedData.put(data.meal.getId(), data);
            isDataDirty = false;

            // Log:
            Log.d("recipesearch", "PreCache.saveUncommittedData data: " + data);
            // Clearing data lets addPlan start a new entry, while the parked one waits in the map
            // for commitData.
            data = null;
        }
    }
}
