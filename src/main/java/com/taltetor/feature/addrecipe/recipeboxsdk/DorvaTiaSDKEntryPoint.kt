/*
 * Bridges the app and the recipe-box SDK from one singleton. It keeps the last refreshed box
 * entries in mealsList, with flows that report sync, sign-in and import state, and gives Java
 * callers callback, CompletableFuture and Deferred forms that run the package's suspend functions
 * on a private IO scope. Lookups such as getOriginalMeal, getCustomMeal and the recipe bundles
 * read only mealsList, so they find nothing until a refresh has filled it. Builders turn SDK
 * entries and their stored metadata into app Meal, Menu, Recipe, Ingredient, Instruction and Item
 * objects, and buildMetadataFromMeal goes the other way. saveRecipe imports an app meal by URL
 * with that metadata and then reloads the box, which replaces mealsList and the session's custom
 * meals.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.cache_refactor.data.source.remote.AWSRemoteMealLoadingDataSource
import com.taltetor.cache_refactor.network.NetworkModule
import com.taltetor.constants.EventSource
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Recipe
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.utility.PerformanceDebugHelper
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetaDataRecipe
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataIngredient
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataInstruction
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataResponse
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.toNutrition
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaRecipesResult
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The app's one door to the recipe-box SDK: the shared recipe list and sync flags, and every
 * call that screens and the data layer make (Java callers get callback, CompletableFuture or
 * StateFlow forms over the suspend bodies of this package).
 */
object DorvaTiaSDKEntryPoint {
    /** Recipe-box entries as last refreshed; replaced in place by each refresh result. */
    val mealsList: MutableList<RecipeEntity> = ArrayList()

    /** False while a recipe refresh runs; every result sets it back to true. */
    val recipesSyncStatus = MutableStateFlow(true)

    /** Whether the shopping list has been played back since the last cycle (Java get/setValue). */
    val isSynced = MutableStateFlow(false)

    /** True while stored recipes are re-adapted (hard refresh, SDK start-up). */
    val syncFlag = MutableSharedFlow<Boolean>()

    /** Set once the SDK's sign-in refresh has answered. */
    val isAuthenticated = MutableStateFlow(false)

    /**
     * Raised by the Java form of saveRecipe before its coroutine starts and lowered in the finally
     * block of the suspend saveRecipe, so it stays true for the whole import, failures included.
     */
    val isImporting = AtomicBoolean(false)

    /** The partner id the SDK is set up with, from the setting taltetor.dorvatia.partner. */
    val partnerId: String
        get() = System.getProperty("taltetor.dorvatia.partner", "")

    /**
     * Runs on the main thread under a SupervisorJob, so a child that fails does not cancel the
     * scope's other children.
     */
    val mainThreadCoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Backs every fire-and-forget wrapper and future below; the SupervisorJob keeps one failed
     * call from cancelling the others running in it.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** The meal JSON loader of the data layer (MenuBuilder meal files). */
    val awsMealLoadServiceImpl: AWSRemoteMealLoadingDataSource by lazy {
        // Built on first access only, as a lazy value; the Retrofit instance uses the client made
        // without added headers.
        val networkModule = NetworkModule()
        networkModule.createRetrofitWithHeaders(networkModule.createOkHttpClientNoHeaders())
            .newBuilder().build().create(AWSRemoteMealLoadingDataSource::class.java)
    }

    /**
     * ignoreUnknownKeys lets payloads carry fields the models lack; encodeDefaults writes
     * default-valued fields too, so buildMetadataFromMeal's map holds every MetadataWrapper key.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    // ---- recipe box operations (Java forms over the suspend bodies) ----

    fun saveRecipe(meal: Meal, context: Context, callback: (String) -> Unit) {
        // Raised before launch, so a caller checking isImporting right after this returns already
        // sees the import as running.
        isImporting.set(true)
        // The suspend overload below does the import and reports through callback; this call
        // returns before that work starts.
        ioScope.launch { saveRecipe(meal, callback) }
    }

    fun deleteRecipe(recipe: Recipe, callback: (String) -> Unit) {
        // Returns at once; the result message reaches callback from deleteRecipeRequest.
        ioScope.launch { deleteRecipeRequest(recipe, callback) }
    }

    fun deleteRecipe(recipe: Recipe, context: Context, callback: (String) -> Unit) =
        deleteRecipe(recipe, callback)

    fun deleteRecipe(entity: RecipeEntity, context: Context) {
        // Deletes by SDK entity rather than by app recipe; no result is reported back to the
        // caller.
        ioScope.launch { deleteRecipeEntityRequest(entity) }
    }

    fun logout() {
        // Fully qualified so the package-level logout runs; an unqualified call here would resolve
        // to this member and call itself.
        ioScope.launch { com.taltetor.feature.addrecipe.recipeboxsdk.logout() }
    }

    fun runSDKInitObserver() {
        ioScope.launch { com.taltetor.feature.addrecipe.recipeboxsdk.runSDKInitObserver() }
    }

    /**
     * Sets the SDK up for the member, refreshes its sign-in and passes the auth token (or "" on
     * failure) to [isAuthenticated].
     */
    fun refreshAuthentication(context: Context, memberId: String, isAuthenticated: (String) -> Unit) {
        ioScope.launch {
            // The SDK must be set up with partner and member before refreshUser, so both run in
            // this order inside one coroutine.
            DorvaTiaSDK.set(context, partnerId, memberId)
            DorvaTiaSDK.UserService.refreshUser().collect(RefreshAuthenticationCollector(isAuthenticated))
        }
    }

    fun refreshRecipes(callback: (List<RecipeEntity>) -> Unit) {
        ioScope.launch { com.taltetor.feature.addrecipe.recipeboxsdk.refreshRecipes(callback) }
    }

    /**
     * Passes the recipes entity tag stored in preferences; the future completes with the package
     * function's Boolean, or exceptionally if it throws.
     */
    fun hardRefreshRecipes(): CompletableFuture<Boolean> = future {
        com.taltetor.feature.addrecipe.recipeboxsdk.hardRefreshRecipes(PreferencesAPI.recipesEtag)
    }

    /**
     * Starts at once on ioScope; awaiting the Deferred rethrows any failure of the adaptation.
     */
    fun adaptRecipeFromRemoteData(recipeEntity: RecipeEntity, logMsg: String): Deferred<Unit> =
        ioScope.async { com.taltetor.feature.addrecipe.recipeboxsdk.adaptRecipeFromRemoteData(recipeEntity, logMsg) }

    /**
     * Each lookup overload resolves on ioScope through future, so Java callers can block on or
     * chain the result.
     */
    fun checkRecipeInSDKDatabase(dbId: String?): CompletableFuture<RecipeEntity?> =
        future { com.taltetor.feature.addrecipe.recipeboxsdk.checkRecipeInSDKDatabase(dbId) }

    fun checkRecipeInSDKDatabase(mealId: Int): CompletableFuture<RecipeEntity?> =
        future { com.taltetor.feature.addrecipe.recipeboxsdk.checkRecipeInSDKDatabase(mealId) }

    fun checkRecipeInSDKDatabase(recipe: Recipe): CompletableFuture<RecipeEntity?> =
        future { com.taltetor.feature.addrecipe.recipeboxsdk.checkRecipeInSDKDatabase(recipe) }

    fun checkRecipesInSDKDatabase(recipes: ArrayList<Recipe>?): CompletableFuture<RecipeEntity?> =
        future { com.taltetor.feature.addrecipe.recipeboxsdk.checkRecipesInSDKDatabase(recipes) }

    fun getItemsFromMenuBuilderAPI(meal: Meal): CompletableFuture<ArrayList<Item>> =
        future { com.taltetor.feature.addrecipe.recipeboxsdk.getItemsFromMenuBuilderAPI(meal) }

    /**
     * Bridges a suspend block to Java: the future completes with the block's value, or
     * exceptionally with whatever it throws, cancellation included, since Throwable is caught.
     */
    private fun <T> future(block: suspend () -> T): CompletableFuture<T> {
        val future = CompletableFuture<T>()
        ioScope.launch {
            try {
                future.complete(block())
            } catch (e: Throwable) {
                future.completeExceptionally(e)
            }
        }
        // Returned before the block has run, so get() on it blocks until the coroutine ends.
        return future
    }

    // ---- refresh of one stored entry into the app's database ----

    /** Saves a personal/web recipe as a custom meal with one custom item per ingredient. */
    suspend fun handleCustomMealRefresh(meal: Meal, recipeEntity: RecipeEntity, logMsg: String) {
        // hasCustomMeal tells saveCustomMealIfNeeded whether the meal for this box id is already
        // in the database.
        saveCustomMealIfNeeded(DatabaseService.hasCustomMeal(recipeEntity._id), meal, recipeEntity)
        val items = TaltetorAPI.getSession().getCustomMealItems(recipeEntity._id)
        // Items are added only when the custom meal has none, so a second refresh of the same
        // entry does not duplicate them; each ingredient goes with its list index, e.g. the third
        // gets 2.
        if (items.isNullOrEmpty()) {
            recipeEntity.ingredients.forEachIndexed { index, ingredient ->
                saveCustomMealItem(recipeEntity, index, ingredient)
            }
        }
        Log.d("DorvaTiaSDK", logMsg)
    }

    /** Restores a saved app meal (ids, side recipe, shopping items) from its stored metadata. */
    suspend fun handleTaltetorMealRefresh(meal: Meal, recipeEntity: RecipeEntity, logMsg: String) {
        // Stops without logging unless metadata, a numeric mealId and a numeric menuId are all
        // present; a mealId of "12a" ends the refresh here.
        val metadata = recipeEntity.metadata ?: return
        val validMealId = metadata.mealId?.toIntOrNull() ?: return
        val validMenuId = metadata.menuId?.toIntOrNull() ?: return
        // The meal job runs first; the side-recipe call and the items then reuse the same parsed
        // ids, passed back as strings to the side call.
        handleTaltetorMealJob(validMealId, meal, recipeEntity)
        metadata.side?.let {
            hardFixBuggedSideRecipe(it, validMenuId.toString(), validMealId.toString(), recipeEntity)
        }
        // Each stored shopping item is recreated under the parsed menu and meal ids.
        metadata.items.forEach {
            createItemsFromRemoteSource(recipeEntity, it, validMenuId, validMealId)
        }
        Log.d("DorvaTiaSDK", logMsg)
    }

    // ---- opening entries ----

    fun openExisitingMeal(
        entity: RecipeEntity,
        mainEntity: MetaDataRecipe?,
        sideEntity: MetaDataRecipe?,
        activity: Activity,
        callback: () -> Unit
    ) = openExisitingMealCoroutine(
        mainEntity, sideEntity, "DorvaTiaSDK", entity, entity.metadata ?: MetadataResponse(),
        callback, activity, Ref.BooleanRef()
    )

    fun openNonExisitingMeal(entity: RecipeEntity) =
        com.taltetor.feature.addrecipe.recipeboxsdk.openNonExisitingMeal(entity)

    fun openMealOnEditScreen(entity: RecipeEntity, context: Context) =
        com.taltetor.feature.addrecipe.recipeboxsdk.openMealOnEditScreen(entity, context)

    fun openMealOnEditScreen(
        context: Context,
        recipe: Recipe,
        ingredients: ArrayList<Ingredient>?,
        instructions: ArrayList<Instruction>?,
        categories: List<String>?,
        components: List<com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component>?,
        nutritionalInfo: String?,
        imagePath: String?
    ) {
        // A null or empty nutrition string skips conversion and passes null nutrition.
        val nutrition = nutritionalInfo?.takeIf { it.isNotEmpty() }
            ?.convertStringToNutritionDto()?.toNutrition()
        // The SDK edit screen gets the recipe with its extras merged in by toEditableRecipe.
        DorvaTiaSDK.openEditRecipeScreen(
            context,
            recipe.toEditableRecipe(ingredients, instructions, categories, components, nutrition, imagePath)
        )
    }

    /** The SDK screens in the app's colours and fonts (the SDK's default theme settings). */
    fun setTaltetorDefaultTheme() {
        DorvaTiaSDK.Theme.setTheme(DorvaTiaSDK.Theme.ThemeSettings())
    }

    // ---- lookups ----

    /** The app meal a saved talteTor favourite was made from; null for other entries. */
    fun getOriginalMeal(dbId: String): Meal? {
        // Searches mealsList only, so an id not seen since the last refresh gives null.
        val entity = mealsList.firstOrNull { it._id == dbId } ?: return null
        val metadata = entity.metadata ?: return null
        // Only saved app favourites with a numeric mealId map back to an app meal; e.g. mealId
        // "42" builds a Meal with id 42, while an entry of another type gives null.
        if (metadata.entryType != "saved-taltetor-favorite" || metadata.mealId?.toIntOrNull() == null) return null
        return buildMealFromMetadata(metadata).apply { this.dbId = entity._id }
    }

    /** The recipe-box meal saved from app meal [mealId]. */
    fun getCustomMeal(mealId: Int): Meal? {
        // Matching is by string, so meal 7 matches a stored mealId of "7" but not "07".
        val entity = mealsList.firstOrNull { it.metadata?.mealId == mealId.toString() } ?: return null
        // Resolved again by box id through toFindOrCreateMeal, so a favourite comes back as the
        // app meal and other entries as a custom meal.
        return toFindOrCreateMeal(entity._id, mealsList)
    }

    fun getCustomMealMetadata(meal: Meal): MetadataResponse? =
        mealsList.firstOrNull { it._id == meal.dbId }?.metadata

    /** Null when the meal is no recipe-box meal, so only the app's own list decides. */
    fun isMealInShoppingList(mealId: Int, customMenuId: String?): Boolean? {
        // Non-box meals give null rather than false, letting the caller fall back on its own
        // check.
        val entity = mealsList.firstOrNull { it.metadata?.mealId == mealId.toString() } ?: return null
        // The box entry id, not the app meal id, is what the custom menu is checked for.
        return ShoppingListAPI.isMealInCustomMenu(entity._id, customMenuId)
    }

    /** The meal for a recipe-box id: from the entry's metadata, or a custom meal of the entry. */
    fun toFindOrCreateMeal(recipeId: String, recipeEntities: List<RecipeEntity>?): Meal? {
        // A null list or an id not in it gives null.
        val entity = recipeEntities?.firstOrNull { it._id == recipeId } ?: return null
        val metadata = entity.metadata
        // Same rule as getOriginalMeal: favourite entry type and numeric mealId.
        if (metadata?.entryType == "saved-taltetor-favorite" && metadata.mealId?.toIntOrNull() != null) {
            return buildMealFromMetadata(metadata).apply { dbId = entity._id }
        }
        // Any other entry becomes a bare custom meal titled by the entry name, with the entry's
        // domain as its comment.
        return Meal().apply {
            dbId = entity._id
            mainRecipeTitle = entity.name
            imageSource = entity.image
            comment = entity.domain
        }
    }

    fun buildMealFromEntityId(entityId: String): Meal? = toFindOrCreateMeal(entityId, mealsList)

    fun getCurrentMeal(recipe: RecipeEntity?, mealId: String, customMeal: Boolean, context: Context): Meal {
        // For app meals the session's copy wins; for custom meals the entry is tried first and the
        // session lookup is only the fallback.
        if (!customMeal) {
            TaltetorAPI.getSession().getMeal(mealId)?.let { return it }
        }
        // Listing only this recipe makes toFindOrCreateMeal match it by its own _id.
        return recipe?.let { toFindOrCreateMeal(it._id, listOf(it)) }
            ?: TaltetorAPI.getSession().getMeal(mealId)
    }

    /** False when the facade refused (another list change is running). */
    fun addMealToShoppingList(meal: Meal, context: Context, source: EventSource): Boolean =
        ShoppingListFacade.addMealToShoppingList(meal, context, source)

    fun removeMealFromShoppingList(meal: Meal): Boolean =
        ShoppingListFacade.removeMealFromShoppingList(meal)

    fun convertRecipeEntityToOriginalRecipe(entity: RecipeEntity): Recipe = entity.toOriginalRecipe()

    /** Main recipe of a recipe-box entry: keys mainRecipe, mainIngredients, mainInstructions. */
    fun getMealMainRecipe(dbId: String, callback: (Bundle) -> Unit) =
        getMealRecipeBundle(dbId, true, callback)

    /** Side recipe of a recipe-box entry: keys sideRecipe, sideIngredients, sideInstructions. */
    fun getMealSideRecipe(dbId: String, callback: (Bundle) -> Unit) =
        getMealRecipeBundle(dbId, false, callback)

    private fun getMealRecipeBundle(dbId: String, isMain: Boolean, callback: (Bundle) -> Unit) {
        // The prefix names the bundle keys, e.g. "mainRecipe" or "sideIngredients".
        val prefix = if (isMain) "main" else "side"
        val bundle = Bundle()
        // An unknown id still calls back, with an empty bundle.
        mealsList.firstOrNull { it._id == dbId }?.let { entity ->
            val metadataRecipe = if (isMain) entity.metadata?.main else entity.metadata?.side
            // A main recipe is always written, falling back to the whole entry when metadata has
            // no main; a side is written only when the metadata has one.
            if (isMain || metadataRecipe != null) {
                bundle.putParcelable("${prefix}Recipe",
                    if (metadataRecipe != null) buildRecipeFromMetadata(metadataRecipe, entity, isMain)
                    else entity.toOriginalRecipe())
                // Main ingredients are the entry's plain strings; side ones are the metadata list
                // sent through Gson JSON and parsed back. Gson writes a null list as "null", which
                // parses back to null and then to an empty list.
                bundle.putParcelableArrayList("${prefix}Ingredients",
                    if (isMain) convertListToIngredientsArrayList(entity.ingredients)
                    else convertTypedListToIngredientList(gson.toJson(metadataRecipe?.ingredients)))
                bundle.putParcelableArrayList("${prefix}Instructions",
                    if (isMain) convertListToInstructionsArrayList(entity.instructions)
                    else convertTypedListToInstructionsList(gson.toJson(metadataRecipe?.instructions)))
            }
        }
        // Called synchronously on the caller's thread, after the bundle is complete.
        callback(bundle)
    }

    private fun entityOfMeal(mealId: Int) =
        mealsList.firstOrNull { it.metadata?.mealId == mealId.toString() }

    /** The main (or side) recipe stored with the recipe-box copy of app meal [mealId]. */
    fun getMealRecipe(mealId: Int, isSide: Boolean): Recipe? {
        val entity = entityOfMeal(mealId) ?: return null
        // No side gives null; a missing main still builds a recipe from the entry's name and
        // image.
        val metadataRecipe = if (isSide) entity.metadata?.side ?: return null else entity.metadata?.main
        return buildRecipeFromMetadata(metadataRecipe, entity, !isSide)
    }

    /** "ingredients" or "instructions" of the main (or side) recipe of app meal [mealId]. */
    fun getMealRecipeExtras(mealId: Int, type: String, isSide: Boolean): ArrayList<*> {
        // An unknown meal or an unknown type gives an empty list, never null.
        val entity = entityOfMeal(mealId) ?: return ArrayList<Any>()
        return when {
            type == "ingredients" && !isSide -> convertListToIngredientsArrayList(entity.ingredients)
            type == "instructions" && !isSide -> convertListToInstructionsArrayList(entity.instructions)
            type == "ingredients" -> convertTypedListToIngredientList(gson.toJson(entity.metadata?.side?.ingredients))
            type == "instructions" -> convertTypedListToInstructionsList(gson.toJson(entity.metadata?.side?.instructions))
            else -> ArrayList<Any>()
        }
    }

    fun mealHasSideDish(mealId: Int): Boolean = entityOfMeal(mealId)?.metadata?.side != null

    // ---- builders ----

    /** The metadata stored with a saved app meal, so the meal can be restored from the box. */
    fun buildMetadataFromMeal(meal: Meal, recipeURL: String): Map<String, Any> {
        // A meal with no stored recipes gets neither main nor side; otherwise the first non-side
        // recipe is main and the first side recipe is side.
        val recipes = DatabaseService.loadRecipes(meal.id) ?: arrayListOf()
        // mealId, menuId and planId go in as strings, which the readers above parse back with
        // toIntOrNull.
        val metadata = MetadataWrapper(
            comment = meal.comment,
            entryType = "saved-taltetor-favorite",
            main = recipes.firstOrNull { !it.isSide }?.toMetadataRecipeWrapper(),
            mealId = meal.id.toString(),
            menuId = meal.menuId.toString(),
            order = meal.order,
            planId = meal.planId.toString(),
            plan_mobile_title = null,
            plan_size = null,
            plan_style = meal.planStyle,
            plan_title = meal.sourcePlanName,
            plan_title_without_size = meal.planTitleWithoutSize,
            side = recipes.firstOrNull { it.isSide }?.toMetadataRecipeWrapper(),
            source_url = recipeURL,
            items = null,
            advertisments = null
        )
        // Whole numbers stay whole (Gson's default reads them as 11.0), so main.id comes back as the recipe's id
        return GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
            .fromJson(json.encodeToString(metadata), object : TypeToken<Map<String, Any>>() {}.type)
    }

    /**
     * Ingredients, instructions, nutrition and tips are left null, so the stored metadata holds
     * recipe fields only.
     */
    private fun Recipe.toMetadataRecipeWrapper() = MetadataRecipeWrapper(
        id = id, image = imageSource, plan_mobile_title = null, plan_size = size,
        plan_title_without_size = sourcePlanTitleWithoutSize, title = title, subtitle = subTitle,
        ingredients = null, instructions = null, cook_time = cookTime, prep_time = prepTime,
        is_side = isSide, portions = portions, calories = calories, servings = servings,
        notes = note, size = size, nutritionalitems = null, meal_comment = mealComment,
        source_plan_title_without_size = sourcePlanTitleWithoutSize,
        source_plan_type = sourcePlanType, is_external = isExternal, source_url = sourceUrl,
        image_source = imageSource, rating = rating, image_bucket = imageBucket, recipeTips = null
    )

    fun buildRecipeFromMetadata(metadataRecipe: MetaDataRecipe?, entity: RecipeEntity, isMain: Boolean): Recipe =
        Recipe().apply {
            // Stored ids are strings; "305" gives 305, and a missing or non-numeric id gives 0.
            id = metadataRecipe?.id?.toIntOrNull() ?: 0
            // Title and image fall back on the entry's own name and image when metadata lacks
            // them.
            title = metadataRecipe?.title ?: entity.name
            imageSource = metadataRecipe?.image ?: entity.image
            imageBucket = metadataRecipe?.bucket ?: ""
            size = metadataRecipe?.plan_size
            mealComment = metadataRecipe?.meal_comment
            prepTime = metadataRecipe?.prep_time ?: 0
            cookTime = metadataRecipe?.cook_time ?: 0
            calories = metadataRecipe?.calories ?: 0
            rating = metadataRecipe?.rating ?: 0
            servings = metadataRecipe?.servings ?: 0
            sourcePlanType = metadataRecipe?.source_plan_type ?: 0
            // isSide follows the caller's flag, not the stored is_side value.
            isSide = !isMain
            mealId = entity.metadata?.mealId?.toIntOrNull() ?: 0
            dorvaTiaSDKID = entity._id
            note = entity.notes
            sourceUrl = entity.url
            // Nutrition is stored as JSON text: nutritionalitems first, then
            // nutritional_information, else an empty JSON array.
            nutritionalInfo = gson.toJson(metadataRecipe?.nutritionalitems ?: metadataRecipe?.nutritional_information ?: emptyList<Any>())
        }

    fun buildMealFromMetadata(metadata: MetadataResponse): Meal = Meal().apply {
        // Each id parses from its string; null or non-numeric becomes 0.
        id = metadata.mealId?.toIntOrNull() ?: 0
        menuId = metadata.menuId?.toIntOrNull() ?: 0
        planId = metadata.planId?.toIntOrNull() ?: 0
        comment = metadata.comment
        order = metadata.order ?: 0
        planStyle = metadata.plan_style
        planTitleWithoutSize = metadata.plan_title_without_size
        mainRecipeTitle = metadata.main?.title
        sideRecipeTitle = metadata.side?.title
        imageSource = metadata.main?.image
        imageBucket = metadata.main?.bucket
    }

    fun buildMenuFromMetadata(metadata: MetadataResponse): Menu = Menu().apply {
        // Ids parse as in buildMealFromMetadata, with 0 for null or non-numeric.
        id = metadata.menuId?.toIntOrNull() ?: 0
        planId = metadata.planId?.toIntOrNull() ?: 0
        title = metadata.plan_title
        setPlanTitleWithoutSize(metadata.plan_title_without_size)
    }

    /**
     * Order is the list index: ["flour","eggs"] gives flour order 0 and eggs order 1; null gives
     * an empty list.
     */
    fun convertListToIngredientsArrayList(list: List<String>?): ArrayList<Ingredient> =
        list.orEmpty().mapIndexedTo(ArrayList()) { index, text ->
            Ingredient().apply { name = text; order = index }
        }

    fun convertListToInstructionsArrayList(list: List<String>?): ArrayList<Instruction> =
        list.orEmpty().mapIndexedTo(ArrayList()) { index, text ->
            Instruction().apply { name = text; order = index }
        }

    /** [json] is a JSON list of {name, order} objects (a metadata recipe's ingredients). */
    fun convertTypedListToIngredientList(json: String): ArrayList<Ingredient> =
        gson.fromJson<List<MetadataIngredient>?>(json, object : TypeToken<List<MetadataIngredient>>() {}.type)
            .orEmpty().mapTo(ArrayList()) { Ingredient().apply { name = it.name; order = it.order } }

    /**
     * A JSON null or a null parse result becomes an empty list through orEmpty.
     */
    fun convertTypedListToInstructionsList(json: String): ArrayList<Instruction> =
        gson.fromJson<List<MetadataInstruction>?>(json, object : TypeToken<List<MetadataInstruction>>() {}.type)
            .orEmpty().mapTo(ArrayList()) { Instruction().apply { name = it.name; order = it.order } }

    /** A shopping-list item of [meal] from a metadata item of its stored meal. */
    fun convertToItem(meal: Meal, metadataItem: MetadataItem): Item = Item().apply {
        // Missing numbers default to 0 and missing flags to false, as == true treats null as
        // false.
        id = metadataItem.id ?: 0
        setAlternateStore(metadataItem.alternate_store == true)
        category = metadataItem.category
        setStaple(metadataItem.is_staple == true)
        mealNumbers = metadataItem.meal_numbers
        name = metadataItem.name
        // Shopping name and menu come from the meal, not from the item.
        shoppingMealName = meal.mainRecipeTitle
        parsedName = metadataItem.parsed_name
        // The quantity is widened to Double, e.g. 2 becomes 2.0; missing gives 0.0.
        quantityTotal = metadataItem.quantity?.toDouble() ?: 0.0
        quantityNumber = metadataItem.quantity_number ?: 0
        quantityFraction = metadataItem.quantity_fraction
        storeBrandName = metadataItem.store_brand_name
        units = metadataItem.units
        unitsFriendly = metadataItem.units_friendly
        unitsPlural = metadataItem.units_plural
        menuId = meal.menuId
    }

    suspend fun saveRecipe(meal: Meal, callback: (message: String) -> Unit) {
        try {
            // The recipe URL uses originalMenuId when it is set and menuId otherwise, followed by
            // the meal id.
            val recipeURL = meal.originalMenuId?.let {
                "https://www.meal-site.example/recipes/recipe-${meal.originalMenuId}-${meal.id}"
            } ?: "https://www.meal-site.example/recipes/recipe-${meal.menuId}-${meal.id}"
            // Built before the flow starts, so the import sends the meal's metadata along with the
            // URL.
            val metadata = buildMetadataFromMeal(meal, recipeURL)

            val urlImportFlow = flow {
                // Without an auth token the flow ends with no emission, and callback is never
                // called.
                if (DorvaTiaSDK.authToken.isNotEmpty()) {
                    // debounce forwards only a value not followed by another within one second,
                    // and distinctUntilChanged then drops repeats of it.
                    DorvaTiaSDK.RecipeService.importURL(recipeURL, null, metadata)
                        .debounce(1000) // Prevents excessive requests
                        .distinctUntilChanged() // Skips consecutive duplicate responses
                        .flowOn(Dispatchers.IO)
                        .collect { emit(it) }
                }
            }.catch { e ->
                Log.e("DorvaTiaSDK", "Error importing recipe", e)
                // Callers are told on the main thread; the catch ends the flow, so no reload
                // follows an error.
                withContext(Dispatchers.Main) {
                    callback("Error importing recipe")
                }
            }

            // Each imported response reports success and starts its own reload of the box.
            urlImportFlow.collect { response ->
                Log.d("URL Importing", response.id)

                withContext(Dispatchers.Main) {
                    callback("Recipe imported successfully")
                }

                PerformanceDebugHelper.prepareEvent(
                    action = "refreshRecipes",
                    source = "DorvaTiaSDKEntryPoint"
                )
                // The reload runs in a new scope outside ioScope, so it keeps going after this
                // function returns and after isImporting is lowered.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    // Marks the sync as running until one of the result branches below sets it
                    // back.
                    recipesSyncStatus.value = false

                    DorvaTiaSDK.RecipeService
                        .refreshRecipes()
                        .collect { result ->
                            withContext(Dispatchers.Main) {
                                // Results are applied on the main thread, so mealsList changes
                                // happen there.
                                when (result) {
                                    is DorvaTiaRecipesResult.Success -> {
                                        // Cleared and refilled in place, so holders of the list
                                        // see the new entries without a new reference.
                                        mealsList.clear()
                                        TaltetorAPI.getSession().setCustomMeals(result.recipes)
                                        mealsList.addAll(result.recipes)
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            action = "refreshRecipes",
                                            source = "DorvaTiaSDKEntryPoint",
                                            outcome = "success",
                                            dataCount = result.recipes.size
                                        )
                                    }

                                    is DorvaTiaRecipesResult.Error -> {
                                        // An error empties the session's custom meals but leaves
                                        // mealsList as it was.
                                        TaltetorAPI.getSession().setCustomMeals(emptyList())
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            action = "refreshRecipes",
                                            source = "DorvaTiaSDKEntryPoint",
                                            outcome = "error",
                                            dataCount = 0
                                        )
                                    }

                                    // Handled like Error: session custom meals emptied, sync
                                    // status restored, error event sent.
                                    DorvaTiaRecipesResult.AuthenticationError -> {
                                        TaltetorAPI.getSession().setCustomMeals(emptyList())
                                        recipesSyncStatus.value = true

                                        PerformanceDebugHelper.sendEvent(
                                            action = "refreshRecipes",
                                            source = "DorvaTiaSDKEntryPoint",
                                            outcome = "error",
                                            dataCount = 0
                                        )
                                    }
                                }
                            }
                        }
                }
            }
        } finally {
            // Runs once collection ends, normally or by exception, so the flag does not stay
            // raised.
            isImporting.set(false)
        }
    }
}
