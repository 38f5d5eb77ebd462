/*
 * Builds the HTTP stack: an OkHttp client with 30-second connect, read and write timeouts, which
 * is then passed into a Retrofit instance that parses JSON bodies with Gson.
 */
package com.taltetor.cache_refactor.network

import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient

class NetworkModule {
    fun createOkHttpClientNoHeaders(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun createRetrofitWithHeaders(okHttpClient: OkHttpClient): Retrofit {
        // The base URL is the taltetor.server system property, or a fixed default host, with
        // /v1/recipes/ appended, keeping the trailing slash Retrofit requires.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("taltetor.server", "https://recipe-storage.example") + "/v1/recipes/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
