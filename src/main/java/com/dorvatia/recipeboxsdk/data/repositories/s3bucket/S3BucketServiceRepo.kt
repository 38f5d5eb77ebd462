/*
 * Declares the upload of image bytes from a stream to a pre-generated S3 URL with extra headers,
 * reporting the outcome as a flow.
 */
package com.dorvatia.recipeboxsdk.data.repositories.s3bucket

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.Flow
import java.io.InputStream

interface S3BucketServiceRepo {
    suspend fun s3UploadImage(
        generatedS3Url:String,
        headerMap:Map<String, String>,
        inputStream: InputStream
    ): Flow<DorvaTiaResult<Any>>
}
