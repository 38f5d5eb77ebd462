/*
 * Builds two OkHttp clients and a Retrofit instance over each. The header-free client sets only
 * Content-Type. The authenticated client adds identification and bearer headers, a disk cache and
 * timeouts, and it records the response ETag in DorvaTiaSDK. Each Retrofit method takes its client
 * through a parameter tagged with the matching annotation, and both read the server URL from the
 * taltetor.server system property, with a built-in default. The authenticated client reads
 * ContextProvider.context, so setContext must have run first.
 */
package com.dorvatia.recipeboxsdk.di

import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.GsonProvider
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class NetworkModule {

    @NoHeadersOkHttp
    fun createOkHttpClientNoHeaders(): OkHttpClient {
        // Level NONE, so this interceptor logs nothing.
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        val headerInterceptor = Interceptor { chain: Interceptor.Chain ->
            val requestBuilder: Request.Builder = chain.request().newBuilder()
            requestBuilder.header("Content-Type","application/json")
            chain.proceed(requestBuilder.build())
        }

        return OkHttpClient
            .Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(headerInterceptor)
            .build()
    }


    @DorvaTiaOkHttp
    fun createOkHttpClientWithAuthHeaders(dorvaTiaSDK: DorvaTiaSDK): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
        val headerInterceptor = Interceptor { chain: Interceptor.Chain ->
            val requestBuilder: Request.Builder = chain.request().newBuilder()
            requestBuilder.header("Content-Type","application/json")
            // provideDeviceInfo runs on every request, once for each of two headers, so User-Agent
            // and X-RB-Client carry the same string.
            requestBuilder.header("User-Agent", DeviceInfoModule.provideDeviceInfo(dorvaTiaSDK))
            requestBuilder.header("X-RB-Client", DeviceInfoModule.provideDeviceInfo(dorvaTiaSDK))
            requestBuilder.header("X-RB-Partner", dorvaTiaSDK.partnerId)
            // The token is read on every request, so a token changed on dorvaTiaSDK applies to the
            // next call without rebuilding the client.
            requestBuilder.header("Authorization", "Bearer ${dorvaTiaSDK.authToken}")
            chain.proceed(requestBuilder.build())
        }

        // get the etag from response header and store it
        val etagInterceptor = Interceptor { chain ->
            var request = chain.request()
            // chain response
            val response = chain.proceed(request)
            // Gets the current etag
            val eTag = response.header("etag")
            // OkHttp header lookup ignores case, so an "ETag" header also matches; for responses
            // without one, setEtag is not called.
            if (eTag != null) {
                DorvaTiaSDK.setEtag(eTag)
            }
            return@Interceptor response
        }

        // Application interceptors run in the order added and sit outside the cache, while
        // CacheInterceptor runs only when a request reaches the network. The cache holds
        // 10*1024*1024 = 10,485,760 bytes under the app's cache directory.
        return OkHttpClient
            .Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .cache(Cache(File(ContextProvider.context.cacheDir, "http-cache"), 10L*1024*1024))
            .addNetworkInterceptor(CacheInterceptor())
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(etagInterceptor)
            .build()
    }

    @NoHeadersRetrofit
    fun createRetrofitHeaderless(@NoHeadersOkHttp okHttpClient: OkHttpClient): Retrofit {
        return Retrofit
            .Builder()
            .baseUrl(System.getProperty("taltetor.server", "https://api.sample-service.example"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.plainGson))
            .build()
    }

    @DorvaTiaRetrofit
    fun createRetrofitWithHeaders(@DorvaTiaOkHttp okHttpClient: OkHttpClient): Retrofit{
        return Retrofit
            .Builder()
            .baseUrl(System.getProperty("taltetor.server", "https://api.sample-service.example"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(GsonProvider.gson))
            .build()
    }
}
