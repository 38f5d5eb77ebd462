/*
 * Turns a bucket and path into a Bitmap by checking a shared in-memory cache, then loading by URL
 * when the path starts with "http" and through ImageAPI otherwise. loadImage drives the flow: it
 * builds the cache key, picks a loader, and stores an immutable copy of the result. URL loading
 * runs Glide on the IO dispatcher and falls back to two plain HttpURLConnection reads with sampled
 * decoding if Glide throws. ImageAPI's callback is bridged into a suspend call through a
 * CompletableDeferred. Errors come back as Result.failure, but coroutine cancellation is rethrown.
 */
package com.taltetor.utility

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.taltetor.api.ImageAPI
import com.taltetor.api.tasks.ImageTask
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Loads images from URLs or the ImageAPI, keeping loaded bitmaps in an in-memory cache
 */
class ImageLoaderHelper(private val activity: Activity) {
    private val TAG = "ImageLoaderHelper"

    companion object {
        /**
         * Lives in the companion, so every ImageLoaderHelper instance shares it. It is a plain map
         * with no locking and no size limit, and entries leave only through clearCache.
         */
        private val imageCache = mutableMapOf<String, Bitmap>()

        fun clearCache() {
            imageCache.clear()
        }

        fun getCachedImage(key: String): Bitmap? {
            val cachedBitmap = imageCache[key]
            // A recycled bitmap stays in the map but counts as a miss, so loadImage reloads it and
            // overwrites the entry under the same key.
            return if (cachedBitmap != null && !cachedBitmap.isRecycled) cachedBitmap else null
        }

        fun cacheImage(key: String, bitmap: Bitmap?) {
            // Null or recycled bitmaps are dropped without notice, so the next lookup for that key
            // misses.
            if (bitmap != null && !bitmap.isRecycled) {
                imageCache[key] = bitmap
            }
        }
    }

    /**
     * Checks the cache before any network or API work. On success it returns the same bitmap
     * instance that is stored in the cache.
     */
    suspend fun loadImage(imageBucket: String?, imagePath: String?): Result<Bitmap> = coroutineScope {
        if (imagePath.isNullOrEmpty()) {
            return@coroutineScope Result.failure(Exception("No image path provided"))
        }

        // A null bucket becomes the text "null": bucket null with path "a.png" gives the key
        // "null_a.png". URL paths also carry the bucket, so one URL used under two buckets is
        // cached twice.
        val cacheKey = "${imageBucket}_${imagePath}"
        getCachedImage(cacheKey)?.let { bitmap ->
            Log.d(TAG, "Image found in cache: $cacheKey")
            return@coroutineScope Result.success(bitmap)
        }

        try {
            // Also matches "https", so both schemes take the URL route.
            val isUrl = imagePath.startsWith("http")
            
            val bitmap = if (isUrl) {
                // URL loading switches to a background thread internally
                loadImageFromUrl(imagePath)
            } else {
                loadImageFromImageAPI(imageBucket, imagePath)
            }

            if (bitmap != null && !bitmap.isRecycled) {
                // Cache and return a copy of the loaded bitmap
                try {
                    val bitmapConfig = bitmap.config
                    if (bitmapConfig != null) {
                        // The copy is immutable because isMutable is false, and that one instance
                        // is both cached and returned. Bitmaps from Glide were already copied once
                        // in loadImageWithGlide.
                        val copiedBitmap = bitmap.copy(bitmapConfig, false)
                        cacheImage(cacheKey, copiedBitmap)
                        Result.success(copiedBitmap)
                    } else {
                        // A bitmap whose config is null cannot be copied with bitmap.copy, so it
                        // is reported as a failure and not cached.
                        Result.failure(Exception("Invalid bitmap configuration"))
                    }
                } catch (e: Exception) {
                    // The uncopied bitmap is returned but never cached, so the next call loads it
                    // again.
                    Log.e(TAG, "Error making bitmap copy", e)
                    // If we can't copy, use the original
                    Result.success(bitmap)
                }
            } else {
                Result.failure(Exception("Failed to load image"))
            }
        } catch (e: CancellationException) {
            // kotlinx's CancellationException is this same Java class. Catching it first stops the
            // generic handler below from turning a cancelled coroutine into Result.failure.
            throw e // Rethrow cancellation exceptions
        } catch (e: Exception) {
            Log.e(TAG, "Error loading image: $imagePath", e)
            Result.failure(e)
        }
    }

    private suspend fun loadImageFromImageAPI(imageBucket: String?, imagePath: String?): Bitmap? {
        Log.d(TAG, "Loading image with ImageAPI: bucket=$imageBucket, path=$imagePath")
        // Both parts are needed to build an ImageTask. A missing one yields null, which loadImage
        // reports as "Failed to load image".
        if (imageBucket == null || imagePath == null) return null
        
        // await suspends until the callback completes this deferred. No timeout is applied here.
        val deferredBitmap = CompletableDeferred<Bitmap?>()
        val imageTask = ImageTask(imageBucket, imagePath)
        
        ImageAPI.retrieveImage(activity, imageTask, object : ImageAPI.Callback {
            override fun onImageDownload(bucket: String, path: String, bitmap: Bitmap?) {
                try {
                    // Rejects empty and recycled bitmaps, so await sees null rather than an
                    // unusable image.
                    if (bitmap != null && bitmap.height > 0 && bitmap.width > 0 && !bitmap.isRecycled) {
                        Log.d(TAG, "Successfully loaded bitmap via ImageAPI: ${bitmap.width}x${bitmap.height}")
                        deferredBitmap.complete(bitmap)
                    } else {
                        Log.d(TAG, "ImageAPI returned null or invalid bitmap")
                        deferredBitmap.complete(null)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error in ImageAPI callback", e)
                    // Makes await rethrow e, and loadImage's generic catch then wraps it in
                    // Result.failure.
                    deferredBitmap.completeExceptionally(e)
                }
            }
        })
        return deferredBitmap.await()
    }

    private suspend fun loadImageFromUrl(imageUrl: String): Bitmap? {
        Log.d(TAG, "Loading image from URL: $imageUrl")
        
        // Try Glide first
        return try {
            // Any exception from Glide, including the 15 s timeout, leads to a second fetch
            // through HttpURLConnection.
            loadImageWithGlide(imageUrl)
        } catch (e: Exception) {
            Log.e(TAG, "Error loading image with Glide, falling back to manual loading", e)
            // Fall back to manual loading if Glide fails
            loadImageManually(imageUrl)
        }
    }
    
    private suspend fun loadImageWithGlide(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Loading image with Glide: $imageUrl")
            
            // With override(1200, 800), centerCrop scales and crops the image to fill that box.
            // The result is cached on disk by Glide as well as in this class's map.
            val futureTarget = Glide.with(activity)
                .asBitmap()
                .load(imageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(1200, 800) // Limit maximum size
                .timeout(15000)
                .submit()
            
            // The blocking get runs on the IO dispatcher. A TimeoutException or ExecutionException
            // leaves through the outer catch and is rethrown.
            try {
                // Wait up to 15 seconds for the image
                val bitmap = futureTarget.get(15, TimeUnit.SECONDS)
                
                if (bitmap != null && !bitmap.isRecycled && bitmap.height > 0 && bitmap.width > 0) {
                    Log.d(TAG, "Successfully loaded bitmap via Glide: ${bitmap.width}x${bitmap.height}")
                    // Yields null when the config is null. Otherwise the copy is made before the
                    // finally clears the target.
                    bitmap.config?.let { bitmap.copy(it, false) }
                } else {
                    Log.d(TAG, "Glide returned null or invalid bitmap")
                    null
                }
            } finally {
                // Always clear the Glide request
                try {
                    // Runs after the bitmap has been copied, so the returned bitmap is not Glide's.
                    Glide.with(activity).clear(futureTarget)
                } catch (e: Exception) {
                    Log.e(TAG, "Error clearing Glide resources", e)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error using Glide: ${e.message}", e)
            // Rethrown rather than returned as null so that loadImageFromUrl falls back to manual
            // loading.
            throw e
        }
    }
    
    /**
     * Uses two connections because the first stream is used up by the bounds-only pass. The image
     * is downloaded twice when the response is 200.
     */
    private suspend fun loadImageManually(imageUrl: String): Bitmap? = withContext(Dispatchers.IO) {
        var urlConnection: HttpURLConnection? = null
        var secondConnection: HttpURLConnection? = null
        try {
            Log.d(TAG, "Manually loading image from URL: $imageUrl")
            val url = URL(imageUrl)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connectTimeout = 15000
            urlConnection.readTimeout = 15000
            urlConnection.doInput = true
            
            // Set a user agent
            urlConnection.setRequestProperty("User-Agent", "talteTor Android App")
            
            // Connect and check response code
            urlConnection.connect()
            val responseCode = urlConnection.responseCode
            Log.d(TAG, "Image URL connection response code: $responseCode")
            
            // Only 200 is accepted. Any other code gives null, which loadImage reports as "Failed
            // to load image".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val input = urlConnection.inputStream
                
                // First decode bounds only to get image dimensions
                val boundsOptions = BitmapFactory.Options().apply {
                    inJustDecodeBounds = true
                }
                // With inJustDecodeBounds this returns no bitmap and only fills outWidth,
                // outHeight and outMimeType. An undecodable stream leaves the sizes at -1, so
                // sampling is skipped.
                BitmapFactory.decodeStream(input, null, boundsOptions)
                input.close()
                
                Log.d(TAG, "Image dimensions: ${boundsOptions.outWidth}x${boundsOptions.outHeight}, type: ${boundsOptions.outMimeType}")
                
                // Now decode with proper options
                val options = BitmapFactory.Options().apply {
                    // If the image is very large, use sample size to load a downscaled version
                    if (boundsOptions.outWidth > 2000 || boundsOptions.outHeight > 2000) {
                        // Example: a 4000x3000 image exceeds 2000, and the sample size of 2
                        // decodes it at 2000x1500. Images up to 2000 on both sides are decoded at
                        // full size.
                        inSampleSize = calculateInSampleSize(boundsOptions, 1000, 1000)
                        Log.d(TAG, "Large image detected, using sample size: $inSampleSize")
                    }
                }
                
                // We need a new connection for the second request
                secondConnection = url.openConnection() as HttpURLConnection
                secondConnection.connectTimeout = 15000
                secondConnection.readTimeout = 15000
                secondConnection.doInput = true
                secondConnection.connect()
                
                // decodeStream returns null when the data cannot be decoded, which leads to the
                // null branch below.
                val bitmap = BitmapFactory.decodeStream(secondConnection.inputStream, null, options)
                secondConnection.inputStream.close()
                
                if (bitmap != null && !bitmap.isRecycled && bitmap.height > 0 && bitmap.width > 0) {
                    Log.d(TAG, "Successfully loaded bitmap manually: ${bitmap.width}x${bitmap.height}")
                    bitmap
                } else {
                    Log.e(TAG, "Failed to decode valid bitmap from URL")
                    null
                }
            } else {
                Log.e(TAG, "HTTP error loading image: $responseCode - ${urlConnection.responseMessage}")
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error loading image from URL: ${e.message}", e)
            // Propagates to loadImageFromUrl's caller, and loadImage turns it into Result.failure.
            throw e
        } finally {
            // Runs on success, on an HTTP error and on an exception. A connection that was never
            // opened is still null and is skipped.
            urlConnection?.disconnect()
            secondConnection?.disconnect()
        }
    }
    
    // Helper function to calculate appropriate sample size for large images
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Returns a power of two such that both halved dimensions, divided by it, stay at or above
        // the request. It returns 1 when the image already fits.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                // Example: 2500x2500 against 1000 gives halves of 1250. 1250/1 is at least 1000,
                // so the size becomes 2, and 1250/2 = 625 stops the loop, so the result is 2.
                inSampleSize *= 2
            }
        }
        
        return inSampleSize
    }
}
