/*
 * Holds the two bodies of the shopping-list button as shared composable lambdas, one for each list
 * state. Both draw white, bold 12sp text from string resources. The added body also puts a white
 * tick in front of its label, while the add body is text only. @JvmField exposes each lambda as a
 * plain static field.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.taltetor.R

object ComposableSingletonsCommentAndAddToListSectionKt {
    /**
     * The inner Row keeps the tick and the label centred on each other. The icon has a null
     * description because the label beside it already says what it means.
     */
    @JvmField
    val addedButtonContent: @Composable RowScope.() -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.white_tick),
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = Color.White
            )
            // A 4dp gap separates the tick from the label.
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(R.string.msg_added),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Only a label, spaced at 0.5em like the comment label in the section row.
     */
    @JvmField
    val addToListButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.add_to_list),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.5.em,
        )
    }
}
