/*
 * Tags NetworkModule's authenticated Retrofit instance; BINARY retention hides it from runtime
 * reflection.
 */
package com.dorvatia.recipeboxsdk.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class DorvaTiaRetrofit
