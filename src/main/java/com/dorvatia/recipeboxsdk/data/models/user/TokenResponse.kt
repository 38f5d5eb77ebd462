/*
 * Envelope for a token reply; data is nullable, so check it before reading the auth token.
 */
package com.dorvatia.recipeboxsdk.data.models.user

import com.google.gson.annotations.SerializedName

data class TokenResponse (
    @SerializedName("data")
    val data : UserToken?,
    @SerializedName("message")
    val message : String,
    @SerializedName("status")
    val status : String
)
