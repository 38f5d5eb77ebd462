/*
 * Draws one tappable settings row: an "Eating Style" heading over the plan's title on the left, a
 * "Change" label with a chevron on the right, and a thin divider underneath. EatingStyleScreen
 * keeps no state of its own. It reads only plan.getTitleWithoutSize() and passes taps straight to
 * the caller's onClick. The preview shows the row for a default Plan inside a Surface.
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
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.fontPoppinsRegular
import compose.icons.FontAwesomeIcons
import compose.icons.fontawesomeicons.Solid
import compose.icons.fontawesomeicons.solid.ChevronRight

/**
 * The row is rebuilt from plan on every recomposition, and the caller decides what a tap does.
 */
@Composable
fun EatingStyleScreen(onClick: () -> Unit, plan: Plan) {
    // Padding comes before clickable in the modifier chain, so the 12dp/8dp margin lies outside
    // the tappable area. Everything inside it, divider included, responds to the tap.
    Box(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth with SpaceBetween pushes the text column to the start and the "Change"
            // group to the end. The 12dp bottom padding keeps both clear of the divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Eating Style",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = fontPoppinsMedium,
                        textAlign = TextAlign.Start
                    )

                    // When getTitleWithoutSize returns null, the line shows "No title" in its
                    // place.
                    Text(
                        text = plan.getTitleWithoutSize() ?: "No title",
                        color = colorResource(id = R.color.taltetorLightGray),
                        fontSize = 16.sp,
                        fontFamily = fontPoppinsRegular,
                        textAlign = TextAlign.Start
                    )
                }

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The font size comes from the theme's body1 style, unlike the fixed sp sizes
                    // used in the left column.
                    Text(
                        text = "Change",
                        color = colorResource(id = R.color.taltetorLightGray),
                        fontSize = MaterialTheme.typography.body1.fontSize,
                        fontFamily = fontPoppinsMedium,
                        textAlign = TextAlign.End
                    )

                    // The chevron uses the same light gray as the "Change" label and is sized to
                    // 16dp so it lines up with that text.
                    Icon(
                        imageVector = FontAwesomeIcons.Solid.ChevronRight,
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        tint = colorResource(R.color.taltetorLightGray)
                    )
                }
            }

            // The divider is a child of the outer Column, so it spans the full width below the
            // Row.
            Divider(
                color = colorResource(id = R.color.faint_gray),
                thickness = 1.dp
            )
        }
    }
}

@Preview
@Composable
fun EatingStyleScreenPreview() {
    Surface {
        // Plan() relies on the constructor's default arguments, so the preview shows whatever
        // title those defaults produce, or "No title" if the title is null.
        EatingStyleScreen(onClick = { }, plan = Plan())
    }
}
