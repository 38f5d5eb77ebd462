/*
 * Contract for building and maintaining shopping lists from meals: cycling the list, collecting,
 * de-duplicating and sorting items, matching items against meal metadata, and flagging meals as in
 * or out of the current list.
 */
package com.taltetor.cache_refactor.data.source.remote.repository

import com.taltetor.api.Session
import com.taltetor.datasource.cache.Cache
import com.taltetor.datasource.model.CustomMenu
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.gui.controls.MessageUpdater

import java.util.ArrayList

interface ShoppingListRepository {

    fun cycleShoppingList()
    fun cycleShoppingList(mealToAdd: Meal?)
    fun cycleShoppingList(customMenuDbId: String, createdDate: String)
    fun cycleShoppingListFlags(cache: Cache, newCustomMenu: CustomMenu)

    fun removeDuplicatedItems(items: ArrayList<Item>): ArrayList<Item>
    fun getMealOrder(item: Item): ArrayList<Int>



    fun getShoppingListItems(cache: Cache?, isCurrentShoppingList: Boolean): ArrayList<Item>
    /**
     * Returns nothing, so any sorting must happen on the passed list itself; the list may be null.
     */
    fun sortShoppingListItems(shoppingListItems: ArrayList<Item>?)


    fun setInShoppingList(meal: Meal?, isCurrent: Boolean, inList: Boolean)
    /**
     * Batch form of the single-meal setter above, applying the same isCurrent and inList flags to
     * every meal.
     */
    fun setInShoppingList(meals: ArrayList<Meal>, isCurrent: Boolean, inList: Boolean)

    fun mealContainsItem(meal: Meal?, item: Item): Boolean
    fun loadItemFromMealMetadata(meal: Meal?, item: Item): Item?
    fun getItemsInMealForMetadata(meal: Meal?): ArrayList<Item>

    fun resetItemsFromShoppingList(meals: ArrayList<Meal>)

    suspend fun loadShoppingList(session: Session, messageUpdater: MessageUpdater)

    companion object {
       // Delimiter "#", reachable by implementations and callers as
       // ShoppingListRepository.MEAL_DELIMITER.
       const val MEAL_DELIMITER = "#"
    }
}
