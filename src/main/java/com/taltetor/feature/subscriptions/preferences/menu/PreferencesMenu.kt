/*
 * Renders the subscription preferences menu in Compose: a header, then eating style, family
 * members and protein preference rows. Screen state comes from the view model's uiState flow. On
 * first composition the view model is asked to load plans and preferences, and any error is shown
 * as a toast and then cleared through the view model. Row clicks either have the view model build
 * an Intent that is launched from the local context, or open a modal through a shared flag. A
 * Context extension unwraps wrapper contexts to find the hosting Activity.
 */
package com.taltetor.feature.subscriptions.preferences.menu

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.taltetor.R
import com.taltetor.datasource.model.Plan
import com.taltetor.feature.subscriptions.preferences.PreferencesComposeContent
import com.taltetor.gui.compose.fontPoppinsMedium

@Composable
fun PreferencesMenu() {
    val viewModel = viewModel<PreferencesMenuViewModel>()
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState().value

    // Handle error messages
    uiState.error?.let { errorMessage ->
        LaunchedEffect(errorMessage) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            viewModel.clearError()
        }
    }

    // Load plans and preferences when the composable is first shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the menu enters composition, not on every
        // recomposition.
        viewModel.getActivePlans(context) { plan, currentPlan ->
            // Result is not used here
        }
        viewModel.getPreferences()
    }

    Column {
        // Header
        Column(
            modifier = Modifier
                .background(colorResource(R.color.lite_gray))
                .padding(12.dp)
                .fillMaxWidth()
        ) {
            Text(
                text = "YOUR PERSONALIZED SETTINGS",
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                color = colorResource(R.color.gray),
                fontFamily = fontPoppinsMedium
            )
        }

        if (uiState.isLoading) {
            // No loading indicator is shown
        }

        // Eating style always receives a Plan, falling back to a default one while no user plan is
        // loaded, whereas the family members row gets the nullable plan as is.
        val userPlan = uiState.userPlan ?: Plan()
        EatingStyleScreen(
            onClick = {
                viewModel.handleEatingStyleClick(context) { intent ->
                    ContextCompat.startActivity(context, intent, null)
                }
            },
            plan = userPlan
        )
        FamilyMembersScreen(
            onClick = {
                viewModel.handleFamilyMembersClick(context) { intent ->
                    ContextCompat.startActivity(context, intent, null)
                }
            },
            familySizePreferences = uiState.familySize,
            plan = uiState.userPlan
        )
        // This row goes through the PreferencesComposeContent modal flag instead of the view model
        // and starts no activity.
        ProteinPreferencesScreen(
            onClick = {
                PreferencesComposeContent.setModalOpen(true)
            },
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreferencesMenuPreview() {
    Surface {
        PreferencesMenu()
    }
}

/**
 * Follows baseContext links through ContextWrapper layers until one is an Activity, and returns
 * null once it reaches a context that is not a wrapper.
 */
fun Context.getActivityOrNull(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
