/*
 * Builds each row of an indexed lazy list of Strings. It reads items[index], wraps the row in a
 * ReorderableItem bound to the shared ReorderableLazyListState, and draws it through
 * ReorderableItemContent. Every row gets the same state and removal callback, so drag order and
 * removal are coordinated by whoever owns them.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState

class ItemsIndexedItemContent(
    val items: List<Any?>,
    val state: ReorderableLazyListState,
    val modifier: Modifier,
    val theme: DorvaTiaSDK.Theme.ThemeSettings,
    val onRemoveFromList: (String) -> Unit
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int
        // When the caller left the scope's bits (mask 6) empty, the composer is asked and records
        // 4 for changed or 2 for unchanged. The index gets 32 or 16 the same way under mask 48.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(lazyItemScope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping needs the masked bits to equal 146 = 128 + 16 + 2, that is, the scope and index
        // both unchanged plus the caller's 128 bit.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            // The cast throws for any item that is not a String.
            val item = items.get(index) as String
            composer.startReplaceGroup(1774981619)
            // The flag value passes the scope's bits through as they are and shifts the index's
            // bits up three places, so 16 becomes 128 and 32 becomes 256.
            ReorderableItem(
                lazyItemScope, state, index, null, null, false,
                rememberComposableLambda(
                    660169065,
                    true,
                    ReorderableItemContent(modifier, item, theme, onRemoveFromList),
                    composer,
                    54
                ), composer,
                (dirty and 0xe) or 0x180000 or (ReorderableLazyListState.`$stable` shl 3) or
                    (((dirty and 0x7e) shl 3) and 0x380),
                28
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
