/*
 * Tags NetworkModule's Retrofit instance built on the header-free client; BINARY retention hides
 * it from reflection.
 */
package com.dorvatia.recipeboxsdk.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class NoHeadersRetrofit
