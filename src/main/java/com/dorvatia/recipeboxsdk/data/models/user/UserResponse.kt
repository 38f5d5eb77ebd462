/*
 * Gson envelope whose user key is read straight into a User.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import com.google.gson.annotations.SerializedName

data class UserResponse(
    @SerializedName("user")
    val user: User
)
