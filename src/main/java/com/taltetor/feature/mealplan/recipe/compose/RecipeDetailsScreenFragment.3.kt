package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log
import androidx.fragment.app.Fragment
import com.taltetor.api.FavoritesAPI
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.gui.layout.MainLayoutActivity
import com.taltetor.utility.ImageLoaderHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class RecipeDetailsScreenFragment : Fragment(),
    FavoritesAPI.Callback,
    MainLayoutActivity.RecipeDetailFragmentAction {

    private lateinit var imageLoaderHelper: ImageLoaderHelper

    private var isFromDorvaTiaSDK = false


    private var mainRecipe: Recipe? = null

    private val logTag = "RecipeDetailsScreenFragment"

    /**
     * Never throws. Any failure yields an empty list, so callers only need to handle the empty
     * case.
     */
    private fun getArrayList(json: String): ArrayList<NutritionalInfo> {
        return try {
            // Only the first 50 characters are logged to keep log lines short.
            Log.d(logTag, "Parsing nutritional info JSON: ${json.take(50)}...")
            
            // First try to parse directly with Gson
            val type: Type = object : TypeToken<ArrayList<NutritionalInfo>>() {}.type
            val gson = Gson()
            // Gson fills fields by reflection and ignores Kotlin nullability, so any field missing
            // from the JSON arrives as null. A literal "null" document also parses to null, which
            // becomes an empty list here.
            val result = gson.fromJson<ArrayList<NutritionalInfo>>(json, type) ?: ArrayList()
            
            Log.d(logTag, "Parsed ${result.size} nutrition items from JSON")

            // Ensure all properties are initialized
            result.forEach { item ->
                if (item.unit == null) item.unit = ""
                // Unit and nameWithoutUnit must be defaulted before mName is built below, or the
                // built name could contain "null".
                if (item.nameWithoutUnit == null) item.nameWithoutUnit = ""
                if (item.value == null) item.value = 0.0f
                if (item.sideValue == null) item.sideValue = 0.0f
                if (item.order == null) item.order = 0
                if (item.shouldCombine == null) item.shouldCombine = false
                if (item.focus == null) item.focus = false
                // Only a missing or empty mName is rebuilt. For example, nameWithoutUnit "Protein"
                // with unit "g" gives "Protein (g)", and with an empty unit gives just "Protein".
                if (item.getmName().isNullOrEmpty()) {
                    // Build mName from nameWithoutUnit, adding the unit when there is one
                    item.setmName(if (item.unit?.isNotEmpty() == true) {
                        "${item.nameWithoutUnit} (${item.unit})"
                    } else {
                        item.nameWithoutUnit
                    })
                    Log.d(logTag, "Set mName to: ${item.getmName()} from nameWithoutUnit: ${item.nameWithoutUnit}, unit: ${item.unit}")
                }
            }

            // If the result is empty, try to parse as a different format
            if (result.isEmpty()) {
                try {
                    // Try parsing as array of objects with name, value and unit
                    val array = JSONArray(json)
                    
                    for (index in 0 until array.length()) {
                        // Entries that are not JSON objects are skipped, but order still uses the
                        // raw array index, so the order values can have gaps.
                        val entry: JSONObject? = array.optJSONObject(index)
                        if (entry != null) {
                            val name = entry.optString("name", "")
                            val amount = entry.optString("value", "0")
                            val units = entry.optString("unit", "")
                            
                            val info = NutritionalInfo().apply {
                                nameWithoutUnit = name
                                unit =  units
                                // A value stored as a string is accepted. For example, "12.5"
                                // becomes 12.5f, and a non-numeric value becomes 0.0f.
                                value = amount.toFloatOrNull() ?: 0.0f
                                order = index
                                setmName(if (units.isNotEmpty()) "$name ($units)" else name)
                            }
                            result.add(info)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(logTag, "Could not parse alternative nutritional info format", e)
                }
            }

            result
        } catch (ex: Exception) {
            Log.e(logTag, "Error parsing nutritional info JSON: ${ex.message}", ex)
            ex.printStackTrace()
            ArrayList()
        }
    }
    private var isLoadingImage = false

    /**
     * Runs on the IO dispatcher. Every view update switches to Main, because views may only be
     * touched on the main thread.
     */
    private suspend fun getRecipeImage(): Unit = withContext(Dispatchers.IO) {
        Log.d(logTag, "getRecipeImage() started")
        
        // A call made while a load is in progress is dropped rather than queued.
        if (isLoadingImage) {
            Log.d(logTag, "Image is already loading, skipping")
            return@withContext
        }
        
        isLoadingImage = true
        
        try {
            when {
                mainRecipe == null -> {
                    // No recipe, set image to null
                    Log.w(logTag, "mainRecipe is null, setting image to null")
                    withContext(Dispatchers.Main) {
                        clearImage()
                    }
                }
                
                else -> {
                    val imageSource = mainRecipe?.imageSource
                    val imageBucket = mainRecipe?.imageBucket
                    
                    Log.d(logTag, "Recipe image info: imageSource=$imageSource, imageBucket=$imageBucket")
                    
                    when {
                        imageSource.isNullOrEmpty() -> {
                            // No image source, set image to null
                            Log.w(logTag, "Image source is null or empty, setting image to null")
                            withContext(Dispatchers.Main) {
                                clearImage()
                            }
                        }
                        
                        else -> {
                            // A source beginning with "http" is treated as a complete URL. Recipe
                            // box SDK recipes with a bucket other than "taltetor-menubuilder" also
                            // load directly from the source alone. Everything else is fetched as
                            // bucket plus path.
                            val shouldLoadDirectly = imageSource.startsWith("http") ||
                                    (isFromDorvaTiaSDK &&
                                    !imageBucket.isNullOrEmpty() && imageBucket != "taltetor-menubuilder")
                            
                            Log.d(logTag, "Should load directly: $shouldLoadDirectly")

                            when {
                                shouldLoadDirectly -> {
                                    try {
                                        Log.d(logTag, "Loading image directly from URL: $imageSource")
                                        // The URL is passed as both arguments because no separate
                                        // bucket applies.
                                        imageLoaderHelper.loadImage(imageSource, imageSource)
                                            .onSuccess { bitmap ->
                                                Log.d(logTag, "Image loaded successfully: ${bitmap.width}x${bitmap.height}")
                                                // The fragment may have been detached while the load
                                                // ran, so the result is dropped rather than shown.
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImage(bitmap)
                                                    }
                                                } else {
                                                    Log.w(logTag, "Fragment not attached, skipping image update")
                                                }
                                            }
                                            .onFailure { error ->
                                                Log.e(logTag, "Failed to load image", error)
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImageError()
                                                    }
                                                }
                                            }
                                    } catch (e: Exception) {
                                        Log.e(logTag, "Exception in image loading", e)
                                        if (isAdded) {
                                            withContext(Dispatchers.Main) {
                                                showLoadError()
                                            }
                                        }
                                    }
                                }

                                else -> {
                                    try {
                                        Log.d(logTag, "Loading image from bucket: $imageBucket, path: $imageSource")
                                        // imageBucket may be null or empty on this path, for
                                        // example for a non-http source outside the SDK.
                                        imageLoaderHelper.loadImage(imageBucket, imageSource)
                                            .onSuccess { bitmap ->
                                                Log.d(logTag, "Image loaded successfully: ${bitmap.width}x${bitmap.height}")
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImage(bitmap)
                                                    }
                                                } else {
                                                    Log.w(logTag, "Fragment not attached, skipping image update")
                                                }
                                            }
                                            .onFailure { error ->
                                                Log.e(logTag, "Failed to load image", error)
                                                if (isAdded) {
                                                    withContext(Dispatchers.Main) {
                                                        showImageError()
                                                    }
                                                }
                                            }
                                    } catch (e: Exception) {
                                        Log.e(logTag, "Exception in image loading", e)
                                        if (isAdded) {
                                            withContext(Dispatchers.Main) {
                                                showLoadError()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(logTag, "Outer exception in getRecipeImage", e)
            withContext(Dispatchers.Main) {
                showOuterError()
            }
        } finally {
            // The flag is reset in finally so that a failed or thrown load does not block all
            // later loads.
            isLoadingImage = false
        }
    }

}
