/*
 * Shows a confirmation bottom sheet for a retailer whose name arrives through a shared StateFlow.
 * Callers push a name with setRetailerName. The content that setContent installs collects the
 * flow, keeps the name in composable state, and opens the sheet when the name is not empty.
 * Pressing the sheet's button hides it and then resets the flow to an empty string, so the same
 * name pushed later counts as a new value.
 */
package com.taltetor.gui.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.ModalBottomSheetValue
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.taltetor.R
import com.taltetor.gui.compose.fontPoppinsBold

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object ComposeContent {

    /**
     * StateFlow drops a value equal to its current one, so setting the same name twice without a
     * reset to empty in between opens the sheet only once.
     */
    val retailerNameReceiver = MutableStateFlow("")

    @OptIn(ExperimentalMaterialApi::class)
    fun setContent(composeView: ComposeView) = with(composeView) {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The name is remembered across recompositions, so the sheet text stays until the next
            // emission.
            var retailerName by remember { mutableStateOf("") }
            val scope = rememberCoroutineScope()
            // With the half-expanded state skipped, show() goes straight to fully expanded.
            val modalSheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                confirmValueChange = { true },
                skipHalfExpanded = true,
            )

            // Keyed on Unit, collection starts once and runs until the composition is disposed.
            // The StateFlow's current value is delivered first, so a name set before composition
            // still opens the sheet.
            LaunchedEffect(Unit) {
                // Every received retailer name is shown; a non-empty one also opens the sheet.
                retailerNameReceiver.collect { retailer ->
                    retailerName = retailer
                    if (retailer.isNotEmpty()) {
                        // show() suspends for the animation, and StateFlow collection is
                        // conflated, so only the latest of the names set meanwhile is handled
                        // afterwards.
                        modalSheetState.show()
                    }
                }
            }

            BottomSheet(modalSheetState = modalSheetState, retailerName = retailerName, onDismiss = {
                scope.launch {
                    // Hiding finishes before the empty name is emitted, so the text does not blank
                    // while the sheet is still visible.
                    modalSheetState.hide()
                    // The isNotEmpty check in the collector keeps this from reopening the sheet.
                    retailerNameReceiver.emit("")
                }
            })
        }
    }

    fun setRetailerName(retailerName: String) {
        // Setting a StateFlow's value never suspends, so successive calls apply in call order.
        retailerNameReceiver.value = retailerName
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun BottomSheet(
        modalSheetState: ModalBottomSheetState,
        retailerName: String,
        onDismiss: () -> Unit
    ) {
        // The first argument is the sheet content, and the screen content is empty, so only the
        // scrim lies behind the sheet.
        ModalBottomSheetLayout(
            {
                ConnectRetailerSuccessModal(retailerName) {
                    onDismiss()
                }
            },
            sheetState = modalSheetState,
            sheetShape = RectangleShape,
            sheetElevation = 10.dp,
            sheetBackgroundColor = Color.White,
            scrimColor = Color.LightGray,
            content = {
            })
    }

    @Composable
    fun ConnectRetailerSuccessModal(retailerName: String, onDismiss: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The newline splits the title into two centred lines, with the name ending the second
            // line.
            Text(
                text = "You're Ready to Shop \n With $retailerName",
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontPoppinsBold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.size(20.dp))

            Image(
                painter = painterResource(id = R.drawable.celebration),
                contentDescription = "Success",
                modifier = Modifier.size(250.dp)
            )

            Spacer(modifier = Modifier.size(30.dp))

            // RoundedCornerShape(50) is a percentage, which gives the 30 dp tall button fully
            // rounded ends.
            Button(
                onClick = {
                    onDismiss()
                },
                modifier = Modifier
                    .height(30.dp)
                    .width(250.dp),
                shape = RoundedCornerShape(50),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorResource(id = R.color.orange)
                ),
                contentPadding = PaddingValues(
                    horizontal = 11.dp, vertical = 6.dp
                )
            ) {
                // Button content is laid out in a row, so the icon, the spacer and the label sit
                // side by side.
                Image(
                    painterResource(id = R.drawable.check_icon),
                    "Check",
                    modifier = Modifier.size(15.dp, 15.dp)
                )


                Spacer(modifier = Modifier.width(10.dp))

                Text(text = "Okay", style = TextStyle(color = Color.White))
            }
        }
    }
}
