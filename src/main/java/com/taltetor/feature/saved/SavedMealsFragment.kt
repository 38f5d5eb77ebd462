/*
 * Hosts the saved-meals Compose screen inside a fragment and keeps the page shown in a Compose
 * state that both the screen and the back button write. The screen switches pages through
 * onPageChange, and onBackPressed returns to MAIN. Either write recomposes the screen because it
 * reads currentPage.value inside setContent.
 */
package com.taltetor.feature.saved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.taltetor.api.AnalyticsAPI
import com.taltetor.feature.saved.utils.Page
import com.taltetor.gui.controls.OnBackPressHandler
import com.taltetor.gui.layout.MainLayoutActivity

class SavedMealsFragment : Fragment(), OnBackPressHandler {

    private var mainActivity: MainLayoutActivity? = null

    /**
     * The fragment holds this state rather than the composition, so onBackPressed can change it.
     * It is not saved in the Bundle, so a recreated fragment starts at MAIN again.
     */
    private val currentPage: MutableState<Page> = mutableStateOf(Page.MAIN)

    // Back goes to the main page first; only when already there is it left unhandled.
    override fun onBackPressed(): Boolean {
        if (this.currentPage.value == Page.MAIN) return false
        else this.currentPage.value = Page.MAIN

        return true
    }

    override
    fun onCreateView(

        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?

    ): View {
        val hostActivity = this.requireActivity()
            // The safe cast leaves mainActivity null when the host is another activity, and the
            // screen then receives null.
            this.mainActivity = hostActivity as? MainLayoutActivity

        val context = requireContext()
        val root = ComposeView(context)
            root.setContent {
                // The factory runs only when the owner holds no SavedMealsViewModel yet, so
                // recompositions reuse the same model.
                val viewModel: SavedMealsViewModel = viewModel(factory = SavedMealsViewModelFactory())

                SavedMealsScreen(
                    viewModel = viewModel,
                    currentPage = currentPage.value,
                    onPageChange = { page -> currentPage.value = page },
                    mainActivity = this.mainActivity
                )
            }

        return root
    }

    fun refreshView() {

    }

    override
    fun onResume() {

        super.onResume()

        // This fires on every resume, including a return from the background.
        AnalyticsAPI.trackViewedSavedMealsScreen()

    }

    companion object {

        const val TABNAME = "SavedMealsFragment"

    }

}
