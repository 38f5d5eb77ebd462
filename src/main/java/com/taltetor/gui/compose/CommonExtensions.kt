/*
 * Unwraps ContextWrapper layers until an Activity appears.
 */
package com.taltetor.gui.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached once a context that is not a wrapper ends the chain with no Activity found.
    throw IllegalStateException("no activity")
}
