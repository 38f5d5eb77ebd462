/*
 * Builds the data for one recipe-search result: its plan, menu, meal, the meal's shopping items,
 * and a main and a side recipe. Each object is taken from the session cache when present and
 * otherwise built from the parameters or from a downloaded meal JSON. Objects are resolved in
 * dependency order: the plan first, then the menu, which copies the plan's id, bucket and title,
 * then the meal, items and recipes. Results are stored in an in-memory cache keyed by meal id.
 * Before returning, the modified flag is cleared on every object it returns.
 */
package com.taltetor.feature.recipesearch

import android.util.Log
import com.taltetor.api.SessionAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.api.services.MealPlanService
import com.taltetor.api.services.ShoppingListService
import com.taltetor.datasource.cache.Cache
import com.taltetor.datasource.factory.MealFactory
import com.taltetor.datasource.factory.RecipeFactory
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Model
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.datasource.network.async.JsonFilesDownloader
import com.taltetor.datasource.newcache.MemoryCacheStorage
import com.taltetor.datasource.newcache.ReadOnlyCachedDataStore
import com.taltetor.utility.DateUtility
import com.taltetor.utility.JSON

class SearchResultItemDataStore : ReadOnlyCachedDataStore<SearchResultItemDataStore.Parameters, String, SearchResultItemData?>(MemoryCacheStorage()) {

    /*
      item_path                 - S3 item bucket's file path
      bucket_name               - S3 recipe bucket's name
      plan_bucket               - S3 bucket with plan json files
      meal_id                   - meal id
      plan_id                   - plan id
      plan_json_path            - plan json file path
      plan_md5_path             - plan json md5 file path
      menu_id                   - menu id
      recipe_id                 - dish id
      menu_json_path            - menu json file path
      menu_json_md5             - menu json md5 file path
      menu_from_date
      menu_to_date
    */
    data class Parameters(
        val itemPath:String?,
        val bucketName:String?,
        val planBucket:String?,
        val mealId:String,
        val planId:String?,
        val planJsonPath:String?,
        val planMd5Path:String?,
        val menuId:String,
        val recipeId:String,
        val menuJsonPath:String?,
        val menuJsonMd5:String?,
        val menuFromDate:String?,
        val menuToDate:String?
    )

    /**
     * Only the meal id forms the key, so parameter sets that share a meal id but differ in recipe
     * or menu ids map to one cached result.
     */
    override fun getCacheKeyFromParameters(parameters: Parameters): String
    {
        return parameters.mealId
    }

    override fun internalRead(parameters: Parameters): SearchResultItemData? {

        val cache = SessionAPI.getCache()

        val itemPath = parameters.itemPath
        val bucketName = parameters.bucketName

        // All three values must be present; otherwise control falls through to the null return at
        // the end.
        if(bucketName != null && itemPath != null && cache?.primaryDinnerPlan != null) {

            // A missing plan id becomes 0, and a non-numeric one throws NumberFormatException.
            val planId = parameters.planId?.toInt() ?: 0
            var plan = cache.getPlan(planId)

            // An uncached plan is built from the parameters, downloaded through MealPlanService,
            // then added to the cache with the false flag.
            if (plan == null){
                plan = Plan()
                plan.id = planId
                plan.bucket = parameters.planBucket
                plan.indexPath = parameters.planJsonPath
                plan.indexMD5Path = parameters.planMd5Path
                MealPlanService.downloadPlanOnly(plan!!)
                cache.addPlan(plan, false)
            }

            // A non-numeric menu id throws NumberFormatException.
            val menuId = parameters.menuId?.toInt()!!
            var menu = cache.getMenu(menuId)

            // An uncached menu inherits its plan id, bucket and title from the plan, so the plan
            // must already be resolved at this point.
            if (menu == null){
                menu = Menu()
                menu.id = menuId
                menu.planId = plan.id
                menu.bucket = plan.bucket
                menu.setPlanTitleWithoutSize(plan.titleWithoutSize)

                val from = parameters.menuFromDate
                if (from != null){
                    // Dates must use this pattern: seconds precision, a literal T and no zone.
                    // Null dates leave the field unset.
                    val date = DateUtility.stringToDate(from, "yyyy-MM-dd'T'HH:mm:ss")
                    menu.from = date
                }

                val to = parameters.menuToDate
                if (to != null){
                    val date = DateUtility.stringToDate(to, "yyyy-MM-dd'T'HH:mm:ss")
                    menu.to = date
                }

                val menuJsonPath = parameters.menuJsonPath
                if (menuJsonPath != null) {
                    menu.menuJsonPath = menuJsonPath
                }

                val menuJsonMd5 = parameters.menuJsonMd5
                if (menuJsonMd5 != null) {
                    menu.menuJsonMD5 = menuJsonMd5
                }
                cache.addMenu(menu, false)
            }

            // Whether this meal id is cached decides between the download branch and the cache
            // branch.
            var meal = cache.getMeal(parameters.mealId.toInt())

            var items:ArrayList<Item>? = null
            var mainRecipe:Recipe? = null
            var sideRecipe:Recipe? = null

            // if meal doesn't exist, download main json and create all
            if (meal == null) {

                // The favorite flag is checked against the main recipe id only, and then passed to
                // the meal and to both recipes.
                var isFavorite = DatabaseService.loadFavorites().contains(parameters.recipeId.toInt())

                val downloader = JsonFilesDownloader()
                val jsonFile = JsonFile(bucketName, itemPath)
                downloader.addFile(jsonFile)
                downloader.execute()
                // The success flag is read as soon as execute returns. On failure the method
                // returns null before the meal, items or recipes are cached.
                if (!jsonFile.isDownloadSuccess) {
                    return null
                }

                val files = downloader.jsonFiles
                val file = files.first()

                if (file != null) {
                    meal = MealFactory.createFromDorvaTiaJson(file.jsonResult, plan, menu, isFavorite)
                    val json = file.jsonResult
                    items = MealFactory.getItemsFromJson(json, menu)

                    // order: first meal number shared by all items, 0 if there are no items
                    var intersect : Set<String>? = null
                    if (items != null) for (item in items) {
                        val mealNumbers = item.mealNumbers.split(",").toSet()
                        intersect = intersect?.intersect(mealNumbers) ?: mealNumbers
                    }

                    // For example, items with meal numbers "2,5" and "5,7" intersect to {"5"},
                    // giving order 5. With no items, intersect stays null and the order is 0.
                    val order = intersect?.firstOrNull()?.toInt() ?: 0
                    meal.order = order

                    // These adds, and the plan and menu adds above, pass false. The save call
                    // below then persists the pending changes.
                    cache.addMeal(meal, false)
                    cache.addItems(items, false)

                    // main and side dishes are nodes of the meal json
                    mainRecipe = createRecipeFromMealJson(file.jsonResult, "main", parameters.recipeId.toInt(), meal, cache, isFavorite)

                    // The side recipe id is always the main id plus one, for example 1200 and
                    // 1201. The cache branch uses the same rule.
                    val sideRecipeId = parameters.recipeId.toInt() + 1
                    sideRecipe = createRecipeFromMealJson(file.jsonResult, "side", sideRecipeId, meal, cache, isFavorite)
                    // The meal's comment falls back to the main recipe's meal comment only when
                    // the meal has none.
                    if ((mainRecipe != null) && (meal.comment == null)){
                        meal.comment = mainRecipe.mealComment
                    }

                    // save all changes to the device
                    cache.precache.saveUncommittedData()

                    Log.d("recipeSearch","SearchResultItemDataStore.internalRead - Meal was loaded from the backend: \"" + meal.mainRecipeTitle + "\"")
                }
            }
            else {
                // Cache.getItems takes a menu id; the menu's items are narrowed to this meal's.
                items = cache.getItems(menuId)?.filterTo(ArrayList<Item>()) { ShoppingListService.mealContainsItem(meal, it) }

                // Either recipe is null here if it is not in the cache.
                val mainRecipeId = parameters.recipeId.toInt()
                mainRecipe = cache.getRecipe(mainRecipeId)

                val sideRecipeId = parameters.recipeId.toInt() + 1
                sideRecipe = cache.getRecipe(sideRecipeId)

                Log.d("recipeSearch","SearchResultItemDataStore.internalRead - Meal was found in the talteTor cache: \"" + meal.mainRecipeTitle + "\"")
            }

            // The flags are cleared after all cache adds, so the objects returned read as
            // unmodified.
            val objectsToReset:List<Model?> = listOf(plan, menu, meal, mainRecipe, sideRecipe)
            for (model : Model? in objectsToReset) {
                if (model != null) model?.isModified = false
            }

            return SearchResultItemData(plan, menu, meal, items, mainRecipe, sideRecipe)
        }

        Log.d("recipeSearch","SearchResultItemDataStore.internalRead - Invalid parameters, null response")

        return null
    }

    /**
     * Runs when the cache already holds the result. It only logs, and a cached null logs nothing.
     */
    override fun onCacheHit(key: String, value: SearchResultItemData?)
    {
        if (value != null)
        {
            Log.d("recipeSearch","SearchResultItemDataStore.onCacheHit key: $key, meal: ${value.meal.mainRecipeTitle}")
        }
    }

    /**
     * Returns null when the JSON has no node with this name. Otherwise the recipe's id is forced
     * to recipeId, so both the recipe added to the cache and the details cached afterward use that
     * id.
     */
    private fun createRecipeFromMealJson(mealJson: JSON, nodeName: String, recipeId: Int, meal: Meal, cache: Cache?, isFavorite: Boolean): Recipe? {

        mealJson.getNode(nodeName)?.let { recipeJson ->

            val recipe = RecipeFactory.createBaseRecipeFromJson(recipeJson, meal, isFavorite)
            recipe.id = recipeId
            cache?.addRecipe(recipe, false)
            RecipeFactory.cacheRecipeDetailsFromJson(recipeJson, recipeId, meal, false)

            return recipe
        }

        return null
    }
}
