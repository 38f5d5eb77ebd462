package com.dorvatia.recipeboxsdk.data.models.recipe.properties

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Represents a single recipe component.
 *
 * @property amount An optional nested [AmountMaxMin] value that defines min and max quantities.
 * @property amountMin The minimum amount of the component.
 * @property amountMax The maximum amount of the component.
 * @property name The name of the component (e.g., "sugar", "flour").
 * @property preparation Optional preparation info (e.g., "finely chopped").
 * @property unit The unit of measurement for the amount (e.g., "g", "cups").
 */
@Parcelize
@Serializable
data class Component(
    val amount: AmountMaxMin? = null,
    val amountMin: String? = null,
    val amountMax: String? = null,
    val name: String? = null,
    val preparation: String? = null,
    val unit: String? = null
) : Parcelable
