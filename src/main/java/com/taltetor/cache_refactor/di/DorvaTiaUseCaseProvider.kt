/*
 * Builds one shared instance of each recipe and authentication use case, all wired to a single
 * repository taken from RepositoryProvider, and hands them out through read-only properties.
 * initialize must run before any property is read, because every getter goes through requireInit,
 * which throws IllegalStateException until setup has finished. Initialization is synchronized and
 * runs at most once, so later calls keep the first set of instances.
 */
package com.taltetor.cache_refactor.di

import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.cache_refactor.domain.usecase.dorvatia.CheckRecipeInSDKDatabaseByDbIdUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.CheckRecipeInSDKDatabaseByMealIdUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.CheckRecipeInSDKDatabaseByRecipeUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.CheckRecipesInSDKDatabaseUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeEntityUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.DeleteRecipeUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.GetSDKRecipesUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.HardRefreshRecipesUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.RefreshAuthenticationUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.RefreshRecipesUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.SaveRecipeFromMealUseCase
import com.taltetor.cache_refactor.domain.usecase.dorvatia.SaveRecipeFromUrlUseCase

object DorvaTiaUseCaseProvider {
    /**
     * Becomes true only as the last step of initialize, after all twelve backing fields have been
     * assigned.
     */
    private var initialized = false

    /**
     * These backing fields are lateinit, so reading one before assignment would throw
     * UninitializedPropertyAccessException. requireInit checks the flag first, so callers get the
     * provider's own message instead.
     */
    private lateinit var _refreshAuthenticationUseCase: RefreshAuthenticationUseCase
    private lateinit var _refreshRecipesUseCase: RefreshRecipesUseCase
    private lateinit var _saveRecipeFromMealUseCase: SaveRecipeFromMealUseCase
    private lateinit var _saveRecipeFromUrlUseCase: SaveRecipeFromUrlUseCase
    private lateinit var _deleteRecipeUseCase: DeleteRecipeUseCase
    private lateinit var _deleteRecipeEntityUseCase: DeleteRecipeEntityUseCase
    private lateinit var _checkRecipeInSDKDatabaseByMealIdUseCase: CheckRecipeInSDKDatabaseByMealIdUseCase
    private lateinit var _checkRecipeInSDKDatabaseByDbIdUseCase: CheckRecipeInSDKDatabaseByDbIdUseCase
    private lateinit var _checkRecipeInSDKDatabaseByRecipeUseCase: CheckRecipeInSDKDatabaseByRecipeUseCase
    private lateinit var _checkRecipesInSDKDatabaseUseCase: CheckRecipesInSDKDatabaseUseCase
    private lateinit var _getSDKRecipesUseCase: GetSDKRecipesUseCase
    private lateinit var _hardRefreshRecipesUseCase: HardRefreshRecipesUseCase

    /**
     * Checks the flag before calling getter. Passing a lambda defers the field read, so an
     * unassigned lateinit field is never touched. On failure, check throws IllegalStateException
     * with the given message.
     */
    private fun <T> requireInit(getter: () -> T): T {
        check(initialized) { "DorvaTiaUseCaseProvider must be initialized first" }
        return getter()
    }

    /**
     * After initialization, each getter returns the same stored instance on every read. No new use
     * case is created per access.
     */
    val refreshAuthenticationUseCase: RefreshAuthenticationUseCase get() = requireInit { _refreshAuthenticationUseCase }
    val refreshRecipesUseCase: RefreshRecipesUseCase get() = requireInit { _refreshRecipesUseCase }
    val saveRecipeFromMealUseCase: SaveRecipeFromMealUseCase get() = requireInit { _saveRecipeFromMealUseCase }
    val saveRecipeFromUrlUseCase: SaveRecipeFromUrlUseCase get() = requireInit { _saveRecipeFromUrlUseCase }
    val deleteRecipeUseCase: DeleteRecipeUseCase get() = requireInit { _deleteRecipeUseCase }
    val deleteRecipeEntityUseCase: DeleteRecipeEntityUseCase get() = requireInit { _deleteRecipeEntityUseCase }
    val checkRecipeInSDKDatabaseByMealIdUseCase: CheckRecipeInSDKDatabaseByMealIdUseCase get() = requireInit { _checkRecipeInSDKDatabaseByMealIdUseCase }
    val checkRecipeInSDKDatabaseByDbIdUseCase: CheckRecipeInSDKDatabaseByDbIdUseCase get() = requireInit { _checkRecipeInSDKDatabaseByDbIdUseCase }
    val checkRecipeInSDKDatabaseByRecipeUseCase: CheckRecipeInSDKDatabaseByRecipeUseCase get() = requireInit { _checkRecipeInSDKDatabaseByRecipeUseCase }
    val checkRecipesInSDKDatabaseUseCase: CheckRecipesInSDKDatabaseUseCase get() = requireInit { _checkRecipesInSDKDatabaseUseCase }
    val getSDKRecipesUseCase: GetSDKRecipesUseCase get() = requireInit { _getSDKRecipesUseCase }
    val hardRefreshRecipesUseCase: HardRefreshRecipesUseCase get() = requireInit { _hardRefreshRecipesUseCase }

    @Synchronized
    fun initialize() {
        // The early return makes repeat calls no-ops. Because the method is synchronized, a second
        // concurrent first call waits for the first to finish, then sees the flag and returns.
        if (initialized) return
        // All twelve use cases get this one repository, so any state it holds is shared among
        // them.
        val repository: DorvaTiaRepository = RepositoryProvider.getDorvaTiaRepository()
        _refreshAuthenticationUseCase = RefreshAuthenticationUseCase(repository)
        _refreshRecipesUseCase = RefreshRecipesUseCase(repository)
        _saveRecipeFromMealUseCase = SaveRecipeFromMealUseCase(repository)
        _saveRecipeFromUrlUseCase = SaveRecipeFromUrlUseCase(repository)
        _deleteRecipeUseCase = DeleteRecipeUseCase(repository)
        _deleteRecipeEntityUseCase = DeleteRecipeEntityUseCase(repository)
        _checkRecipeInSDKDatabaseByMealIdUseCase = CheckRecipeInSDKDatabaseByMealIdUseCase(repository)
        _checkRecipeInSDKDatabaseByDbIdUseCase = CheckRecipeInSDKDatabaseByDbIdUseCase(repository)
        _checkRecipeInSDKDatabaseByRecipeUseCase = CheckRecipeInSDKDatabaseByRecipeUseCase(repository)
        _checkRecipesInSDKDatabaseUseCase = CheckRecipesInSDKDatabaseUseCase(repository)
        _getSDKRecipesUseCase = GetSDKRecipesUseCase(repository)
        _hardRefreshRecipesUseCase = HardRefreshRecipesUseCase(repository)
        // This is set last on purpose. If RepositoryProvider or a constructor throws, the flag
        // stays false, and a later initialize call starts over, reassigning any fields that were
        // set before the failure.
        initialized = true
    }
}
