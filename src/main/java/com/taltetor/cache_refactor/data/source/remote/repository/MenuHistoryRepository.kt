/*
 * Contract for recording plans and menus in a menu history; the bulk add and validation suspend,
 * the single-item adders do not.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan

import java.util.ArrayList

interface MenuHistoryRepository {
    fun addNewPlansToHistory(newPlans: ArrayList<Plan>)
    suspend fun addAllMenusToHistory()
    suspend fun validateMenuHistory(username: String?)
    fun addMenuToHistory(menu: Menu)
}
