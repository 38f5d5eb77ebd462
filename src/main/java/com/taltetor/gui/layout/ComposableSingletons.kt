/*
 * Holds composable lambdas: one connects a stream of retailer names to a bottom sheet, and the
 * others render an empty body and a centred label. Names flow from
 * ComposeContent.retailerNameReceiver into remembered state that drives
 * ComposeContent.BottomSheet. Dismissing the sheet emits an empty name back into that same stream,
 * which closes the loop.
 */
package com.taltetor.gui.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.taltetor.gui.compose.fontPoppinsMedium
import f1.w_2
import kotlinx.coroutines.launch

internal object `ComposableSingletons$ComposeContentKt` {
    internal val lambda_1: @Composable () -> Unit = {
        var retailerName by remember { mutableStateOf("") }
        var scope = rememberCoroutineScope()
        val modalSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { true },
            skipHalfExpanded = true,
        )

        LaunchedEffect(Unit) {
            // Collection runs in the remembered coroutine scope, which onDismiss also uses.
            // LaunchedEffect(Unit) starts it once for as long as this content stays composed.
            scope.launch {
                // Every received retailer name is shown; a non-empty one also opens the sheet.
                ComposeContent.retailerNameReceiver.collect { retailer ->
                    retailerName = retailer

                    if (retailer.isNotEmpty()) {
                        modalSheetState.l()
                    }
                }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The sheet reads retailerName on each recomposition, so every collected name reaches
            // it with no further wiring.
            ComposeContent.BottomSheet(modalSheetState = modalSheetState, retailerName = retailerName,
                onDismiss = {
                scope.launch {
                    modalSheetState.i()
                    // The empty string goes through the collector above. It resets retailerName to
                    // "", and the isNotEmpty check then skips l(), so a later non-empty name is
                    // needed to act again.
                    ComposeContent.retailerNameReceiver.emit("")
                }
            })
        }
    }

    internal val lambda_2: @Composable () -> Unit = {
    }

    /**
     * The lambda takes a RowScope receiver, so it can only run inside a Row-scoped content slot.
     * The nested Row centres the label on both axes.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "GET STARTED",
                color = Color.i(),
                fontSize = w_2.e(14),
                fontWeight = FontWeight.d(),
                fontFamily = fontPoppinsMedium,
                letterSpacing = w_2.c(0.1)
            )
        }
    }
}
