/*
 * Renders a tappable row that shows a family size title and subtitle, with a "Change" label and
 * chevron, and calls onClick when tapped. Three launched effects write the title and subtitle
 * state after calling the service. When the service reports no stored family size preferences, the
 * subtitle comes from the plan. When it reports stored preferences, the subtitle counts adults and
 * all younger members. Each effect has its own key, so whichever effect finishes last sets the
 * shown text.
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
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.datasource.model.Plan
import com.taltetor.datasource.network.async.ServerlessService
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.ChevronRight

@Composable
fun FamilyMembersScreen(
  onClick: () -> Unit,
  familySizePreferences: FamilySizePreferences,
  plan: Plan? = null
) {
  // Starting title until an effect finishes; the first effect changes it to "Family Size" when no
  // preferences are stored.
  val familySizeString = remember { mutableStateOf("Family Members") }
  val familySizeSubtextString = remember { mutableStateOf("") }

  // Keyed on Unit, so this runs only once each time the row enters composition, and it sets both
  // the title and the subtitle.
  LaunchedEffect(Unit) {
    val serviceFunctions = ServerlessService()
    if (serviceFunctions.userHasFamilySizePreferences() == false) {
      familySizeString.value = "Family Size"
      // A null plan goes to the else branch, so it shows "4-6 Adults", just as a family plan does.
      if (plan != null && plan.isFamilyPlan() == false) { familySizeSubtextString.value = "2-3 Adults" }
      else { familySizeSubtextString.value = "4-6 Adults" }
    } else { familySizeString.value = "Family Members" }
  }

  // Runs again whenever plan changes, but updates only the subtitle; the title keeps the value set
  // by the first effect.
  LaunchedEffect(plan) {
    val serviceFunctions = ServerlessService()
    if (serviceFunctions.userHasFamilySizePreferences() == false) {
      if (plan != null && plan.isFamilyPlan() == false) { familySizeSubtextString.value = "2-3 Adults" }
      else { familySizeSubtextString.value = "4-6 Adults" }
    }
  }
  // Runs again whenever the preferences change; because the key is a data class, a change means
  // any field differs.
  LaunchedEffect(familySizePreferences){
      val serviceFunctions = ServerlessService()
      if (serviceFunctions.userHasFamilySizePreferences() == true) {
        familySizeString.value = "Family Members"
        // Children, teenagers and infants/toddlers are summed into one count; for example 1 child,
        // 1 teenager and 0 infants gives 2.
        val familyCount = familySizePreferences.children + familySizePreferences.teenagers + familySizePreferences.infantstoddlers
        val adultCount = familySizePreferences.adults
        // The subtitle is built in two steps: 2 adults and a count of 1 gives "2 Adults, 1 Child",
        // and a count of 0 gives the plural "0 Children".
        if (adultCount == 1) { familySizeSubtextString.value = "$adultCount Adult, " }
        else { familySizeSubtextString.value ="$adultCount Adults, " }
        if (familyCount == 1) {familySizeSubtextString.value += familyCount.toString() + " Child" }
        else { familySizeSubtextString.value += familyCount.toString() + " Children" }
      }
  }
  // Padding comes before clickable, so the outer 12/8 dp margin lies outside the tap area.
  Box(modifier = Modifier
    .padding(horizontal = 12.dp, vertical = 8.dp)
    .clickable { onClick() }) {
    Column {
      //FAMILY MEMBERS
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
      ) {
        Column() {
          Text(
            familySizeString.value,
            fontFamily = fontPoppinsMedium,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start
          )
          Text(
              familySizeSubtextString.value,
              color = colorResource(id = R.color.taltetorLightGray),
              fontFamily = fontPoppinsRegular,
              fontSize = 16.sp,
              textAlign = TextAlign.Start)
          }
        Row(verticalAlignment = Alignment.CenterVertically) {
          Text("Change", color = colorResource(id= R.color.taltetorLightGray), fontFamily = fontPoppinsMedium, fontSize = MaterialTheme.typography.body2.fontSize, textAlign = TextAlign.End)
          Icon(imageVector = FontAwesomeIcons.Solid.ChevronRight, contentDescription = "", modifier = Modifier.size(16.dp), tint = colorResource(id=R.color.taltetorLightGray))
        }
      }
      Divider(color = colorResource(id = R.color.faint_gray), thickness = 1.dp)
    }

  }
}

// PREVIEW
@Preview(showBackground = true)
@Composable
fun FamilyMembersScreenPreview() {
  Surface {
    // Uses default preferences, with every count at zero, and a null plan.
    FamilyMembersScreen({}, FamilySizePreferences())
  }
}
