/*
 * OkHttp network interceptor that adds a 30-minute Cache-Control header to each outgoing request
 * unless DorvaTiaSDK.forceCache.value is true, in which case the request goes out unchanged.
 */
package com.dorvatia.recipeboxsdk.di

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cacheControl: String
        val requestBuilder = chain.request().newBuilder()

        if (DorvaTiaSDK.forceCache.value) {
            return chain.proceed(requestBuilder.build())
        }

        // 30 minutes renders as "max-age=1800".
        cacheControl = CacheControl.Builder()
            .maxAge(30, TimeUnit.MINUTES)
            .build()
            .toString()

        requestBuilder.header("Cache-Control", cacheControl)
        return chain.proceed(requestBuilder.build())
    }
}
