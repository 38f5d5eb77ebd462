/*
 * Places PinchAndZoomRecipeImage inside a BoxWithConstraints, aligned by Alignment.Companion.d(),
 * and passes it the recipe, the bitmap and imageChanged states, and the modal sheet state. No
 * state is held here; the objects are only routed to the image composable.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.graphics.Bitmap
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

internal class PinchAndZoomContent(
    val boxWithConstraintsScope: BoxWithConstraintsScope,
    val recipe: EditableRecipeDto,
    val bitmap: MutableState<Bitmap?>,
    val imageChanged: MutableState<Boolean>,
    val modalSheetState: ModalBottomSheetState
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips when the caller's bits masked by 3 equal 2 and the composer allows it.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    553156398, changed, -1,
                    "com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.RecipeDynamicForm.<anonymous>.<anonymous> (RecipeDynamicForm.kt:457)"
                )
            }
            // bitmap and imageChanged are passed as MutableState objects, so anything
            // PinchAndZoomRecipeImage writes to them is seen by every holder of the same state.
            PinchAndZoomRecipeImage(
                with(boxWithConstraintsScope) {
                    // align exists only inside a BoxScope, so the modifier is built within the
                    // captured scope.
                    Modifier.align(Alignment.Companion.d())
                }, recipe, bitmap, imageChanged, modalSheetState, composer,
                (EditableRecipeDto.`$stable` shl 3) or 0xd80 or (ModalBottomSheetState.`$stable` shl 12)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
