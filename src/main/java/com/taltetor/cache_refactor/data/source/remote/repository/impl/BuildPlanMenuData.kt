/*
 * Builds a PlanMenuData for one plan: downloads the plan, expands its index JSON into menus, and
 * compares each menu with the session's cached copy to choose which ones to refresh. Menus missing
 * from the session are also added to history.
 */
package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.api.Session
import com.taltetor.datasource.factory.MenuFactory
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.utility.DateUtility
import kotlinx.coroutines.launch

internal suspend fun MealPlansRepositoryImpl.buildPlanMenuData(refreshPlan: Plan, session: Session): PlanMenuData {
  downloadPlanOnly(refreshPlan)

  val allMenus = MenuFactory.createMenusFromPlanJson(
    refreshPlan,
    refreshPlan.planIndexJson,
    2,
    refreshPlan.isOccasionsPlan,
    refreshPlan.isBonusPlan,
  )!!

  val menusToUpdate = mutableListOf<Menu>()

  allMenus.filterNotNull().forEach { menuIndex ->
    val cached = session.getMenu(menuIndex.id)

    if (cached == null) {
      // Runs on menuHistoryScope without being joined, so the result can return before history is
      // written.
      menuHistoryScope.launch {
        menuHistoryRepository.addMenuToHistory(menuIndex)
      }
    }

    when {
      // The first matching branch wins, so cached is non-null below; copies marked as from cache
      // or with week 0 are always refetched.
      cached == null                                      -> menusToUpdate.add(menuIndex)
      cached.isFromCache || cached.week == 0             -> menusToUpdate.add(menuIndex)
      menuIndex.updatedAt == null || cached.updatedAt==null          -> menusToUpdate.add(menuIndex)
      else                                               -> {
        // With both timestamps present, the menu is refetched only when compareDates returns -1.
        if (DateUtility.compareDates(menuIndex.updatedAt, cached.updatedAt) == -1) {
          menusToUpdate.add(menuIndex)
        }
      }
    }
  }

  val isSpecialPlan = refreshPlan.isTrendingPlan || refreshPlan.isOccasionsPlan || refreshPlan.isBonusPlan
  return PlanMenuData(refreshPlan, allMenus, menusToUpdate, isSpecialPlan)
}
