/*
 * Shows a recipe as JSON in a modal bottom sheet that opens itself when first composed.
 * RecipeInspector hosts the sheet and starts its show animation, while RecipeInspectorBottomSheet
 * draws a dismiss button and, while the sheet is visible, the recipe serialized with Gson and
 * handed to InspectorAccordion. The caller owns the sheet state, and closing is left to onDismiss.
 */
package com.taltetor.feature.saved.detail.inspector

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.gson.Gson
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

@Composable
fun RecipeInspector(
    recipe: RecipeEntity, modalSheetState: ModalBottomSheetState,
    onDismiss: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Keying on Unit runs show() once when this enters composition, not again on
        // recomposition.
        LaunchedEffect(key1 = Unit, block = {
                modalSheetState.show()
        })
        RecipeInspectorBottomSheet(recipe, modalSheetState, onDismiss)
    }
}


@Composable
fun RecipeInspectorBottomSheet(
    recipe: RecipeEntity, modalSheetState: ModalBottomSheetState,
    onDismiss: () -> Unit
) {

    // The transparent background and scrim, with zero elevation, leave only the grey column
    // visible and do not dim the screen behind it.
    ModalBottomSheetLayout(sheetContent = {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // With empty content the button draws nothing, but its touch area still forwards taps
            // to onDismiss.
            IconButton(
                modifier = Modifier.padding(5.dp),
                content = {},
                onClick = {
                    onDismiss()
                }
            )
            // The body is composed only while the sheet is visible, so no serialization happens
            // when it is hidden.
            if (modalSheetState.isVisible) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xFFE6E6E6))
                        .padding(15.dp)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    // The recipe is serialized again on each recomposition of this column, so the
                    // text follows the current recipe argument.
                    val jsonString = Gson().toJson(recipe)
                    InspectorAccordion(jsonString)
                }
            }
        }
    },
        sheetState = modalSheetState,
        sheetElevation = 0.dp,
        content = {},
        sheetBackgroundColor = Color.Transparent,
        scrimColor = Color.Transparent
    )

}
