package com.taltetor.cache_refactor.network

import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import z7.z_2

class NetworkModule {
    /**
     * Adds no headers or interceptors; the three chained settings each get 30 seconds.
     */
    fun createOkHttpClientNoHeaders(): z_2 {
        return z_2.a_2()
            .e(30, TimeUnit.SECONDS)
            .L(30, TimeUnit.SECONDS)
            .N(30, TimeUnit.SECONDS)
            .c()
    }

    fun createRetrofitWithHeaders(okHttpClient: z_2): Retrofit {
        // Retrofit rejects a base URL without a trailing "/", and endpoint paths resolve beneath
        // it.
        return Retrofit.Builder()
            .baseUrl("https://recipe-storage.example/v1/recipes/")
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
