/*
 * Declares one no-argument callback, onPoppedFromBackstack, for implementers to provide.
 */
package com.taltetor.gui.layout

interface TaltetorFragmentManagerListener {
    fun onPoppedFromBackstack()
}
