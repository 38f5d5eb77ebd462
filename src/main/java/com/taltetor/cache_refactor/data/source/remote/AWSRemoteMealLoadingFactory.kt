/*
 * Singleton that builds the meal metadata Retrofit service once, on first access to the object,
 * and gives each caller a new repository wrapping that shared service.
 */
package com.taltetor.cache_refactor.data.source.remote

import com.taltetor.cache_refactor.data.source.remote.repository.AWSRemoteMealLoadingRepository
import com.taltetor.cache_refactor.data.source.remote.repository.impl.AWSRemoteMealLoadingRepositoryImpl
import com.taltetor.cache_refactor.network.NetworkModule

object AWSRemoteMealLoadingFactory {

    private val networkModule = NetworkModule()

    private val okHttpClientNoHeaders = networkModule.createOkHttpClientNoHeaders()
    private val retrofitNoHeaders = networkModule.createRetrofitWithHeaders(okHttpClientNoHeaders)
    /**
     * newBuilder().build() copies the configured Retrofit before creating the service proxy;
     * nothing extra is set on the builder.
     */
    private val awsRemoteMealLoadingDataSource = retrofitNoHeaders.newBuilder()
        .build()
        .create(AWSRemoteMealLoadingDataSource::class.java)

    fun createRepository(): AWSRemoteMealLoadingRepository {
        return AWSRemoteMealLoadingRepositoryImpl(awsRemoteMealLoadingDataSource)
    }
}
