/*
 * Builds the add-recipe tab as a Compose screen hosted in a fragment's view-binding layout.
 * InnerInput is a bare text field that shows a caption while empty. On the keyboard's Done action
 * it hides the keyboard, clears focus and hands the current text to its caller. The fragment keeps
 * the typed URL in composition state and feeds it back into InnerInput. It sends the URL to the
 * view model's saveUrl from either the Done action or the first button, each skipping blank text,
 * while the second button opens the recipe box SDK's create screen.
 */
package com.taltetor.feature.addrecipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.taltetor.R
import com.taltetor.databinding.FragmentAddRecipeBinding
import com.taltetor.feature.addrecipe.theme.AddRecipeFragmentTheme

/**
 * Renders nothing inside its column when inputState is null, so callers must pass a string, even
 * an empty one, for the field to appear; the field is controlled and shows only what the caller
 * feeds back after onTextInputValueChange.
 */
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

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        inputState?.let {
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
                        // The caption sits in the same Box as the text field and shows only while
                        // the text is empty, so it disappears with the first typed character.
                        if (it.isEmpty()) {
                            Text(
                                text = caption,
                                color = Color(0xFF76777A),
                                fontSize = 16.sp,
                            )
                        }
                        // innerTextField must be called here or the editable text is not drawn at
                        // all.
                        innerTextField()
                    }
                }
            )
        }
    }
}

/**
 * The main screen's add-recipe tab: a recipe URL imported into the recipe box (the same import as
 * a URL shared from another app), or the recipe box's create screen.
 */
class AddRecipeFragment : Fragment() {

    /**
     * Each call inflates a new binding and returns its root; the view model comes from this
     * fragment's own ViewModelProvider, so it is kept across view recreations while the fragment
     * lives.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAddRecipeBinding.inflate(inflater, container, false)
        val viewModel = ViewModelProvider(this)[AddRecipeFromSharingViewModel::class.java]
        binding.composeView.setContent {
            AddRecipeFragmentTheme {
                // The URL is held with remember, so it survives recomposition but starts empty
                // again whenever this content is composed anew.
                var url by remember { mutableStateOf("") }
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                    // Typing updates url, which recomposes InnerInput with the new text; without
                    // that write-back the field would not change.
                    InnerInput(
                        modifier = Modifier.fillMaxWidth(),
                        caption = stringResource(R.string.copy_paste_recipe_url),
                        inputState = url,
                        onTextInputValueChange = { url = it },
                        onSubmitButtonPressed = { if (it.isNotBlank()) viewModel.saveUrl(it) }
                    )
                    // Repeats the Done path with the stored url and the same blank check;
                    // non-blank text is passed untrimmed, so surrounding spaces reach saveUrl.
                    Button(onClick = { if (url.isNotBlank()) viewModel.saveUrl(url) }, content = importUrlSaveButtonContent)
                    // requireContext is read when the button is clicked, not when the content is
                    // set.
                    Button(onClick = { DorvaTiaSDK.openCreateRecipeScreen(requireContext()) }, content = createRecipeButtonContent)
                }
            }
        }
        return binding.root
    }
}
