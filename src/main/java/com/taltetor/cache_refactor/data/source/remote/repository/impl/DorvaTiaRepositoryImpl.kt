/*
 * Bridges the app's recipe, meal and shopping-item storage with the DorvaTia recipe box SDK. Each
 * public override switches to the injected dispatcher (IO by default). It then either does its
 * work inline or delegates to a matching ...Work function, and thrown exceptions become Result
 * failures. Deletion looks up or takes an SDK entity, then sends the SDK an EditableRecipe that
 * carries only that entity's id. A hard refresh walks the SDK's local recipes only when the SDK
 * etag differs from the one kept in preferences, and the refresh helpers copy SDK recipes into the
 * local database as custom meals, talteTor menu meals and shopping items.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import android.content.Context
import android.util.Log
import com.taltetor.api.PreferencesAPI
import com.taltetor.api.SessionAPI
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.cache_refactor.data.source.remote.repository.AWSRemoteMealLoadingRepository
import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.addrecipe.recipeboxsdk.refreshAuthentication
import com.taltetor.feature.addrecipe.recipeboxsdk.saveCustomMealItem
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.Component
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.MetadataItem
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipe
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Implementation of DorvaTiaRepository using DorvaTia SDK
 */
class DorvaTiaRepositoryImpl(
    private val databaseRepository: DatabaseRepository,
    private val awsRemoteMealLoadingRepository: AWSRemoteMealLoadingRepository,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
) : DorvaTiaRepository {

    /**
     * Each thin override follows this pattern: the dispatcher switch happens here, so the ...Work
     * function it calls runs off the caller's thread.
     */
    override suspend fun checkRecipeInSDKDatabase(mealId: Int): Result<RecipeEntity?> =
        withContext(coroutineDispatcher) { checkRecipeInSDKDatabaseWork(mealId) }

    override suspend fun deleteRecipe(mainRecipe: Recipe): Result<String> =
        withContext(coroutineDispatcher) {
            try {
                // getOrNull turns both a failed lookup and a missing entity into null, so either
                // case returns the not-found failure below instead of the lookup's own error.
                val recipeEntity = checkRecipeInSDKDatabase(mainRecipe).getOrNull()
                val sdkId = recipeEntity?._id ?: return@withContext Result.failure(Exception("Recipe not found in SDK database"))

                // Only the SDK _id matters for deletion; buildBasicEditableRecipe fills every
                // other field with empty or null values.
                val editableRecipe = buildBasicEditableRecipe(sdkId)
                
                // Delete recipe
                val deleted = DorvaTiaSDK.RecipeService.delete(editableRecipe).first()
                // first() takes just the first emission of the SDK's delete flow; an Error result
                // is passed up as its exception, while any other result counts as success.
                if (deleted is DorvaTiaResult.Error) return@withContext Result.failure(deleted.exception)
                
                Result.success("Recipe deleted successfully")
            } catch (e: Exception) {
                Log.e("DorvaTiaRepository", "Error in deleteRecipe with Recipe", e)
                Result.failure(e)
            }
        }

    override suspend fun saveRecipe(meal: Meal): Result<String> =
        withContext(coroutineDispatcher) { saveRecipeWork(meal) }

    override suspend fun saveRecipe(url: String): Result<String> =
        withContext(coroutineDispatcher) { saveRecipeWork(url) }

    override suspend fun checkRecipeInSDKDatabase(dbId: String?): Result<RecipeEntity?> =
        withContext(coroutineDispatcher) { checkRecipeInSDKDatabaseWork(dbId) }


    override suspend fun deleteRecipe(mainRecipe: RecipeEntity): Result<String> =
        withContext(coroutineDispatcher) {
            try {
                // Unlike the Recipe overload, no lookup is needed because the entity already
                // carries its SDK id.
                val editableRecipe = buildBasicEditableRecipe(mainRecipe._id)

                // Delete recipe
                val deleted = DorvaTiaSDK.RecipeService.delete(editableRecipe).first()
                if (deleted is DorvaTiaResult.Error) return@withContext Result.failure(deleted.exception)
                
                Result.success("Recipe deleted successfully")
            } catch (e: Exception) {
                Log.e("DorvaTiaRepository", "Error in deleteRecipe with RecipeEntity", e)
                Result.failure(e)
            }
        }

    override suspend fun checkRecipeInSDKDatabase(recipe: Recipe): Result<RecipeEntity?> =
        withContext(coroutineDispatcher) { checkRecipeInSDKDatabaseWork(recipe) }

    override suspend fun checkRecipesInSDKDatabase(recipes: ArrayList<Recipe>): Result<RecipeEntity?> =
        withContext(coroutineDispatcher) { checkRecipesInSDKDatabaseWork(recipes) }

    /**
     * withContext only covers obtaining the Flow; where the SDK query actually runs depends on the
     * collector and on any context the SDK's flow sets itself.
     */
    override suspend fun getSDKRecipes(): Flow<List<RecipeEntity>> =
        withContext(coroutineDispatcher) { getSDKRecipesWork() }

    override suspend fun hardRefreshRecipes(): Result<Unit> =
        withContext(coroutineDispatcher) {
            try {
                // Check etag
                val etag = PreferencesAPI.recipesEtag
                // The etag check makes repeated calls cheap: when the SDK's etag matches the one
                // saved in preferences, nothing is reprocessed and success is returned.
                if (DorvaTiaSDK.etag != etag) {
                    val recipes = DorvaTiaSDK.RecipeService.getLocalRecipes().first()
                    // Recipes are adapted one at a time; with three recipes the second gets the
                    // message "Processed 2 out of 3 saved meals". If any adaptation throws, the
                    // etag below is not stored and the whole list is reprocessed on the next call.
                    recipes.forEachIndexed { index, recipeEntity ->
                        adaptRecipeFromRemoteData(recipeEntity, "Processed ${index + 1} out of ${recipes.size} saved meals")
                    }
                    // Stored once every recipe is processed, so the next call skips them.
                    PreferencesAPI.recipesEtag = DorvaTiaSDK.etag
                }
                Result.success(Unit)
            } catch (e: Exception) {
                Log.e("DorvaTiaRepository", "Error in hardRefreshRecipes", e)
                Result.failure(e)
            }
        }

    override suspend fun refreshAuthentication(context: Context, memberId: String): Result<String> =
        withContext(coroutineDispatcher) { refreshAuthenticationWork(context, memberId) }

    override suspend fun refreshRecipes(): Result<List<RecipeEntity>> =
        withContext(coroutineDispatcher) { refreshRecipesWork() }

    private suspend fun adaptRecipeFromRemoteData(
        recipeEntity: RecipeEntity,
        logMsg: String,
    ) = withContext(coroutineDispatcher) { adaptRecipeFromRemoteDataWork(recipeEntity, logMsg) }

    /**
     * Builds a request holding the given id plus empty lists, null fields, a false flag, an empty
     * string and two timestamps set to now; in this class it is used only for deletes.
     */
    private fun buildBasicEditableRecipe(
        id: String,
    ) = EditableRecipe(
        id,
        listOf<String>(),
        listOf<Component>(),
        null,
        null,
        false,
        null,
        null,
        listOf<String>(),
        listOf<String>(),
        "",
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        Date(),
        Date(),
        null,
        null,
        null,
        null
    )

    /**
     * Builds a shopping item from recipe metadata and saves it
     */
    suspend fun createItemsFromRemoteSource(
        recipeEntity: RecipeEntity,
        metadataItem: MetadataItem,
        validMenuId: Int,
        validMealId: Int,
    ): Unit = withContext(coroutineDispatcher) {
        // Null metadata numbers fall back to 0, and the two flags become true only when the
        // metadata value is exactly true, so null means false; the recipe's name becomes the
        // shopping meal name.
        val item = Item().apply {
            id = metadataItem.id ?: 0
            isAlternateStore = metadataItem.alternate_store == true
            category = metadataItem.category
            isStaple = metadataItem.is_staple == true
            mealNumbers = metadataItem.meal_numbers
            name = metadataItem.name
            shoppingMealName = recipeEntity.name
            parsedName = metadataItem.parsed_name
            quantityTotal = metadataItem.quantity?.toDouble() ?: 0.0
            quantityNumber = metadataItem.quantity_number ?: 0
            quantityFraction = metadataItem.quantity_fraction
            storeBrandName = metadataItem.store_brand_name
            units = metadataItem.units
            unitsFriendly = metadataItem.units_friendly
            unitsPlural = metadataItem.units_plural
            // The menu id comes from the caller rather than the metadata item, which ties the
            // saved item to that menu.
            menuId = validMenuId
        }
        databaseRepository.save(item)
    }

    /**
     * Helper function to handle custom meal refresh
     */
    suspend fun handleCustomMealRefresh(
        meal: Meal,
        recipeEntity: RecipeEntity,
        logMsg: String
    ) = withContext(coroutineDispatcher) {
        // Save custom meal if it's not already saved
        if (!databaseRepository.hasCustomMeal(recipeEntity._id)) {
            // dbId is set on the passed meal even when the name check below skips saving, so the
            // caller's meal is changed either way.
            meal.dbId = recipeEntity._id
            // A null, empty or whitespace-only recipe name keeps the custom meal out of the
            // database.
            if (!recipeEntity.name.isNullOrEmpty() && !recipeEntity.name.isNullOrBlank()) {
                databaseRepository.saveCustomMeal(meal)
            }
        }

        // Check for custom meal items
        try {
            // Ingredients are turned into items only when the session reports none for this recipe
            // id; otherwise the function returns early without logging.
            val items = SessionAPI.getSession().getCustomMealItems(recipeEntity._id)
            if (!items.isNullOrEmpty()) return@withContext

            // Ingredients are saved in order, each waiting for the previous one. The index is the
            // ingredient's position, so the third ingredient is saved with index 2. An exception
            // from any one is rethrown from supervisorScope, ends the loop and is logged by the
            // catch below.
            recipeEntity.ingredients.mapIndexed { index, ingredient ->
                withContext(coroutineDispatcher) {
                    supervisorScope {
                        handleCustomMealRefreshItem(recipeEntity, index, ingredient)
                    }
                }
            }

            Log.d("DorvaTiaRepository", logMsg)
        } catch (e: Exception) {
            Log.e("DorvaTiaRepository", "Error in handleCustomMealRefresh", e)
        }
    }

    /**
     * Helper function to handle taltetor meal refresh
     */
    suspend fun handleTaltetorMealRefresh(
        meal: Meal,
        recipeEntity: RecipeEntity,
        logMsg: String
    ) = withContext(coroutineDispatcher) {
        return@withContext handleTaltetorMealRefreshWork(
            recipeEntity,
            meal,
            logMsg
        )
    }

    /**
     * Returns the SDK's local recipe flow unchanged; getSDKRecipes wraps it in the dispatcher.
     */
    private suspend fun getSDKRecipesWork(): Flow<List<RecipeEntity>> = DorvaTiaSDK.RecipeService.getLocalRecipes()

    /**
     * Signs the member in to the recipe box; the bridge's callback reports "success" or "error".
     */
    private suspend fun refreshAuthenticationWork(context: Context, memberId: String): Result<String> {
        // Starts as "error", so the result is a failure unless the callback has set "success" by
        // the time refreshAuthentication returns.
        var status = "error"
        refreshAuthentication(context, memberId) { status = it }
        return if (status == "success") Result.success(status)
        else Result.failure(Exception("Recipe box authentication failed"))
    }

    private suspend fun handleCustomMealRefreshItem(recipeEntity: RecipeEntity, index: Int, ingredient: String) =
        saveCustomMealItem(recipeEntity, index, ingredient)

    /**
     * A meal saved from a talteTor menu is stored under its menu and meal ids unless it exists, and
     * its shopping items are loaded from the meal's remote data when the menu has none stored.
     */
    private suspend fun handleTaltetorMealRefreshWork(recipeEntity: RecipeEntity, meal: Meal, logMsg: String) {
        // The meal is skipped silently, without logging, when metadata is absent or either id is
        // missing or not an integer, for example a menu id of "12a".
        val metadata = recipeEntity.metadata ?: return
        val validMenuId = metadata.menuId?.toIntOrNull() ?: return
        val validMealId = metadata.mealId?.toIntOrNull() ?: return
        // Existing meals are left untouched; only a new meal takes the ids, plus order and comment
        // where the metadata has them.
        if (!databaseRepository.hasMeal(validMealId)) {
            meal.id = validMealId
            meal.menuId = validMenuId
            metadata.order?.let { meal.order = it }
            metadata.comment?.let { meal.comment = it }
            databaseRepository.save(meal)
        }
        // Items are fetched only when the menu has none stored, so a menu that already has items
        // is not reloaded. A failed forced load yields null from getOrNull, and then no items are
        // created.
        if (databaseRepository.loadItems(validMenuId).isNullOrEmpty()) {
            awsRemoteMealLoadingRepository.forceMealLoad(validMenuId.toString(), validMealId.toString())
                .getOrNull()?.items?.forEach { createItemsFromRemoteSource(recipeEntity, it, validMenuId, validMealId) }
        }
        Log.d("DorvaTiaRepository", logMsg)
    }
}
