package com.taltetor.cache_refactor.data.source.remote.repository.impl

import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan

/**
 * Data holder for a plan's menus together with the menus that need to be refreshed.
 */
data class PlanMenuData(
  val plan: Plan,
  val allMenus: List<Menu>,
  val menusToUpdate: List<Menu>,
  val isSpecialPlan: Boolean,
)
