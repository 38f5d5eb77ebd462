/*
 * Draws a full-width gray strip of four tappable recipe actions, each shown as a small gray icon
 * above a centered label. ActionButtonsRow only lays the buttons out and passes each tap to a
 * callback from the caller, so this code keeps no state of its own. The Save button's wording and
 * icon follow the isSaved flag, so the caller must change that flag for the button to update. Two
 * previews show the unsaved and saved states.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.gui.compose.fontPoppinsRegular

/**
 * The painter parameter accepts any value, but only a Painter is drawn. If neither an icon nor a
 * painter is given, the button shows only its label and is still clickable.
 */
@Composable
fun ActionButtonClickable(
    text: String,
    painter: Any? = null,
    imageVector: ImageVector? = null,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the tap area also covers the padded space around the icon
    // and label.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An image vector takes precedence; the painter is only drawn when it really is a Painter
        if (imageVector != null) {
            Icon(
                imageVector = imageVector,
                contentDescription = text,
                modifier = Modifier.size(24.dp),
                tint = TaltetorGray
            )
        } else if (painter is Painter) {
            Icon(
                painter = painter,
                contentDescription = text,
                modifier = Modifier.size(24.dp),
                tint = TaltetorGray
            )
        }
        // The label is always drawn. The same text also serves as the icon's contentDescription.
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            color = TaltetorGray,
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = fontPoppinsRegular,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * isSaved comes from the caller. Tapping Save only calls onFavoriteClick, so the label changes
 * only after the caller passes a new isSaved value.
 */
@Composable
fun ActionButtonsRow(
    isSaved:Boolean,
    onCookModeClick: () -> Unit,
    onShareClick: () -> Unit,
    onPrintClick: () -> Unit,
    onFavoriteClick: () -> Unit
) {
    // background comes before padding, so the gray also fills the vertical padding. SpaceBetween
    // pushes the first and last buttons to the row's edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(TaltetorLightGray)
            .padding(vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ActionButtonClickable(
            text = "Cook Mode",
            painter = painterResource(R.drawable.ic_fill_1),
            onClick = onCookModeClick
        )
        ActionButtonClickable(
            text = "Print",
            painter = painterResource(R.drawable.baseline_print_24),
            onClick = onPrintClick
        )
        ActionButtonClickable(
            text = "Share Meal",
            painter = painterResource(R.drawable.ic_share),
            onClick = onShareClick
        )
        // For example, isSaved = true shows "Saved" with the filled bookmark icon, while false
        // shows "Save" with the outlined one.
        ActionButtonClickable(
            text = if(isSaved) "Saved" else "Save",
            painter = if(isSaved) painterResource(R.drawable.baseline_bookmark_24) else painterResource(R.drawable.outline_bookmark_border_24),
            onClick = onFavoriteClick
        )
    }
}



@Preview(showBackground = true)
@Composable
fun ActionButtonsRowPreview() {
    ActionButtonsRow(
        isSaved = false,
        onCookModeClick = { },
        onShareClick = {  },
        onPrintClick = {  },
        onFavoriteClick = {  },
    )
}


/**
 * This preview uses the same no-op callbacks as the one above, but with isSaved = true.
 */
@Preview(showBackground = true)
@Composable
fun ActionButtonsRowSavedPreview() {
    ActionButtonsRow(
        isSaved = true,
        onCookModeClick = { },
        onShareClick = {  },
        onPrintClick = {  },
        onFavoriteClick = {  },
    )
}
