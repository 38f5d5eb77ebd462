/*
 * Retrofit interface for user endpoints: the two suspend calls return bodies and throw
 * HttpException on non-2xx statuses, while refreshUser returns a Call that runs only when executed
 * or enqueued.
 */
package com.dorvatia.recipeboxsdk.data.sources.remote

import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.data.models.user.TokenResponse
import com.dorvatia.recipeboxsdk.data.models.user.UserAuth
import com.dorvatia.recipeboxsdk.data.models.user.UserResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RemoteUserService {

    @GET("/v1/users/partner/status")
    suspend fun getMigrationStatus(): MigrationStatus

    @GET("/v1/users")
    suspend fun getUserInformation(): UserResponse

    @POST("/v1/users/partner")
    fun refreshUser(
        @Body userAuth: UserAuth
    ): Call<TokenResponse>
}
