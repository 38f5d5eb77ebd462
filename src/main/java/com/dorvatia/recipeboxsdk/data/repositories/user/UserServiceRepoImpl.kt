/*
 * Implements UserServiceRepo over RemoteUserService, with each method building a flow that emits
 * at most one result when collected. The two reads call the service directly and, on any
 * exception, print it and finish without emitting. refreshUser bridges an enqueued Retrofit Call
 * into the coroutine through a CompletableDeferred, then maps the HTTP status code to a
 * DorvaTiaAuthResult variant.
 */
package com.dorvatia.recipeboxsdk.data.repositories.user

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaAuthResult
import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.models.user.MigrationStatus
import com.dorvatia.recipeboxsdk.data.models.user.TokenResponse
import com.dorvatia.recipeboxsdk.data.models.user.User
import com.dorvatia.recipeboxsdk.data.models.user.UserAuth
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteUserService
import java.net.HttpURLConnection

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class UserServiceRepoImpl(private val userService: RemoteUserService): UserServiceRepo {
    /**
     * Flow is covariant, so the return type can be narrowed to Success. A failure never reaches
     * the collector, which just sees an empty flow.
     */
    override suspend fun getMigrationStatus(): Flow<DorvaTiaResult.Success<MigrationStatus>> = flow {
        try {
            val status = userService.getMigrationStatus()
            emit(DorvaTiaResult.Success(status))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun getUserInformation(): Flow<DorvaTiaResult.Success<User>> = flow {
        try {
            val userDetail = userService.getUserInformation()
            // Only the nested user of the response is emitted.
            emit(DorvaTiaResult.Success(userDetail.user))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override suspend fun refreshUser(username: String, password: String): Flow<DorvaTiaAuthResult> = flow {
        // The deferred is completed once by the Retrofit callback, with either the response or the
        // failure, so the flow suspends on it instead of blocking.
        val deferred = CompletableDeferred<Response<TokenResponse>>()
        try {
            userService.refreshUser(UserAuth(username = username, password = password)).enqueue(object :
                Callback<TokenResponse> {
                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                    t.printStackTrace()
                    deferred.completeExceptionally(t)
                }

                override fun onResponse(
                    call: Call<TokenResponse>,
                    response: Response<TokenResponse>
                ) {
                    deferred.complete(response)
                }
            })

            // If onFailure completed the deferred exceptionally, await rethrows that failure here,
            // and the catch below turns it into an Error.
            val response = deferred.await()
            when(response.code()) {
                // A 200 with a null body emits nothing, so the collector completes without a
                // result.
                HttpURLConnection.HTTP_OK -> response.body()?.let { DorvaTiaAuthResult.Success(it) }?.let { emit(it) }
                // A 401 becomes an AuthenticationError carrying the HTTP message and the code as
                // text, e.g. "401".
                HttpURLConnection.HTTP_UNAUTHORIZED -> emit(DorvaTiaAuthResult.AuthenticationError(
                    TokenResponse(null, response.message(), response.code().toString())
                ))
                else -> emit(DorvaTiaAuthResult.Error(HttpException(response)))
            }
        } catch (e: Exception) {
            // Rethrown so that cancelling the collector is not reported as an Error result.
            if (e is CancellationException) throw e
            e.printStackTrace()
            emit(DorvaTiaAuthResult.Error(e))
        }
    }

}
