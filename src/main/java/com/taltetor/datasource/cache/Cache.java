package com.taltetor.datasource.cache;

import android.util.Log;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.api.services.ShoppingListDatabaseService;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Ingredient;
import com.taltetor.datasource.model.Instruction;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.MenuTip;
import com.taltetor.datasource.model.Model;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.RecipeTip;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.datasource.model.comparator.OrderComparator;
import com.taltetor.datasource.model.comparator.PlansAlphabeticalComparator;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartner;
import com.taltetor.ems_grocery_shopping.api.delivery.DeliveryPartnerDetails;
import com.taltetor.ems_grocery_shopping.public_api.EMSRetailerInfo;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.StringUtility;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * In-memory cache of app data (plans, menus, meals, recipes, ingredients, instructions)
 * backed by the local database
 */
public class Cache {


    /**
     * Shared singleton used by the String overloads of getMeal.
     */
    DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;

    /**
     * Each add method removes the cached entry with the same id before appending, so inserts made
     * through them keep at most one model per id. Lists keep insertion order, not id order.
     */
    private ArrayList<Plan> allPlans;
    private ArrayList<Menu> allMenus;
    private ArrayList<MenuTip> allMenuTips;

    private ArrayList<Meal> allMeals;
    private ArrayList<Recipe> allRecipes;

    private ArrayList<Ingredient> allIngredients;
    private ArrayList<Instruction> allInstructions;
    private ArrayList<Advertisement> allAdvertisements;
    private ArrayList<RecipeTip> allRecipeTips;

    /**
     * Only allAdvertisements is read and written under this lock; the other lists are accessed
     * without synchronization.
     */
    private final Object allAdvertisementsLock = new Object();

    private CustomMenu currentShoppingList;
    private CustomMenu previousShoppingList;
    private PlanChoices planChoices;

    /**
     * Receives models added with saveToDatabase false; clear() does not empty it.
     */
    private PreCache preCache;

    private ArrayList<DeliveryPartnerDetails> deliveryPartners;

    /**
     * When false, cached lookups return null (ads by meal return an empty list), add methods skip
     * the in-memory lists, and reads go to the database on every call. Database and PreCache
     * writes still happen.
     */
    private boolean enabled;

    /**
     * Instantiates a new Cache instance and initializes properties
     */
    public Cache() {
        allPlans = new ArrayList<>();

        allMenus = new ArrayList<>();

        allMenuTips = new ArrayList<>();

        allMeals = new ArrayList<>();

        allRecipes = new ArrayList<>();
        allIngredients = new ArrayList<>();
        allInstructions = new ArrayList<>();
        allAdvertisements = new ArrayList<>();

        allRecipeTips = new ArrayList<>();

        // Both shopping lists start non-null, so lookups by name or by flag have a list to check
        // until one is replaced.
        currentShoppingList = new CustomMenu("", true);
        previousShoppingList = new CustomMenu("", false);

        preCache = new PreCache();

        deliveryPartners = new ArrayList<>();
        enabled = true;
    }

    /**
     * Gets custom menu.
     *
     * @param name the name
     * @return the custom menu
     */
    private CustomMenu getCustomMenu(String name) {

        // The current list is checked first, so when both match the name the current one wins; no
        // match gives null.
        if (currentShoppingList != null && currentShoppingList.isCustomMenu(name))
            return currentShoppingList;
        else if (previousShoppingList != null && previousShoppingList.isCustomMenu(name))
            return previousShoppingList;
        return null;
    }

    /**
     * Saves given items to Database if Optional param saveToDatabase is true, otherwise adds them to PreCache.
     *
     * @param items          the items
     * @param saveToDatabase if false items are added to PreCache only otherwise each item is saved in Database
     */
    public void addItems(ArrayList<Item> items, boolean saveToDatabase) {

        // Null or empty input does nothing. With saveToDatabase false, items go to PreCache only
        // and never to an in-memory list.
        if (items != null && !items.isEmpty()) {
            if (saveToDatabase) {
                for (Item item : items) {
                    addItem(item);
                }
            } else
                preCache.addMealItems(items);
        }
    }

    /**
     * Adds given meal to Cache if Optional param saveToDatabase is false otherwise it also saves to Database
     *
     * @param meal           the meal
     * @param saveToDatabase If false, Meal is saved to Cache only otherwise it also saves Meal to Database.
     */
    public void addMeal(Meal meal, boolean saveToDatabase) {

        if (meal != null) {
            try {
                // When a meal with this id is already cached, it is replaced, and the stored menu
                // image for this id is cleared before the new meal is kept.
                Meal cachedMeal = getCachedMeal(meal.getId());
                if (cachedMeal != null) {
                    if (allMeals != null) {
                        allMeals.remove(cachedMeal);
                    }

                    DatabaseService.clearMenuImage(meal.getId());
                }
                if (enabled)
                    allMeals.add(meal);

                // With saveToDatabase false, the meal goes to PreCache instead of the database;
                // the in-memory list is updated either way when caching is on.
                if (saveToDatabase) {
                    DatabaseService.save(meal);
                } else
                    preCache.addMeal(meal);
            } catch (Exception e) {
                // Any failure, including one from the database save, is only printed; callers are
                // not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds given menu to Cache if Optional param saveToDatabase is false otherwise it also saves to Database.
     *
     * @param menu           the menu
     * @param saveToDatabase If false, Menu is saved to Cache only otherwise it also saves Menu to Database.
     */
    public void addMenu(Menu menu, boolean saveToDatabase) {

        if (menu != null) {
            try {
                Menu m = getCachedMenu(menu.getId());
                if (m != null) {
                    allMenus.remove(m);
                }
                if (enabled)
                    allMenus.add(menu);

                if (saveToDatabase) {
                    DatabaseService.save(menu);
                } else
                    preCache.addMenu(menu);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds given plan to Cache if Optional param saveToDatabase is false, otherwise it also saves to Database
     *
     * @param plan           the plan
     * @param saveToDatabase If false, Plan is saved to Cache only otherwise Plan is saved to Database and Cache.
     */
    public void addPlan(Plan plan, boolean saveToDatabase) {

        if (plan != null) {
            Plan p = getCachedPlan(plan.getId());
            if (p != null) {
                allPlans.remove(p);
            }
            if (enabled)
                allPlans.add(plan);

            if (saveToDatabase) {
                DatabaseService.save(plan);
            } else
                preCache.addPlan(plan);
        }
    }

    /**
     * Adds given recipe to Cache if Optional param saveToDatabase is false otherwise it also saves to Database
     *
     * @param recipe         the recipe
     * @param saveToDatabase If false, Recipe is saved to Cache only otherwise Recipe is saved to Database and Cache.
     */
    public void addRecipe(Recipe recipe, boolean saveToDatabase) {

        if (recipe != null) {
            Recipe r = getCachedRecipe(recipe.getId());
            if (r != null) {
                allRecipes.remove(r);
            }

            if (enabled)
                allRecipes.add(recipe);

            if (saveToDatabase)
                DatabaseService.save(recipe);
            else
                preCache.addRecipe(recipe);
        }
    }

    /**
     * Add given meal to shopping list
     *
     * @param listName Name of the Shopping List
     * @param meal     Meal which needs to be added to shopping list
     */
    public void addToShoppingList(String listName, Meal meal) {

        if (meal != null) {

            // When no list matches the name, nothing is written, neither in memory nor in the
            // database. With a match, the database write happens even when caching is off.
            CustomMenu c = getCustomMenu(listName);
            if (c != null) {
                if (enabled)
                    c.addMeal(meal);

                ShoppingListDatabaseService.addToCustomMenu(listName, meal);
            }
        }
    }

    /**
     * Gets items by a given id from database.
     *
     * @param id the id
     * @return the items
     */
    public ArrayList<Item> getItems(int id) {
        return DatabaseService.loadItems(id);
    }

    /**
     * Gets Meal matched by given meal Id
     *
     * @param id mealId
     * @return Meal
     */
    public Meal getMeal(int id) {

        Meal meal = getCachedMeal(id);
        if (meal == null) {
            meal = DatabaseService.loadMeal(id);
            if (meal != null) {
                Recipe mainRecipe = getRecipe(id, false);
                if (mainRecipe != null) {
                    meal.setMainRecipeTitle(mainRecipe.getTitle());
                    meal.setImageBucket(mainRecipe.getImageBucket());
                    meal.setImageSource(mainRecipe.getImageSource());
                }
                Recipe sideRecipe = getRecipe(id, true);
                if (sideRecipe != null) {
                    meal.setSideRecipeTitle(sideRecipe.getTitle());
                }
                Plan plan = getPlanByMenuId(meal.getMenuId());
                if (plan != null) {
                    meal.setPlanTitleWithoutSize(plan.getTitleWithoutSize());
                    meal.setPlanType(plan.getPlanType());
                    meal.setPlanId(plan.getId());
                    meal.setPlanStyle(plan.getStyle());
                }
            }

            // With caching on, the result is appended even when the database had no meal for this
            // id, so the cached lists can hold null entries; every cached lookup below skips
            // nulls.
            if (enabled)
                allMeals.add(meal);
        } else if (meal.getMainRecipeTitle() == null) {
            ArrayList<Recipe> recipes = getRecipes(id);
            for (Recipe recipe : recipes) {
                if (!recipe.isSide()) {
                    meal.setMainRecipeTitle(recipe.getTitle());
                    meal.setImageBucket(recipe.getImageBucket());
                    meal.setImageSource(recipe.getImageSource());
                } else if (recipe.isSide()) meal.setSideRecipeTitle(recipe.getTitle());
            }

            if (!recipes.isEmpty()) {
                // Plan details are best effort; an exception here is ignored and the meal is
                // returned without them.
                try{
                    Plan plan = getPlanByMenuId(meal.getMenuId());
                    if (plan != null) {
                        meal.setPlanTitleWithoutSize(plan.getTitleWithoutSize());
                        meal.setPlanType(plan.getPlanType());
                        meal.setPlanId(plan.getId());
                        meal.setPlanStyle(plan.getStyle());
                    }
                }
                catch (Exception e){}
            }
            else {
                try {
                    DorvaTiaSDKEntryPoint dorvaTiaSDKEntrypoint = DorvaTiaSDKEntryPoint.INSTANCE;
                    return dorvaTiaSDKEntrypoint.toFindOrCreateMeal(String.valueOf(id), TaltetorAPI.getSession().getCustomMeals());
                } catch (Exception e) {
                    meal = null;
                }
            }
        }
        return meal;
    }

    /**
     * Get Recipe which are matched by given Recipe Id
     *
     * @param id Recipe Id
     * @return Recipe
     */
    public Recipe getRecipe(int id) {

        Recipe recipe = getCachedRecipe(id);
        if (recipe == null)
            recipe = DatabaseService.loadRecipe(id);

        return recipe;

    }

    /**
     * Gets shopping list.
     *
     * @param current the current
     * @return the shopping list
     */
    public CustomMenu getShoppingList(boolean current) {
        return current ? currentShoppingList : previousShoppingList;
    }

    /**
     * Saves All data to database Basically it commits all the data present in Cache to database
     * in a Batch mode
     */
    public void saveAll() {
        // Writes the whole in-memory lists. Ingredients and instructions go through saveRecipes;
        // recipe tips and items are not written here.
        DatabaseService.savePlans(allPlans);
        DatabaseService.saveMenus(allMenus);
        DatabaseService.saveMenuTips(allMenuTips);
        DatabaseService.saveMeals(allMeals);
        saveRecipes(allRecipes);
        // The advertisements list is written while holding its lock, so no other thread changes it
        // during the save.
        synchronized (allAdvertisementsLock) {
            DatabaseService.saveAdvertisement(allAdvertisements);
        }
    }

    /**
     * Gets items by Meal Name.
     *
     * @param mealName the meal name
     * @return the items
     */
    public ArrayList<Item> getItems(String mealName) {
        return DatabaseService.loadItems(mealName);
    }

    /**
     * Examines Recipes for a given meal Id, and return single Recipe which matched the type (side,main) of
     * recipe (boolean value of Param id: side)
     *
     * @param id   If of the Meal
     * @param side True if side recipe (if first item if matching recipe is returned)
     * @return Matched Recipe
     */
    public Recipe getRecipe(int id, boolean side) {

        ArrayList<Recipe> recipes = getRecipes(id);
        if (!recipes.isEmpty()) {
            for (Recipe r : recipes) {
                // The first recipe whose side flag matches wins, in list order; null when none
                // matches.
                if (r.isSide() == side)
                    return r;
            }
        }
        return null;
    }

    /**
     * Gets shopping list.
     *
     * @param name the name
     * @return the shopping list
     */
    public CustomMenu getShoppingList(String name) {
        CustomMenu custom = null;
        if (currentShoppingList != null && currentShoppingList.isCustomMenu(name))
            custom = currentShoppingList;
        else if (previousShoppingList != null && previousShoppingList.isCustomMenu(name))
            custom = previousShoppingList;

        return custom;
    }

    /**
     * Gets custom Menu depending on passed param
     * @param current True if fetching current list
     * @return Custom Menu
     */
    private CustomMenu getCustomMenu(boolean current) {
        return current ? currentShoppingList : previousShoppingList;
    }

    /**
     * Wrapper around Add multiple items method, overload of addItems(items, boolean saveToDatabase)
     * passing saveToDatabase as true
     *
     * @param items the items
     */
    public void addItems(ArrayList<Item> items) {
        addItems(items, true);
    }

    /**
     * Adds given meals to current or previous shopping list depending on each meal
     *
     * @param myMeals meals to add to a shopping list
     */
    public void addToShoppingList(ArrayList<Meal> myMeals) {
        if (myMeals != null && !myMeals.isEmpty()) {
            for (Meal meal : myMeals) {

                // The list is chosen per meal from its isInCurrentShoppingList flag; the database
                // write happens even when caching is off.
                CustomMenu myCustomMenu = getCustomMenu(meal.isInCurrentShoppingList());
                if (myCustomMenu != null) {

                    if (enabled) {
                        myCustomMenu.addMeal(meal);
                    }
                    ShoppingListDatabaseService.addToCustomMenu(myCustomMenu, meal);
                }
            }
        }
    }

    /**
     * Add plan.
     *
     * @param plan the plan
     */
    public void addPlan(Plan plan) {
        addPlan(plan, true);
    }

    /**
     * Add recipe.
     *
     * @param recipe the recipe
     */
    public void addRecipe(Recipe recipe) {
        addRecipe(recipe, true);
    }

    /**
     * Add menu.
     *
     * @param menu the menu
     */
    public void addMenu(Menu menu) {
        addMenu(menu, true);
    }

    /**
     * Save all for a given plan
     * @param plan Given Plan to save along with data associated with that plan
     */
    public void saveAll(Plan plan) {
        // Save Plan first
        DatabaseService.save(plan);

        // Save Plan's all menus
        ArrayList<Menu> menus = getCachedMenus(plan.getId());
        if (menus == null)
            return;
        // Only data already in memory is written, in the order plan, menus, then per menu items,
        // tips, meals and recipes. Nothing is read from the database, so menus or meals never
        // loaded are not saved.
        DatabaseService.saveMenus(menus);

        // Save Plan's Menu Items and Menu TIps
        for (Menu menu : menus) {
            DatabaseService.saveItems(getCachedItems(menu.getId()));
            DatabaseService.saveMenuTips(getCachedMenuTips(menu.getId()));

            // Save Each meal in Plan's Menu
            ArrayList<Meal> meals = getCachedMeals(menu.getId());
            DatabaseService.saveMeals(meals);

            // Save Each Recipe in Plan's Menu's Each Meal and Where need be save Recipe's Ingredient & Instructions
            for (Meal meal : meals) {
                saveRecipes(getCachedRecipes(meal.getId()));
            }
        }
    }

    /**
     * Wrapper around add Meal Method, overloads addMeal(meal,boolean saveToDatabase), passes
     * saveToDatabase param as true to method addMeal(meal, saveToDatabase)
     *
     * @param meal Meal
     */
    public void addMeal(Meal meal) {
        addMeal(meal, true);
    }

    /**
     * Gets Meal by a given id
     *
     * @param recipeId first tries to get meal by Integer value of recipeId, if it is not numeric
     *                 finds or creates the meal from Recipe Box meals list.
     * @return Matched Meal
     */
    public Meal getMeal(String recipeId) {
        // A non-numeric id such as "abc" makes parseInt throw, so it is resolved against the
        // DorvaTia meals list, while "1234" goes to getMeal(1234). Any other exception from that
        // lookup also falls back to DorvaTia.
        try {
            int id = Integer.parseInt(recipeId);
            return getMeal(id);
        } catch (Exception ex) {

            List<RecipeEntity> recipeEntityList = dorvaTiaSDKEntrypoint.getMealsList();
            return dorvaTiaSDKEntrypoint.toFindOrCreateMeal(recipeId, recipeEntityList);
        }
    }

    /**
     * Gets Meal by a given id
     *
     * @param recipeId first tries to get meal by Integer value of recipeId, if it is not numeric or
     *                 no meal is found, finds or creates the meal from given Recipe Box list.
     * @return Matched Meal
     */
    public Meal getMeal(String recipeId, List<RecipeEntity> recipeEntityList) {

        // Unlike the overload without a list, this also falls back to the given DorvaTia list
        // when a numeric id finds no meal.
        try {
            int id = Integer.parseInt(recipeId);
            Meal meal = getMeal(id);
            if (meal == null)
                return dorvaTiaSDKEntrypoint.toFindOrCreateMeal(recipeId, recipeEntityList);
            else
                return meal;
        } catch (Exception ex) {
            return dorvaTiaSDKEntrypoint.toFindOrCreateMeal(recipeId, recipeEntityList);
        }
    }

    /**
     * Retrieves all cached Ingredients for a given Recipe from Cache
     *
     * @param id Given Recipe Id
     * @return List of Ingredient
     */
    private ArrayList<Ingredient> getCachedIngredients(int id) {

        // Null rather than an empty list signals that caching is off; an empty list means nothing
        // is cached for this recipe. An exception during the scan returns what was found so far.
        if (!enabled)
            return null;

        ArrayList<Ingredient> ingredients = new ArrayList<>();
        try {
            if (!allIngredients.isEmpty()) {
                for (Ingredient ing : allIngredients) {
                    if (ing != null && ing.getRecipeId() == id) {
                        ingredients.add(ing);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return ingredients;
    }

    /**
     * Gets instructions from cache
     *
     * @param id - Recipe ID
     * @return instructions
     */
    private ArrayList<Instruction> getCachedInstructions(int id) {

        if (!enabled)
            return null;

        ArrayList<Instruction> instructions = new ArrayList<>();
        try {
            if (allInstructions != null) {
                for (Instruction inst : allInstructions) {
                    if (inst != null && inst.getRecipeId() == id) {
                        instructions.add(inst);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return instructions;
    }

    //Items are not cached
    private Item getCachedItem(int itemId) {

        return null;
    }

    //Items are not cached
    private ArrayList<Item> getCachedItems(int menuId) {
        return null;
    }

    /**
     * Search through Cache for Meal which matched by mealId
     *
     * @param mealId Meal Id
     * @return Meal
     */
    private Meal getCachedMeal(int mealId) {

        if (!enabled)
            return null;

        try {

            if (!allMeals.isEmpty()) {
                for (Meal meal : allMeals) {
                    if (meal != null && meal.getId() == mealId) {
                        return meal;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Gets Cached Meal from Cache for a given Menu Id I.e All the meals which belongs to a given MenuId
     *
     * @param menuId Parent Menu Id
     * @return Cached Meals
     */
    private ArrayList<Meal> getCachedMeals(int menuId) {

        if (!enabled)
            return null;

        ArrayList<Meal> meals = new ArrayList<>();
        try {
            if (!allMeals.isEmpty()) {
                for (Meal meal : allMeals) {
                    if (meal != null && meal.getMenuId() == menuId) {
                        meals.add(meal);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return meals;
    }

    /**
     * Get All non-null Meals from Cache
     *
     * @return Array of cached Meals
     */
    private ArrayList<Meal> getCachedMealsWithoutMenu() {

        if (!enabled)
            return null;

        ArrayList<Meal> meals = new ArrayList<>();
        try {
            if (!allMeals.isEmpty()) {
                for (Meal meal : allMeals) {
                    if (meal != null) {
                        meals.add(meal);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return meals;
    }

    /**
     * Get Menu from Cache which matches given Menu Id
     *
     * @param menuId Menu Id
     * @return Cached Menu
     */
    private Menu getCachedMenu(int menuId) {

        if (!enabled)
            return null;

        try {
            if (!allMenus.isEmpty()) {
                for (Menu menu : allMenus) {
                    if (menu != null && menu.getId() == menuId) {
                        return menu;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Get Menu Tips from Cache for Given Menu Id
     *
     * @param menuId Menu ID
     * @return MenuTips Cached
     */
    private ArrayList<MenuTip> getCachedMenuTips(int menuId) {

        if (!enabled)
            return null;

        ArrayList<MenuTip> menuTips = new ArrayList<>();
        try {
            if (!allMenuTips.isEmpty()) {
                for (MenuTip tip : allMenuTips) {
                    if (tip != null && tip.getMenuId() == menuId) {
                        menuTips.add(tip);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return menuTips;
    }

    /**
     * Returns Menus from Cache which matches given Plan Id
     *
     * @param planId Plan ID
     * @return All Menus which belongs to given plan
     */
    private ArrayList<Menu> getCachedMenus(int planId) {

        if (!enabled)
            return null;

        ArrayList<Menu> menus = new ArrayList<>();
        try {
            if (!allMenus.isEmpty()) {
                for (Menu menu : allMenus) {
                    if (menu != null && menu.getPlanId() == planId) {
                        menus.add(menu);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return menus;
    }

    /**
     * Retrieves a given Plan from Cache by Given PLan ID
     *
     * @param planId Plan Id
     * @return Plan From Cache
     */
    private Plan getCachedPlan(int planId) {

        if (!enabled)
            return null;

        try {
            if (!allPlans.isEmpty()) {
                for (Plan plan : allPlans) {
                    if (plan.getId() == planId) {
                        return plan;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Get Recipe From Cache which matches given Recipe Id
     *
     * @param recipeId Parent recipe Id
     * @return Recipe
     */
    private Recipe getCachedRecipe(int recipeId) {

        if (!enabled)
            return null;

        try {
            if (!allRecipes.isEmpty()) {
                for (Recipe recipe : allRecipes) {
                    if (recipe != null && recipe.getId() == recipeId) {
                        return recipe;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * All the Recipes for a given Meal Id
     *
     * @param mealId Given Meal Id
     * @return List of Recipes for a given meal Id
     */
    private ArrayList<Recipe> getCachedRecipes(int mealId) {

        if (!enabled)
            return null;

        ArrayList<Recipe> recipes = new ArrayList<>();
        try {
            if (!allRecipes.isEmpty() && AndroidHelper.isValidCollection(allRecipes)) {
                for (Recipe recipe : allRecipes) {
                    if (recipe != null && recipe.getMealId() == mealId) {
                        recipes.add(recipe);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return recipes;
    }

    /**
     * Get plan by a menu Id
     *
     * @param menuId Given Menu Id
     * @return Plan
     */
    private Plan getPlanByMenuId(int menuId) {

        Menu menu = getMenu(menuId);
        if (menu != null) {
            return getPlan(menu.getPlanId());
        }
        return null;
    }

    /**
     * Checks is plan in given list
     *
     * @param plans      Plans List
     * @param newPlanId Plan Id which needs to be searched
     * @return boolean
     */
    private boolean isPlanInList(ArrayList<Plan> plans, int newPlanId) {

        for (Plan plan : plans) {
            if (plan.getId() == newPlanId) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method loads a complete menu, populates its meals -> recipes -> ingredients, instructions & tips
     * It also populates ads for all meals, and menu's item and tip data as well.
     * This is an expensive process, looping through database records, but once menu has been
     * loaded, all its child elements can be traced in memory.
     * @param plan Plan which the menu belongs to
     * @param menu Menu which belongs to that plan
     */
    private void loadCompleteMenu(Plan plan, Menu menu) {

        if (menu != null) {

            // Children are stamped with their plan and menu ids and titles, so each can be traced
            // to its parents in memory without another lookup.
            menu.setPlanId(plan.getId());
            menu.setPlanTitleWithoutSize(plan.getTitleWithoutSize());

            ArrayList<Meal> meals = getMeals(menu.getId());
            if (AndroidHelper.isValidCollection(meals)) {
                for (Meal meal : meals) {
                    meal.setMenuId(menu.getId());
                    meal.setPlanId(plan.getId());
                    meal.setPlanStyle(plan.getStyle());
                    meal.setPlanType(plan.getPlanType());
                    meal.setPlanTitleWithoutSize(plan.getTitleWithoutSize());

                    ArrayList<Recipe> recipes = getRecipes(meal.getId());
                    if (AndroidHelper.isValidCollection(recipes)) {
                        for (Recipe recipe : recipes) {
                            recipe.setMealId(meal.getId());
                            // These calls run to fill the ingredient, instruction and tip caches;
                            // their return values are not used.
                            getIngredients(recipe.getId());
                            getInstructions(recipe.getId());
                            getRecipeTipsByRecipeId(recipe.getId());


                            // Recipes, meals and the menu are reset to unmodified after loading,
                            // so saveModifiedOnly does not write back models that were only read.
                            recipe.setModified(false);
                            // A side recipe sets the side title only when the title is a valid
                            // string. A main recipe always overwrites title and image, so with
                            // several main recipes the last one wins.
                            if (recipe.isSide()) {
                                if (StringUtility.isValidString(recipe.getTitle()))
                                    meal.setSideRecipeTitle(recipe.getTitle());
                            } else {
                                meal.setMainRecipeTitle(recipe.getTitle());
                                meal.setImageBucket(recipe.getImageBucket());
                                meal.setImageSource(recipe.getImageSource());
                            }
                        }
                    }
                    meal.setModified(false);

                    // Load ads for each meal into cache
                    getAdvertisementsByMealId(meal.getId());
                }
            }

            // getItems reads the database without caching, so of these two calls only the menu
            // tips call leaves data in memory.
            getItems(menu.getId());
            getMenuTips(menu.getId());

            menu.setModified(false);
        }
    }

    /**
     * Iterate through the provided recipes and saves their Ingredient and instructions as well
     *
     * @param recipes Recipes which needs to be saved to Database
     */
    private void saveRecipes(ArrayList<Recipe> recipes) {

        // Ingredients and instructions are saved before their recipe, and only for recipes
        // shouldSaveChanges accepts. An exception stops the loop, so later recipes are not saved.
        try {
            for (Recipe recipe : recipes) {
                if (DatabaseService.shouldSaveChanges(recipe)) {
                    DatabaseService.saveIngredients(recipe.getId(), getCachedIngredients(recipe.getId()));
                    DatabaseService.saveInstructions(recipe.getId(), getCachedInstructions(recipe.getId()));
                    DatabaseService.save(recipe);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves given ad and update cached ads
     *
     * @param ad Advertisement
     */
    public void addAdvertisement(Advertisement ad) {

        if (ad != null) {
            // The old ad is found under the lock inside getCachedAdvertisement and then removed
            // under a second hold of the lock. The database writes run outside it.
            Advertisement oldAd = getCachedAdvertisement(ad.getId());
            synchronized (allAdvertisementsLock) {
                if (oldAd != null) {
                    allAdvertisements.remove(oldAd);
                }

                if (enabled)
                    allAdvertisements.add(ad);
            }
            DatabaseService.save(ad);
            DatabaseService.saveItems(ad.getItems());
        }
    }

    /**
     * Either add to current or previous shopping list depending on given param
     *
     * @param item    Combination item
     * @param current True if addition is for current shop
     */
    public void addCombinationItem(CombinationItem item, boolean current) {
        if (current) {
            if (currentShoppingList != null) {
                currentShoppingList.addCombinationItem(item);
            }
        } else {
            if (previousShoppingList != null) {
                previousShoppingList.addCombinationItem(item);
            }
        }
    }

    /**
     * Adds given menu custom menu in App cache
     *
     * @param customMenu Custom Menu
     */
    public void addCustomMenu(CustomMenu customMenu) {

        if (customMenu != null) {
            // The whole list is replaced, not merged; the menu's own flag decides which slot it
            // fills.
            if (customMenu.isInCurrentShoppingList())
                currentShoppingList = customMenu;
            else
                previousShoppingList = customMenu;
        }
    }

    /**
     * Adds given ingredients for a parent recipe in to App Cache
     *
     * @param recipeId       Parent recipe Id
     * @param ingredients    Actual Ingredients
     * @param saveToDatabase If true ingredients are saved to database
     */
    public void addIngredients(int recipeId, ArrayList<Ingredient> ingredients, boolean saveToDatabase) {
        if (ingredients != null && !ingredients.isEmpty()) {
            // All cached ingredients of this recipe are replaced by the new set. A null or empty
            // list changes nothing, so this cannot clear a recipe's ingredients. With caching off,
            // nothing changes in memory and only the write happens.
            ArrayList<Ingredient> oldIngredients = getCachedIngredients(recipeId);
            if (oldIngredients != null && !oldIngredients.isEmpty()) {
                for (Ingredient ingredient : oldIngredients) {
                    allIngredients.remove(ingredient);
                }
            }

            if (enabled)
                allIngredients.addAll(ingredients);

            if (saveToDatabase) {
                DatabaseService.saveIngredients(recipeId, ingredients);
            } else {
                preCache.addIngredients(ingredients);
            }
        }
    }

    /**
     * Adds instructions in App cache
     *
     * @param recipeId       Parent recipe id
     * @param instructions   Instructions for a parent Recipe
     * @param saveToDatabase If true instructions are saved to database
     */
    public void addInstructions(int recipeId, ArrayList<Instruction> instructions, boolean saveToDatabase) {
        if (instructions != null && !instructions.isEmpty()) {
            // Same replace rule as addIngredients, keyed by recipe id.
            ArrayList<Instruction> old = getCachedInstructions(recipeId);
            if (old != null && !old.isEmpty()) {
                for (Instruction instruction : old) {
                    allInstructions.remove(instruction);
                }
            }

            if (enabled)
                allInstructions.addAll(instructions);

            if (saveToDatabase) {
                DatabaseService.saveInstructions(recipeId, instructions);
            } else {
                preCache.addInstructions(instructions);
            }
        }
    }

    /**
     * Simply adds given item to database
     *
     * @param item Recipe Item
     */
    public void addItem(Item item) {

        // Items are written straight to the database and never held in memory; sub-items are saved
        // after their parent.
        if (item != null) {
            DatabaseService.save(item);

            if (item.hasSubItems()) {
                DatabaseService.saveSubItems(item.getSubItems());
            }
        }
    }

    /**
     * Adds given recipe tips in Cache for a given recipe
     *
     * @param recipeId       Recipe Id
     * @param recipeTips     Tips
     * @param saveToDatabase True if tips are to be saved to database
     */
    public void addMealTips(int recipeId, ArrayList<RecipeTip> recipeTips, boolean saveToDatabase) {

        if (AndroidHelper.isValidCollection(recipeTips)) {
            // Same replace rule as addIngredients: the recipe's cached tips are swapped for the
            // new ones.
            ArrayList<RecipeTip> old = getCachedRecipeTipsByRecipeId(recipeId);
            if (AndroidHelper.isValidCollection(old)) {
                for (RecipeTip tip : old) {
                    allRecipeTips.remove(tip);
                }
            }

            if (enabled)
                allRecipeTips.addAll(recipeTips);

            if (saveToDatabase)
                DatabaseService.saveRecipeTips(recipeTips);
            else
                preCache.addTips(recipeTips);
        }
    }

    /**
     * Adds given menu tips in cache for a give parent menu
     *
     * @param menuId   Menu Id
     * @param menuTips Menu tips
     */
    public void addMenuTips(int menuId, ArrayList<MenuTip> menuTips) {

        if (menuTips != null && !menuTips.isEmpty()) {
            // Menu tips are replaced per menu id and always written to the database; there is no
            // PreCache path.
            ArrayList<MenuTip> oldTips = getCachedMenuTips(menuId);
            if (oldTips != null && !oldTips.isEmpty()) {
                for (MenuTip menuTip : oldTips) {
                    allMenuTips.remove(menuTip);
                }
            }

            if (enabled)
                allMenuTips.addAll(menuTips);

            DatabaseService.saveMenuTips(menuTips);
        }
    }

    /**
     * Simply adds a delivery Vendor
     *
     * @param vendor Vendor
     */
    public void addVendor(DeliveryPartnerDetails vendor) {
        // No duplicate check; adding the same partner twice gives two entries in getPartners and
        // getRetailers.
        if (vendor != null)
            deliveryPartners.add(vendor);
    }

    /**
     * Clears all cached data
     */
    public void clear() {
        allPlans.clear();
        allMenus.clear();
        allMenuTips.clear();
        allMeals.clear();
        allRecipes.clear();
        allIngredients.clear();
        allInstructions.clear();

        // Shopping lists are replaced with new empty ones rather than set to null, so the getters
        // keep returning lists. PreCache and the enabled flag are left as they are.
        currentShoppingList = new CustomMenu("", true);
        previousShoppingList = new CustomMenu("", false);

        planChoices = null;

        deliveryPartners.clear();
        synchronized (allAdvertisementsLock) {
            allAdvertisements.clear();
        }

        allRecipeTips.clear();
    }

    /**
     * Clears Combination items for current shopping list if param current is true,
     * otherwise for the previous one
     *
     * @param current True if combination items are to be cleared from current list
     */
    public void clearCombinationItems(boolean current) {
        if (current) {
            if (currentShoppingList != null) {
                currentShoppingList.clearCombinationItems();
            }
        } else {
            if (previousShoppingList != null) {
                previousShoppingList.clearCombinationItems();
            }
        }
    }

    /**
     * Gets active talteTor plans from Cache, or from local database when cache is disabled.
     * User plans which are not found among them are loaded completely and added.
     *
     * @return All Plans Associated with a Meal User
     */
    public ArrayList<Plan> getActivePlans() {

        ArrayList<Plan> plans = new ArrayList<>();

        if (enabled) {
            // With caching on but no plans cached yet, this branch adds nothing and the database
            // ids are not read; only the user plans below fill the result.
            if (allPlans != null && !allPlans.isEmpty()) {

                for (Plan plan : allPlans) {
                    // Only cached plans flagged isInMealPlan count; active ids from the database
                    // then add any plan missing from that set.
                    if (plan != null && plan.isInMealPlan()) {
                        plans.add(plan);
                    }
                }

                ArrayList<Integer> ids = DatabaseService.getActivePlans();
                for (int newPlanId : ids) {
                    if (!isPlanInList(plans, newPlanId)) {
                        Plan plan = DatabaseService.loadPlan(newPlanId);
                        if (plan != null) {
                            plans.add(plan);
                        }
                    }
                }
            }
        } else {
            // With caching off, every active plan id is loaded from the database on each call.
            ArrayList<Integer> ids = DatabaseService.getActivePlans();
            for (int newPlanId : ids) {
                Plan plan = DatabaseService.loadPlan(newPlanId);
                if (plan != null) {
                    plans.add(plan);
                }
            }
        }

        ArrayList<Plan> userPlans = MealPlanService.getUserPlans();
        for (Plan userPlan : userPlans) {
            // User plans are matched by id against the plans collected above. A missing one is
            // loaded completely, with menus, meals and recipes, which can be slow, and is flagged
            // as in the meal plan.
            Plan found = plans.stream().filter(plan -> userPlan.getId() == plan.getId()).findAny().orElse(null);
            if (found == null) {
                found = loadCompletePlan(userPlan.getId(), null);
                if (found != null) {
                    found.setInMealPlan(true);
                    plans.add(found);
                }
            }
        }

        return plans;
    }

    /**
     * Retrieves ads by meal Id
     *
     * @param mealId Meal ID
     * @return All ads that belongs to given meal
     */
    public ArrayList<Advertisement> getAdvertisementsByMealId(int mealId) {

        ArrayList<Advertisement> ads = getCachedAdvertisementsByMealId(mealId);
        // Each cached ad's items are de-duplicated with equals, keeping the first occurrences in
        // order. An ad whose list comes out empty keeps its original list.
        for (Advertisement ad : ads) {

            ArrayList<Item> uniqueItems = new ArrayList<>();
            ArrayList<Item> items = ad.getItems();
            for (Item item : items) {
                if (!uniqueItems.contains(item)) {
                    uniqueItems.add(item);
                }
            }

            if (AndroidHelper.isValidCollection(uniqueItems)) {
                ad.setItems(uniqueItems);
            }
        }

        // The database is read only when no ad for this meal is cached; ads loaded from it are
        // added to the cache under the lock.
        if (!AndroidHelper.isValidCollection(ads)) {
            ads = DatabaseService.loadAdvertisementsByMeal(mealId);
            if (AndroidHelper.isValidCollection(ads)) {
                synchronized (allAdvertisementsLock) {
                    allAdvertisements.addAll(ads);
                }
            }
        }
        // Ads still without items get them from getItemsByAd, which loads only for an ad that is
        // already cached.
        if (AndroidHelper.isValidCollection(ads)) {
            for (Advertisement ad : ads) {
                if (ad.getItems() == null || ad.getItems().isEmpty()) {
                    ad.setItems(getItemsByAd(ad.getId()));
                }
            }
        }

        return ads;
    }

    /**
     * Gets ads for a parent recipe by getting its parnet meal
     *
     * @param recipeId Recipe ID
     * @return Ads
     */
    public ArrayList<Advertisement> getAdvertisementsByRecipeId(int recipeId) {

        Recipe recipe = getRecipe(recipeId);
        if (recipe != null) {
            // Ads are found by meal, so a recipe's ads are those of its meal; null when the recipe
            // is unknown.
            return getAdvertisementsByMealId(recipe.getMealId());
        }

        return null;
    }

    /**
     * Gets cached ad by a given advertisement Id
     *
     * @param adId Ad ID
     * @return Advertisement
     */
    public Advertisement getCachedAdvertisement(int adId) {

        if (!enabled)
            return null;

        try {
            if (allAdvertisements != null) {
                synchronized (allAdvertisementsLock) {
                    for (Advertisement ad : allAdvertisements) {
                        if (ad != null && ad.getId() == adId) {
                            return ad;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Gets cached ad by a given advertisement Id
     *
     * @param adId Advertisement Id
     * @return Advertisement
     */
    public Advertisement getCachedAdvertisementByAdId(int adId) {

        // Unlike getCachedAdvertisement, this ignores the enabled flag and searches whatever ads
        // are still held.
        if (AndroidHelper.isValidCollection(allAdvertisements)) {
            synchronized (allAdvertisementsLock) {
                for (Advertisement ad : allAdvertisements) {
                    if (ad != null && ad.getId() == adId) {
                        return ad;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets ad from cache by a given Meal Id
     *
     * @param mealId Parent Meal ID
     * @return Advertisement
     */
    public ArrayList<Advertisement> getCachedAdvertisementsByMealId(int mealId) {

        // Returns an empty list, never null, even with caching off, so callers can iterate the
        // result directly.
        ArrayList<Advertisement> ads = new ArrayList<>();
        if (enabled && AndroidHelper.isValidCollection(allAdvertisements)) {
            synchronized (allAdvertisementsLock) {
                for (Advertisement ad : allAdvertisements) {
                    if (ad != null && ad.getMealId() == mealId) {
                        ads.add(ad);
                    }
                }
            }
        }
        return ads;
    }

    /**
     * Gets cached Item By Item Name
     *
     * @param id       Parent menu Id
     * @param itemName Name of Item we need to get
     * @param sub      True to match sub items only, false to match other items only
     * @return Item
     */
    public Item getCachedItemByName(int id, String itemName, boolean sub) {
        if (!enabled)
            return null;

        try {
            ArrayList<Item> items = getCachedItems(id);
            for (Item item : items) {
                // sub true matches only SubItem instances, and false only other items. Names must
                // match exactly, case included; any exception returns null.
                boolean isSubItem = (item instanceof SubItem);
                if (!(sub && isSubItem || !sub && !isSubItem))
                    continue;

                String name = item.getName();
                if (StringUtility.isValidString(name) && name.compareTo(itemName) == 0)
                    return item;
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Gets cached Recipe Tips for a given Recipe
     *
     * @param recipeId Recipe Id
     * @return Tips
     */
    public ArrayList<RecipeTip> getCachedRecipeTipsByRecipeId(int recipeId) {

        if (!enabled)
            return null;

        ArrayList<RecipeTip> tips = new ArrayList<>();
        try {
            if (!allRecipeTips.isEmpty()) {
                for (RecipeTip tip : allRecipeTips) {
                    if (tip != null && tip.getRecipeId() == recipeId) {
                        tips.add(tip);
                    }
                }
            }
        } catch (Exception ex) {
        }
        return tips;
    }

    /**
     * Gets Current Shopping List
     *
     * @return Custom Menu
     */
    public CustomMenu getCurrentShoppingList() {
        return currentShoppingList;
    }

    /**
     * Gets Meals From Current Shopping List
     *
     * @return Meals from current shopping list
     */
    public ArrayList<Meal> getCurrentShoppingListMeals() {
        // Null when there is no current list.
        ArrayList<Meal> meals = null;
        if (currentShoppingList != null)
            meals = currentShoppingList.getMeals(this, true);

        return meals;
    }

    /**
     * Gets specified custom item
     *
     * @param itemId Custom item Id
     * @return Matched Item
     */
    public Item getCustomItem(int itemId) {
        return ShoppingListDatabaseService.getItem(itemId);
    }

    /**
     * Gets Custom item list depending on either its current of previous against param of current
     *
     * @param current True if items are to be fetched for current shopping list
     * @return Items
     */
    public ArrayList<Item> getCustomItems(boolean current) {
        // The previous list reports its items through getPreviousListCustomItems; null when the
        // requested list is null.
        if (current && currentShoppingList != null)
            return currentShoppingList.getCustomItems();

        if (!current && previousShoppingList != null)
            return previousShoppingList.getPreviousListCustomItems();

        return null;
    }

    /**
     * Gets Matching Item from database depending on passed in name
     *
     * @param itemName Shopping Item name we need to get
     * @return Item
     */
    public Item getCustomMealItem(String itemName) {
        return ShoppingListDatabaseService.getCustomMealItem(itemName);
    }

    /**
     * Shopping List Items based on its parent recipe
     *
     * @param recipeName Name of Parent recipe
     * @return Shopping Items
     */
    public ArrayList<Item> getCustomMealItems(String recipeName) {
        return ShoppingListDatabaseService.getCustomMealItems(recipeName);
    }

    /**
     * Gets Dinner plans from active plans
     *
     * @return Active Dinner Plans
     */
    public ArrayList<Plan> getDinnerPlans() {
        ArrayList<Plan> plans = getActivePlans();
        ArrayList<Plan> dinnerPlans = new ArrayList<>();
        for (Plan plan : plans) {
            if (plan != null && plan.isDinnerPlan()) {
                dinnerPlans.add(plan);
            }
        }
        // Sorted with PlansAlphabeticalComparator, so getPrimaryDinnerPlan's choice of the first
        // entry follows this order.
        Collections.sort(dinnerPlans, new PlansAlphabeticalComparator());
        return dinnerPlans;
    }

    /**
     * Gets everything that is marked as a favorite and loaded in Cache/Database to some extent. This could be much
     * slower if meals/recipes metadata doesnt exists in local cache/database
     *
     * @return Favorites
     */
    public ArrayList<Meal> getFavorites() {

        ArrayList<Meal> favorites = new ArrayList<>();

        try {
            // If any meal is cached, only cached meals are considered and database favorites are
            // not read. Any exception ends the search, and the favorites found so far are
            // returned.
            if (!allMeals.isEmpty()) {
                for (Meal meal : allMeals) {
                    if (meal != null && meal.isFavorite()) {
                        favorites.add(meal);
                    }
                }
            } else {
                // The stored favorites are recipe ids. Each is mapped to its meal through the
                // recipe's meal id, and ids without a recipe or meal are skipped.
                ArrayList<Integer> ids = DatabaseService.loadFavorites();
                if (ids != null && !ids.isEmpty()) {

                    for (int id : ids) {
                        Recipe recipe = getRecipe(id);
                        if (recipe != null) {
                            Meal meal = getMeal(recipe.getMealId());
                            if (meal != null) {
                                favorites.add(meal);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return favorites;
    }

    /**
     * Gets Ingredients for a given parent recipe, it first cures from Cache and then if unavailable
     * it loads fro local database
     *
     * @param recipeId Recipe Id
     * @return Ingredients
     */
    public ArrayList<Ingredient> getIngredients(int recipeId) {

        // Null (caching off) and empty both count as a miss. An empty database result is not
        // cached, so a recipe without ingredients reads the database on every call.
        ArrayList<Ingredient> ingredients = getCachedIngredients(recipeId);
        try {
            if (ingredients == null || ingredients.isEmpty()) {
                ingredients = DatabaseService.loadIngredients(recipeId);
                if (ingredients != null && !ingredients.isEmpty() && enabled) {
                    allIngredients.addAll(ingredients);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ingredients;
    }

    /**
     * Gets instructions for a given recipe
     *
     * @param recipeId Recipe Id
     * @return Instructions
     */
    public ArrayList<Instruction> getInstructions(int recipeId) {

        ArrayList<Instruction> instructions = getCachedInstructions(recipeId);
        if (instructions == null || instructions.isEmpty()) {
            instructions = DatabaseService.loadInstructions(recipeId);
            if (instructions != null && !instructions.isEmpty() && enabled) {
                allInstructions.addAll(instructions);
            }
        }
        return instructions;
    }

    /**
     * Gets Item by a given item Id from database
     *
     * @param itemId Item Id
     * @return Item
     */
    public Item getItem(int itemId) {

        return DatabaseService.getItemById(itemId);
    }

    /**
     * Gets Items by a given ad Id
     *
     * @param adId Ad ID
     * @return Items
     */
    public ArrayList<Item> getItemsByAd(int adId) {

        ArrayList<Item> items = new ArrayList<>();

        // Items are loaded only for an ad found in the cache, and are also appended to that ad; an
        // unknown ad id gives an empty list.
        Advertisement cachedAd = getCachedAdvertisementByAdId(adId);
        if (cachedAd != null) {
            if (!AndroidHelper.isValidCollection(items)) {
                items = DatabaseService.loadItemsByAd(adId);
                if (AndroidHelper.isValidCollection(items)) {
                    cachedAd.addItems(items);
                }
            }
        }
        return items;
    }

    /**
     * Gets meals from Cache or Database by a given menu Id
     *
     * @param menuId Menu ID
     * @return Meals
     */
    public ArrayList<Meal> getMeals(int menuId) {

        ArrayList<Meal> meals = getCachedMeals(menuId);

        if (meals == null || meals.isEmpty()) {
            meals = DatabaseService.loadMeals(menuId);
            if (meals != null && !meals.isEmpty() && enabled) {
                allMeals.addAll(meals);
            }
        }

        // Sorting reorders only the returned list; allMeals keeps its insertion order.
        if (meals != null) {
            Collections.sort(meals, new OrderComparator());
        }

        return meals;
    }

    /**
     * Gets meals from Cache or Database by a given menu Id, without sorting them
     *
     * @param menuId Menu ID
     * @return Meals
     */
    public ArrayList<Meal> getMealsCheck(int menuId) {

        // Same lookup as getMeals, but the order is whatever the cache or database gives.
        ArrayList<Meal> meals = getCachedMeals(menuId);

        if (meals == null || meals.isEmpty()) {
            meals = DatabaseService.loadMeals(menuId);
            if (meals != null && !meals.isEmpty() && enabled) {
                allMeals.addAll(meals);
            }
        }


        return meals;
    }

    /**
     * Gets all cached Meals, or Meals without menu Id from Database if Cache has none
     *
     * @return Meals
     */
    public ArrayList<Meal> getMealsWithoutMenu() {

        // The cache path returns every cached meal whatever its menu id; only the database path is
        // limited to meals without a menu.
        ArrayList<Meal> meals = getCachedMealsWithoutMenu();

        if (meals == null || meals.isEmpty()) {
            meals = DatabaseService.loadMealsWithoutMenu();
            if (meals != null && !meals.isEmpty() && enabled) {
                allMeals.addAll(meals);
            }
        }

        if (meals != null) {
            Collections.sort(meals, new OrderComparator());
        }

        return meals;
    }

    /**
     * Gets Menu instance matched by a given menuId
     *
     * @param menuId Menu ID
     * @return Menu
     */
    public Menu getMenu(int menuId) {
        Menu menu = null;

        menu = getCachedMenu(menuId);

        try {
            if(menu.getWeek()==2551){
                Log.d("Test Menu from cache", menu.getId()+" "+menu.getTitle()+" "+menu.getWeek());
                menu.setFromCache(false);
            }
        } catch (Exception e){
            e.printStackTrace();
        }


        // On a cache miss, a database menu is flagged as not from cache and stored only when
        // caching is on; null when neither has it.
        if (menu == null) {
            menu = DatabaseService.loadMenu(menuId);
            if (menu != null) {
                if (enabled) {
                    menu.setFromCache(false);
                    allMenus.add(menu);
                }
            }


            try {
                if(menu.getWeek()==2551){
                    Log.d("Test Menu from database", menu.getId()+" "+menu.getTitle()+" "+menu.getWeek());
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        return menu;
    }

    /**
     * Gets all recipes for a given menu Id
     *
     * @param menuId Menu ID
     * @return Recipes
     */
    public ArrayList<Recipe> getMenuRecipes(int menuId) {

        ArrayList<Recipe> recipes = new ArrayList<>();
        ArrayList<Meal> meals = getMeals(menuId);

        for (Meal meal : meals) {
            recipes.addAll(getRecipes(meal.getId()));
        }

        return recipes;
    }

    /**
     * Gets Menu tips for a given menu Id
     *
     * @param menuId Menu ID
     * @return Menu tips
     */
    public ArrayList<MenuTip> getMenuTips(int menuId) {

        ArrayList<MenuTip> menuTips = getCachedMenuTips(menuId);
        if (menuTips == null || menuTips.isEmpty()) {
            menuTips = DatabaseService.loadMenuTips(menuId);
            if (menuTips != null && !menuTips.isEmpty() && enabled) {
                allMenuTips.addAll(menuTips);
            }
        }
        return menuTips;
    }

    /**
     * Retrieves all Menus for a given plan Id
     *
     * @param planId Plan ID
     * @return Menus
     */
    public ArrayList<Menu> getMenus(int planId) {

        ArrayList<Menu> menus = getCachedMenus(planId);

        try {
            if (menus == null || menus.isEmpty()) {
                menus = DatabaseService.loadMenus(planId);
                if (menus != null && !menus.isEmpty() && enabled) {
                    allMenus.addAll(menus);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return menus;
    }

    /**
     * Retrieves Partners for cached Vendors
     *
     * @return Partners
     */
    public ArrayList<DeliveryPartner> getPartners() {
        ArrayList<DeliveryPartner> partners = new ArrayList<>();
        for (DeliveryPartnerDetails details : deliveryPartners) {
            partners.add(details.getPartner());
        }
        return partners;
    }

    /**
     * Gets Plan in App cache which matches Given Plan Id
     *
     * @param planId Plan ID
     * @return Plan
     */
    public Plan getPlan(int planId) {
        Plan plan = getCachedPlan(planId);
        if (plan == null) {
            plan = DatabaseService.loadPlan(planId);
            if (plan != null && enabled)
                allPlans.add(plan);
        }

        return plan;
    }

    /**
     * Gets Plan choices for current meal session
     *
     * @return Plan Choices
     */
    public PlanChoices getPlanChoices() {
        return planChoices;
    }

    /**
     * Gets the PreCache
     * @return PreCache
     */
    public PreCache getPrecache() {
        return preCache;
    }

    /**
     * Gets Meal Plans which are in Preview mode
     *
     * @return All cached Meal plans which are in Preview mode
     */
    public ArrayList<Plan> getPreviewPlans() {

        ArrayList<Plan> plans = new ArrayList<>();
        // Only cached plans are checked; plans held only in the database are not returned.
        for (Plan plan : allPlans) {
            if (plan.isPreview()) {
                plans.add(plan);
            }
        }
        return plans;
    }

    /**
     * @return Returns Previous Shopping List
     */
    public CustomMenu getPreviousShoppingList() {
        if (previousShoppingList != null)
            return previousShoppingList;
        else return null;
    }

    /**
     * Gets Backed up meals from previous shop list
     *
     * @return Meals
     */
    public ArrayList<Meal> getPreviousShoppingListMeals() {
        // Unlike getCurrentShoppingListMeals, this returns an empty list rather than null when the
        // list is missing.
        if (previousShoppingList != null)
            return previousShoppingList.getMeals(this, false);
        else
            return new ArrayList<>();
    }

    /**
     * Gets primary dinner plan
     *
     * @return Primary Meal Plan
     */
    public Plan getPrimaryDinnerPlan() {

        Plan plan = null;
        ArrayList<Plan> dinnerPlans = getDinnerPlans();
        if (!dinnerPlans.isEmpty()) {
            // Null when there are no dinner plans.
            plan = dinnerPlans.get(0);
        }

        return plan;
    }

    /**
     * Gets Recipe Tips for a given Recipe
     *
     * @param recipeId Recipe Id
     * @return Tips for passed in recipe
     */
    public ArrayList<RecipeTip> getRecipeTipsByRecipeId(int recipeId) {

        ArrayList<RecipeTip> tips = getCachedRecipeTipsByRecipeId(recipeId);
        if (!AndroidHelper.isValidCollection(tips)) {
            tips = DatabaseService.loadRecipeTipsByRecipeId(recipeId);
            if (AndroidHelper.isValidCollection(tips)) {
                allRecipeTips.addAll(tips);
            }
        }
        return tips;
    }

    /**
     * Gets Recipes for a given Meal Id
     *
     * @param mealId Meal Id
     * @return Recipes
     */
    public ArrayList<Recipe> getRecipes(int mealId) {

        // A null or empty cached result counts as a miss; database results are cached only when
        // non-empty and caching is on.
        ArrayList<Recipe> recipes = getCachedRecipes(mealId);
        if (recipes == null || recipes.isEmpty()) {
            recipes = DatabaseService.loadRecipes(mealId);
            if (recipes != null && !recipes.isEmpty() && enabled) {
                allRecipes.addAll(recipes);
            }
        }
        return recipes;
    }

    /**
     * Gets Recipes which are marked as favorite.
     * This could be much slower if meta data of Recipes isnot stored in local cache and database
     *
     * @return Recipes which are favs
     */
    public ArrayList<Recipe> getRecipesInFavorites() {

        ArrayList<Recipe> favorites = new ArrayList<>();

        try {
            // Same rule as getFavorites: a non-empty recipe cache hides the database favorites.
            if (!allRecipes.isEmpty()) {
                for (Recipe recipe : allRecipes) {
                    if (recipe != null && recipe.isFavorite()) {
                        favorites.add(recipe);
                    }
                }
            } else {
                ArrayList<Integer> ids = DatabaseService.loadFavorites();
                if (ids != null && !ids.isEmpty()) {

                    for (int id : ids) {
                        Recipe recipe = getRecipe(id);
                        if (recipe != null) {
                            favorites.add(recipe);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return favorites;
    }

    /**
     * Gets EMS_Feature Retailer Info for stored cached partner
     *
     * @return Retailers
     */
    public ArrayList<EMSRetailerInfo> getRetailers() {

        ArrayList<EMSRetailerInfo> retailers = new ArrayList<>();
        for (DeliveryPartnerDetails details : deliveryPartners) {
            EMSRetailerInfo retailer = new EMSRetailerInfo(details.getPartner());
            retailers.add(retailer);
        }
        return retailers;
    }

    /**
     * Gets counts for meals in either current or previous shopping list depending on param
     *
     * @param current True if meal count for current list is required
     * @return Meal count
     */
    public int getShoppingListMealCount(boolean current) {
        // The count comes from the shopping list database, not the in-memory list; the list field
        // only decides whether zero is returned. It can differ from getTotalShoppingListMealCount,
        // which counts meals held in memory, for example after meals were added while caching was
        // off.
        if (current) {
            if (currentShoppingList != null) {
                return ShoppingListDatabaseService.getShoppingListStringMeals(true).size();
            }
        } else if (previousShoppingList != null) {
            return ShoppingListDatabaseService.getShoppingListStringMeals(false).size();
        }

        return 0;
    }

    /**
     * Gets total count of meals in current and previous shopping lists
     *
     * @return Count of meals in recent shopping
     */
    public int getTotalShoppingListMealCount() {
        // Counts the in-memory meals of both lists, unlike getShoppingListMealCount, which asks
        // the database.
        int count = 0;
        if (currentShoppingList != null)
            count += currentShoppingList.getMealCount();
        if (previousShoppingList != null)
            count += previousShoppingList.getMealCount();

        return count;
    }

    /**
     * Matches a given partner in cache to return a Vendor for matched partner
     *
     * @param partner Partner
     * @return Delivery Partner Details
     */
    public DeliveryPartnerDetails getVendor(DeliveryPartner partner) {

        for (DeliveryPartnerDetails partnerDetails : deliveryPartners) {

            // Partners are compared by reference with ==, not with equals.
            if (partnerDetails.getPartner() == partner)
                return partnerDetails;
        }

        return null;
    }

    /**
     * Checks if there are any active plans associated with loggedIn user
     *
     * @return true of user has plans associated with it
     */
    public boolean hasActivePlans() {
        // This runs the full getActivePlans, which may load complete plans from the database.
        int planCount = getActivePlans().size();
        return planCount > 0;
    }

    /**
     * Checks if there are any meals in Cache or local database for a given menu id
     *
     * @param menuId Menu ID
     * @return true if meals are found for a given menuId
     */
    public boolean hasMeals(int menuId) {
        // getMeals falls back to the database and may cache the result, so this is more than a
        // cache check.
        ArrayList<Meal> meals = getMeals(menuId);
        return AndroidHelper.isValidCollection(meals);
    }

    /**
     * Checks if there are any meals in Cache or local database for a given menu id
     *
     * @param menuId Menu ID
     * @return true if meals are found for a given menuId
     */
    public boolean hasMealsCheck(int menuId) {
        ArrayList<Meal> meals = getMealsCheck(menuId);
        return AndroidHelper.isValidCollection(meals);
    }

    /**
     * Checks if there are any menus in Cache for a given plan
     *
     * @param plan Meal Plan
     * @return true if menus are found for a given plan Id
     */
    public boolean hasMenus(Plan plan) {
        // Checks the cache only; unlike hasMeals it never reads the database.
        if (!allMenus.isEmpty()) {
            for (Menu menu : allMenus) {
                if (menu != null && menu.getPlanId() == plan.getId()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if there are any plans in Cache
     *
     * @return true if Cache has plans
     */
    public boolean hasPlans() {
        // Cache only; plans held only in the database do not count.
        return allPlans.size() > 0;
    }

    /**
     * Loads Complete plan along with its menus (meals, recipes, ingredients and instructions)
     * from local cache if data is found in cache, or local database. It also fetches Ads for each meal.
     *
     * @param planId           Plan Id
     * @param statusBarMessage message updater for Progress Bar
     * @return plan instance for given plan Id
     */
    public Plan loadCompletePlan(int planId, MessageUpdater statusBarMessage) {

        // getPlan falls back to the database, so null here means neither the cache nor the
        // database has the plan.
        Plan plan = getPlan(planId);

        if (plan != null) {

            if (!AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext()) && statusBarMessage != null)
                String.format(Locale.US, "Loading %s", plan.getTitleWithoutSize());

            ArrayList<Menu> menus = getMenus(planId);

            // Reset after loading, so a plan that was only read is not picked up by
            // saveModifiedOnly.
            plan.setModified(false);

            // Occasions and bonus plans only get the plan title copied onto their menus; their
            // meals and recipes are not loaded here.
            if (!plan.isOccasionsPlan() && !plan.isBonusPlan()) {

                for (Menu menu : menus) {
                    loadCompleteMenu(plan, menu);
                }

                // The plan takes its image from the menu MealPlanAPI.currentMenu picks among the
                // loaded menus; when none is picked, the plan image is left as is.
                Menu menu = MealPlanAPI.currentMenu(plan, menus);
                if (menu != null) {
                    plan.setImageSource(menu.getImageSource());
                    plan.setBucket(menu.getBucket());
                }
            } else {
                for (Menu menu : menus) {
                    menu.setPlanTitleWithoutSize(plan.getTitleWithoutSize());
                }
            }
        }

        return plan;
    }

    /**
     * Removes given combination Item against given shopping list
     *
     * @param combinationItem Combination Item
     * @param current         True if removal from current apps shopping list is required
     */
    public void removeCombinationItem(CombinationItem combinationItem, boolean current) {

        // A null list, possible after setCurrentShoppingList(null), makes this a no-op.
        CustomMenu customMenu = getCustomMenu(current);
        if (customMenu != null) {
            customMenu.removeCombinationItem(combinationItem);
        }
    }

    /**
     * Removes given meal from appropriate shopping list depending on
     *
     * @param meal Meal which needs to be removed from shopping list
     */
    public void removeFromShoppingList(Meal meal) {
        if (meal != null) {
            CustomMenu myCustomMenu = getCustomMenu(meal.isInCurrentShoppingList());
            if (myCustomMenu != null) {

                // The list was chosen above from isInCurrentShoppingList before the flags are
                // cleared here; clearing them first would always pick the previous list. Both
                // flags end false, so the meal belongs to neither list afterwards.
                if (meal.isInCurrentShoppingList()) {
                    meal.setInCurrentShoppingList(false);
                }

                if (meal.isInPreviousShoppingList()) {
                    meal.setInPreviousShoppingList(false);
                }
                myCustomMenu.removeMeal(meal);
                ShoppingListDatabaseService.removeFromShoppingList(meal);
            }
        }
    }

    /**
     * Removes given plan from cached in App cache.
     *
     * @param plan Plan to remove from local cache
     */
    public void removePlanFromMemory(Plan plan) {

        if (plan != null) {
            // getPlan may load the plan from the database first; it is taken out of allPlans only
            // when caching is on.
            Plan cachedPlan = getPlan(plan.getId());
            if (cachedPlan != null && enabled) {
                allPlans.remove(cachedPlan);
            }
        }
    }

    /**
     * Simply saves all the modified models first to cached container on runtime,
     * which it identifies by isModified() true param of model classes and then it saves those
     * particular model to database
     */
    public void saveModifiedOnly() {

        try {
            // Changed models are collected from every list first and saved afterwards: plans, then
            // menus, meals and recipes. Any exception ends the save silently and leaves later
            // models unsaved.
            ArrayList<Model> models = new ArrayList<>();

            if (AndroidHelper.isValidCollection(allPlans)) {
                for (Plan plan : allPlans) {
                    if (plan != null && plan.isModified()) {
                        models.add(plan);
                    }
                }
            }

            if (AndroidHelper.isValidCollection(allMenus)) {
                for (Menu menu : allMenus) {
                    if (menu.isModified()) {
                        models.add(menu);
                    }
                }
            }

            if (AndroidHelper.isValidCollection(allMeals)) {
                for (Meal meal : allMeals) {
                    if (meal != null && meal.isModified()) {
                        models.add(meal);
                    }
                }
            }

            if (AndroidHelper.isValidCollection(allRecipes)) {
                for (Recipe recipe : allRecipes) {
                    if (recipe != null && recipe.isModified()) {
                        models.add(recipe);
                    }
                }
            }

            for (Model model : models) {

                if (model instanceof Plan) {
                    DatabaseService.save((Plan) model);
                }

                if (model instanceof Menu) {
                    DatabaseService.save((Menu) model);
                }

                if (model instanceof Meal) {
                    DatabaseService.save((Meal) model);
                }

                if (model instanceof Item) {
                    DatabaseService.save((Item) model);
                }

                if (model instanceof Recipe) {
                    DatabaseService.save((Recipe) model);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sets current Shopping List
     *
     * @param list Custom Menu
     */
    public void setCurrentShoppingList(CustomMenu list) {
        currentShoppingList = list;
    }

    /**
     * Enable/Disable caching of app data in memory
     *
     * @param enabled True to enable caching and false to disable caching of app data
     */
    public void setEnabled(boolean enabled) {
        // Turning caching off does not empty the lists; entries held before stay and are used
        // again once caching is back on.
        this.enabled = enabled;
    }

    /**
     * Sets plan choices
     */
    public void setPlanChoices(PlanChoices planChoices) {
        // clear() resets this to null.
        this.planChoices = planChoices;
    }

    /**
     * Sets Previous Shopping List
     *
     * @param list Custom Menu
     */
    public void setPreviousShoppingList(CustomMenu list) {
        previousShoppingList = list;
    }

    /**
     * Replaces the cached Vendor of the given partner with given details
     *
     * @param details Partner Details
     */
    public void updateVendor(DeliveryPartnerDetails details) {

        if (details != null) {
            DeliveryPartnerDetails vendor = getVendor(details.getPartner());
            // Only an existing vendor is replaced; an unknown partner is ignored. The new details
            // go to the end of the list, so vendor order changes.
            if (vendor != null) {
                deliveryPartners.remove(vendor);
                addVendor(details);
            }
        }
    }

}
