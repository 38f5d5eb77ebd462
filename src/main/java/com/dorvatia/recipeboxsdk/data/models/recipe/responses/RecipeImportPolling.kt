/*
 * Maps each import polling state to its lowercase status string, e.g. COMPLETED to "completed".
 */
package com.dorvatia.recipeboxsdk.data.models.recipe.responses

enum class RecipeImportPolling(val status: String) {
    COMPLETED("completed"),
    FAILED("failed"),
    STUCK("stuck")
}
