package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log

/**
 * Logs a failed recipe import and reports it to [callback].
 */
internal fun reportImportError(throwable: Throwable, callback: (String) -> Unit) {
    Log.e("DorvaTiaSDK", "Error importing recipe", throwable)
    // The callback gets a fixed message; the throwable reaches only the log.
    callback("Error importing recipe")
}
