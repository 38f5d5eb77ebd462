/*
 * Puts the local data sources behind the DatabaseRepository interface. Load methods forward to one
 * data source taken from the shared `connections` holder. Save methods pick between update and
 * create by asking that data source whether the row already exists. Most single-entity saves are
 * gated by shouldSaveChanges, which passes a model that is modified or not yet in the database,
 * and several then clear the modified flag and set the in-database flag so a repeat call does
 * nothing. Collection saves loop over the single-entity save, while ingredients, instructions and
 * menu tips are replaced by deleting the existing rows first.
 */
package com.taltetor.cache_refactor.data.source.local.repository.impl

import android.graphics.Bitmap

import com.taltetor.api.TaltetorAPI
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.datasource.database.DataSourceConnections
import com.taltetor.datasource.database.DatabaseHandler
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
import com.taltetor.utility.AndroidHelper
import com.taltetor.utility.ImageHelper

import java.util.ArrayList

class DatabaseRepositoryImpl : DatabaseRepository {
    /**
     * Holder shared by every method except getUser, which reads the user through a fresh
     * DataSourceConnections of its own.
     */
    private val connections = DataSourceConnections()

    override fun getItemById(itemId: Int): Item? {
        return connections.getItemDataSource().getItemById(itemId)
    }

    override fun getUser(): User? {
        return DataSourceConnections().userDataSource.user
    }

    override fun getCombinationItemForItem(item: Item): CombinationItem? {
        return connections.itemDataSource.getCombinationItemForItem(item)
    }


    override fun loadItems(menuId: Int): ArrayList<Item>? {
        return connections.itemDataSource.getItemsByMenuId(menuId)
    }


    override fun loadItems(dbId: String?): ArrayList<Item>? {
        return connections.itemDataSource.getItemsByMenuId(dbId)
    }

    override fun loadMenus(): ArrayList<Menu>? {
        return connections.menuDataSource.allMenus
    }

    override fun loadMenu(menuId: Int): Menu? {
        return connections.menuDataSource.getMenuById(menuId)
    }

    override fun loadMenus(planId: Int): ArrayList<Menu>? {
        return connections.menuDataSource.getMenusByPlanId(planId)
    }


    override fun loadPlans(): ArrayList<Plan>? {
        return connections.planDataSource.plans
    }

    /**
     * Returns null when no plan has this id. If the stored plan has no updatedAt, the data source
     * is asked to refresh it first. The returned object is then marked as in the database and
     * unmodified, so a later save(plan) skips it until something changes it.
     */
    override fun loadPlan(planId: Int): Plan? {
        val plan = connections.planDataSource.getPlanById(planId)
        if (plan != null) {
            if (plan.updatedAt == null) {
                connections.planDataSource.refreshUpdateAt(plan)
            }
            plan.setInDatabase(true)
            plan.isModified = false
        }
        return plan
    }

    /**
     * A null or empty list does nothing, and each plan goes through save(Plan), so only new or
     * modified plans reach the database.
     */
    override fun savePlans(plans: ArrayList<Plan>?) {
        if (plans != null && !plans.isEmpty()) {
            for (plan in plans) {
                save(plan)
            }
        }
    }

    /**
     * The menu is loaded and added to the current TaltetorAPI session even when the plan is null.
     * If no menu matches menuId, loadMenu returns null and that null is what gets passed to
     * addMenu. Only the plan is returned.
     */
    override fun loadPlanWithMenuId(planId: Int, menuId: Int): Plan? {
        val plan = loadPlan(planId)

        val currentSession = TaltetorAPI.getSession()
        val menu = loadMenu(menuId)
        currentSession.addMenu(menu)

        return plan
    }


    override fun clearMenuImage(menuId: Int) {
        connections.menuDataSource.clearMenuImage(menuId)
    }

    override fun loadMeal(mealId: Int): Meal? {
        return connections.mealDataSource.getMealById(mealId)
    }

    override fun loadMeals(menuId: Int): ArrayList<Meal>? {
        return connections.mealDataSource.getMealsByMenuId(menuId)
    }

    override fun loadMealsWithoutMenu(): ArrayList<Meal>? {
        return connections.mealDataSource.getMealsWithoutMenu()
    }

    override fun loadRecipes(mealId: Int): ArrayList<Recipe>?  {
        return connections.recipeDataSource.getRecipesByMealId(mealId)
    }

    override fun loadRecipe(recipeId: Int): Recipe? {
        return connections.recipeDataSource.getRecipeById(recipeId)
    }

    override fun loadIngredients(recipeId: Int): ArrayList<Ingredient>? {
        return connections.ingredientDataSource.getIngredientsByRecipeId(recipeId)
    }

    override fun loadInstructions(recipeId: Int): ArrayList<Instruction>? {
        return connections.instructionDataSource.getInstructionsByRecipeId(recipeId)
    }


    /**
     * Reads the raw bytes stored under bucket and path and decodes them with ImageHelper. When no
     * bytes are stored it returns null without decoding.
     */
    override fun loadImage(bucket: String?, path: String?): Bitmap? {
        val data = connections.imageDataSource.getImage(bucket, path)
        if (data != null) {
            return ImageHelper.byteArrayToBitmap(data)
        }
        return null
    }

    /**
     * Returns the db ids of recipes carrying the favourite flag, not Recipe objects, so callers
     * must load each recipe separately.
     */
    override fun loadFavorites(): ArrayList<Int>? {
        return connections.recipeDataSource.getRecipeDbIdByDorvaTiaFlag()
    }

    override fun loadRecipeTipsByRecipeId(recipeId: Int): ArrayList<RecipeTip>? {
        return connections.recipeTipDataSource.getMealTipsByRecipeId(recipeId)
    }

    override fun saveItems(items: ArrayList<Item>?) {
        if (items != null && !items.isEmpty()) {
            for (item in items) {
                save(item)
            }
        }
    }

    /**
     * The second argument of the tip lookup is always null here.
     */
    override fun loadMenuTips(menuId: Int): ArrayList<MenuTip>? {
        return connections.menuTipDataSource.getMealTipsByMenuId(menuId, null)
    }


    override fun markAsFavorite(recipeId: Int, isFavorite: Boolean) {
        connections.recipeDataSource.setInDorvaTia(recipeId, isFavorite)
    }

    /**
     * Unlike the recipeId overload, this one can only set the flag to true and never clears it.
     */
    override fun markAsFavorite(meal: Meal?) {
        connections.recipeDataSource.setInDorvaTia(meal, true)
    }



    override fun saveMenus(menus: ArrayList<Menu>?) {
        if (menus == null || menus.isEmpty()) return
        for (menu in menus) {
            save(menu)
        }
    }


    override fun loadAdvertisementsByMeal(mealId: Int): ArrayList<Advertisement>? {
        return connections.adDataSource.getAdsByMealId(mealId)
    }

    override fun loadAdByAdId(adId: Int): Advertisement? {
        return connections.adDataSource.getAdById(adId)
    }

    override fun loadItemsByAd(adId: Int): ArrayList<Item>? {
        return connections.itemDataSource.getItemsByAd(adId)
    }

    override fun hasCustomMeal(customMealId: String?): Boolean {
        return connections.getMealDataSource().hasCustomMeal(customMealId)
    }



    override fun updateItemName(updatedItemName: String?, item: Item?) {
        connections.itemDataSource.updateItemName(updatedItemName, item)
    }

    override fun update(item: Item?) {
        connections.itemDataSource.updateItemChanges(item)
    }

    override fun loadSyncEvents(): ArrayList<Sync>? {
        return connections.syncDataSource.getSyncItems()
    }

    /**
     * Only modified events are written, and always through createSyncItem, never an update. The
     * flags are then flipped, so calling again with the same object skips it.
     */
    override fun save(syncEvent: Sync) {
        if (!syncEvent.isModified) return

        connections.syncDataSource.createSyncItem(syncEvent)
        syncEvent.isModified = false
        syncEvent.isInDatabase = true
    }



    override fun clearSyncEvents() {
        connections.syncDataSource.clearSyncItems()
    }

    override fun add(item: CombinationItem) {
        connections.itemDataSource.createItem(item)
    }

    /**
     * An empty list simply loops zero times; only a null list returns early.
     */
    override fun saveMeals(meals: ArrayList<Meal>?) {
        if (meals == null) return
        for (meal in meals) {
            save(meal)
        }
    }

    /**
     * Gated by isModified alone rather than shouldSaveChanges, so an unmodified item not yet in
     * the database is not written. The flags are not reset afterwards, so a modified item is
     * written again on every call.
     */
    override fun save(item: Item) {
        if (item.isModified) {
            if (connections.getItemDataSource().hasItem(item.id)) {
                connections.itemDataSource.updateItem(item)
            } else {
                connections.itemDataSource.createItem(item)
            }
        }
    }

    /**
     * Has no modified check, so it writes on every call. Existence is keyed by customMealItemId
     * rather than id.
     */
    override fun saveCustomMealItem(item: Item) {
        if (connections.itemDataSource.hasCustomMealItem(item.customMealItemId)) {
            connections.itemDataSource.updateItem(item)
        } else {
            connections.itemDataSource.createItem(item)
        }
    }

    /**
     * The `menu!!` only narrows the type: shouldSaveChanges has already returned false for null,
     * so it cannot throw here. Existence is checked through hasMenu by id.
     */
    override fun save(menu: Menu?) {
        if (shouldSaveChanges(menu)) {
            menu!!
            if (hasMenu(menu.id)) {
                connections.menuDataSource.updateMenu(menu)
            } else {
                connections.menuDataSource.createMenu(menu)
            }
            menu.setModified(false)
            menu.setInDatabase(true)
        }
    }

    /**
     * Same upsert-then-mark-saved sequence as save(Menu), with the null check done inline and
     * existence checked through hasPlan.
     */
    override fun save(plan: Plan?) {
        if (plan != null && shouldSaveChanges(plan)) {
            if (hasPlan(plan.id)) {
                connections.planDataSource.updatePlan(plan)
            } else {
                connections.planDataSource.createPlan(plan)
            }
            plan.setModified(false)
            plan.setInDatabase(true)
        }
    }

    override fun save(meal: Meal?) {
        if (shouldSaveChanges(meal)) {
            meal!!
            if (connections.mealDataSource.hasMeal(meal.id)) {
                connections.mealDataSource.updateMeal(meal)
            } else {
                connections.mealDataSource.createMeal(meal)
            }
            meal.setModified(false)
            meal.setInDatabase(true)
        }
    }

    /**
     * Existence is keyed by dbId through hasCustomMeal. A new custom meal is inserted with
     * createCustomMeal, but an existing one is updated through the same updateMeal used for
     * regular meals.
     */
    override fun saveCustomMeal(meal: Meal?) {
        if (shouldSaveChanges(meal)) {
            meal!!
            if (connections.mealDataSource.hasCustomMeal(meal.dbId)) {
                connections.mealDataSource.updateMeal(meal)
            } else {
                connections.mealDataSource.createCustomMeal(meal)
            }
            meal.setModified(false)
            meal.setInDatabase(true)
        }
    }

    override fun save(recipe: Recipe?) {
        if (shouldSaveChanges(recipe)) {
            recipe!!
            if (connections.recipeDataSource.hasRecipe(recipe.id)) {
                connections.recipeDataSource.updateRecipe(recipe)
            } else {
                connections.recipeDataSource.createRecipe(recipe)
            }
            recipe.setModified(false)
            recipe.setInDatabase(true)
        }
    }

    /**
     * The `!!` depends on isValidCollection having returned false for a null list.
     */
    override fun saveRecipeTips(recipeTips: ArrayList<RecipeTip>?) {
        if (AndroidHelper.isValidCollection(recipeTips)) {
            for (recipeTip in recipeTips!!) {
                save(recipeTip)
            }
        }
    }

    /**
     * Inserts or updates by id once shouldSaveChanges passes. The ad's modified and in-database
     * flags are left untouched, so a new ad is written again on every call.
     */
    override fun save(ad: Advertisement?) {
        if (!shouldSaveChanges(ad)) return
        ad!!

        if (connections.adDataSource.hasAd(ad.id))
            connections.adDataSource.updateAd(ad)
        else
            connections.adDataSource.createAd(ad)
    }

    override fun saveAdvertisement(ads: ArrayList<Advertisement>?) {
        if (!AndroidHelper.isValidCollection(ads)) return


        for (ad in ads!!) {
            save(ad)
        }
    }

    /**
     * Existence is checked by passing the whole tip object rather than an id. The flags are not
     * reset after writing, as in save(Advertisement).
     */
    override fun save(recipeTip: RecipeTip?) {
        if (!shouldSaveChanges(recipeTip))
            return

        if (connections.recipeTipDataSource.hasRecipeTip(recipeTip))
            connections.recipeTipDataSource.updateMealTip(recipeTip)
        else
            connections.recipeTipDataSource.createMealTip(recipeTip)

    }

    /**
     * Each element goes through whichever save overload matches SubItem's type. A null or empty
     * list does nothing.
     */
    override fun saveSubItems(subItems: ArrayList<SubItem>?) {
        if (subItems != null && !subItems.isEmpty()) {
            for (subItem in subItems) {
                save(subItem)
            }
        }
    }

    /**
     * Delete-then-insert replaces the whole set for recipeId, so the order matters: inserting
     * first would let the delete remove the new rows. A null list still deletes the existing
     * ingredients, and createIngredients then receives that null.
     */
    override fun saveIngredients(recipeId: Int, ingredients: ArrayList<Ingredient>?) {

        connections.ingredientDataSource.removeIngredientsByRecipeId(recipeId)
        connections.ingredientDataSource.createIngredients(ingredients)
    }

    /**
     * Same replace order as saveIngredients: existing instructions for recipeId are removed before
     * the new list is inserted.
     */
    override fun saveInstructions(recipeId: Int, instructions: ArrayList<Instruction>?) {
        connections.instructionDataSource.removeInstructionsByRecipeId(recipeId)
        connections.instructionDataSource.createInstructions(instructions)
    }

    /**
     * The menu id comes from the first tip only, so every tip is assumed to belong to that menu.
     * If the first element is null the method returns without writing anything: for example,
     * [null, t] writes nothing, while [t, null] writes t and skips the null.
     */
    override fun saveMenuTips(tips: ArrayList<MenuTip>?) {
        if (tips == null || tips.size <= 0) return

        val menuTip = tips[0] ?: return

        val menuId = menuTip.menuId

        // replace all tips stored for this menu
        connections.menuTipDataSource.deleteMenuTipByMenuId(menuId)

        for (tip in tips) {
            if (tip == null) continue

            connections.menuTipDataSource.createMenuTip(tip)
            tip.setModified(false)
            tip.setInDatabase(true)
        }
    }

    /**
     * Upserts keyed by the primary key passed in separately, using a full fetch of the record as
     * the existence test.
     */
    override fun savePlanChoices(planChoicesPrimaryKey: Int, planChoices: PlanChoices) {
        if (connections.getPlanChoicesDataSource().getPlanChoices(planChoicesPrimaryKey) != null) {
            connections.planChoicesDataSource.update(planChoicesPrimaryKey, planChoices)
        } else {
            connections.planChoicesDataSource.createPlanChoices(planChoicesPrimaryKey, planChoices)
        }
    }

    override fun getPlanChoices(planChoicesPrimaryKey: Int): PlanChoices? {
        return connections.getPlanChoicesDataSource().getPlanChoices(planChoicesPrimaryKey)
    }

    /**
     * A freshly built model (not modified, not in the database) returns true. A plan returned by
     * loadPlan returns false until it is modified. A null model always returns false, which is
     * what the later `!!` assertions in the save methods rely on.
     */
    override fun shouldSaveChanges(model: Model?): Boolean {
        return model != null && (model.isModified || !model.isInDatabase())
    }

    override fun hasMenu(menuId: Int): Boolean {
        return connections.menuDataSource.hasMenu(menuId)
    }

    override fun hasPlan(planId: Int): Boolean {
        return connections.getPlanDataSource().hasPlan(planId)
    }

    override fun hasMeal(mealId: Int): Boolean {
        return connections.mealDataSource.hasMeal(mealId)
    }

    override fun setMenuHistory(menuDbId: Int, hasMenuHistory: Boolean) {
        connections.menuDataSource.setMenuHistory(menuDbId, hasMenuHistory)
    }

    override fun getActivePlans(): ArrayList<Int> {
        return connections.getPlanDataSource().getActivePlanIds()
    }

    override fun expirePlan(plan: Plan) {
        // Only the plan's id is passed on; none of the in-memory plan object's fields are changed
        // here.
        connections.getPlanDataSource().expirePlan(plan.id)
    }

    /**
     * Does nothing when DatabaseHandler is not available. Otherwise the order is: clear all
     * tables, close the writable database, close the handler, then fetch the instance again and
     * reopen a writable database, so later calls still find an open database.
     */
    override fun reset() {
        if (DatabaseHandler.isAvailable()) {
            val instance = DatabaseHandler.getInstance(
                TaltetorAPI.getApplicationContext()
            )
            instance.clearAllTables()
            instance.closeMyWritableDatabase()
            instance.close()
            // reopen the writable database after clearing
            DatabaseHandler.getInstance(TaltetorAPI.getApplicationContext()).getMyWritableDatabase()
        }
    }

    /**
     * Existence is looked up by username, not id. When the user already exists and override is
     * false, nothing is written, but the object is still marked unmodified and in the database, so
     * later saves skip it until it is modified again.
     */
    override fun save(user: User?, override: Boolean) {
        if (user != null) {
            if (shouldSaveChanges(user)) {

                val existingUser = connections.userDataSource.getUserByUserName(user.username)
                if (existingUser == null) {
                    connections.userDataSource.createUser(user)
                } else if (override) {
                    connections.userDataSource.updateUser(user)
                }

                user.isModified = false
                user.isInDatabase = true
            }
        }
    }

    /**
     * updateImage is not given the bucket, so overwriting an existing path keeps whatever bucket
     * was stored with it. The bucket is only used when a new row is created.
     */
    override fun saveImage(bucket: String?, path: String?, blob: ByteArray?) {
        // insert or update the image keyed by its path

        if (connections.imageDataSource.findPath(path))
            connections.imageDataSource.updateImage(path, blob)
        else
            connections.imageDataSource.createImage(bucket, path, blob)
    }

}
