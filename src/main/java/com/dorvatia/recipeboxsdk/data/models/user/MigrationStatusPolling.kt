/*
 * Pairs each migration state with its lowercase status text; IN_PROGRESS's text contains a space,
 * not an underscore.
 */
package com.dorvatia.recipeboxsdk.data.models.user

enum class MigrationStatusPolling(val status: String) {
    COMPLETED("completed"),
    FAILED("failed"),
    DELAYED("delayed"),
    ACTIVE("active"),
    WAITING("waiting"),
    PAUSED("paused"),
    STUCK("stuck"),
    PENDING("pending"),
    IN_PROGRESS("in progress")
}
