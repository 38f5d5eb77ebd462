package com.taltetor.feature.saved.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.taltetor.R

/**
 * The field keeps no text of its own: it shows only `text`, so the caller must pass each value
 * from onTextChanged back in as `text` or typing will not appear.
 */
@Composable
fun SearchInputField(
    text: String,
    onTextChanged: (String) -> Unit
) {
    // The card gives the elevation and the 2dp corners; the field's background and indicator lines
    // are transparent, so only the card's surface shows.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 12.dp, end = 8.dp, bottom = 4.dp),
        elevation = 2.dp,
        shape = RoundedCornerShape(2.dp),
    ) {
        TextField(
            // below line is used to get value of text field.
            value = text,

            // below line is used to get value in text field on value change.
            onValueChange = { onTextChanged(it) },

            // below line is used to specify modifier.
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),

            // below line is used to add place holder for our text field.
            placeholder = { Text(text = "Search") },

            // below line is used to add
            // leading icon for our text field.
            leadingIcon = { Icon(imageVector = Icons.Filled.Search, contentDescription = "") },

            // clear button, shown only while there is text to clear
            trailingIcon = {
                if (text.isNotEmpty()) {
                    // Clearing goes through onTextChanged with an empty string, so the caller's
                    // state stays the only copy of the text, and this button disappears once that
                    // empty text comes back.
                    IconButton(onClick = { onTextChanged("") }) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "",
                        )
                    }
                }
            },

            // below line is used to keep
            // the text on a single line.
            singleLine = true,

            // below line is used to get
            // colors for our text field.
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = colorResource(id = R.color.taltetor_green),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )
    }
}

@Preview
@Composable
private fun SearchInputFieldLongTextPreview() {
    // This text is longer than the field's width, which shows how the 52dp single-line field
    // handles overflow.
    SearchInputField(
        text = "Garlic Butter Lemon Chicken with Fresh Herbs",
        onTextChanged = { }
    )
}

@Preview
@Composable
private fun SearchInputFieldPreview() {
    // With empty text, the placeholder shows and the clear button does not.
    SearchInputField(
        text = "",
        onTextChanged = { }
    )
}

@Preview
@Composable
private fun SearchInputFieldWithTextPreview() {
    SearchInputField(
        text = "Chicken",
        onTextChanged = { }
    )
}
