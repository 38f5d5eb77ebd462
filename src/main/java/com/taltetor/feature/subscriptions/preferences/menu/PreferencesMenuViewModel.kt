/*
 * Holds the state of a preferences menu screen and turns menu taps into intents for the caller to
 * start. A single MutableStateFlow of PreferencesUiState carries the loading flag, error text,
 * matched user plan and family-size counts; each method writes it by copying the current value,
 * and the screen reads it through uiState. getPreferences fills the family-size counts from the
 * serverless preference list. Both click handlers go through getActivePlans, which pairs active
 * plans with the user's plans and passes the caller an intent for the first switchable plan it
 * finds. The family-members path fetches plan choices first and saves the preview image before
 * passing its intent on.
 */
package com.taltetor.feature.subscriptions.preferences.menu

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.TaltetorException
import com.taltetor.api.MealPlanAPI
import com.taltetor.api.PlanChoicesAPI
import com.taltetor.api.services.MealPlanService
import com.taltetor.datasource.model.Menu
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.model.PlanChoices
import com.taltetor.datasource.model.PlanPreview
import com.taltetor.datasource.network.async.ServerlessService
import com.taltetor.feature.switchplan.PlanChoicesActivity
import com.taltetor.feature.switchplan.SwitchConfirmActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PreferencesMenuViewModel : ViewModel() {
    private val serverlessService = ServerlessService()
    /**
     * State starts from a default FamilySizePreferences, which getPreferences later updates one
     * count at a time.
     */
    private val _uiState = MutableStateFlow(PreferencesUiState(familySize = FamilySizePreferences()))
    val uiState: StateFlow<PreferencesUiState> = _uiState.asStateFlow()

    /**
     * Writes the bitmap as a PNG at quality 100 to one fixed file in app storage and adds that
     * file's URI string to the intent under "bitmapUri". Each call overwrites the same file. A
     * null bitmap leaves the intent unchanged. On IOException the intent gets no extra and the
     * error text goes into state instead.
     */
    private fun handleBitmapStorage(context: Context, bitmap: Bitmap?, intent: Intent) {
        bitmap?.let { bmp ->
            val file = File(context.filesDir, "temp_bitmap.png")
            try {
                // use closes the stream even when compress throws.
                FileOutputStream(file).use { out ->
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                intent.putExtra("bitmapUri", Uri.fromFile(file).toString())
            } catch (e: IOException) {
                _uiState.value = _uiState.value.copy(
                    error = "Failed to save image: ${e.message}"
                )
            }
        }
    }

    /**
     * Resets only the error, keeping every other field of the state.
     */
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }

    /**
     * Sets isLoading, asks MealPlanAPI for active plans, then passes the active plans and
     * MealPlanService's user plans to onPlansReceived. Only that callback or the catch clears
     * isLoading.
     */
    fun getActivePlans(context: Context, onPlansReceived: (List<Plan>, List<Plan>) -> Unit) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true)
                val activity = context.getActivityOrNull()
                MealPlanAPI.getActivePlans(activity, false) { activePlans ->
                    val plans = MealPlanService.getUserPlans()
                    // The !! asserts that both lists are non-null. onPlansReceived runs before
                    // this state update, so anything it reads from uiState still shows isLoading
                    // as true.
                    onPlansReceived(activePlans!!, plans!!)
                    // userPlan becomes the first active plan that is both switchable and in
                    // the meal plan, or null if no plan matches.
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        userPlan = activePlans.find { it.isSwitchable && it.isInMealPlan }
                    )
                }
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            }
        }
    }

    /**
     * Runs on the IO dispatcher. The callback ignores its result argument and reads
     * serverlessService.familySizePreferences instead. An entry counts only when value, group and
     * key are all present, and its key picks which count to set. For example, key "adults" with
     * value "2" sets adults to 2. Unknown keys are skipped, and a non-numeric value makes toInt
     * throw.
     */
    fun getPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            serverlessService.getPreferences(TaltetorAPI.getMemberId(), object :
                ServerlessService.ResponseCallback<List<Map<String, String>>> {
                override fun onSuccess(result: List<Map<String, String>>?) {
                    val preferences = serverlessService.familySizePreferences
                    if (preferences != null) {
                        for (map in preferences) {
                            val value = map["value"]
                            val group = map["group"]
                            val key = map["key"]
                            if (value != null && group != null && key != null) {
                                when (key) {
                                    "adults" -> {
                                        // update applies the copy to the latest state, so counts
                                        // set by earlier entries in the loop are kept.
                                        _uiState.update { currentState ->
                                            currentState.copy(
                                                familySize = currentState.familySize.copy(
                                                    adults = value.toInt()
                                                )
                                            )
                                        }
                                    }
                                    "children" -> {
                                        _uiState.update { currentState ->
                                            currentState.copy(
                                                familySize = currentState.familySize.copy(
                                                    children = value.toInt()
                                                )
                                            )
                                        }
                                    }
                                    "teenagers" -> {
                                        _uiState.update { currentState ->
                                            currentState.copy(
                                                familySize = currentState.familySize.copy(
                                                    teenagers = value.toInt()
                                                )
                                            )
                                        }
                                    }
                                    "infantstoddlers" -> {
                                        _uiState.update { currentState ->
                                            currentState.copy(
                                                familySize = currentState.familySize.copy(
                                                    infantstoddlers = value.toInt()
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // A missing preference list resets every family-size count to its default.
                        _uiState.value = _uiState.value.copy(
                            familySize = FamilySizePreferences()
                        )
                    }
                }

                // An error leaves the state exactly as it was.
                override fun onError(error: String) {
                }
            })
        }
    }

    /**
     * Walks the active plans in order and looks up the user plan with the same id. The first one
     * that is switchable yields a PlanChoicesActivity intent, and return@getActivePlans stops the
     * walk, so onSuccess runs at most once. If no plan matches, onSuccess is never called.
     */
    fun handleEatingStyleClick(context: Context, onSuccess: (Intent) -> Unit) {
        getActivePlans(context) { activePlans, plans ->
            activePlans.forEach { plan ->
                val userPlan = plans.firstOrNull { it?.id == plan.id }
                if (userPlan != null && userPlan.isSwitchable) {
                    val intent = PlanChoicesActivity.getIntent(userPlan, true, false)
                    onSuccess(intent!!)
                    return@getActivePlans
                }
            }
        }
    }

    /**
     * Loads plan choices first, then active plans, and looks for the first switchable user plan
     * that has a preview whose for2PlanIndexPath or planIndexPath equals the plan's indexPath. A
     * switchable plan with no matching preview is skipped and the search goes on.
     */
    fun handleFamilyMembersClick(
        context: Context,
        onSuccess: (Intent) -> Unit
    ) {
        viewModelScope.launch {
            try {
                _uiState.value = _uiState.value.copy(isLoading = true)
                PlanChoicesAPI.getPlanChoices(context.getActivityOrNull(), object : PlanChoicesAPI.Callback {
                    override fun getCurrentImages(planPreviews: ArrayList<PlanPreview>?) {
                    }

                    // The isLoading set before this call stays true until the nested
                    // getActivePlans callback clears it.
                    override fun onPlanChoicesSuccess(planChoices: PlanChoices) {
                        val planPreviews = planChoices.planPreviews
                        getActivePlans(context) { activePlans, plans ->
                            for (plan in activePlans) {
                                val userPlan = plans.firstOrNull { it?.id == plan.id }
                                if (userPlan != null && userPlan.isSwitchable) {
                                    val planPreview = planPreviews!!.firstOrNull {
                                        it.for2PlanIndexPath == userPlan.indexPath ||
                                                it.planIndexPath == userPlan.indexPath
                                    }

                                    if (planPreview != null) {
                                        val intent = SwitchConfirmActivity.getIntent(
                                            planPreview,
                                            userPlan.id,
                                            userPlan.paymentId,
                                            userPlan.title
                                        )
                                        // The bitmap is saved before onSuccess so that the
                                        // "bitmapUri" extra is already on the intent when the
                                        // caller receives it.
                                        val bitmap = planPreview.bitmap
                                        handleBitmapStorage(context, bitmap, intent!!)
                                        onSuccess(intent)
                                        // Stops after the first plan that has a matching preview,
                                        // so onSuccess runs at most once.
                                        break
                                    }
                                }
                            }
                        }
                    }

                    // Clears loading and stores the exception's message; a null exception leaves
                    // the error null.
                    override fun onPlanChoicesFailure(exception: TaltetorException?) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = exception?.message
                        )
                    }

                    // Neither onPlanSuccess nor getCurrentImages changes state in this flow.
                    override fun onPlanSuccess(plan: Plan?, menu: Menu?) {

                    }

                    // Handled the same way as onPlanChoicesFailure.
                    override fun onPlanFailure(exception: Exception?) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = exception?.message
                        )
                    }
                })
            } catch (e: Exception) {
                // Catches only what is thrown while the request is being started, not later
                // failures inside the callbacks.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.message
                )
            }
        }
    }
}
