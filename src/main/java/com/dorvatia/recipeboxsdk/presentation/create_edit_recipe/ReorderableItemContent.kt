/*
 * Draws one reorderable list entry: a PropertyItem for the item string, with a shadow that
 * animates while the entry is dragged, followed by a PropertyItemsDivider. The removal callback is
 * wrapped in a RemoveFromListCallback that is cached in the composition and rebuilt only when
 * onRemoveFromList changes.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.DorvaTiaSDK

internal class ReorderableItemContent(
    val modifier: Modifier,
    val item: String,
    val theme: DorvaTiaSDK.Theme.ThemeSettings,
    val onRemoveFromList: (String) -> Unit
) : Function4<BoxScope, Boolean, Composer, Int, Unit> {
    override fun invoke(
        reorderableScope: BoxScope,
        isDragging: Boolean,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int = changed
        // isDragging is the only argument compared, recording 32 if it changed and 16 if not.
        // Skipping then needs the bits masked by 145 to equal 144 = 128 + 16, that is, isDragging
        // unchanged.
        if ((dirty and 48) == 0) {
            dirty = dirty or if (composer.changed(isDragging)) 32 else 16
        }
        if ((dirty and 145) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    660169065,
                    dirty,
                    -1,
                    "com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.ReorderableLazyColumn.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RecipeDynamicForm.kt:863)"
                )
            }
            // Elevation animates to 1 dp when dragging starts and back to 0 dp when it ends.
            // Reading elevation.value here makes this block recompose as the value moves.
            val elevation: State<Dp> = animateDpAsState(if (isDragging) 1.dp else 0.dp, null, null, null, composer, 0, 14)
            val shadowModifier = modifier.shadow(elevation.value)
            composer.startReplaceGroup(-614294798)
            // changed compares by equality, so a new RemoveFromListCallback replaces the cached
            // one only when onRemoveFromList is not equal to the last one.
            val invalid = composer.changed(onRemoveFromList)
            var onRemove = composer.rememberedValue()
            if (invalid || onRemove == Composer.Empty) {
                onRemove = RemoveFromListCallback(onRemoveFromList)
                composer.updateRememberedValue(onRemove)
            }
            @Suppress("UNCHECKED_CAST")
            val onRemoveAction = onRemove as (String) -> Unit
            composer.endReplaceGroup()
            PropertyItem(
                shadowModifier,
                item,
                theme,
                onRemoveAction,
                composer,
                DorvaTiaSDK.Theme.ThemeSettings.`$stable` shl 6
            )
            // The divider follows every entry, including the last.
            PropertyItemsDivider(
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
