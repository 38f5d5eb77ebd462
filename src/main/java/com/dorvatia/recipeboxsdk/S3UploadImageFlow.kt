/*
 * Uploads an image stream to a generated S3 URL through the shared bucket service, with headers
 * built from the content length, and sends each result through a logging collector to the caller.
 */
package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult
import kotlinx.coroutines.flow.FlowCollector
import java.io.InputStream

suspend fun s3UploadImageFlow(
    generatedS3Url: String,
    contentLength: Long,
    inputStream: InputStream,
    collector: FlowCollector<DorvaTiaResult<Int>>
) {
    DorvaTiaSDK.RecipeService.s3BucketService.s3UploadImage(
        generatedS3Url = generatedS3Url,
        headerMap = DorvaTiaSDK.RecipeService.getS3ImageHeaderMap(contentLength = contentLength),
        inputStream = inputStream
    ).collect(S3ImageUploadCollector(collector))
}
