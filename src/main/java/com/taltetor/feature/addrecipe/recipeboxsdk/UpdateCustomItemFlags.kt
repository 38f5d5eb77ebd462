/*
 * Copies the hidden and active flags of the cached custom item with validItemId onto newItem; if
 * reading the cache throws, both flags become false and newItem is saved, with any save failure
 * ignored.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.api.TaltetorAPI
import com.taltetor.api.services.DatabaseService
import com.taltetor.datasource.model.Item

suspend fun updateCustomItemFlags(newItem: Item, validItemId: Int) {
    try {
        newItem.isHidden = TaltetorAPI.getSession().getCache().getCustomItem(validItemId).isHidden
        newItem.isActive = TaltetorAPI.getSession().getCache().getCustomItem(validItemId).isActive
    } catch (ex: Exception) {
        // if hidden is null, this should be false
        newItem.isHidden = false
        newItem.isActive = false
        try {
            DatabaseService.save(newItem)
        } catch (ignored: Exception) { }
    }
}
