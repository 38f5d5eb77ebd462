/*
 * Queues JsonFile entries and downloads them all concurrently when execute is called, writing each
 * result or error onto its own JsonFile and returning the same list. Each file's path is
 * normalized and scanned for plan and menu ids. A plan path with no menu id is read straight from
 * S3. Every other path goes through the callback-based menu API, and its response is reshaped
 * through a Jackson tree. Files must be added before execute runs, because execute iterates the
 * shared jsonFiles list.
 */
package com.taltetor.cache_refactor.data.source.remote

import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.AmazonS3Exception
import com.amazonaws.services.s3.model.GetObjectRequest
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.SessionAPI
import com.taltetor.constants.ErrorConstants
import com.taltetor.datasource.network.async.JsonFile
import com.taltetor.datasource.network.async.ServerlessService
import com.taltetor.datasource.network.async.ServerlessService.ResponseCallback
import com.taltetor.utility.AmazonS3Helper
import com.taltetor.utility.JSON
import com.taltetor.utility.JsonHandler.JsonConverter
import com.taltetor.utility.LogWrapper
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray

class CoroutinesJsonFilesDownloader {
    private val serverlessService: ServerlessService = ServerlessService()
    private val jsonFiles = mutableListOf<JsonFile>()
    /**
     * At most 8 tasks on this view of Dispatchers.IO run at once. Both the per-file coroutines and
     * the blocking S3 reads use it.
     */
    private val downloadDispatcher = Dispatchers.IO.limitedParallelism(STABLE_MAXIMUM_THREAD_COUNT)

    fun addFile(bucket: String, jsonPath: String) {
        jsonFiles.add(JsonFile(bucket, jsonPath))
    }

    fun addFile(jsonFile: JsonFile) {
        jsonFiles.add(jsonFile)
    }

    /**
     * Parses the response, rewrites the tree with JsonConverter, and serializes it again on
     * Dispatchers.Default because this is CPU work. A parse error throws, and
     * downloadFromMenuApi's catch records it on the file.
     */
    private suspend fun convertMenuResult(result: String): JSON =
        withContext(Dispatchers.Default) {
            val mapper = ObjectMapper()
            val jsonTree = mapper.readTree(result)
            val convertedTree = JsonConverter.convertJson(jsonTree)
            val modifiedJsonString = mapper.writeValueAsString(convertedTree)
            JSON(modifiedJsonString)
        }

    private suspend fun downloadFile(s3Client: AmazonS3Client, jsonFile: JsonFile) {
        // A null path throws here, and execute's catch records the error on the file.
        var path = jsonFile.jsonPath!!
        // The rewritten path, for example "a-&-b" becoming "a-and-b", is used for id parsing and
        // for the request, while jsonFile.jsonPath keeps its old value.
        if (path.contains("-&-")) {
            path = path.replace("-&-", "-and-")
        }
        // For example, "x/plans/12/day.json" yields planId 12 and no menuId, so it goes to S3,
        // while "x/plans/12/menus/5" goes to the menu API.
        val idMap = extractIds(path)

        // A plan path without a menu id is a plain S3 file; everything else goes through the menu API
        if (idMap["planId"] != null && idMap["menuId"] == null) {
            downloadFromS3(s3Client, jsonFile, path)
        } else {
            downloadFromMenuApi(s3Client, jsonFile, path, idMap)
        }
    }

    private suspend fun downloadFromMenuApi(
        s3Client: AmazonS3Client,
        jsonFile: JsonFile,
        jsonPath: String,
        idMap: Map<String, Int?>
    ) {
        // Stays empty if the plan lookup fails or finds no plan, and the request is still sent.
        var planType = ""
        LogWrapper.v("CoroutinesDownloader", "Downloading from menu API: $jsonPath")

        // A path without a numeric plan or menu id returns here with the file marked failed.
        val planId = idMap["planId"] ?: return jsonFile.setError("No plan id in $jsonPath")
        val menuId = idMap["menuId"] ?: return jsonFile.setError("No menu id in $jsonPath")

        val preferences = if (serverlessService.userHasPreferences()) {
            JSONArray(serverlessService.localPreferences)
        } else {
            JSONArray()
        }

        try {
            // A failed cache lookup is only logged, so the menu request still goes ahead.
            val plan = SessionAPI.getCache().getPlan(planId)
            planType = plan?.mealTypeString?.lowercase() ?: ""
        } catch (e: Exception) {
            LogWrapper.e("CoroutinesDownloader", "Error getting plan type: ${e.message}")
        }

        try {
            val memberId = TaltetorAPI.getMemberId()
            val result = getMenuCoroutine(memberId, planId, menuId, planType, preferences)
            // A failure in either the request or the conversion lands in the catch below, where it
            // is reported to analytics and stored on the file.
            jsonFile.jsonResult = convertMenuResult(result)
        } catch (e: Exception) {
            AnalyticsAPI.trackUnexpectedErrorEvent(
                "CoroutinesJsonFilesDownloader.downloadFromMenuApi",
                e.message ?: "Unknown menu API error"
            )
            jsonFile.setError(e)
        }
    }

    private suspend fun downloadFromS3(
        s3Client: AmazonS3Client,
        jsonFile: JsonFile,
        jsonPath: String
    ) {
        try {
            LogWrapper.v("CoroutinesDownloader", "Downloading $jsonPath")
            // The request pairs the file's bucket with the normalized path.
            val getObjectRequest = GetObjectRequest(jsonFile.bucket, jsonPath)
            // getObject blocks, so it runs on the limited IO download dispatcher.
            val s3Object = withContext(downloadDispatcher) { s3Client.getObject(getObjectRequest) }
            val result = AmazonS3Helper.getFileContentFromS3object(s3Object)
            jsonFile.setJsonResult(JSON(result))
        } catch (e: AmazonS3Exception) {
            AnalyticsAPI.trackUnexpectedErrorEvent(
                "CoroutinesJsonFilesDownloader.downloadFromS3",
                e.message ?: "Unknown S3 error"
            )
            jsonFile.setError(e)
        }
    }

    /**
     * Takes the segment after the first "plans" and the first "menus". A key is absent when its
     * marker is missing or is the last segment, and it is null when the next segment is not
     * numeric: "plans/7/menus/x" gives planId 7 and menuId null.
     */
    private fun extractIds(url: String): Map<String, Int?> {
        val parts = url.split("/")
        val idMap = HashMap<String, Int?>()
        val planIndex = parts.indexOf("plans")
        if (planIndex != -1 && planIndex + 1 < parts.size) {
            idMap["planId"] = parts[planIndex + 1].toIntOrNull()
        }
        val menuIndex = parts.indexOf("menus")
        if (menuIndex != -1 && menuIndex + 1 < parts.size) {
            idMap["menuId"] = parts[menuIndex + 1].toIntOrNull()
        }
        return idMap
    }

    /**
     * Turns the callback into a suspension: onSuccess resumes with the body, and onError resumes
     * by throwing an Exception that carries the error text.
     */
    private suspend fun getMenuCoroutine(
        memberId: Long,
        planId: Int,
        menuId: Int,
        planType: String,
        preferences: JSONArray
    ): String = suspendCancellableCoroutine { continuation ->
        ServerlessService.getMenu(memberId, planId, menuId, planType, preferences, object : ResponseCallback<String> {
            override fun onSuccess(result: String) {
                continuation.resume(result) {}
            }
            override fun onError(error: String) {
                continuation.resumeWithException(Exception(error))
            }
        })
    }

    suspend fun execute(): List<JsonFile> = coroutineScope {
        // When offline, every queued file gets error message 3 and no request is made.
        if (!TaltetorAPI.isInternetConnected()) {
            for (jf in jsonFiles) {
                jf.setError(ErrorConstants.buildMessage(3).response)
            }
            return@coroutineScope jsonFiles
        }

        // If this is null, the !! inside each launched coroutine throws, and that file is recorded
        // as failed.
        val s3Client = TaltetorAPI.getS3()

        // Returns only after every child finishes, so the list is returned once all downloads have
        // settled.
        supervisorScope {  // Prevent one failure from canceling others
            jsonFiles.forEach { jf ->
                launch(downloadDispatcher) {
                    try {
                        downloadFile(s3Client!!, jf)
                    } catch (e: Exception) {
                        LogWrapper.e("CoroutinesDownloader", "Error downloading ${jf.jsonPath}: ${e.message}")
                        jf.setError(e)
                    }
                }
            }
        }

        // The returned list is the same instance that addFile filled, with results stored on its
        // elements.
        return@coroutineScope jsonFiles
    }

    companion object {
        private const val STABLE_MAXIMUM_THREAD_COUNT = 8
    }
}
