/*
 * Downloads an image for a bucket/path pair, decodes it downsampled to bounds derived from the
 * window, and hands the bitmap and its bytes to a callback. execute and runThread launch
 * downloadImage in a fresh IO coroutine scope, while doInForeground blocks on it. downloadImage
 * first consults a process-wide LRU cache keyed by bucket and path, then tries the S3 URL and then
 * the raw path, each through the retry loop in downloadFromUrl. downloadImageFromUrlSingle
 * decodes, resizes and caches the image, then sets image and blob. The cache and the computed
 * bounds live in the companion, so every instance shares them, and callbacks are delivered on the
 * Main dispatcher.
 */
package com.taltetor.datasource.network.async

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.Log
import android.util.LruCache
import android.view.WindowManager
import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.network.http.HttpClient
import com.taltetor.datasource.network.http.HttpGet
import com.taltetor.utility.ImageHelper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Async image downloader with in-memory caching and retry logic
 */
class ImageDownloader(
    private val bucket: String?,
    private val path: String?,
    private val callback: Callback?
) {
    /**
     * Success receives the constructor's bucket and path unchanged; failure receives the last
     * recorded exception, or one built from a message when nothing was thrown.
     */
    interface Callback {
        fun onImageDownloadSuccess(bucket: String?, path: String?, bitmap: Bitmap?, blob: ByteArray?)
        fun onImageDownloadFailure(exception: Exception)
    }

    /**
     * Computed once at construction and null unless both bucket and path are set; a null value
     * makes downloadImage skip the S3 attempt.
     */
    private val s3Url: String? = if (bucket != null && path != null) {
        ImageHelper.getAmazonS3URL(bucket, path)
    } else null

    /**
     * When the image was resized, this holds the re-encoded JPEG bytes rather than the downloaded
     * ones.
     */
    var blob: ByteArray? = null
        private set
    var image: Bitmap? = null
        private set

    companion object {
        private const val TAG = "ImageDownloader"
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_MS = 1000L
        private const val CONNECTION_TIMEOUT_MS = 30000
        private const val READ_TIMEOUT_MS = 30000

        // In-memory cache with thread safety, holding at most an eighth of the heap: the least
        // recently used images go first.
        private val memoryCache = object : LruCache<String, CachedImage>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
            // The budget is in bytes because each entry counts its bitmap bytes plus its blob
            // bytes; a 256 MB max heap gives 33554432 bytes.
            override fun sizeOf(key: String, value: CachedImage) = value.bitmap.byteCount + value.blob.size
        }
        private val etagCache = ConcurrentHashMap<String, String>()

        private var maxImageWidth: Int? = null
        private var maxImageHeight: Int? = null

        /**
         * Bounds are computed once and kept for the process lifetime: width is the window width
         * and height is 1.5 times that, so a 1080-wide window gives 1080x1620 even if the window
         * later changes.
         */
        private fun getMaxImageDimensions(context: Context): Pair<Int, Int> {
            if (maxImageWidth == null || maxImageHeight == null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val currentWindowMetrics = windowManager.currentWindowMetrics
                val bounds: Rect = currentWindowMetrics.bounds
                maxImageWidth = bounds.width()
                maxImageHeight = (bounds.width() * 1.5).toInt()
            }
            return Pair(maxImageWidth!!, maxImageHeight!!)
        }

        /**
         * After this, the next downloadImage for any key goes to the network.
         */
        fun clearCache() {
            memoryCache.evictAll()
            etagCache.clear()
        }

        data class CachedImage(
            val bitmap: Bitmap,
            val blob: ByteArray,
            val etag: String?,
            val timestamp: Long = System.currentTimeMillis()
        ) {
            /**
             * Entries an hour old or more are not served; downloadImage removes them on lookup and
             * downloads again.
             */
            fun isValid(): Boolean {
                val oneHourInMillis = 60 * 60 * 1000
                return System.currentTimeMillis() - timestamp < oneHourInMillis
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is CachedImage) return false

                if (bitmap != other.bitmap) return false
                if (blob != other.blob) return false
                if (etag != other.etag) return false
                return timestamp == other.timestamp
            }

            override fun hashCode(): Int {
                var result = bitmap.hashCode()
                result = 31 * result + blob.contentHashCode()
                result = 31 * result + (etag?.hashCode() ?: 0)
                result = 31 * result + timestamp.hashCode()
                return result
            }
        }
    }

    // Helper functions for bitmap processing
    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray? {
        // Re-encodes at JPEG quality 85; a null result makes the caller keep the originally
        // downloaded bytes.
        return try {
            val stream = java.io.ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream)
            stream.toByteArray()
        } catch (e: Exception) {
            Log.e(TAG, "Error converting bitmap to byte array", e)
            null
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request,
     * e.g. 4320x6480 against 1080x1620 goes 1, 2, 4 and stops because 3240/4 is below 1620, so 4
     * is returned and the decode yields 1080x1620.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2

            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Scales by the smaller of the two ratios so the aspect ratio is kept and both sides fit, e.g.
     * 1500x2000 against 1080x1620 uses 0.72 and gives 1080x1440; on a scaling exception the input
     * bitmap is returned unchanged.
     */
    private fun resizeImageIfNeeded(bitmap: Bitmap): Bitmap {
        val (maxWidth, maxHeight) = getMaxImageDimensions(TaltetorAPI.getApplicationContext()!!)
        val width = bitmap.width
        val height = bitmap.height
        
        if (width <= maxWidth && height <= maxHeight) {
            return bitmap
        }

        val scaleFactor = minOf(
            maxWidth.toFloat() / width,
            maxHeight.toFloat() / height
        )

        val newWidth = (width * scaleFactor).toInt()
        val newHeight = (height * scaleFactor).toInt()

        Log.d(TAG, "Resizing image from ${width}x${height} to ${newWidth}x${newHeight}")

        return try {
            val resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            // createScaledBitmap can hand back the same instance, so the input is recycled only
            // when a distinct bitmap was produced, keeping the returned one usable.
            if (resized != bitmap) {
                bitmap.recycle()
            }
            resized
        } catch (e: Exception) {
            Log.e(TAG, "Error resizing bitmap", e)
            bitmap
        }
    }

    /**
     * Two-pass decode: the bounds-only pass fills outWidth and outHeight without allocating
     * pixels, and the second pass applies the sample size with RGB_565 at 2 bytes per pixel. A
     * null application context throws at the !!, and the catch turns that into a null result,
     * which the caller reports as a decode failure.
     */
    private fun createBitmapFromByteArray(byteArray: ByteArray): Bitmap? {
        return try {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)

            val (maxWidth, maxHeight) = getMaxImageDimensions(TaltetorAPI.getApplicationContext()!!)
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight)

            options.inJustDecodeBounds = false
            options.inPreferredConfig = Bitmap.Config.RGB_565

            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, options)
        } catch (e: Exception) {
            Log.e(TAG, "Error creating bitmap from byte array", e)
            null
        }
    }

    /**
     * Makes up to MAX_RETRIES attempts; because repeat is inline, the return inside it returns
     * from this function on the first success. Waits grow linearly, 1000 ms after the first
     * failure and 2000 ms after the second with none after the third, and then the last exception
     * is rethrown.
     */
    private suspend fun downloadFromUrl(urlString: String, cacheKey: String): Boolean {
        var lastException: Exception? = null

        repeat(MAX_RETRIES) { attempt ->
            try {
                return downloadImageFromUrlSingle(urlString, cacheKey)
            } catch (e: Exception) {
                lastException = e
                if (attempt + 1 < MAX_RETRIES) {
                    Log.w(TAG, "Download attempt ${attempt + 1} failed for $urlString, retrying in ${RETRY_DELAY_MS}ms", e)
                    delay(RETRY_DELAY_MS * (attempt + 1))
                } else {
                    Log.e(TAG, "All $MAX_RETRIES attempts failed for $urlString", e)
                }
            }
        }

        throw lastException ?: Exception("Download failed after $MAX_RETRIES attempts")
    }

    /**
     * Runs on the IO dispatcher and throws when the content length is zero or less, when the bytes
     * are null or when they cannot be decoded, so downloadFromUrl counts each of these as a failed
     * attempt.
     */
    private suspend fun downloadImageFromUrlSingle(urlString: String, cacheKey: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val response = HttpClient().execute(HttpGet(urlString))
                
                if (response.contentLength <= 0) {
                    throw Exception("No image data downloaded from $urlString")
                }

                val byteArray = response.contentAsByteArray
                if (byteArray == null) {
                    throw Exception("Failed to get byte array from response")
                }

                // Process bitmap
                val originalBitmap = createBitmapFromByteArray(byteArray)
                if (originalBitmap == null) {
                    throw Exception("Failed to create bitmap from downloaded data")
                }

                // Resize if needed
                val processedBitmap = resizeImageIfNeeded(originalBitmap)
                // Identity comparison tells whether resizeImageIfNeeded produced a new bitmap: the
                // same instance keeps the downloaded bytes, otherwise the bytes are re-encoded
                // with the downloaded ones as fallback.
                val processedBlob = if (processedBitmap == originalBitmap) {
                    byteArray
                } else {
                    bitmapToByteArray(processedBitmap) ?: byteArray
                }

                // The entry is stored with no etag and the current time, and before the instance
                // fields are set, so another downloader with the same key can hit it from here on.
                memoryCache.put(cacheKey, CachedImage(processedBitmap, processedBlob, null, System.currentTimeMillis()))

                // Update instance variables
                image = processedBitmap
                blob = processedBlob

                Log.d(TAG, "Successfully downloaded and cached image: $urlString")
                true
            } catch (e: Exception) {
                Log.e(TAG, "Error downloading image from $urlString", e)
                throw e
            }
        }
    }

    /**
     * Blocks the calling thread until downloadImage returns, including its callback on the Main
     * dispatcher; exceptions escaping downloadImage are reported to the callback on the calling
     * thread.
     */
    fun doInForeground() {
        // NOOP if both bucket and path are null
        if (bucket == null && path == null) {
            Log.d(TAG, "Both bucket and path are null, skipping download (NOOP)")
            return
        }

        runBlocking {
            try {
                downloadImage()
            } catch (e: Exception) {
                Log.e(TAG, "Error in doInForeground", e)
                callback?.onImageDownloadFailure(e)
            }
        }
    }

    // Checks the in-memory cache, then tries the S3 URL and falls back to the plain path
    suspend fun downloadImage() {
        withContext(Dispatchers.IO) {
            // Null parts become the literal text, so bucket "b" with a null path gives the key
            // "b_null".
            val cacheKey = "${bucket ?: "null"}_${path ?: "null"}"

            // Check cache first
            memoryCache[cacheKey]?.let { cached ->
                if (cached.isValid()) {
                    Log.d(TAG, "Image found in memory cache: $cacheKey")
                    image = cached.bitmap
                    blob = cached.blob

                    // Call callback on main thread
                    withContext(Dispatchers.Main) {
                        callback?.onImageDownloadSuccess(bucket, path, image, blob)
                    }
                    // Leaves the IO block so that no network attempt is made on a valid hit.
                    return@withContext
                } else {
                    // An expired entry is dropped and the code continues as on a miss.
                    memoryCache.remove(cacheKey)
                }
            }

            // downloadSuccess becomes true only when a downloadFromUrl call returns, and
            // lastException keeps the latest failure, so a failed path attempt replaces the S3
            // exception.
            var downloadSuccess = false
            var lastException: Exception? = null

            // Try S3 URL first (if bucket is not null)
            if (bucket != null && s3Url != null) {
                try {
                    Log.d(TAG, "Attempting download from S3 URL: $s3Url")
                    downloadSuccess = downloadFromUrl(s3Url, cacheKey)
                } catch (e: Exception) {
                    Log.w(TAG, "Failed to download from S3 URL: $s3Url", e)
                    lastException = e
                }
            } else {
                Log.d(TAG, "Bucket is null, skipping S3 URL download")
            }

            // Use path as fallback whether S3 failed or bucket was null
            if (!downloadSuccess && path != null && path.isNotEmpty()) {
                // Reached when the bucket is null or the S3 retries are exhausted, and the raw
                // path string itself is used as the URL.
                try {
                    val reason = if (bucket == null) "primary" else "fallback"
                    Log.i(TAG, "Attempting $reason download with path only: $path")
                    downloadSuccess = downloadFromUrl(path, cacheKey)
                } catch (e: Exception) {
                    Log.w(TAG, "Path-only download also failed: $path", e)
                    lastException = e
                }
            }

            // Call callback on main thread
            withContext(Dispatchers.Main) {
                // With a bucket but a null path, s3Url is null and the path step is skipped, so no
                // exception is recorded and the "path was null" message is the one sent.
                if (downloadSuccess && image != null) {
                    callback?.onImageDownloadSuccess(bucket, path, image, blob)
                } else {
                    val errorMessage = when {
                        bucket != null && path != null ->
                            "Failed to download image from both S3 URL ($s3Url) and path ($path)"
                        bucket == null && path != null ->
                            "Failed to download image from path ($path) - bucket was null"
                        bucket != null && path == null ->
                            "Failed to download image - path was null"
                        else ->
                            "Failed to download image - both bucket and path were null"
                    }
                    callback?.onImageDownloadFailure(lastException ?: Exception(errorMessage))
                }
            }

        }
    }

    /**
     * Returns immediately for chaining while a new SupervisorJob scope is created on each call;
     * exceptions escaping downloadImage are delivered to the callback on Main.
     */
    fun execute(): ImageDownloader {
        // NOOP if both bucket and path are null
        if (bucket == null && path == null) {
            Log.d(TAG, "Both bucket and path are null, skipping download (NOOP)")
            return this
        }

        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                downloadImage()
            } catch (e: Exception) {
                Log.e(TAG, "Error in execute", e)
                withContext(Dispatchers.Main) {
                    callback?.onImageDownloadFailure(e)
                }
            }
        }
        return this
    }

    /**
     * Works like execute but returns nothing, so the caller cannot chain on the downloader.
     */
    fun runThread() {
        // NOOP if both bucket and path are null
        if (bucket == null && path == null) {
            Log.d(TAG, "Both bucket and path are null, skipping download (NOOP)")
            return
        }

        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            try {
                downloadImage()
            } catch (e: Exception) {
                Log.e(TAG, "Error in runThread", e)
                withContext(Dispatchers.Main) {
                    callback?.onImageDownloadFailure(e)
                }
            }
        }
    }
}
