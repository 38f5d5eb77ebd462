/*
 * Holds the application context for SDK code; setContext must run before any read of context,
 * which otherwise throws IllegalStateException.
 */
package com.dorvatia.recipeboxsdk.di

import android.content.Context

object ContextProvider {

    private var applicationContext: Context? = null

    val context: Context
        get() = applicationContext
            ?: throw IllegalStateException("Context not set. Call setContext() before accessing the context.")

    fun setContext(context: Context) {
        applicationContext = context.applicationContext
    }
}
