/*
 * Serializable holder of an Ingredient's order and name, both nullable; from copies exactly these
 * two fields and nothing else.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.taltetor.datasource.model.Ingredient
import kotlinx.serialization.Serializable

@Serializable
internal data class IngredientWrapper(
    val order: Int?,
    val name: String?,
) {
    companion object {
        fun from(ingredient: Ingredient): IngredientWrapper {
            return IngredientWrapper(
                order = ingredient.order,
                name = ingredient.name,
            )
        }
    }
}
