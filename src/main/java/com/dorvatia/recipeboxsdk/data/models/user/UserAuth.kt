package com.dorvatia.recipeboxsdk.data.models.user

/**
 * The partner sign-in body: the member id and its hashed password.
 */
data class UserAuth(
    val username: String,
    val password: String
)
