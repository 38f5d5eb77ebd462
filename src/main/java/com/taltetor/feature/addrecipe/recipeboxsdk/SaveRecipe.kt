package com.taltetor.feature.addrecipe.recipeboxsdk

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Entry point for importing a recipe from a URL using DorvaTia SDK.
 *
 * This function orchestrates:
 * - Flow-based import operation
 * - Error handling
 * - Recipe list refresh
 *
 * @param url The recipe URL to import.
 * @param callback Callback passed on to the error handler and the collectors.
 */
internal suspend fun DorvaTiaSDKEntryPoint.saveRecipe(
    url: String,
    callback: (String) -> Unit
) {
    try {
        // catch only sees exceptions from the import body, not from RecipesImportCollector. Those
        // skip handleImportError and propagate, but the finally still runs.
        flow { importRecipeFlow(url, SaveRecipeCollector(this)) }
            .catch { e -> reportImportError(e, callback) }
            .collect(RecipesImportCollector(url, callback))
    } finally {
        // The import is over, whether it succeeded or not.
        isImporting.set(false)
    }
}
