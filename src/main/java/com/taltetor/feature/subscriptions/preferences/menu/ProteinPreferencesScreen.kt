/*
 * Renders a tappable "Protein Preferences" row that shows the user's selected proteins, with a
 * "Change" label and an arrow. ProteinPreferencesScreen gets the shared PreferencesViewModel and
 * collects its hasPreferences and proteinPreferences state. It draws nothing until hasPreferences
 * is true. It then passes a one-line summary built by the view model to
 * ProteinPreferencesScreenContent, which holds no state, only lays out text and forwards taps to
 * onClick. The preview calls the content with its defaults, so it shows the empty-selection text.
 */
package com.taltetor.feature.subscriptions.preferences.menu

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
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
import com.taltetor.feature.subscriptions.preferences.PreferencesViewModel
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.ArrowRight

@Composable
fun ProteinPreferencesScreen(
    onClick: () -> Unit
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so other screens
    // under the same owner share this state.
    val model = viewModel<PreferencesViewModel>()
    // The no-argument collectAsState reads the current value of a StateFlow, and each new emission
    // recomposes this screen.
    val hasPreferences: Boolean by model.hasPreferences.collectAsState()
    val proteinPreferences by model.proteinPreferences.collectAsState()
    // When false, nothing is emitted at all, so the "No proteins selected" branch of the content
    // is never reached from here.
    if(hasPreferences) {
        ProteinPreferencesScreenContent(
            hasPreferences = hasPreferences,
            // Keyed on the collected preferences, so the summary follows them once they load.
            proteinPreferences = remember(proteinPreferences) { model.getProteinPreferencesInASingleString() },
            onClick = onClick
        )
    }
}

/**
 * Takes plain values rather than the view model, so it can be previewed; with the defaults (false
 * and an empty string) it shows the placeholder text.
 */
@Composable
fun ProteinPreferencesScreenContent(
    hasPreferences: Boolean = false, proteinPreferences: String = "", onClick: () -> Unit
) {
    // padding comes before clickable, so the 12 by 8 dp margin lies outside the tap area;
    // reversing the order would make the margin respond to taps too.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clickable { onClick.invoke() },
        contentAlignment = Alignment.CenterStart
    ) {

        Column(horizontalAlignment = Alignment.Start) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The row holds only weighted children, so 0.8 and 0.2 split its full width; on a
                // 300 dp row this column gets 240 dp and the Change group 60 dp.
                Column(modifier = Modifier.weight(0.8f)) {
                    Text(
                        text = "Protein Preferences",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = fontPoppinsMedium,
                        textAlign = TextAlign.Start
                    )
                    if(hasPreferences){
                        Text(
                            text = proteinPreferences,
                            fontSize = 16.sp,
                            color = colorResource(R.color.taltetorLightGray),
                            fontFamily = fontPoppinsRegular,
                            textAlign = TextAlign.Start
                        )
                    }else{
                        Text(
                            text = "No proteins selected",
                            fontSize = 16.sp,
                            color = colorResource(R.color.taltetorLightGray),
                            fontFamily = fontPoppinsRegular,
                            textAlign = TextAlign.Start
                        )
                    }
                }
                // Right-aligns the Change label and arrow within its 20 percent share of the row.
                Row(
                    modifier = Modifier.weight(0.2f),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Change",
                        color = colorResource(R.color.taltetorLightGray),
                        fontSize = MaterialTheme.typography.body1.fontSize,
                        fontFamily = fontPoppinsMedium,
                        textAlign = TextAlign.End
                    )
                    Icon(
                        imageVector = FontAwesomeIcons.Solid.ArrowRight,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = colorResource(R.color.taltetorLightGray),
                    )
                }

            }
        }
    }
}

/**
 * Uses the content defaults, so it renders the title with "No proteins selected".
 */
@Preview(showBackground = true)
@Composable
fun ProteinPreferencesScreenPreview() {
    Surface() {
        ProteinPreferencesScreenContent(
            onClick = {}
        )
    }
}
