/*
 * Shows a full-screen preferences bottom sheet inside a ComposeView placed in an Android view
 * hierarchy, and rearranges the views around it while the sheet is open. Any caller sets the
 * shared modalOpenState flag through setModalOpen. The composition built by setContent watches
 * that flag, moves the app bar and fragment container through adjustLayout, and then shows the
 * sheet. When the sheet becomes hidden by swipe, back press or goBack, the composition restores
 * the views and clears the flag, which keeps the flag and the sheet's visibility in step.
 */
package com.taltetor.feature.subscriptions.preferences

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.taltetor.R
import com.taltetor.feature.subscriptions.preferences.menu.PreferencesMenu
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

@SuppressLint("CoroutineCreationDuringComposition")
@OptIn(ExperimentalMaterialApi::class)
object PreferencesComposeContent {

    /**
     * One shared flag for every ComposeView passed to setContent; while it is true the menu is
     * replaced by the bottom sheet.
     */
    val modalOpenState = MutableStateFlow(false)

    /**
     * The emission is posted to the main dispatcher, so the flow gets the new value after the
     * current main-thread work rather than at once.
     */
    fun setModalOpen(modalOpen: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            modalOpenState.emit(modalOpen)
        }
    }

    /**
     * Expects parentView to hold the fragment container, app bar and constraint container under
     * these ids.
     */
    private fun adjustLayout(parentView: View, isModalOpen: Boolean) {

        val fragmentContainer =
            parentView.findViewById<FragmentContainerView>(R.id.fragment_your_subscriptions)!!
        val appBarLayout = parentView.findViewById<AppBarLayout>(R.id.appBarLayout)!!
        val container = parentView.findViewById<ConstraintLayout>(R.id.container)!!

        // Read when the call runs; for example, a 168 px bar moves to -168 on open, and the
        // fragment is offset by 168 on close so it sits below the bar.
        val appBarHeight = appBarLayout.height.toFloat()

        appBarLayout.animate()
            .translationY(if (isModalOpen) -appBarHeight else 0f)
            .setDuration(50)
            .withEndAction {
                // The bar is hidden only after the slide-out ends, so it is seen moving away.
                if (isModalOpen) {
                    appBarLayout.visibility = View.INVISIBLE
                }
            }
            .start()

        // On close the bar is made visible at once, so it shows while it slides back to 0.
        if (!isModalOpen) {
            appBarLayout.visibility = View.VISIBLE
        }

        val fragmentLp =
            fragmentContainer.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams

        // Stays full height in both states; the area left below the bar comes from the
        // translation, not from a resize.
        fragmentLp.height = MATCH_PARENT
        fragmentContainer.layoutParams = fragmentLp

        // A zero duration snaps the container into place without animating it.
        fragmentContainer.animate().translationY(
            if (isModalOpen) 0f else appBarHeight
        ).setDuration(0).start()

        container.requestLayout()

        // Raised above the app bar so the sheet's content draws over it while open.
        if (isModalOpen) {
            fragmentContainer.bringToFront()
        }
    }

    fun setContent(composeView: ComposeView, parentView: View) {

        // Disposes the composition when the view leaves the window, which stops the flow
        // collection and the effects with it.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
        )

        composeView.setContent {

            val scope = rememberCoroutineScope()

            // Starts hidden and skips the half-expanded stop, so show() goes straight to fully
            // expanded.
            val modalSheetState = rememberModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )

            val isModalOpen = modalOpenState.collectAsState().value

            // Acts only when the flag turns true; closing is handled by the visibility effect
            // below.
            LaunchedEffect(isModalOpen) {
                scope.launch {
                    if (modalOpenState.value) {
                        adjustLayout(parentView, modalOpenState.value)
                        modalSheetState.show()
                    }
                }
            }

            // Also runs on first composition while the sheet is hidden, which resets the layout
            // and the flag to the closed state.
            LaunchedEffect(modalSheetState.isVisible) {
                if (!modalSheetState.isVisible) {
                    adjustLayout(parentView, modalSheetState.isVisible)
                    setModalOpen(modalSheetState.isVisible)
                }
            }

            // Back is caught only while the sheet is visible, and it hides the sheet instead of
            // leaving the screen.
            BackHandler(modalSheetState.isVisible) {
                scope.launch { modalSheetState.hide() }
            }

            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
                propagateMinConstraints = false
            ) {

                // The sheet is composed only while the flag is true, so it leaves composition once
                // the flag clears.
                when (isModalOpen) {

                    true -> BottomSheet(modalSheetState)

                    false -> PreferencesMenu()
                }
            }
        }
    }

    @Composable
    fun BottomSheet(modalSheetState: ModalBottomSheetState) {

        val scope = rememberCoroutineScope()

        // The body slot is empty, so only the sheet is drawn; goBack hides the sheet, which starts
        // the close path in setContent.
        ModalBottomSheetLayout(
            sheetContent = {
                PreferencesModalScreenBase(
                    goBack = {
                        scope.launch { modalSheetState.hide() }
                    }
                )
            },
            sheetState = modalSheetState,
            sheetElevation = 10.dp,
            sheetBackgroundColor = Color.Transparent
        ) {
            // NO-OP
        }
    }
}
