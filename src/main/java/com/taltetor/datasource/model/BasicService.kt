/*
 * Builds a Retrofit client for a given API interface, using Gson to parse bodies and RxJava 3
 * types as return values. The client is created once, in the constructor, on OkHttp with fixed
 * timeouts. An optional callback can edit the headers of every outgoing request through an
 * interceptor.
 */
package com.taltetor.datasource.model

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class BasicService<T>
constructor(
    baseUrl: String,
    apiClass: Class<T>,
    headerFilter: ((okhttp3.Request.Builder) -> Unit)? = null
) {

    /**
     * Built eagerly during construction, so the base URL passed by a subclass is read once, here.
     */
    val api: T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .client(prepareOkHttpClient(headerFilter).build())
        .build()
        .create(apiClass)

    private fun prepareOkHttpClient(headerFilter: ((okhttp3.Request.Builder) -> Unit)?): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(35, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)

        if (headerFilter != null) {
            // Runs for every request, so headers that depend on the time are computed per call,
            // not fixed when the client is built.
            builder.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                        .newBuilder()
                    headerFilter(request)
                    return chain.proceed(request.build())
                }
            })
        }

        return builder
    }

}
