package com.dorvatia.recipeboxsdk.data.models.responses

sealed class DorvaTiaResult<out T> {
    data class Success<out T : Any>(val data: T) : DorvaTiaResult<T>()
    /**
     * Nothing plus `out T` lets one Error fit any DorvaTiaResult<T>.
     */
    data class Error(val exception: Exception) : DorvaTiaResult<Nothing>()
}
