/*
 * Holds the authToken string taken from a token reply's data object.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import com.google.gson.annotations.SerializedName

data class UserToken(
    @SerializedName("authToken")
    val authToken: String
)
