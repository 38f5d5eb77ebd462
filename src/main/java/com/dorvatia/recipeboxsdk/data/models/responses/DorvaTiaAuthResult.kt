/*
 * Models three outcomes: Success and AuthenticationError each wrap a TokenResponse, and Error
 * wraps an Exception.
 */
package com.dorvatia.recipeboxsdk.data.models.responses

import com.dorvatia.recipeboxsdk.data.models.user.TokenResponse

sealed class DorvaTiaAuthResult {
    data class Success(val authResult: TokenResponse) : DorvaTiaAuthResult()
    data class AuthenticationError(val authResult: TokenResponse) : DorvaTiaAuthResult()
    data class Error(val exception: Exception) : DorvaTiaAuthResult()
}
