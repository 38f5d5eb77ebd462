/*
 * Builds one instance of each repository and keeps them for the whole process, reachable only
 * through the getters. initialize must run before any getter; it creates the repositories in
 * dependency order, passing earlier ones into the constructors of later ones. Session, menu
 * history and meal plans repositories depend on each other in a cycle. The cycle is broken by
 * constructing meal plans last and then handing it back through setters on the concrete
 * implementations. No separate flag records that setup happened: whether databaseRepository is set
 * serves as the initialized marker for both initialize and requireInit.
 */
package com.taltetor.cache_refactor.di

import com.taltetor.cache_refactor.data.repository.LazyLoadRepository
import com.taltetor.cache_refactor.data.repository.impl.LazyLoadRepositoryImpl
import com.taltetor.cache_refactor.data.source.local.repository.DatabaseRepository
import com.taltetor.cache_refactor.data.source.local.repository.impl.DatabaseRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.AWSRemoteMealLoadingFactory
import com.taltetor.cache_refactor.data.source.remote.repository.CloudSyncRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MealPlansRepository
import com.taltetor.cache_refactor.data.source.remote.repository.MenuHistoryRepository
import com.taltetor.cache_refactor.data.source.remote.repository.DorvaTiaRepository
import com.taltetor.cache_refactor.data.source.remote.repository.SessionRepository
import com.taltetor.cache_refactor.data.source.remote.repository.ShoppingListRepository
import com.taltetor.cache_refactor.data.source.remote.repository.impl.CloudSyncRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.repository.impl.MealPlansRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.repository.impl.MenuHistoryRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.repository.impl.DorvaTiaRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.repository.impl.SessionRepositoryImpl
import com.taltetor.cache_refactor.data.source.remote.repository.impl.ShoppingListRepositoryImpl

object RepositoryProvider {

    /**
     * Assigned first in initialize, so its isInitialized state is the one checked to decide
     * whether setup has already run.
     */
    private lateinit var databaseRepository: DatabaseRepository

    private lateinit var shoppingListRepository: ShoppingListRepository

    private lateinit var cloudSyncRepository: CloudSyncRepository

    private lateinit var menuHistoryRepository: MenuHistoryRepository

    private lateinit var dorvaTiaRepository: DorvaTiaRepository

    private lateinit var sessionRepository: SessionRepository

    private lateinit var mealPlansRepository: MealPlansRepository

    private lateinit var lazyLoadRepository: LazyLoadRepository

    @Synchronized
    fun initialize() {
        // Only initialize once
        if (::databaseRepository.isInitialized) return

        // 1) Create independent repos
        databaseRepository = DatabaseRepositoryImpl()
        shoppingListRepository = ShoppingListRepositoryImpl()
        cloudSyncRepository = CloudSyncRepositoryImpl()

        // 2) Create those that depend on them
        menuHistoryRepository = MenuHistoryRepositoryImpl(databaseRepository)

        // Kept local because only DorvaTiaRepositoryImpl receives it, and the provider has no
        // getter for it.
        val awsRemoteMealLoadingRepository = AWSRemoteMealLoadingFactory.createRepository()
        // Takes the shared databaseRepository rather than a new one, so this and the other
        // repositories given databaseRepository all share the same instance.
        dorvaTiaRepository =
            DorvaTiaRepositoryImpl(databaseRepository, awsRemoteMealLoadingRepository)

        // Must come after dorvaTiaRepository, which it takes. mealPlansRepository is set later
        // through a setter because its own constructor needs this repository.
        sessionRepository = SessionRepositoryImpl(
            databaseRepository,
            shoppingListRepository,
            cloudSyncRepository,
            dorvaTiaRepository
        )

        // 3) MealPlans depends on SessionRepository
        mealPlansRepository = MealPlansRepositoryImpl(
            sessionRepository,
            menuHistoryRepository,
            databaseRepository
        )

        // Takes no dependencies and no other repository here receives it, so its position among
        // the steps does not matter.
        lazyLoadRepository = LazyLoadRepositoryImpl()

        // 4) Wire back references
        (sessionRepository as SessionRepositoryImpl)
            .setMealPlansRepository(mealPlansRepository)

        (menuHistoryRepository as MenuHistoryRepositoryImpl)
            .setMealPlansRepository(mealPlansRepository)
    }

    /**
     * The getter lambda runs only after the check, so an uninitialized lateinit field is never
     * read. A call before initialize fails with this message instead.
     */
    private fun <T> requireInit(getter: () -> T): T {
        if (!::databaseRepository.isInitialized) {
            throw IllegalStateException("RepositoryProvider must be initialized first")
        }
        return getter()
    }

    /**
     * Each getter returns the same shared instance on every call; nothing here creates a new one
     * after initialize.
     */
    fun getSessionRepository(): SessionRepository = requireInit { sessionRepository }
    fun getMealPlansRepository(): MealPlansRepository = requireInit { mealPlansRepository }
    fun getLazyLoadRepository(): LazyLoadRepository = requireInit { lazyLoadRepository }
    fun getDatabaseRepository(): DatabaseRepository = requireInit { databaseRepository }
    fun getShoppingListRepository(): ShoppingListRepository = requireInit { shoppingListRepository }
    fun getMenuHistoryRepository(): MenuHistoryRepository = requireInit { menuHistoryRepository }
    fun getCloudSyncRepository(): CloudSyncRepository = requireInit { cloudSyncRepository }
    fun getDorvaTiaRepository(): DorvaTiaRepository = requireInit { dorvaTiaRepository }
}
