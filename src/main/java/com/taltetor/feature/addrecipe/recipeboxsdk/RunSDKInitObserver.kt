/*
 * Signals SDK initialization by emitting true on the shared syncFlag.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

internal suspend fun runSDKInitObserver() {
    DorvaTiaSDKEntryPoint.syncFlag.emit(true);
}
