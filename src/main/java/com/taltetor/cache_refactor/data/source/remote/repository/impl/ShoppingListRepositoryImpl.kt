/*
 * Builds and maintains the current and previous shopping lists held in the session cache. Loading
 * reads the stored custom menus and their meals into the cache. getShoppingListItems takes one
 * list's meals and gathers their items, falling back to metadata, the menu builder or custom-meal
 * ingredients when a meal yields none. It then drops repeated staples, merges items that share a
 * combination key into persisted CombinationItems, adds custom items, marks and sorts the result,
 * and filters out hidden entries. Cycling rotates lists in ShoppingListDatabaseService, then
 * cycleShoppingListFlags rewrites meal and recipe flags and cache slots and clears the session's
 * item lists.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.text.TextUtils

import com.taltetor.api.CloudSyncAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.Session
import com.taltetor.api.SessionAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.cache_refactor.data.source.remote.repository.ShoppingListRepository
import com.taltetor.datasource.cache.Cache
import com.taltetor.datasource.factory.ItemFactory
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.CombinationItem
import com.taltetor.datasource.model.CustomMenu
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.comparator.CategoryListSorter
import com.taltetor.datasource.model.comparator.ItemsComparator
import com.taltetor.datasource.model.comparator.MealOrderComparator
import com.taltetor.datasource.model.comparator.SectionCategoryComparator
import com.taltetor.datasource.model.comparator.ShoppingListOrderComparator
import com.taltetor.datasource.model.comparator.StaplesCategoryComparator
import com.taltetor.datasource.model.comparator.SubCategoryComparator
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.gui.controls.MessageUpdater
import com.taltetor.utility.AndroidHelper
import com.taltetor.utility.JSON
import com.taltetor.utility.PerformanceDebugHelper
import com.taltetor.utility.StringUtility

import java.io.IOException
import java.util.Collections
import java.util.concurrent.CompletableFuture
import java.util.stream.Collectors

/**
 * Service to provide information and manage shopping list state.
 */
class ShoppingListRepositoryImpl : ShoppingListRepository
{
    // Asset read by buildAutoCompleteShoppingList; its "version" field decides whether
    // autocomplete items are reseeded.
    private val AutoCompleteShoppingListFile = "autocomplete-seed-data.json"
    // Separator placed between meal titles when addMealName attaches several meals to one item,
    // e.g. "Soup" then "Stew" gives "Soup#Stew".
    val MEAL_DELIMITER = "#"

    // Concatenates the per-meal results of the single-meal overload for every non-null meal; a
    // null list yields an empty list, never null.
    private fun getItems(cache: Cache, meals: ArrayList<Meal>?): ArrayList<Item>
    {
        val items = ArrayList<Item>()
        if (meals != null)
        {
            for (meal in meals)
            {
                if (meal != null)
                    items.addAll(getItems(cache, meal))
            }
        }

        return items
    }

    /**
     * Rotate the shopping list items so current shopping list becomes previous and new shopping list is current
     */
    override fun cycleShoppingList()
    {
        // Without a session cache nothing happens, not even the database rotation.
        val cache = SessionAPI.getCache()
        if (cache != null)
        {
            // The database rotation runs first because its returned menu is what
            // cycleShoppingListFlags installs as the new current list.
            val newCurrentShoppingList = ShoppingListDatabaseService.cycleShoppingList()
            cycleShoppingListFlags(cache, newCurrentShoppingList)
        }
    }

    /**
     * Refresh the autocomplete items and load the current and previous shopping lists into the session cache.
     * @param session
     * @param messageUpdater
     */

    override suspend fun loadShoppingList(session: Session, messageUpdater: MessageUpdater)
    {
        // Refresh accessibility flag in shared prefs
        AndroidHelper.isAccessibilityON(TaltetorAPI.getApplicationContext())

        // Update shopping list with new autocomplete items
        buildAutoCompleteShoppingList()

        // The autocomplete refresh above has already run when this throws for a session without a
        // cache.
        val cache = session.cache!!

        // Load the current shopping list, then the previous
        loadShoppingList(cache, true)

        // Both passes flag the same cached Meal objects, so a meal present in both lists ends with
        // the previous-list flags set by this second pass.
        loadShoppingList(cache, false)
    }

    /**
     * Reset the shopping list items of a list of meals
     * @param meals - meals who's shopping list items we are resetting
     */
    override fun resetItemsFromShoppingList(meals: ArrayList<Meal>)
    {
        // Each meal is reset on its own; see the private overload for how its items are found.
        for (meal in meals)
            resetItemsFromShoppingList(meal)
    }

    // Applies the same pair of flags to every meal in the list.
    override fun setInShoppingList(meals: ArrayList<Meal>, isCurrent: Boolean, inList: Boolean)
    {
        for (meal in meals)
            setInShoppingList(meal, isCurrent, inList)
    }

    private fun resetItemsFromShoppingList(meal: Meal)
    {
        // getItemsInMeal already falls back to the custom-meal sources when the meal's menu items
        // don't match, so this covers both regular and custom meals.
        var items: ArrayList<Item> = getItemsInMeal(meal)

        // Found items are unhidden, unchecked and persisted, and the method stops here.
        if (!items.isEmpty()) {
            loopAndResetItems(items)
            return
        }

        try {

            if (items.isEmpty() && meal.dbId != null) {
                loopAndResetItems(items)
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    // Maps the two inputs to the flag pair: (current, in list) gives current only, (not current,
    // in list) gives previous only, and not in list clears both.
    override fun setInShoppingList(meal: Meal?, isCurrent: Boolean, inList: Boolean)
    {
        if (meal != null)
        {
            // These starting values are replaced on every branch below.
            var inCurrent = true
            var inPrevious = false
            if (isCurrent && inList)
            {
                inCurrent = true
                inPrevious = false
            }
            else if (!isCurrent && inList)
            {
                inCurrent = false
                inPrevious = true
            }
            else
            {
                inCurrent = false
                inPrevious = false
            }

            meal.isInCurrentShoppingList = inCurrent
            meal.isInPreviousShoppingList = inPrevious

            // Recipes sharing the meal's id get the same flags so that recipe views agree with the
            // meal.
            val recipes = TaltetorAPI.getSession().getRecipes(meal.id)
            for (recipe in recipes)
            {
                recipe.isInCurrentShoppingList = inCurrent
                recipe.isInPreviousShoppingList = inPrevious
            }
        }
    }

    /**
     * Create and cycle in a custom menu.
     * @param customMenuDbId - id of the custom menu to create from
     * @param createdDate - created date of the custom menu
     */
    override fun cycleShoppingList(customMenuDbId: String, createdDate: String)
    {
        // A missing cache skips menu creation entirely.
        val cache = SessionAPI.getCache()
        if (cache != null)
        {
            // The menu built from the given id and date becomes the new current list, and the old
            // current one becomes previous.
            val newCurrentShoppingList = ShoppingListDatabaseService.createCustomMenu(customMenuDbId, createdDate)
            cycleShoppingListFlags(cache, newCurrentShoppingList)
        }
    }

    /**
     * Return the Items of a meal.
     * @param meal - the meal to get the items for
     * @return An array of Items.
     */

    private fun getItems(cache: Cache, meal: Meal): ArrayList<Item>
    {
        // Looks up the meal's menu, keeps menu items that belong to the meal, and falls back to
        // custom-meal sources when nothing matches.
        var items: ArrayList<Item> = ArrayList()

        var menu: Menu? = null
        try
        {
            // Lookup failures are swallowed, leaving menu null so the custom-meal fallback below
            // is used.
            menu = cache.getMenu(meal.menuId)
        }
        catch (e: Exception)
        {

        }

        if (menu != null)
        {
            val allItems = cache.getItems(menu.id)

            if (allItems != null && !allItems.isEmpty())
            {
                for (item in allItems)
                {
                    // Only items with adId 0 are matched here; advertised items are left out of
                    // this result.
                    if (item.adId == 0)
                    {
                        val matchedItem = matchItemToMeal(meal, item)
                        if (matchedItem != null)
                            items.add(matchedItem)
                    }
                }
            }
            else
            {
                items = findItemsforCustomMeal(meal)
            }
        }

        // Also covers a menu whose items exist but none of which match the meal.
        if (items.isEmpty())
            return findItemsforCustomMeal(meal)

        return items
    }

    // Load the previous or current shopping list into the current cache
    private fun loadShoppingList(cache: Cache, isCurrent: Boolean)
    {
        // The paired sendEvent only fires when a custom menu exists, so a missing list records no
        // completion.
        PerformanceDebugHelper.prepareEvent("loadShoppingList", "ShoppingListService")

        // A null menu leaves that list slot out of the cache.
        val customMenu = ShoppingListDatabaseService.getCustomMenu(isCurrent)
        if (customMenu != null)
        {
            // Only the previous flag is set on the menu itself; the current flag is left as
            // loaded.
            customMenu.isInPreviousShoppingList = !isCurrent

            val shoppingListMeals = ShoppingListDatabaseService.getShoppingListStringMeals(isCurrent)
            // Meal ids not present in the cache are skipped, though the event below still reports
            // the full id count.
            for (mealId in shoppingListMeals)
            {
                val meal = cache.getMeal(mealId)

                if (meal != null)
                {
                    meal.isInCurrentShoppingList = isCurrent
                    meal.isInPreviousShoppingList = !isCurrent
                    customMenu.addMeal(meal)
                }
            }

            PerformanceDebugHelper.sendEvent("loadShoppingList", "ShoppingListService", "success", shoppingListMeals.size, null)

            // Added after its meals are attached so the cached menu is complete.
            cache.addCustomMenu(customMenu)
        }
    }

    /**
     * Rotate the shopping list items so current shopping list becomes previous and new shopping list is created and set to current
     * @param mealToAdd - the meal to add during the new menu creation
     */
    override fun cycleShoppingList(mealToAdd: Meal?)
    {
        // Both a cache and a meal are required; otherwise nothing is cycled or synced.
        val cache = SessionAPI.getCache()
        if (cache != null && mealToAdd != null)
        {
            // Read before the rotation, so the value sent to cycleMenu reflects the list that was
            // current before cycling.
            val updatedShoppingListJSON = ShoppingListDatabaseService.getCustomMenuDbId()

            // Update the meal to be inside the current shopping list
            setInShoppingList(mealToAdd, true, true)

            // The meal was flagged current just above; if it also belongs to the old current list,
            // updateShoppingListFlags inside cycleShoppingListFlags re-flags it as previous.
            val newCurrentMenu = ShoppingListDatabaseService.cycleShoppingList(mealToAdd)

            cycleShoppingListFlags(cache, newCurrentMenu)

            // Cloud sync runs only after the local rotation and cache update.
            CloudSyncAPI.cycleMenu(updatedShoppingListJSON)
            CloudSyncAPI.addMeal(mealToAdd)
        }

    }

    /**
     * Add custom items to the ShoppingListItems array.
     */
    private fun addCustomItems(cache: Cache, isProd: Boolean, shoppingListItems: java.util.ArrayList<Item>)
    {
        // Custom items come from the cache slot for the current (true) or previous (false) list.
        val customItems = cache.getCustomItems(isProd)
        if (customItems != null && customItems.size > 0)
        {
            for (item in customItems)
            {
                // An item whose ad is found gets its meal name replaced with "<promotion> from:
                // <title>", with an empty title when the ad's meal has no main recipe.
                var ad: Advertisement? = TaltetorAPI.getSession().getAdsByAdId(item.adId)
                if (ad != null)
                {
                    var meal = TaltetorAPI.getSession().getMainRecipe(ad.mealId)
                    var mealTitle = if (meal != null) meal.title else ""
                    var promotion = ad.promotion

                    item.shoppingMealName = promotion + " from: " + mealTitle
                }
                // Hidden or nameless custom items are still renamed above but not listed; listed
                // ones join after combining, so they are never merged.
                if (!item.isHidden && StringUtility.isValidString(item.name))
                    shoppingListItems.add(item)
            }
        }

    }

    // Appends a title to an item's shoppingMealName: "" plus "Soup" gives "Soup", "Soup" plus
    // "Stew" gives "Soup#Stew", and an invalid title adds an empty part, giving "Soup#". A null
    // item is left untouched.
    private fun addMealName(item: Item?, mealName: String?)
    {
        var name = mealName
        if (!StringUtility.isValidString(mealName))
            name = ""

        var existingMealName = item?.shoppingMealName

        if (!TextUtils.isEmpty(existingMealName))
            existingMealName += MEAL_DELIMITER + name
        else
            existingMealName = name

        if (item!=null)
            item.shoppingMealName = existingMealName
    }

    private fun buildAutoCompleteShoppingList()
    {
        try
        {
            // Only IOException is caught here; the asset is reopened on every load.
            val inputStream = TaltetorAPI.getApplicationContext().getAssets().open(AutoCompleteShoppingListFile)
            val json = JSON.loadJSON(inputStream)

            // Compare version to one stored to user locally and overwrite autocomplete items

            val version = json.getDouble("version")

            val user = SessionAPI.getUser()
            if (user != null)
            {
                var autoCompleteVersion = user.autocompleteVersion
                // A stored version of 0.0 counts as unset, so the version kept by
                // ShoppingListDatabaseService is used instead.
                autoCompleteVersion = if (autoCompleteVersion == 0.0) ShoppingListDatabaseService.getAutoCompleteVersion() else autoCompleteVersion
                // Reseeding happens only when the bundled version is strictly higher, e.g. 1.0
                // stored and 2.0 bundled; equal versions skip it, and no user means no check.
                if (autoCompleteVersion < version)
                {
                    user.autocompleteVersion = version
                    DatabaseService.save(user, true)

                    val autoCompleteItem = ItemFactory.createFromShoppingListJson(json)
                    ShoppingListDatabaseService.createAutoCompleteItem(autoCompleteItem)
                }
            }
        }
        catch (e: IOException)
        {
            e.printStackTrace()
        }
    }

    // Blanks shoppingMealName on every item and sub item of each meal's menu, so addMealName
    // rebuilds names from scratch instead of appending to names from an earlier build.
    private fun clearShoppingListItemNames(cache: Cache, meals: java.util.ArrayList<Meal>?)
    {
        if (meals != null)
        {
            for (meal in meals)
            {
                if (meal != null)
                {
                    // Meals sharing a menu clear the same items more than once, which leaves the
                    // same empty result.
                    val menu = cache.getMenu(meal.menuId)
                    if (menu != null)
                    {
                        val items = cache.getItems(menu.id)

                        for (item in items)
                        {
                            if (item != null)
                            {
                                item.shoppingMealName = ""
                                if (item.hasSubItems())
                                {
                                    for (subItem in item.subItems)
                                    {
                                        if (subItem != null)
                                        {
                                            subItem.shoppingMealName = ""
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Combines the new item with a matching item in the collection, or adds it as is.
     * @param newItem - the item to combine with another
     * @param currentItems - the existing collection of items to add the newItem to
     * @param combinationItemMap - the map to save the new combination items to
     */
    private fun combineItem(newItem: Item, currentItems: java.util.ArrayList<Item>, combinationItemMap: MutableMap<String, CombinationItem>)
    {
        // Only combine items with a parsed name, a quantity or staple flag, and no needs

        if (StringUtility.isValidString(newItem.parsedName) && (newItem.quantityTotal > 0.0 || newItem.isStaple) && !StringUtility.isValidString(newItem.needs))
        {
            // Merges newItem into currentItems. Eligible items need a parsed name, a positive
            // quantity or staple flag, and no needs. Example: [A milk] plus B milk creates C from
            // A and B, stores C under the key, removes A and appends C, giving [C]. Adding D milk
            // then finds C, a CombinationItem, and updates it in place. Ineligible or unmatched
            // items are appended as they are.
            var itemToRemove: Item? = null

            // Get the combinition key of the new item
            val newItemCombinitionKey = newItem.combinationKey

            // Try to find combinition
            var foundCombinition = false

            // combinationItem tracks the merge target; newCombinationItem is set only when this
            // call creates one, which decides whether anything is appended.
            var combinationItem: CombinationItem? = null
            var newCombinationItem: CombinationItem? = null

            for (item in currentItems)
            {
                // Skip items without a parsed name, quantity or staple flag
                if (!StringUtility.isValidString(item.parsedName) || (item.quantityTotal <= 0.0 && !item.isStaple))
                    continue

                var combinationKey = item.combinationKey
                if (StringUtility.isValidString(item.parsedName) && (item.quantityTotal > 0.0 || item.isStaple) && !StringUtility.isValidString(item.needs) && combinationKey == newItemCombinitionKey)
                {

                    // If we hit an item with the same id, skip it
                    if (item.id == newItem.id)
                        // Stops an item from combining with itself when the same item is seen
                        // again.
                        continue

                    foundCombinition = true

                    // Check if we have already created a CombinationItem and use that instead
                    if (item is CombinationItem)
                    {
                        combinationItem = item
                        combinationItem.updateWithNewItem(newItem)
                        continue
                    }
                    else if (combinationItemMap.containsKey(combinationKey))
                    {
                        // Safe to unwrap because containsKey was just checked; the map supplies a
                        // combination created in an earlier call.
                        combinationItem = combinationItemMap[combinationKey]!!
                        combinationItem.updateWithNewItem(newItem)
                    }
                    else
                    {
                        newCombinationItem = CombinationItem.createCombinationItem(item, newItem)
                        combinationItemMap[combinationKey] = newCombinationItem
                        combinationItem = newCombinationItem
                    }

                    // Cache the old item to be removed from the list
                    itemToRemove = item

                }
            }

            // Only the last plain item matched in the loop is removed.
            if (foundCombinition)
            {
                if (itemToRemove != null)
                    currentItems.remove(itemToRemove)

                if (newCombinationItem != null)
                    // An existing combination that was only updated is already in the list, so it
                    // is not added again.
                    currentItems.add(combinationItem!!)
            }
            else
            {
                currentItems.add(newItem)
            }

        }
        else
        {
            // Add the item as is
            currentItems.add(newItem)
        }
    }

    // Combine items with similar names into one list item
    private fun combineItems(items: ArrayList<Item>, showProdItems: Boolean): ArrayList<Item>
    {
        // Uncombined items keep their input order in the new list; the map is shared by every
        // combineItem call so each key gets one CombinationItem.
        var newItemsList = java.util.ArrayList<Item>()

        // Combination items by combination key
        var combinationItemsMap = HashMap<String, CombinationItem>()

        for (item in items)
        {
            combineItem(item, newItemsList, combinationItemsMap)
        }

        // Persists and caches the combinations only after every item is merged, so each holds all
        // of its members.
        saveCombinationItems(combinationItemsMap, showProdItems)

        return newItemsList
    }

    // Tries meal metadata, then the menu builder, then custom-meal ingredients; the first
    // non-empty source wins, and its items are de-duplicated by name.
    private fun findItemsforCustomMeal(meal: Meal): ArrayList<Item>
    {
        var shoppingListItems: ArrayList<Item> = loadItemsFromMealMetadata(meal)

        if (shoppingListItems.isEmpty())
        {
            // Load items from Menu Builder API
            shoppingListItems = loadItemsFromMenuBuilderAPI(meal)

            if (shoppingListItems.isEmpty())
                shoppingListItems = loadItemsFromMealIngredients(meal)

        }

        return removeDuplicatedItems(shoppingListItems)
    }

    // True when the list already holds a staple with the same name and shoppingMealName, compared
    // case-insensitively; any exception is logged and counts as no match.
    private fun findStaple(theItem: Item, shoppingListItems: java.util.ArrayList<Item>): Boolean
    {
        try
        {
            for (item in shoppingListItems)
            {
                if (item.isStaple)
                {
                    if (theItem.name.equals(item.name, true))
                    {
                        if (theItem.shoppingMealName.equals(item.shoppingMealName, true))
                        {
                            return true
                        }
                    }
                }
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        return false
    }

    // Only items without a valid category change: stored items (with a dbId) use
    // CategoryListSorter, keeping "Miscellaneous" if it throws, and the rest become "Staples".
    // Both category fields get the same value.
    private fun fixStapleCategory(shoppingListItems: java.util.ArrayList<Item>?)
    {
        if (shoppingListItems != null)
        {
            for (item in shoppingListItems)
            {
                //Fix for items with no categories
                if (!StringUtility.isValidString(item.category))
                {
                    var category = "Miscellaneous"
                    if (item.dbId != null)
                    {
                        try
                        {
                            category = CategoryListSorter().findCategory(item.name)
                        }
                        catch (e: Exception)
                        {

                        }

                    }
                    else
                    {
                        category = "Staples"
                    }

                    item.sectionCategory = category
                    item.category = category
                }
            }
        }
    }

    // Finds items through the meal's dbId or else its menu. Both a matching parent and its
    // matching sub items can be added. Custom-meal sources are used when nothing matches, and a
    // null meal gives an empty list.
    private fun getItemsInMeal(meal: Meal?): ArrayList<Item>
    {
        var items: ArrayList<Item>? = null
        var mealItems: ArrayList<Item> = ArrayList()

        if (meal != null)
        {
            if (meal.dbId != null)
            {
                items = TaltetorAPI.getSession().getItems(meal.dbId)
            }
            else
            {
                val menu = TaltetorAPI.getSession().getMenu(meal.menuId)
                try
                {
                    items = TaltetorAPI.getSession().getItems(menu.id)
                }
                catch (e: java.lang.Exception)
                {
                    // A failed menu or item lookup becomes an empty list, which leads to the
                    // custom-meal fallback.
                    items = ArrayList<Item>()
                }
            }

            if (items != null)
            {
                for (item in items)
                {
                    if (item != null)
                    {
                        if (mealContainsItem(meal, item))
                            mealItems.add(item)

                        if (item.hasSubItems())
                        {
                            val subItems = item.subItems
                            if (subItems != null)
                            {
                                for (subItem in subItems)
                                {
                                    if (mealContainsItem(meal, subItem))
                                        mealItems.add(subItem)
                                }
                            }
                        }
                    }
                }
            }

            if (mealItems.isEmpty())
            {

                mealItems = findItemsforCustomMeal(meal)
            }
        }

        return mealItems
    }

    // Builds one Item per ingredient of the custom meal whose _id equals meal.dbId, keeping only
    // ingredients with a cached custom meal item that belongs to that meal, and copying its hidden
    // and active state.
    private fun loadItemsFromMealIngredients(meal: Meal): ArrayList<Item>
    {
        val shoppingListItems: ArrayList<Item> = ArrayList()

        val customMeals = TaltetorAPI.getSession().customMeals
        for (customMeal in customMeals)
        {
            try
            {
                if (customMeal._id == meal.dbId)
                {
                    var i = 0
                    for (ingredient in customMeal.ingredients)
                    {
                        val item = Item()
                        item.name = ingredient
                        item.shoppingMealName = customMeal.name
                        item.customMenuDbId = ShoppingListDatabaseService.getCustomMenuDbId(true)
                        item.dbId = meal.dbId
                        // Ingredient ids have the form "<custom meal id>_<index>", the
                        // ingredient's position, as saveCustomMealItem stores them.
                        item.customMealItemId = customMeal._id + "_" + i

                        try
                        {
                            val customMealItem = TaltetorAPI.getSession().cache.getCustomMealItem(customMeal._id + "_" + i)

                            if(customMealItem.customMealItemId != null)
                            {
                                // Only add the ingredient if it exists too
                                if(customMealItem.dbId == customMeal._id)
                                {
                                    item.isHidden = customMealItem.isHidden
                                    item.isActive = customMealItem.isActive
                                    shoppingListItems.add(item)
                                }
                            }

                        }
                        catch (e: Exception)
                        {
                            e.printStackTrace()
                        }
                        // Incremented outside the try, so an ingredient that fails or is skipped
                        // still advances the index and later ids keep their positions.
                        i++

                    }
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }
        }

        return shoppingListItems
    }

    // Converts the meal's cached metadata into items, but only when the metadata's mealId matches
    // meal.id.
    private fun loadItemsFromMealMetadata(meal: Meal?): ArrayList<Item>
    {
        // Look for cached meal metadata and ingredients
        val shoppingListItems: ArrayList<Item> = ArrayList()

        if (meal != null)
        {
            try
            {

                // try to find metadata for this meal
                val metadata = DorvaTiaSDKEntryPoint.getCustomMealMetadata(meal)
                if (metadata != null)
                {
                    // A null or non-numeric mealId throws here and is caught below, giving an
                    // empty list.
                    if (metadata.mealId!!.toInt() == meal.id)
                    {
                        val metadataItems = metadata.items

                        // loop thru metadata items
                        for (item in metadataItems)
                        {
                            shoppingListItems.add(DorvaTiaSDKEntryPoint.convertToItem(meal, item))
                        }
                    }
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

        }

        return shoppingListItems
    }

    /**
     * Try to load items since they weren't found in database
     */

    private fun loadItemsFromMenuBuilderAPI(meal: Meal): ArrayList<Item>
    {
        // Load items from Menu Builder API
        val shoppingListItems: ArrayList<Item> = ArrayList()

        try
        {
            // A meal or menu id of 0 skips the builder call and returns an empty list.
            if (meal.id != 0 && meal.menuId != 0)
            {
                val itemsFuture: CompletableFuture<ArrayList<Item>> = DorvaTiaSDKEntryPoint.getItemsFromMenuBuilderAPI(meal)

                // get() blocks until the future completes; a failed future throws and is logged,
                // leaving the empty result.
                var futureList: ArrayList<Item> = itemsFuture.get()
                while (!itemsFuture.isDone)
                {
                    if (itemsFuture.isDone)
                        shoppingListItems.addAll(futureList)
                }

                return itemsFuture.get()
            }
        }
        catch (e: Exception)
        {
            e.printStackTrace()
        }

        return shoppingListItems
    }

    // Each item is unhidden, unchecked, persisted, and detached from its stored combination item.
    private fun loopAndResetItems(items: java.util.ArrayList<Item>)
    {
        for (item in items)
        {
            item.isHidden = false
            item.uncheck()
            ShoppingListDatabaseService.updateItem(item)
            ShoppingListDatabaseService.removeCombinationItemForItem(item)
        }
    }

    // The flag is set to the list kind, so items built for the previous list end with
    // isInCurrentShoppingList false; getMealOrder later uses this flag to choose the list.
    private fun markItemsInShoppingList(items: ArrayList<Item>, isProd: Boolean)
    {
        for (item in items)
        {
            if (item != null)
            {
                item.isInCurrentShoppingList = isProd

                // Loop thru and set its sub items so they cascade in the UI

                if (item.hasSubItems())
                {
                    val subItems = item.subItems
                    if (subItems != null)
                    {
                        for (subItem in subItems)
                        {
                            if (subItem != null)
                                subItem.isInCurrentShoppingList = isProd
                        }

                    }
                }
            }
        }
    }

    /**
     * Matches the item, or one of its sub items, to the meal.
     */
    private fun matchItemToMeal(meal: Meal?, item: Item?): Item?
    {
        // Returns the sub item whose mealNumber equals the meal's order if there is one, otherwise
        // the parent. Either way the meal's main recipe title is appended to its shoppingMealName.
        // Hidden items and items not in the meal give null.
        if (meal != null)
        {
            if (item != null && mealContainsItem(meal, item) && !item.isHidden)
            {
                // Match the sub item to the meal by the order number

                val subItem = matchSubItemToMeal(meal, item)
                if (subItem != null)
                {
                    // Attach the recipe name to the item field
                    val mealName = meal.mainRecipeTitle
                    addMealName(subItem, mealName)
                    return subItem
                }
                else
                {
                    // Attach the recipe name to the item field
                    val mealName = meal.mainRecipeTitle
                    addMealName(item, mealName)
                    return item
                }
            }

            return null
        }

        return null
    }

    /**
     * Loop thru sub items and match based on the order
     */

    private fun matchSubItemToMeal(meal: Meal, parentItem: Item): Item?
    {
        // Returns the first visible sub item whose mealNumber equals meal.order, or null.
        val subItems = parentItem.subItems
        if (subItems != null && subItems.size > 0)
        {
            // Compare meal order of meal to meal order of sub item

            val mealOrder = meal.order
            for (subItem in subItems)
            {
                if (subItem != null && !subItem.isHidden)
                {
                    if (subItem.mealNumber == mealOrder)
                    {
                        return subItem
                    }
                }
            }
        }

        return null
    }

    // An item is dropped when an earlier kept staple has the same name and meal name, whether or
    // not the item itself is a staple. Example: a staple "Salt" for "Stew" drops a later "salt"
    // for "Stew".
    private fun removeDuplicates(items: ArrayList<Item>): ArrayList<Item>
    {
        // Skip items that match a staple already in the list
        var validItems = java.util.ArrayList<Item>()

        for (item in items)
        {
            if (!findStaple(item, validItems))
            {
                validItems.add(item)
            }
        }

        return validItems
    }

    private fun removeHiddenItems(items: java.util.ArrayList<Item>): java.util.ArrayList<Item>
    {
        // Builds a new list of the visible items; the input list is not changed.
        return items.stream().filter { i -> !i.isHidden }.collect(Collectors.toCollection { ArrayList<Item>() })
    }

    // A combination with no stored item by its id replaces the first stored combination found for
    // one of its members and is added. Otherwise it copies the stored name and active state
    // (active means checked) and is updated. Every combination is then put in the cache slot for
    // isProd.
    private fun saveCombinationItems(combinationItemMap: Map<String, CombinationItem>, isProd: Boolean)
    {
        val cache = SessionAPI.getCache()
        var combinationItems = combinationItemMap.values

        for (combinationItem in combinationItems)
        {
            val item = DatabaseService.getItemById(combinationItem.id)
            if (item == null)
            {
                // delete old combination item
                for (combinitionItem in combinationItem.items)
                {
                    val existingItem = DatabaseService.getCombinationItemForItem(combinitionItem)

                    if (existingItem != null)
                    {
                        ShoppingListDatabaseService.deleteItem(existingItem)
                        break
                    }
                }

                // Re save the combinition item
                DatabaseService.add(combinationItem)
            }
            else
            {
                // Update item with user's choice to hide or show combined item

                if (item.isActive)
                    combinationItem.check()
                else
                    combinationItem.uncheck()

                combinationItem.name = item.name
                DatabaseService.update(combinationItem)
            }

            if (cache != null)
                cache.addCombinationItem(combinationItem, isProd)

        }

    }

    /**
     * Helper method to update the flags for shopping list.
     */
    private fun updateShoppingListFlags(shoppingList: CustomMenu?)
    {
        // A list flagged current becomes previous and its meals are set to previous only. A list
        // not flagged current leaves isProd false, so its meals are cleared from both lists. This
        // turns the old current list into previous and drops the old previous one.
        if (shoppingList != null)
        {
            var isProd = false

            if (shoppingList.isInCurrentShoppingList)
            {
                shoppingList.isInCurrentShoppingList = false
                isProd = true
                shoppingList.isInPreviousShoppingList = true
            }

            // Update meals
            val cache = SessionAPI.getCache()
            val meals = shoppingList.getMeals(cache)
            for (meal in meals)
                setInShoppingList(meal, false, isProd)

        }
    }

    /**
     * Rotates the current and previous shopping list, sets the cache values to the newCustomMenu, and clears items.
     */
    override fun cycleShoppingListFlags(cache: Cache, newCustomMenu: CustomMenu)
    {
        // save shopping lists
        val oldCurrentShoppingList = cache.currentShoppingList

        // The old current list is captured and re-flagged before the slots change, so it becomes
        // previous while the old previous list is discarded. The new menu's own flags are not set
        // here. Clearing the session's item lists makes the next read rebuild from the new lists.
        updateShoppingListFlags(oldCurrentShoppingList)

        // Update previous
        updateShoppingListFlags(cache.previousShoppingList)

        // Set previous
        cache.setPreviousShoppingList(oldCurrentShoppingList)

        // Set new current list
        cache.setCurrentShoppingList(newCustomMenu)

        // Reset expire time of the current custom menu
        PreferencesAPI.timeToExpireCurrentCustomMenu = 0

        // Clear the shopping list items
        TaltetorAPI.getSession().clearBothShoppingListItems()
    }

    // Unlike getItemsInMeal, a matching parent with sub items contributes only its matching sub
    // items, not itself. Sub items of a non-matching parent are ignored, and an empty result has
    // no custom-meal fallback.
    override fun getItemsInMealForMetadata(meal: Meal?): ArrayList<Item>
    {
        var items: ArrayList<Item>?
        var mealItems: ArrayList<Item> = ArrayList()

        if (meal != null)
        {
            if (meal.dbId != null)
            {
                items = TaltetorAPI.getSession().getItems(meal.dbId)
            }
            else
            {
                val menu = TaltetorAPI.getSession().getMenu(meal.menuId)
                try
                {
                    items = TaltetorAPI.getSession().getItems(menu.id)
                }
                catch (e: java.lang.Exception)
                {
                    items = ArrayList<Item>()
                }
            }

            if (items != null)
            {
                for (item in items)
                {
                    if (item != null)
                    {
                        if (mealContainsItem(meal, item))
                        {
                            if (item.hasSubItems())
                            {
                                for (subItem in item.subItems)
                                {
                                    if (mealContainsItem(meal, subItem))
                                        mealItems.add(subItem)
                                }
                            }
                            else
                                mealItems.add(item)

                        }
                    }
                }
            }
        }

        return mealItems
    }

    /**
     Finds all the meals that contain the Item,
     then gets the potential shopping list and their order number.
     Used to sort items.
     */

    override fun getMealOrder(item: Item): ArrayList<Int>
    {
        // For each meal of the item's menu that contains the item, records the meal's number in
        // the current or previous list, chosen by the item's flag; numbers of 0 or less are
        // skipped.
        val orderList = ArrayList<Int>()

        var cache = TaltetorAPI.getSession().getCache()
        if (cache != null)
        {
            val menu = cache.getMenu(item.menuId)
            val meals = TaltetorAPI.getSession().getMeals(menu.id)
            for (meal in meals)
            {
                if (mealContainsItem(meal, item))
                {
                    val shoppingList = cache.getShoppingList(item.isInCurrentShoppingList)
                    if (shoppingList != null)
                    {
                        val order = shoppingList.getMealNumber(meal)
                        if (order > 0)
                            orderList.add(order)
                    }
                }
            }
        }

        return orderList
    }

    /**
     * Return all the Items from the current or previous shopping list.
     * @param cache - the cache to read the shopping list from
     * @param isCurrentShoppingList - true for the current shopping list, false for the previous
     * @return An array of Items.
     */

    override fun getShoppingListItems(cache: Cache?, isCurrentShoppingList: Boolean): ArrayList<Item>
    {
        // Without a cache the result is an empty list and nothing is cleared.
        if (cache == null)
            return ArrayList<Item>()

        // Old combinations for this list are cleared first so saveCombinationItems can refill the
        // cache slot during combineItems.
        cache.clearCombinationItems(isCurrentShoppingList)

        // All items from each recipe
        var shoppingListItems = java.util.ArrayList<Item>()
        val meals = if (isCurrentShoppingList) cache.currentShoppingListMeals else cache.previousShoppingListMeals

        // Names are blanked before getItems so that matchItemToMeal builds fresh "#"-joined meal
        // names.
        clearShoppingListItemNames(cache, meals)

        shoppingListItems = getItems(cache, meals)

        // Categories are filled before de-duplication and combining, so every item reaching the
        // comparators has one.
        fixStapleCategory(shoppingListItems)

        // Repeated staples are dropped before combining so they are not counted twice in a
        // CombinationItem.
        shoppingListItems = removeDuplicates(shoppingListItems)

        // Updating array with the combined/similar items
        shoppingListItems = combineItems(shoppingListItems, isCurrentShoppingList)

        // Custom items join after combining and before marking, so they get the list flag but are
        // never merged.
        addCustomItems(cache, isCurrentShoppingList, shoppingListItems)

        markItemsInShoppingList(shoppingListItems, isCurrentShoppingList)

        // Order the list before we return it
        sortShoppingListItems(shoppingListItems)

        var finalShoppingListItems = ArrayList<Item>()

        try
        {
            // If filtering throws, the sorted list is returned unfiltered.
            finalShoppingListItems = removeHiddenItems(shoppingListItems)
        }
        catch (e: Exception)
        {
            finalShoppingListItems = shoppingListItems
        }

        return finalShoppingListItems
    }

    // Same metadata check as loadItemsFromMealMetadata, but returns only the first converted item
    // whose id equals item's id, or null.
    override fun loadItemFromMealMetadata(meal: Meal?, item: Item): Item?
    {
        // Look for cached meal metadata and ingredients

        if (meal != null)
        {
            try
            {

                // try to find metadata for this meal
                val metadata = DorvaTiaSDKEntryPoint.getCustomMealMetadata(meal)
                if (metadata != null)
                {
                    if (metadata.mealId!!.toInt() == meal.id)
                    {
                        val metadataItems = metadata.items

                        // loop thru metadata items
                        for (metadataItem in metadataItems)
                        {
                            val mappedItem: Item = DorvaTiaSDKEntryPoint.convertToItem(meal, metadataItem)

                            if(mappedItem.id == item.id)
                                return mappedItem
                        }
                    }
                }
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

        }

        return null
    }

    /**
     Returns true if the meal's order is found in the item's mealNumbers comma separated list.
     */

    override fun mealContainsItem(meal: Meal?, item: Item): Boolean
    {
        if (meal != null)
        {
            try
            {
                // mealNumbers is a comma list of meal orders: "1,3" matches order 3, and a
                // trailing comma as in "1,3," is tolerated.
                var mealNumbers = item.mealNumbers
                // Check to ensure the mealNumbers string is not empty
                if (StringUtility.isValidString(mealNumbers))
                {
                    // Parts are parsed in order, so "x,2" with order 2 gives false because "x"
                    // throws before "2" is reached; " 3" with a space also throws.
                    val components = mealNumbers!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (component in components)
                    {
                        if (Integer.parseInt(component) == meal.order)
                            return true
                    }
                }
            }
            catch (e: NumberFormatException)
            {
                return false
            }

        }

        return false
    }

    /**
     * Removes duplicate ingredients by name.
     * @param items - the list of ingredients
     */

    override fun removeDuplicatedItems(items: ArrayList<Item>): ArrayList<Item>
    {
        // Changes the given list in place and returns it. The first item with a name is kept;
        // exact, case-sensitive repeats are removed, and null names share one slot.
        val recognized = HashSet<String>()
        val each = items.iterator()
        while (each.hasNext())
        {
            val name = each.next().name
            if (recognized.contains(name))
                each.remove()
            else
                recognized.add(name)
        }
        return items
    }

    /**
     * Sorts the shopping list items in the order they should be displayed.
     */

    override fun sortShoppingListItems(shoppingListItems: ArrayList<Item>?)
    {
        // Collections.sort is stable, so each later sort takes priority and earlier ones only
        // break its ties: staples category decides first, then shopping list order, meal order,
        // subcategory, section category, and ItemsComparator. A sort that throws is logged and
        // leaves the previous order.
        if (shoppingListItems != null && !shoppingListItems.isEmpty())
        {
            try
            {
                var itemsComparator = ItemsComparator()
                Collections.sort(shoppingListItems, itemsComparator)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            try
            {
                val sectionCategoryComparator = SectionCategoryComparator()
                Collections.sort(shoppingListItems, sectionCategoryComparator)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            try
            {
                val subCategoryComparator = SubCategoryComparator()
                Collections.sort(shoppingListItems, subCategoryComparator)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            try
            {
                val orderComparator = MealOrderComparator()
                Collections.sort(shoppingListItems, orderComparator);
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            try
            {
                val shoppingListOrderComparator = ShoppingListOrderComparator()
                Collections.sort(shoppingListItems, shoppingListOrderComparator)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

            try
            {
                val staplesCategoryComparator = StaplesCategoryComparator()
                Collections.sort(shoppingListItems, staplesCategoryComparator)
            }
            catch (e: Exception)
            {
                e.printStackTrace()
            }

        }
    }
}
