/*
 * Tags NetworkModule's header-free OkHttp client; BINARY retention hides it from runtime
 * reflection.
 */
package com.dorvatia.recipeboxsdk.di

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.BINARY)
annotation class NoHeadersOkHttp
