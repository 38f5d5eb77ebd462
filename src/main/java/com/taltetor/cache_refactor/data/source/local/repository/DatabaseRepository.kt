/*
 * Declares local persistence for users, plans, menus, meals, items, recipes, tips, ads, images,
 * plan choices and sync events. Most single writes are save overloads, and the argument type picks
 * which one runs. Batch writes use list methods such as saveMenus and saveMeals, and reads return
 * nullable results. The has... methods give presence checks by id, or by a string id for custom
 * meals.
 */
package com.taltetor.cache_refactor.data.source.local.repository

import android.graphics.Bitmap
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.CombinationItem
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.MenuTip
import com.taltetor.datasource.model.Model
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.PlanChoices
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.datasource.model.SubItem
import com.taltetor.datasource.model.Sync
import com.taltetor.datasource.model.User

/**
 * Local persistence operations. Single-object lookups and the list loads return null for a
 * missing row, as the data sources do.
 */
interface DatabaseRepository {

    /**
     * Clears the sync events that save(syncEvent) writes and loadSyncEvents reads.
     */
    fun clearSyncEvents();

    fun reset();

    /**
     * Unlike the other single-object saves, saving a user takes an override flag alongside a
     * possibly null user.
     */
    fun save(user: User?, override: Boolean);

    fun save(plan: Plan?);

    fun expirePlan(plan: Plan);

    fun save(ad: Advertisement?);

    fun updateItemName(updatedItemName: String?, item: Item?);

    fun markAsFavorite(meal: Meal?);

    fun add(item: CombinationItem);

    fun save(item: Item);

    fun saveCustomMealItem(item: Item);

    fun saveCustomMeal(meal: Meal?);

    fun save(meal: Meal?);

    fun save(menu: Menu?);

    fun setMenuHistory(menuDbId: Int, hasMenuHistory: Boolean);

    /**
     * Callers must handle an absent image.
     */
    fun loadImage(bucket: String?, path: String?): Bitmap?;

    /**
     * Stores image bytes under the same bucket and path pair that loadImage takes to read them
     * back.
     */
    fun saveImage(bucket: String?, path: String?, blob: ByteArray?);

    fun clearMenuImage(menuId: Int);

    fun save(recipe: Recipe?);

    fun markAsFavorite(recipeId: Int, isFavorite: Boolean);

    fun save(syncEvent: Sync);

    /**
     * Plan choices are keyed by an int primary key from the caller, and getPlanChoices reads them
     * back with that same key.
     */
    fun savePlanChoices(planChoicesPrimaryKey: Int, planChoices: PlanChoices);

    fun getPlanChoices(planChoicesPrimaryKey: Int): PlanChoices?;

    fun loadMenuTips(menuId: Int): ArrayList<MenuTip>?;

    fun loadRecipeTipsByRecipeId(recipeId: Int): ArrayList<RecipeTip>?;

    fun loadInstructions(recipeId: Int): ArrayList<Instruction>?;

    fun loadAdByAdId(adId: Int): Advertisement?;

    /**
     * The loadItems(menuId: Int) overload is declared below, and this one takes a nullable string
     * id instead, so the argument type picks the lookup.
     */
    fun loadItems(dbId: String?): ArrayList<Item>?;

    fun loadIngredients(recipeId: Int): ArrayList<Ingredient>?;

    fun getUser(): User?;

    fun loadMeals(menuId: Int): ArrayList<Meal>?;

    fun loadMeal(mealId: Int): Meal?;

    fun getCombinationItemForItem(item: Item): CombinationItem?;

    fun getItemById(itemId: Int): Item?;

    /**
     * Favorites come back as a list of Int ids rather than model objects.
     */
    fun loadFavorites(): ArrayList<Int>?;

    fun loadPlans(): ArrayList<Plan>?;

    fun loadPlan(planId: Int): Plan?;

    fun loadPlanWithMenuId(planId: Int, menuId: Int): Plan?;

    fun loadMealsWithoutMenu(): ArrayList<Meal>?;

    /**
     * Unlike the other list loads, this returns a non-null list of plan ids.
     */
    fun getActivePlans(): ArrayList<Int>;

    fun loadMenus(): ArrayList<Menu>?;

    fun loadMenus(planId: Int): ArrayList<Menu>?;

    fun loadMenu(menuId: Int): Menu?;

    fun loadRecipes(mealId: Int): ArrayList<Recipe>?;

    fun loadRecipe(recipeId: Int): Recipe?;

    fun loadItems(menuId: Int): ArrayList<Item>?;

    fun loadItemsByAd(adId: Int): ArrayList<Item>?;

    fun loadSyncEvents(): ArrayList<Sync>?;

    fun loadAdvertisementsByMeal(mealId: Int): ArrayList<Advertisement>?;

    fun saveAdvertisement(ads: ArrayList<Advertisement>?);

    fun saveRecipeTips(recipeTips: ArrayList<RecipeTip>?);

    fun save(recipeTip: RecipeTip?);

    fun saveMenuTips(tips: ArrayList<MenuTip>?);

    /**
     * Instructions and ingredients are saved against an explicit recipe id, while the other list
     * saves take only the list.
     */
    fun saveInstructions(recipeId: Int, instructions: ArrayList<Instruction>?);

    fun saveIngredients(recipeId: Int, ingredients: ArrayList<Ingredient>?);

    fun saveSubItems(subItems: ArrayList<SubItem>?);

    fun saveItems(items: ArrayList<Item>?);

    fun saveMenus(menus: ArrayList<Menu>?);

    fun saveMeals(meals: ArrayList<Meal>?);

    fun savePlans(plans: ArrayList<Plan>?);

    /**
     * Takes any Model, possibly null, so one check serves every model type.
     */
    fun shouldSaveChanges(model: Model?): Boolean;

    fun hasMeal(mealId: Int): Boolean;

    fun hasMenu(menuId: Int): Boolean;

    fun hasCustomMeal(customMealId: String?): Boolean;

    fun hasPlan(planId: Int): Boolean;

    /**
     * Takes a possibly null item, whereas save(item) requires a non-null one.
     */
    fun update(item: Item?);
}
