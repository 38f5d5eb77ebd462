/*
 * Builds the current and previous shopping lists from cached meals and moves meals and menus
 * between the two lists. getShoppingListItems is the main read path: it clears the meal names on
 * items, then gathers each meal's items from its menu or from fallback sources. It drops repeated
 * staples, merges items that share a combination key into stored combination items, and adds
 * custom items. It then flags, sorts and filters out hidden items. The cycle methods take a new
 * custom menu from the database service, move the old current list to previous and reset meal and
 * recipe flags through setInShoppingList. Shared state lives in the session cache, the database
 * services and fields on each item, such as the shopping meal name, so the order of steps in
 * getShoppingListItems matters.
 */
package com.taltetor.api.services;

import android.text.TextUtils;

import com.taltetor.api.CloudSyncAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.api.Session;
import com.taltetor.api.SessionAPI;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.factory.ItemFactory;
import com.taltetor.datasource.model.Advertisement;
import com.taltetor.datasource.model.CombinationItem;
import com.taltetor.datasource.model.CustomMenu;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Recipe;
import com.taltetor.datasource.model.SubItem;
import com.taltetor.datasource.model.User;
import com.taltetor.datasource.model.comparator.CategoryListSorter;
import com.taltetor.datasource.model.comparator.ItemsComparator;
import com.taltetor.datasource.model.comparator.MealOrderComparator;
import com.taltetor.datasource.model.comparator.SectionCategoryComparator;
import com.taltetor.datasource.model.comparator.ShoppingListOrderComparator;
import com.taltetor.datasource.model.comparator.StaplesCategoryComparator;
import com.taltetor.datasource.model.comparator.SubCategoryComparator;
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint;
import com.taltetor.gui.controls.MessageUpdater;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.JSON;
import com.taltetor.utility.PerformanceDebugHelper;
import com.taltetor.utility.StringUtility;
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity;
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem;
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

public class ShoppingListService {
   /**
    * This names the asset that buildAutoCompleteShoppingList opens.
    */
   private static final String AutoCompleteShoppingListFile = "autocomplete-seed-data.json";
   /**
    * Separator that addMealName places between meal titles in an item's shopping meal name, so an
    * item used by two meals carries both titles in one string.
    */
   public static final String MEAL_DELIMITER = "#";

   /**
    * Asks the database service to cycle the shopping list and installs the returned menu as
    * current through cycleShoppingListFlags. Without a session cache nothing happens, not even the
    * database call.
    */
   public static void cycleShoppingList() {
      Cache cache = SessionAPI.getCache();
      if (cache != null) {
         cycleShoppingListFlags(cache, ShoppingListDatabaseService.cycleShoppingList());
      }

   }

   /**
    * Concatenates the per-meal lists from getItems(Cache, Meal) and skips null meals. A null list
    * gives an empty result. An item used by several meals of the same menu can appear once per
    * meal, and each pass appends that meal's title to its shopping meal name.
    */
   private static ArrayList<Item> getItems(Cache cache, ArrayList<Meal> meals) {
      ArrayList<Item> items = new ArrayList<>();
      if (meals != null) {
         Iterator<Meal> mealIterator = meals.iterator();

         while(mealIterator.hasNext()) {
            Meal meal = mealIterator.next();
            if (meal != null) {
               items.addAll(getItems(cache, meal));
            }
         }
      }

      return items;
   }

   /**
    * Startup load. It imports autocomplete seed data if the bundled asset is newer, then loads the
    * current list (true) before the previous one (false) into the session cache.
    */
   public static void loadShoppingList(Session session, MessageUpdater updater) {
      AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext());
      buildAutoCompleteShoppingList();
      Cache cache = session.getCache();
      loadShoppingList(cache, true);
      loadShoppingList(cache, false);
   }

   /**
    * Applies resetItemsFromShoppingList to each meal in turn. The list itself must not be null,
    * because it is iterated directly.
    */
   public static void resetItemsFromShoppingList(ArrayList<Meal> meals) {
      Iterator<Meal> mealIterator = meals.iterator();

      while(mealIterator.hasNext()) {
         Meal meal = mealIterator.next();
         resetItemsFromShoppingList(meal);
      }

   }

   /**
    * Applies setInShoppingList to each meal, so every meal gets the same normalised flag pair
    * described there.
    */
   public static void setInShoppingList(ArrayList<Meal> meals, boolean inCurrent, boolean inPrevious) {
      Iterator<Meal> mealIterator = meals.iterator();

      while(mealIterator.hasNext()) {
         Meal meal = mealIterator.next();
         setInShoppingList(meal, inCurrent, inPrevious);
      }

   }

   /**
    * There is no effect without a cache. The database creates the new menu with this id and
    * timestamp, and that menu then becomes current.
    */
   public static void cycleShoppingList(String customMenuId, String timestamp) {
      Cache cache = SessionAPI.getCache();
      if (cache != null) {
         cycleShoppingListFlags(cache, ShoppingListDatabaseService.createCustomMenu(customMenuId, timestamp));
      }

   }

   /**
    * Unhides, unchecks and saves every item that getItemsInMeal finds for the meal, and removes
    * any stored combination item linked to each one.
    */
   private static void resetItemsFromShoppingList(Meal meal) {
      ArrayList<Item> items = getItemsInMeal(meal);
      if (items != null && !items.isEmpty()) {
         loopAndResetItems(items);
         return;
      }

      try {
         if (items.isEmpty() && meal.getDbId() != null) {
            loopAndResetItems(items);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * The two flags are normalised so that at most one stays true. Both true gives current only,
    * previous alone stays previous, and any other pair, including current alone, clears both. For
    * example, (true, false) ends as (false, false). The result is written to the meal and to every
    * recipe the session returns for the meal's id.
    */
   public static void setInShoppingList(Meal meal, boolean inCurrent, boolean inPrevious) {
      if (meal != null) {
         if (inCurrent && inPrevious) {
            inCurrent = true;
            inPrevious = false;
         } else if (!inCurrent && inPrevious) {
            inCurrent = false;
            inPrevious = true;
         } else {
            inCurrent = false;
            inPrevious = false;
         }

         meal.setInCurrentShoppingList(inCurrent);
         meal.setInPreviousShoppingList(inPrevious);
         ArrayList<Recipe> recipes = TaltetorAPI.getSession().getRecipes(meal.getId());
         Iterator<Recipe> recipeIterator = recipes.iterator();

         while(recipeIterator.hasNext()) {
            Recipe recipe = recipeIterator.next();
            recipe.setInCurrentShoppingList(inCurrent);
            recipe.setInPreviousShoppingList(inPrevious);
         }
      }

   }

   /**
    * The current custom menu's database id is read before cycling, because the cycle replaces that
    * menu. The cloud sync then gets the old id and the meal. Passing (true, true) to
    * setInShoppingList marks the meal as current before the database call that cycles with it.
    */
   public static void cycleShoppingList(Meal meal) {
      Cache cache = SessionAPI.getCache();
      if (cache != null && meal != null) {
         String previousMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId();
         setInShoppingList(meal, true, true);
         cycleShoppingListFlags(cache, ShoppingListDatabaseService.cycleShoppingList(meal));
         CloudSyncAPI.cycleMenu(previousMenuDbId);
         CloudSyncAPI.addMeal(meal);
      }

   }

   /**
    * Collects the visible items of the meal's menu that belong to this meal. A matching sub-item
    * is used in place of its parent, and the meal's main recipe title is appended to each. If the
    * menu is missing, its lookup throws, it has no items or none match, the result comes from
    * findItemsforCustomMeal instead.
    */
   private static ArrayList<Item> getItems(Cache cache, Meal meal) {
      ArrayList<Item> items = new ArrayList<>();
      Menu menu = null;

      // A failing menu lookup is treated the same as a missing menu, so the method falls through
      // to the custom-meal fallback.
      try {
         menu = cache.getMenu(meal.getMenuId());
      } catch (Exception e) {
      }

      if (menu != null) {
         ArrayList<Item> allItemsOfMealMenu = cache.getItems(menu.getId());
         if (allItemsOfMealMenu != null && !allItemsOfMealMenu.isEmpty()) {
            Iterator<Item> itemIterator = allItemsOfMealMenu.iterator();

            while(itemIterator.hasNext()) {
               Item item = itemIterator.next();
               // Only items with ad id 0 take part here; items carrying an ad id are skipped.
               if (item.getAdId() == 0) {
                  Item matchedItem = matchItemToMeal(meal, item);
                  if (matchedItem != null) {
                     items.add(matchedItem);
                  }
               }
            }
         } else {
            items = findItemsforCustomMeal(meal);
         }
      }

      if (items.isEmpty()) {
         items = findItemsforCustomMeal(meal);
      }

      return items;
   }

   /**
    * Loads one list: true selects the current list, false the previous one. The menu's meals are
    * stored as strings and resolved through the cache against the SDK's meal list; meals that
    * don't resolve are dropped. The timing event still reports the count of all stored strings.
    * Nothing happens when the database returns no such menu.
    */
   private static void loadShoppingList(Cache cache, boolean shoppingList) {
      PerformanceDebugHelper.INSTANCE.prepareEvent("loadShoppingList", "ShoppingListService");
      CustomMenu currentShoppingList = ShoppingListDatabaseService.getCustomMenu(shoppingList);
      if (currentShoppingList != null) {
         // Only the previous flag is set on the menu itself; its current flag stays as the
         // database service returned it.
         currentShoppingList.setInPreviousShoppingList(!shoppingList);
         ArrayList<String> currentShoppingListMeals = ShoppingListDatabaseService.getShoppingListStringMeals(shoppingList);
         Iterator<String> mealIterator = currentShoppingListMeals.iterator();

         while(mealIterator.hasNext()) {
            String currentShoppingListMeal = mealIterator.next();
            Meal meal = cache.getMeal(currentShoppingListMeal, DorvaTiaSDKEntryPoint.INSTANCE.getMealsList());
            if (meal != null) {
               // Each resolved meal gets the flag pair that matches the list it belongs to before
               // it is attached to the menu.
               meal.setInCurrentShoppingList(shoppingList);
               meal.setInPreviousShoppingList(!shoppingList);
               currentShoppingList.addMeal(meal);
            }
         }

         PerformanceDebugHelper.INSTANCE.sendEvent("loadShoppingList", "ShoppingListService", "success", currentShoppingListMeals.size(), null);
         cache.addCustomMenu(currentShoppingList);
      }

   }

   /**
    * Runs after combining, so custom items are appended as they are and never merge with meal
    * items. An item tied to an advertisement gets a meal name "<promotion> from: <main recipe
    * title>", with an empty title when the ad's meal has no main recipe. For example, promotion
    * "Save 1" and recipe "Tacos" give "Save 1 from: Tacos". Hidden items and items without a valid
    * name are left out.
    */
   private static void addCustomItems(Cache cache, boolean inCurrentShoppingList, ArrayList<Item> items) {
      ArrayList<Item> customItems = cache.getCustomItems(inCurrentShoppingList);
      if (customItems != null && customItems.size() > 0) {
         Iterator<Item> itemIterator = customItems.iterator();

         while(itemIterator.hasNext()) {
            Item customItem = itemIterator.next();
            Advertisement advertisement = TaltetorAPI.getSession().getAdsByAdId(customItem.getAdId());
            if (advertisement != null) {
               Recipe mainRecipe = TaltetorAPI.getSession().getMainRecipe(advertisement.getMealId());
               String mainRecipeName = "";
               if (mainRecipe != null) {
                  mainRecipeName = mainRecipe.getTitle();
               }

               customItem.setShoppingMealName(advertisement.getPromotion() + " from: " + mainRecipeName);
            }

            if (!customItem.isHidden() && StringUtility.isValidString(customItem.getName())) {
               items.add(customItem);
            }
         }
      }

   }

   /**
    * Meal names build up with MEAL_DELIMITER ("#"). For example, "Tacos" plus
    * "Chili" gives "Tacos#Chili". An invalid name becomes empty, so "Tacos" plus null gives
    * "Tacos#". With no prior name, the result is just the new one.
    */
   private static void addMealName(Item item, String mealName) {
      if (!StringUtility.isValidString(mealName)) {
         mealName = "";
      }

      if (item != null) {
         String meals = item.getShoppingMealName();
         // TextUtils.isEmpty treats null and "" alike, so the first title after
         // clearShoppingListItemNames replaces the empty name instead of following a separator.
         if (!TextUtils.isEmpty(meals)) {
            meals = meals + MEAL_DELIMITER + mealName;
         } else {
            meals = mealName;
         }

         item.setShoppingMealName(meals);
      }

   }

   /**
    * Reads the bundled autocomplete JSON and imports its items only when its "version" is higher
    * than the user's. A user version of 0.0 falls back to the version the database service
    * reports. The user is saved with the new version before the items are created. Without a user
    * nothing is imported, and an unreadable asset is only logged. For example, asset 2.0, user 0.0
    * and database 1.5 lead to an import and a saved user version of 2.0.
    */
   private static void buildAutoCompleteShoppingList() {
      try {
         JSON json = JSON.loadJSON(TaltetorAPI.getApplicationContext().getAssets().open(AutoCompleteShoppingListFile));
         double version = json.getDouble("version");
         User user = SessionAPI.getUser();
         if (user != null) {
            double userVersion = user.getAutocompleteVersion();
            if (userVersion == 0.0) {
               userVersion = ShoppingListDatabaseService.getAutoCompleteVersion();
            }

            if (userVersion < version) {
               user.setAutocompleteVersion(version);
               DatabaseService.save(user, true);
               ShoppingListDatabaseService.createAutoCompleteItem(ItemFactory.createFromShoppingListJson(json));
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Empties the shopping meal name of every item and sub-item in the menus of the given meals.
    * This lets addMealName in the following getItems start from an empty name instead of appending
    * to the titles of the previous build. A meal whose menu isn't cached is skipped. The cache's
    * item list for a found menu must not be null.
    */
   private static void clearShoppingListItemNames(Cache cache, ArrayList<Meal> meals) {
      if (meals != null) {
         Iterator<Meal> mealIterator = meals.iterator();

         while(true) {
            while(mealIterator.hasNext()) {
               Meal meal = mealIterator.next();
               if (meal != null) {
                  Menu menu = cache.getMenu(meal.getMenuId());
                  if (menu != null) {
                     ArrayList<Item> items = cache.getItems(menu.getId());
                     Iterator<Item> itemIterator = items.iterator();

                     while(itemIterator.hasNext()) {
                        Item item = itemIterator.next();
                        if (item != null) {
                           item.setShoppingMealName("");
                           if (item.hasSubItems()) {
                              ArrayList<SubItem> subItems = item.getSubItems();
                              Iterator<SubItem> subItemIterator = subItems.iterator();

                              while(subItemIterator.hasNext()) {
                                 SubItem subItem = subItemIterator.next();
                                 if (subItem != null) {
                                    subItem.setShoppingMealName("");
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }

            return;
         }
      }
   }

   /**
    * Adds item to shoppingList and merges it with entries that share its combination key. Only
    * items with a valid parsed name, a positive quantity or the staple flag, and no "needs" text
    * can merge; all others are appended unchanged. Plain entries with the same key are folded into
    * one CombinationItem per key, kept in combinationItems, so later items with that key join the
    * same combination.
    */
   private static void combineItem(Item item, ArrayList<Item> shoppingList, Map<String, CombinationItem> combinationItems) {
      if (StringUtility.isValidString(item.getParsedName()) && (item.getQuantityTotal() > 0.0 || item.isStaple()) && !StringUtility.isValidString(item.getNeeds())) {
         Item matchedItem = null;
         CombinationItem combinationItem = null;
         CombinationItem newComboItem = null;
         boolean inCombination = false;
         Iterator<Item> itemIterator = shoppingList.iterator();

         while(itemIterator.hasNext()) {
            Item listItem = itemIterator.next();
            if (StringUtility.isValidString(listItem.getParsedName()) && (listItem.getQuantityTotal() > 0.0 || listItem.isStaple())) {
               String listCombinationKey = listItem.getCombinationKey();
               String itemCombinationKey = item.getCombinationKey();
               // A match needs equal keys and different ids, so an item never combines with itself
               // or with another entry that has the same id.
               if (!StringUtility.isValidString(listItem.getNeeds()) && listCombinationKey.equals(itemCombinationKey) && listItem.getId() != item.getId()) {
                  inCombination = true;
                  if (listItem instanceof CombinationItem) {
                     // an existing combination absorbs the item and stays in the list
                     combinationItem = (CombinationItem)listItem;
                     combinationItem.updateWithNewItem(item);
                  } else {
                     if (combinationItems.containsKey(listCombinationKey)) {
                        combinationItem = combinationItems.get(listCombinationKey);
                        combinationItem.updateWithNewItem(item);
                     } else {
                        combinationItem = newComboItem = CombinationItem.createCombinationItem(listItem, item);
                        combinationItems.put(listCombinationKey, newComboItem);
                     }

                     matchedItem = listItem;
                  }
               }
            }
         }

         // The last plain entry matched is replaced by the combination, and the combination is
         // added only when this call created it. For example, with "milk" already listed, a second
         // "milk" with the same key creates a combination that takes the first entry's place.
         // Later ones update an existing combination and add no new entry.
         if (inCombination) {
            if (matchedItem != null) {
               shoppingList.remove(matchedItem);
            }

            if (newComboItem != null) {
               shoppingList.add(combinationItem);
            }
         } else {
            shoppingList.add(item);
         }
      } else {
         shoppingList.add(item);
      }

   }

   /**
    * Runs combineItem over the items in order into a new list, then stores every combination
    * built, for the chosen list. The first item of a key keeps its position until a second one
    * arrives; the combination that replaces it is then appended at the end.
    */
   private static ArrayList<Item> combineItems(ArrayList<Item> items, boolean inCurrentShoppingList) {
      ArrayList<Item> list = new ArrayList<>();
      Map<String, CombinationItem> combinationItems = new HashMap<>();
      Iterator<Item> itemIterator = items.iterator();

      while(itemIterator.hasNext()) {
         Item item = itemIterator.next();
         combineItem(item, list, combinationItems);
      }

      saveCombinationItems(combinationItems, inCurrentShoppingList);
      return list;
   }

   /**
    * Demotes the meal flags of both cached lists, then moves current to previous and installs
    * customMenu as current. The old previous menu is no longer held in either slot. The expiry
    * time of the current custom menu is set to 0, and the session's items for both lists are
    * cleared.
    */
   public static void cycleShoppingListFlags(Cache cache, CustomMenu customMenu) {
      CustomMenu currentShoppingList = cache.getCurrentShoppingList();
      // Flags are updated before the slots move, because updateShoppingListFlags reads whether
      // each menu is still marked current.
      updateShoppingListFlags(currentShoppingList);
      updateShoppingListFlags(cache.getPreviousShoppingList());
      cache.setPreviousShoppingList(currentShoppingList);
      cache.setCurrentShoppingList(customMenu);
      PreferencesAPI.setTimeToExpireCurrentCustomMenu(0L);
      TaltetorAPI.getSession().clearBothShoppingListItems();
   }

   /**
    * Tries three sources and uses the first non-empty one: the SDK metadata for the meal, the menu
    * builder call, then the meal's ingredients matched against saved custom meal items. Items
    * whose name repeats an earlier one are then removed.
    */
   private static ArrayList<Item> findItemsforCustomMeal(Meal meal) {
      ArrayList<Item> items = loadItemsFromMealMetadata(meal);
      if (items.isEmpty()) {
         items = loadItemsFromMenuBuilderAPI(meal);
         if (items.isEmpty()) {
            items = loadItemsFromMealIngredients(meal);
         }
      }

      items = removeDuplicatedItems(items);
      return items;
   }

   /**
    * True when items already holds a staple with the same name and shopping meal name, ignoring
    * case. Only kept staples count, so repeated non-staples never match each other. A null name or
    * meal name throws before any match, is logged, and the item counts as new.
    */
   private static boolean findStaple(Item item, ArrayList<Item> items) {
      boolean isDuplicate = false;

      try {
         Iterator<Item> itemIterator = items.iterator();

         while(itemIterator.hasNext()) {
            Item itm = itemIterator.next();
            if (itm.isStaple() && item.getName().equalsIgnoreCase(itm.getName()) && item.getShoppingMealName().equalsIgnoreCase(itm.getShoppingMealName())) {
               isDuplicate = true;
               break;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return isDuplicate;
   }

   /**
    * Gives every item without a valid category one. Items with no database id get "Staples".
    * Others get the category that CategoryListSorter finds for the name, or "Miscellaneous" if
    * that lookup throws. The section category and the category receive the same value.
    */
   private static void fixStapleCategory(ArrayList<Item> items) {
      if (items != null) {
         Iterator<Item> itemIterator = items.iterator();

         while(itemIterator.hasNext()) {
            Item item = itemIterator.next();
            if (!StringUtility.isValidString(item.getCategory())) {
               String category = "Staples";
               if (item.getDbId() != null) {
                  category = "Miscellaneous";

                  try {
                     category = (new CategoryListSorter()).findCategory(item.getName());
                  } catch (Exception e) {
                  }
               }

               item.setSectionCategory(category);
               item.setCategory(category);
            }
         }
      }

   }

   /**
    * Collects the meal's items, looked up by the meal's database id when it has one and otherwise
    * by its menu; a failing menu lookup gives no items. An item and each of its sub-items are
    * checked separately against the meal order, so a parent and its sub-item can both be added. An
    * empty result falls back to findItemsforCustomMeal.
    */
   private static ArrayList<Item> getItemsInMeal(Meal meal) {
      ArrayList<Item> itemsInMeal = new ArrayList<>();
      if (meal != null) {
         ArrayList<Item> items;
         if (meal.getDbId() != null) {
            items = TaltetorAPI.getSession().getItems(meal.getDbId());
         } else {
            Menu menu = TaltetorAPI.getSession().getMenu(meal.getMenuId());

            try {
               items = TaltetorAPI.getSession().getItems(menu.getId());
            } catch (Exception e) {
               items = new ArrayList<>();
            }
         }

         if (items != null) {
            Iterator<Item> itemIterator = items.iterator();

            while(itemIterator.hasNext()) {
               Item item = itemIterator.next();
               if (item != null) {
                  if (mealContainsItem(meal, item)) {
                     itemsInMeal.add(item);
                  }

                  if (item.hasSubItems()) {
                     ArrayList<SubItem> subItemArrayList = item.getSubItems();
                     if (subItemArrayList != null) {
                        Iterator<SubItem> subItemIterator = subItemArrayList.iterator();

                        while(subItemIterator.hasNext()) {
                           SubItem subItem = subItemIterator.next();
                           if (mealContainsItem(meal, subItem)) {
                              itemsInMeal.add(subItem);
                           }
                        }
                     }
                  }
               }
            }
         }

         if (itemsInMeal.isEmpty()) {
            itemsInMeal = findItemsforCustomMeal(meal);
         }
      }

      return itemsInMeal;
   }

   /**
    * Uses the same lookup as getItemsInMeal but flattens differently. For a matching item with
    * sub-items, only the sub-items that also match the meal are returned, not the parent. A
    * matching item without sub-items is returned itself. There is no custom-meal fallback, so the
    * result can be empty.
    */
   public static ArrayList<Item> getItemsInMealForMetadata(Meal meal) {
      ArrayList<Item> itemsInMeal = new ArrayList<>();
      if (meal != null) {
         ArrayList<Item> items;
         if (meal.getDbId() != null) {
            items = TaltetorAPI.getSession().getItems(meal.getDbId());
         } else {
            Menu menu = TaltetorAPI.getSession().getMenu(meal.getMenuId());

            try {
               items = TaltetorAPI.getSession().getItems(menu.getId());
            } catch (Exception e) {
               items = new ArrayList<>();
            }
         }

         if (items != null) {
            Iterator<Item> itemIterator = items.iterator();

            while(true) {
               while(itemIterator.hasNext()) {
                  Item item = itemIterator.next();
                  if (item != null && mealContainsItem(meal, item)) {
                     if (item.hasSubItems()) {
                        ArrayList<SubItem> subItemArrayList = item.getSubItems();
                        Iterator<SubItem> subItemIterator = subItemArrayList.iterator();

                        while(subItemIterator.hasNext()) {
                           SubItem subItem = subItemIterator.next();
                           if (mealContainsItem(meal, subItem)) {
                              itemsInMeal.add(subItem);
                           }
                        }
                     } else {
                        itemsInMeal.add(item);
                     }
                  }
               }

               return itemsInMeal;
            }
         }
      }

      return itemsInMeal;
   }

   /**
    * Lists the positions that the item's own list (current or previous) gives to each meal of the
    * item's menu containing the item, and leaves out positions of 0 or less. For example, an item
    * with meal numbers "1,3", whose meals the current list numbers 2 and 4, gives [2, 4].
    */
   public static ArrayList<Integer> getMealOrder(Item item) {
      ArrayList<Integer> mealOrderList = new ArrayList<>();
      Cache cache = TaltetorAPI.getSession().getCache();
      if (cache != null) {
         Menu menu = cache.getMenu(item.getMenuId());
         ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
         Iterator<Meal> mealIterator = meals.iterator();

         while(mealIterator.hasNext()) {
            Meal meal = mealIterator.next();
            if (mealContainsItem(meal, item)) {
               CustomMenu shoppingList = cache.getShoppingList(item.isInCurrentShoppingList());
               if (shoppingList != null) {
                  int order = shoppingList.getMealNumber(meal);
                  if (order > 0) {
                     mealOrderList.add(order);
                  }
               }
            }
         }
      }

      return mealOrderList;
   }

   /**
    * Builds one list, and its steps depend on their order. Cached combinations are cleared before
    * saveCombinationItems adds them again, and meal names are cleared before getItems appends
    * titles. Repeated staples are removed before combining, so they are kept once rather than
    * merged. Custom items are added after combining and stay separate. Hidden items are filtered
    * last, and if that filter throws, the unfiltered list is returned. A null cache gives an empty
    * list.
    */
   public static ArrayList<Item> getShoppingListItems(Cache cache, boolean inCurrentShoppingList) {
      if (cache == null) {
         return new ArrayList<>();
      } else {
         cache.clearCombinationItems(inCurrentShoppingList);
         ArrayList<Meal> shoppingListMeals = null;
         if (inCurrentShoppingList) {
            shoppingListMeals = cache.getCurrentShoppingListMeals();
         } else {
            shoppingListMeals = cache.getPreviousShoppingListMeals();
         }

         clearShoppingListItemNames(cache, shoppingListMeals);
         ArrayList<Item> items = getItems(cache, shoppingListMeals);
         fixStapleCategory(items);
         items = removeDuplicates(items);
         items = combineItems(items, inCurrentShoppingList);
         addCustomItems(cache, inCurrentShoppingList, items);
         markItemsInShoppingList(items, inCurrentShoppingList);
         sortShoppingListItems(items);

         try {
            return removeHiddenItems(items);
         } catch (Exception e) {
            return items;
         }
      }
   }

   /**
    * Converts the meal's SDK metadata items one by one and returns the first whose id equals the
    * given item's id. It returns null for a null meal, missing metadata, metadata for another meal
    * id, no match, or any exception, which is logged. The metadata's meal id is a string parsed as
    * an int, so a non-numeric id also ends in the catch.
    */
   public static Item loadItemFromMealMetadata(Meal meal, Item item) {
      if (meal != null) {
         try {
            MetadataResponse metadata = DorvaTiaSDKEntryPoint.INSTANCE.getCustomMealMetadata(meal);
            if (metadata != null && Integer.parseInt(metadata.getMealId()) == meal.getId()) {
               Iterator<MetadataItem> metadataIterator = metadata.getItems().iterator();

               while(metadataIterator.hasNext()) {
                  MetadataItem itm = metadataIterator.next();
                  Item convertedItem = DorvaTiaSDKEntryPoint.INSTANCE.convertToItem(meal, itm);
                  if (convertedItem.getId() == item.getId()) {
                     return convertedItem;
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return null;
   }

   /**
    * Each ingredient gets the custom meal item id "<_id>_<i>", i being its position, as
    * saveCustomMealItem stores them. It is kept only when the cache holds an item with that id for
    * the same meal, whose hidden and active states are copied.
    */
   private static ArrayList<Item> loadItemsFromMealIngredients(Meal meal) {
      ArrayList<Item> items = new ArrayList<>();

      // An SDK record matches when its id equals the meal's database id. A failure for one record
      // is logged and the loop goes on with the next record.
      for (RecipeEntity metadata : DorvaTiaSDKEntryPoint.INSTANCE.getMealsList()) {
         try {
            if (metadata.get_id().equals(meal.getDbId())) {
               Iterator<String> ingredientIterator = metadata.getIngredients().iterator();
               int i = 0;

               while(ingredientIterator.hasNext()) {
                  String itm = ingredientIterator.next();
                  Item item = new Item();
                  item.setName(itm);
                  item.setShoppingMealName(metadata.getName());
                  item.setCustomMenuDbId(ShoppingListDatabaseService.getCustomMenuDbId(true));
                  item.setDbId(meal.getDbId());
                  item.setCustomMealItemId(metadata.get_id() + "_" + i);

                  try {
                     // A missing saved item throws inside this try, so that ingredient is skipped.
                     // The counter i still advances, which keeps later ids aligned with ingredient
                     // positions.
                     Item customItem = TaltetorAPI.getSession().getCache().getCustomMealItem(metadata.get_id() + "_" + i);
                     if (customItem.getCustomMealItemId() != null && Objects.equals(customItem.getDbId(), metadata.get_id())) {
                        item.setHidden(customItem.isHidden());
                        item.setActive(customItem.isActive());
                        items.add(item);
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  ++i;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return items;
   }

   /**
    * Converts every metadata item of the meal into an Item, under the same meal-id check as
    * loadItemFromMealMetadata. An exception is logged, and the items converted so far are
    * returned.
    */
   private static ArrayList<Item> loadItemsFromMealMetadata(Meal meal) {
      ArrayList<Item> items = new ArrayList<>();
      if (meal != null) {
         try {
            MetadataResponse metadata = DorvaTiaSDKEntryPoint.INSTANCE.getCustomMealMetadata(meal);
            if (metadata != null && Integer.parseInt(metadata.getMealId()) == meal.getId()) {
               Iterator<MetadataItem> metadataIterator = metadata.getItems().iterator();

               while(metadataIterator.hasNext()) {
                  MetadataItem itm = metadataIterator.next();
                  Item item = DorvaTiaSDKEntryPoint.INSTANCE.convertToItem(meal, itm);
                  items.add(item);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return items;
   }

   /**
    * Calls the menu builder only when both the meal id and the menu id are nonzero, and waits for
    * the future. It returns the future's list, or an empty list for a zero id or any failure,
    * including interruption or an exceptional completion.
    */
   private static ArrayList<Item> loadItemsFromMenuBuilderAPI(Meal meal) {
      ArrayList<Item> items = new ArrayList<>();

      try {
         if (meal.getId() != 0 && meal.getMenuId() != 0) {
            CompletableFuture<ArrayList<Item>> future = DorvaTiaSDKEntryPoint.INSTANCE.getItemsFromMenuBuilderAPI(meal);
            // get() blocks until the future has completed
            ArrayList<Item> tmpItems = future.get();

            while(!future.isDone()) {
               if (future.isDone()) {
                  items.addAll(tmpItems);
               }
            }

            return future.get();
         } else {
            return items;
         }
      } catch (Exception e) {
         e.printStackTrace();
         return items;
      }
   }

   /**
    * Each item is made visible and unchecked, saved, and then its stored combination item is
    * removed. This lets the next getShoppingListItems combine it anew.
    */
   private static void loopAndResetItems(ArrayList<Item> items) {
      Iterator<Item> itemIterator = items.iterator();

      while(itemIterator.hasNext()) {
         Item item = itemIterator.next();
         item.setHidden(false);
         item.uncheck();
         ShoppingListDatabaseService.updateItem(item);
         ShoppingListDatabaseService.removeCombinationItemForItem(item);
      }

   }

   /**
    * Sets the current-list flag on every non-null item and its non-null sub-items to
    * inCurrentShoppingList; the previous-list flag is not touched. The nested loops exit only
    * through the return once the iterator runs out.
    */
   private static void markItemsInShoppingList(ArrayList<Item> items, boolean inCurrentShoppingList) {
      Iterator<Item> itemIterator = items.iterator();

      while(true) {
         while(true) {
            Item item;
            do {
               if (!itemIterator.hasNext()) {
                  return;
               }

               item = itemIterator.next();
            } while(item == null);

            item.setInCurrentShoppingList(inCurrentShoppingList);
            if (item.hasSubItems()) {
               ArrayList<SubItem> subItemArrayList = item.getSubItems();
               if (subItemArrayList != null) {
                  Iterator<SubItem> subItemIterator = subItemArrayList.iterator();

                  while(subItemIterator.hasNext()) {
                     SubItem subItem = subItemIterator.next();
                     if (subItem != null) {
                        subItem.setInCurrentShoppingList(inCurrentShoppingList);
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Returns null for a hidden item or for one whose meal numbers don't include this meal's order.
    * Otherwise the meal's main recipe title goes onto the visible sub-item for this meal when one
    * exists, and that sub-item is returned in place of the parent; without one, the title goes
    * onto the item itself.
    */
   private static Item matchItemToMeal(Meal meal, Item item) {
      if (meal != null && item != null && mealContainsItem(meal, item)) {
         if (!item.isHidden()) {
            Item subItem = matchSubItemToMeal(meal, item);
            if (subItem != null) {
               addMealName(subItem, meal.getMainRecipeTitle());
               return subItem;
            }

            addMealName(item, meal.getMainRecipeTitle());
            return item;
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns the first non-null, visible sub-item whose meal number equals the meal's order, or
    * null. For example, sub-items for meals 1 and 2 with a meal order of 2 give the second one.
    */
   private static Item matchSubItemToMeal(Meal meal, Item item) {
      Item subItem = null;
      ArrayList<SubItem> subItems = item.getSubItems();
      if (subItems != null && subItems.size() > 0) {
         int order = meal.getOrder();
         Iterator<SubItem> subItemIterator = subItems.iterator();

         while(subItemIterator.hasNext()) {
            SubItem itm = subItemIterator.next();
            if (itm != null && !itm.isHidden() && itm.getMealNumber() == order) {
               subItem = itm;
               break;
            }
         }
      }

      return subItem;
   }

   /**
    * The item's meal numbers form a comma-separated list compared with the meal's order, so "1,3"
    * matches orders 1 and 3. A non-numeric entry, including one with a space such as "1, 3", ends
    * the scan with false even if a later entry would match. A match found before such an entry
    * still returns true, and a null meal gives false.
    */
   public static boolean mealContainsItem(Meal meal, Item item) {
      if (meal != null) {
         try {
            String mealNumbers = item.getMealNumbers();
            if (StringUtility.isValidString(mealNumbers)) {
               String[] mealNumberArray = mealNumbers.split(",");

               for(int i = 0; i < mealNumberArray.length; ++i) {
                  int mealNumber = Integer.parseInt(mealNumberArray[i]);
                  if (mealNumber == meal.getOrder()) {
                     return true;
                  }
               }
            }
         } catch (NumberFormatException e) {
         }
      }

      return false;
   }

   /**
    * Removes, in place, every item whose name equals an earlier item's name, keeping the first;
    * the comparison is case-sensitive. For example, names "eggs", "Eggs", "eggs" keep the first
    * two. Returns the same list.
    */
   public static ArrayList<Item> removeDuplicatedItems(ArrayList<Item> items) {
      HashSet<String> set = new HashSet<>();
      Iterator<Item> iterator = items.iterator();

      while(iterator.hasNext()) {
         String name = iterator.next().getName();
         if (set.contains(name)) {
            iterator.remove();
         } else {
            set.add(name);
         }
      }

      return items;
   }

   /**
    * Builds a new list that keeps each item unless findStaple finds a matching kept staple. Only
    * the kept item has to be a staple, so a non-staple with the same name and meal name as a kept
    * staple is dropped too.
    */
   private static ArrayList<Item> removeDuplicates(ArrayList<Item> items) {
      ArrayList<Item> noDuplicates = new ArrayList<>();
      Iterator<Item> itemIterator = items.iterator();

      while(itemIterator.hasNext()) {
         Item item = itemIterator.next();
         if (!findStaple(item, noDuplicates)) {
            noDuplicates.add(item);
         }
      }

      return noDuplicates;
   }

   /**
    * Returns a new list without hidden items and leaves the input unchanged. A null element
    * throws, and getShoppingListItems catches that.
    */
   private static ArrayList<Item> removeHiddenItems(ArrayList<Item> itemArrayList) {
      return itemArrayList.stream().filter((item) -> {
         return !item.isHidden();
      }).collect(Collectors.toCollection(ArrayList::new));
   }

   /**
    * Stores each combination. When the database has no item with its id, the first older
    * combination found for any of its members is deleted, and then the new one is added. When a
    * stored item exists, its checked state and name are copied onto the combination, which is then
    * updated. Every combination is also added to the cache for the chosen list when a session
    * cache exists.
    */
   private static void saveCombinationItems(Map<String, CombinationItem> combinationItems, boolean inCurrentShoppingList) {
      Cache cache = SessionAPI.getCache();
      Iterator<CombinationItem> combinationIterator = combinationItems.values().iterator();

      while(true) {
         while(combinationIterator.hasNext()) {
            CombinationItem combinationItem = combinationIterator.next();
            // The id lookup tells whether this combination was stored before, which decides
            // between adding it and updating it.
            Item newItem = DatabaseService.getItemById(combinationItem.getId());
            if (newItem == null) {
               for(Item item : combinationItem.getItems()) {
                  CombinationItem savedCombinationItem = DatabaseService.getCombinationItemForItem(item);
                  if (savedCombinationItem != null) {
                     ShoppingListDatabaseService.deleteItem(savedCombinationItem);
                     break;
                  }
               }

               DatabaseService.add(combinationItem);
            } else {
               if (newItem.isActive()) {
                  combinationItem.check();
               } else {
                  combinationItem.uncheck();
               }

               combinationItem.setName(newItem.getName());
               DatabaseService.update(combinationItem);
            }

            if (cache != null) {
               cache.addCombinationItem(combinationItem, inCurrentShoppingList);
            }
         }

         return;
      }
   }

   /**
    * Sorts six times. Collections.sort is stable, so the last comparator,
    * StaplesCategoryComparator, decides first, and each earlier one only orders items that the
    * later ones treat as equal. A comparator that throws is logged and its pass skipped, which
    * keeps the order from the earlier passes. Null or empty lists are left alone.
    */
   public static void sortShoppingListItems(ArrayList<Item> shoppingListItems) {
      if (shoppingListItems != null && !shoppingListItems.isEmpty()) {
         try {
            Collections.sort(shoppingListItems, new ItemsComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            Collections.sort(shoppingListItems, new SectionCategoryComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            Collections.sort(shoppingListItems, new SubCategoryComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            Collections.sort(shoppingListItems, new MealOrderComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            Collections.sort(shoppingListItems, new ShoppingListOrderComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

         try {
            Collections.sort(shoppingListItems, new StaplesCategoryComparator());
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * A menu that was current becomes previous, and its meals then get (false, true), which
    * setInShoppingList keeps as previous only. Otherwise the meals get (false, false) and lose
    * both flags, and the menu's own flags stay unchanged.
    */
   private static void updateShoppingListFlags(CustomMenu customMenu) {
      if (customMenu != null) {
         boolean wasInCurrent = false;
         if (customMenu.isInCurrentShoppingList()) {
            customMenu.setInCurrentShoppingList(false);
            wasInCurrent = true;
            customMenu.setInPreviousShoppingList(true);
         }

         ArrayList<Meal> meals = customMenu.getMeals(SessionAPI.getCache());
         Iterator<Meal> mealIterator = meals.iterator();

         while(mealIterator.hasNext()) {
            Meal meal = mealIterator.next();
            setInShoppingList(meal, false, wasInCurrent);
         }

      }
   }
}
