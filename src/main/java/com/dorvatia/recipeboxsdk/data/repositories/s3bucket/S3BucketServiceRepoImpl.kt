/*
 * Uploads an image to an S3 URL through RemoteS3BucketService. The stream read and the request run
 * on the IO dispatcher, and the outcome becomes one DorvaTiaResult emission: the HTTP status code
 * on success, or an Error when an exception is thrown.
 */
package com.dorvatia.recipeboxsdk.data.repositories.s3bucket

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import com.dorvatia.recipeboxsdk.data.sources.remote.RemoteS3BucketService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.InputStream

internal class S3BucketServiceRepoImpl(private val s3BucketService: RemoteS3BucketService): S3BucketServiceRepo {
    /**
     * Narrows the interface's result type to Int, the HTTP status code.
     */
    override suspend fun s3UploadImage(
        generatedS3Url: String,
        headerMap:Map<String, String>,
        inputStream: InputStream
    ): Flow<DorvaTiaResult<Int>> {
        return flow<DorvaTiaResult<Int>> {
            // Runs only when the flow is collected and reads the whole stream into memory. It sits
            // outside the try, so a read failure ends the flow with an exception rather than an
            // Error result.
            val bytes = inputStream.readBytes()
            val requestBody = bytes.toRequestBody("image/*".toMediaType(), 0)
            try {
                val s3UrlResponse = s3BucketService.s3UploadImage(
                    headerMap,
                    generatedS3Url,
                    requestBody
                )
                // Emits the HTTP status code of the upload
                emit(DorvaTiaResult.Success(s3UrlResponse.raw().code))
            } catch (e: Exception) {
                // Wraps only the message, so the original exception type and stack trace are not
                // carried in the result.
                emit(DorvaTiaResult.Error(Exception(e.message)))
                e.printStackTrace()
            }
        }.flowOn(Dispatchers.IO)
    }
}
