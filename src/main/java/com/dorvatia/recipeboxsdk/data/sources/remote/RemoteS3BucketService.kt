/*
 * Sends a PUT upload to a caller-given absolute URL with per-call headers.
 */
package com.dorvatia.recipeboxsdk.data.sources.remote

import kotlin.jvm.JvmSuppressWildcards
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Url

interface RemoteS3BucketService {

    @PUT
    @JvmSuppressWildcards
    suspend fun s3UploadImage(
        @HeaderMap headers : Map< String, String> ,
        @Url s3Url : String ,
        @Body body : RequestBody
    ) : Response< Unit>
}
