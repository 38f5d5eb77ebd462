package com.taltetor.feature.addrecipe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text

@Composable
fun InnerInput(
    modifier: Modifier,
    caption: String,
    inputState: String?,
    onTextInputValueChange: (String) -> Unit,
    onSubmitButtonPressed: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // When inputState is null the column stays empty, with no field and no caption.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        inputState?.let {
            // The field shows only inputState, so typed text appears once the caller updates that
            // state from onTextInputValueChange.
            BasicTextField(
                value = it,
                onValueChange = {
                    onTextInputValueChange(it)
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                ),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    // Hide software keyboard when DONE is pressed
                    keyboardController?.hide()
                    focusManager.clearFocus()
                    // Call provided onSubmitButtonPressed function
                    onSubmitButtonPressed(it)
                }),
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // The caption acts as a placeholder and is shown only while the value is
                        // empty.
                        if (it.isEmpty()) {
                            Text(
                                text = caption,
                                color = Color(0xFF76777A),
                                fontSize = 16.sp,
                            )
                        }
                        // The inner field is drawn after the caption, so it sits on top and still
                        // receives input when empty.
                        innerTextField()
                    }
                }
            )
        }
    }
}
