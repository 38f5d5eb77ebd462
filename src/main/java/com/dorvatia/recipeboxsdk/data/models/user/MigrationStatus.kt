/*
 * Plain record of one migration's status text and its related ids.
 */
package com.dorvatia.recipeboxsdk.data.models.user

data class MigrationStatus(
    val _id: String,
    val memberId: String,
    val partnerId: String,
    val status: String,
    val userId: String,
    val messageId: String
)
