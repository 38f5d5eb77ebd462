/*
 * Shows a screen of six protein on/off switches that is backed by a view model.
 * PreferencesModalScreenBase gets a PreferencesViewModel, collects its proteinPreferences and
 * isLoading flows as Compose state, and passes them to the stateless PreferencesModalScreen. That
 * screen draws either a spinner or a header with the toggles. Each toggle reports a tap by calling
 * onTogglePreference with a fixed lowercase key. The screen never changes the checked values
 * itself, so a switch flips only after the view model emits new preferences.
 */
package com.taltetor.feature.subscriptions.preferences

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.taltetor.R
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular

/**
 * Lays out the label on the left and the switch on the right of one full-width row. The switch is
 * controlled: its checked state comes from the caller, and the new Boolean that Switch passes is
 * dropped. onCheckedChange therefore only signals a tap, and the caller decides the resulting
 * value.
 */
@Composable
fun PreferenceToggle(
    label: String,
    checked: Boolean,
    onCheckedChange: () -> Unit,
) {
    androidx.compose.foundation.layout.Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = MaterialTheme.typography.body1.fontSize,
            fontFamily = fontPoppinsMedium,
        )
        // When checked, both thumb and track use the green resource. The unchecked colors are left
        // at the SwitchDefaults values.
        Switch(
            checked = checked,
            onCheckedChange = { onCheckedChange() },
            colors =
                androidx.compose.material.SwitchDefaults.colors(
                    checkedThumbColor =
                        androidx.compose.ui.res
                            .colorResource(R.color.green),
                    checkedTrackColor =
                        androidx.compose.ui.res
                            .colorResource(R.color.green),
                ),
        )
    }
}

/**
 * Holds no state and reads everything from its parameters, so it can be driven by the view model
 * or by fixed preview data.
 */
@Composable
fun PreferencesModalScreen(
    preferences: ProteinPreferences,
    isLoading: Boolean,
    onTogglePreference: (String) -> Unit,
    goBack: () -> Unit,
) {
    val titleTxt = "Protein Preferences"
    Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
        // While loading, only the spinner is drawn, centered in the Box. The header, back button,
        // toggles and note are not composed until isLoading turns false.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Header bar, 56dp tall and in the primary color, holding the back arrow and the
                // title.
                Row(
                    modifier =
                        Modifier
                            .background(colorResource(R.color.colorPrimary))
                            .height(56.dp)
                            .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = goBack) {
                        // contentDescription is null, so accessibility services get no label for
                        // the back button.
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    Text(
                        text = titleTxt,
                        color = colorResource(R.color.white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start,
                    )
                }
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val chickenTxt = "Chicken"
                    val beefTxt = "Beef"

                    // The display label and the key sent to onTogglePreference are separate
                    // strings. For example, tapping "Chicken" calls onTogglePreference("chicken"),
                    // so the key, not the label, must match what the receiver handles.
                    PreferenceToggle(chickenTxt, preferences.chicken) { onTogglePreference("chicken") }
                    PreferenceToggle(beefTxt, preferences.beef) { onTogglePreference("beef") }
                    PreferenceToggle("Pork", preferences.pork) { onTogglePreference("pork") }
                    PreferenceToggle("Fish", preferences.fish) { onTogglePreference("fish") }
                    PreferenceToggle("Shellfish", preferences.shellfish) { onTogglePreference("shellfish") }
                    PreferenceToggle("Turkey", preferences.turkey) { onTogglePreference("turkey") }

                    Spacer(Modifier.size(20.dp))

                    // Centered note below the toggles, split over two lines by the embedded
                    // newline.
                    Text(
                        text = "These preferences apply to new meal plans.\nExisting plans will remain unchanged.",
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.taltetorBlack),
                        fontSize = 16.sp,
                        fontFamily = fontPoppinsRegular,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

@Composable
fun PreferencesModalScreenBase(
    goBack: () -> Unit,
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner. Recompositions
    // therefore reuse the same view model and its state instead of creating a new one.
    val preferencesViewModel = viewModel<PreferencesViewModel>()
    // collectAsState turns each flow's latest value into state. Every emission recomposes this
    // function and passes the new values down.
    val proteinPreferences by preferencesViewModel.proteinPreferences.collectAsState()
    val isLoading by preferencesViewModel.isLoading.collectAsState()

    // Forwards each toggle key unchanged to togglePreference. goBack is wrapped in a lambda that
    // just calls through.
    PreferencesModalScreen(
        preferences = proteinPreferences,
        isLoading = isLoading,
        onTogglePreference = { preferencesViewModel.togglePreference(it) },
        goBack = { goBack() },
    )
}

/**
 * Renders the screen with a fixed mix of true and false values, so both switch states are visible.
 * No-op callbacks mean taps do nothing here.
 */
@Preview
@Composable
fun PreferencesModalScreenPreview() {
    val previewPreferences =
        ProteinPreferences(
            chicken = true,
            beef = false,
            pork = true,
            fish = false,
            shellfish = true,
            turkey = false,
        )
    Surface {
        PreferencesModalScreen(
            preferences = previewPreferences,
            isLoading = false,
            onTogglePreference = {},
            goBack = {},
        )
    }
}
