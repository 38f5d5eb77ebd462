/*
 * Serializable copy of a RecipeTip's order, category and body. from() maps each field one-to-one
 * and keeps nulls, so tips can be encoded with kotlinx.serialization.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.RecipeTip
import kotlinx.serialization.Serializable

@Serializable
data class RecipeTipWrapper(
    val `order`: Int?,
    val category: String?,
    val body: String?
) {
    companion object {
        fun from(recipeTip: RecipeTip) = RecipeTipWrapper(
            `order` = recipeTip.order,
            category = recipeTip.category,
            body = recipeTip.body
        )
    }
}
