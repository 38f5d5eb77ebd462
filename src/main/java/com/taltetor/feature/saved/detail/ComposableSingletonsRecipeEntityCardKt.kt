/*
 * Builds three composable row contents for menu items that edit, inspect or delete an object. Each
 * is a RowScope extension lambda, so it must be invoked inside a RowScope, and it nests its own
 * full-size Row that puts a text label and then an icon at the start, centred vertically. Only the
 * delete entry is coloured red.
 */
package com.taltetor.feature.saved.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

// Content of the "Edit" dropdown menu item.
internal val editMenuItemContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label comes before the icon, so with Arrangement.Start the text sits at the leading
        // edge and the icon follows it.
        Text(
            text = "Edit",
        )
        // The icon has no description of its own, so the Text beside it is what names the action.
        Icon(
            imageVector = Icons.Filled.Edit,
            contentDescription = "",
        )
    }
}

// Content of the "Inspect object" dropdown menu item.
internal val inspectMenuItemContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "Inspect object",
        )
        Icon(
            imageVector = Icons.Filled.Info,
            contentDescription = "",
        )
    }
}

// Content of the "Delete" dropdown menu item.
internal val deleteMenuItemContent: @Composable RowScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Red marks delete as the destructive choice among the three entries.
        Text(
            text = "Delete",
            color = Color.Red,
        )
        // The tint matches the label so that the text and the icon read as one red action.
        Icon(
            imageVector = Icons.Filled.Delete,
            contentDescription = "",
            tint = Color.Red,
        )
    }
}
