/*
 * Holds one kotlinx-serializable record: nullable name, order and value, plus two required boolean
 * flags.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.serialization.Serializable

@Serializable
data class NutritionalInfoWrapper(
    var name: String?,
    var order: Int?,
    var value: Int?,
    var focus: Boolean,
    var should_combine: Boolean
)
