/*
 * Holds a set of origin flags as bits of one Int and can be passed between Android components as a
 * Parcelable. set switches bits on or off and returns the same instance, so calls can be chained.
 */
package com.taltetor.constants

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EventSource(private var source: Int = 0) : Parcelable {

    fun isAddedFrom(sourceFlag: Int): Boolean {
        // True if any bit of the mask is set. For example, source 0x0005 tested with FROM_RECIPE
        // gives true.
        return (source and sourceFlag) != 0
    }

    fun set(sourceFlag: Int, state: Boolean): EventSource {
        source = if (state) {
            source or sourceFlag
        } else {
            // Clears only the given bits. For example, 0x0005 with FROM_RECIPE turned off becomes
            // 0x0001.
            source and sourceFlag.inv()
        }
        return this
    }

    companion object {

        const val FROM_FAVORITES = 0x0001

        const val FROM_MEALS_LIST = 0x0002

        const val FROM_RECIPE = 0x0004

        const val FROM_TOP_TRENDING = 0x0008

        const val FROM_SEARCH_RESULT = 0x0010

        const val FROM_MORE_MEAL_PLANS = 0x0020

        const val FROM_MEAL_PLAN_SEARCHES = 0x0040

        const val FROM_SAVED_MEALS = 0x0080

    }
}
