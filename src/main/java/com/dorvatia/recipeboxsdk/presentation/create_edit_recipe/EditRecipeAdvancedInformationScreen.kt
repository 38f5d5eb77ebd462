/*
 * Renders the recipe editing step for preparation, cook and total times, plus a row that opens the
 * nutrition information screen. EditRecipeAdvancedInformationScreen keeps a local text state per
 * time, seeds it from the recipe whenever the matching recipe field changes, and on each edit
 * writes both that state and the caller's setter. InnerIconInput draws an icon, caption and text
 * field whose value comes wholly from the caller, and InnerIconRedirector draws a clickable icon,
 * caption and arrow row. Colours and fonts come from the theme flow of ThemeManagerViewModel.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK.Theme.ThemeSettings
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.ui.topbar.TopBar
import androidx.navigation.NavHostController

/**
 * The screen never writes into recipe itself; edited text reaches the recipe only through the
 * three setter callbacks, so callers must store what they receive for the changes to survive.
 */
@Composable
fun EditRecipeAdvancedInformationScreen(
    navController: NavHostController, themeManagerViewModel: ThemeManagerViewModel,
    recipe: EditableRecipeDto,setRecipePrepTime: (String) -> Unit,
    setRecipeCookTime: (String) -> Unit,
    setRecipeTotalTime: (String) -> Unit
){
    // Collecting the theme as state makes the whole screen recompose when the view model emits a
    // new theme.
    val theme = themeManagerViewModel.theme.collectAsState().value
    // Shared by both cards: a 10dp margin on every side, then full width.
    val pagePaddingModifier = Modifier
        .padding(horizontal = 10.dp, vertical = 10.dp)
        .fillMaxWidth()
    // Background is applied before padding, so the 5dp padding sits inside the surface-coloured
    // area. InnerIconInput applies this modifier to both its Column and its Row, so row content
    // ends up inset 5dp + 5dp = 10dp.
    val inputItemsModifier = Modifier
        .background(theme.lightColors.surface)
        .padding(5.dp)
        .fillMaxWidth()
    // Vertical scrolling keeps both cards reachable when the screen is shorter than the content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        TopBar(true, navController, themeManagerViewModel, false, false, {})
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            val imageTextInputState =  remember {
                mutableStateOf("")
            }
            // Each time field starts empty and is filled by the matching LaunchedEffect below on
            // first composition; remember keeps the text across recompositions only while this
            // composable stays in the composition.
            val recipePrepTime = remember {
                mutableStateOf("")
            }
            val recipeCookTime = remember {
                mutableStateOf("")
            }
            val recipeTotalTime = remember {
                mutableStateOf("")
            }
            // Keyed on recipe.prepTime, so it runs once at first composition and again whenever
            // that value changes, replacing the field text with its string form (15 becomes "15").
            // If the setter changes recipe.prepTime, this effect fires again and overwrites what
            // was typed with that string form.
            LaunchedEffect(recipe.prepTime) {
                recipePrepTime.value = recipe.prepTime.toString()
            }
            LaunchedEffect(recipe.cookTime) {
                recipeCookTime.value = recipe.cookTime.toString()
            }
            LaunchedEffect(recipe.totalTime) {
                recipeTotalTime.value = recipe.totalTime.toString()
            }
            // First card groups the three time inputs; all three share the same row modifier and
            // clock icon.
            Card(
                shape = RoundedCornerShape(8.dp),
                backgroundColor = theme.lightColors.surface,
                elevation = 1.dp,
                modifier = pagePaddingModifier // the outer margins
            ){
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start)
                {
                    // The local state is updated before the setter so the field shows the
                    // keystroke at once; without it the text would only change when the caller
                    // altered recipe and the effect re-fired.
                    InnerIconInput(
                        inputItemsModifier,
                        stringResource(R.string.preparation_time),
                        Icons.Filled.Schedule,
                        theme,
                        recipePrepTime.value,
                        onTextInputValueChange = {
                            recipePrepTime.value = it
                            setRecipePrepTime(it)
                        })
                    InnerIconInput(
                        inputItemsModifier,
                        stringResource(R.string.cook_time),
                        Icons.Filled.Schedule,
                        theme,
                        recipeCookTime.value,
                        onTextInputValueChange = {
                            recipeCookTime.value = it
                            setRecipeCookTime(it)
                        })
                    InnerIconInput(
                        inputItemsModifier,
                        stringResource(R.string.total_time),
                        Icons.Filled.Schedule,
                        theme,
                        recipeTotalTime.value,
                        onTextInputValueChange = {
                            recipeTotalTime.value = it
                            setRecipeTotalTime(it)
                        })
                }
            }
            // Second card holds a single navigation row instead of inputs.
            Card(
                shape = RoundedCornerShape(8.dp),
                backgroundColor = theme.lightColors.surface,
                elevation = 1.dp,
                modifier = pagePaddingModifier // the outer margins
            ){
                // The route is built from the recipe value passed to this composition, so it
                // carries whatever the caller last supplied, not the local text states.
                InnerIconRedirector(
                    modifier = inputItemsModifier,
                    stringResource(R.string.advanced_information),
                    Icons.Filled.Info,
                    theme,
                    onRedirect = {
                        navController.navigate(DorvaTiaSDKNavigation.EditRecipeNutritionInformationScreen.createRoute(recipe))
                    }
                )
            }
        }
    }
}

/**
 * Controlled field: it displays inputState and reports edits through onTextInputValueChange
 * without keeping its own copy, so the caller must feed new text back in. A null inputState
 * renders only an empty column. onInputDone defaults to a no-op.
 */
@Composable
fun InnerIconInput(modifier: Modifier, caption: String, icon: ImageVector, theme: ThemeSettings, inputState: String?, onTextInputValueChange: ((String) -> Unit), onInputDone: (String) -> Unit = {}){
    // The software keyboard controller can be absent, which is why it is called with a safe call
    // below.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        if (inputState != null) {
            // The Row reuses the caller's modifier rather than a fresh one, which doubles the
            // background and padding inside the Column.
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ){
                // Weights 1, 3 and 4 split the row width in eighths: icon 1/8, caption 3/8 and
                // text field 1/2.
                Icon(
                    icon,
                    contentDescription = "",
                    modifier = Modifier.size(30.dp).weight(1f),
                    tint = theme.materialDefault.lightTheme.primaryVariant
                )
                Text(
                    caption,
                    modifier = Modifier.padding(horizontal = 5.dp).weight(3f),
                    style = theme.fonts.typography.subtitle1.copy(color = Color.Black)
                )
                // The field text is inputState alone; the IME Done action hides the keyboard,
                // clears focus and passes onInputDone the value from the last composition.
                BasicTextField(
                    value = inputState,
                    onValueChange = { onTextInputValueChange(it) },
                    modifier = Modifier.weight(4f),
                    textStyle = theme.fonts.typography.subtitle1.copy(textAlign = TextAlign.Center),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    // hide the keyboard and drop focus before reporting the entered value
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        onInputDone(inputState)
                    }),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.TopStart){
                            // the caption doubles as a placeholder while the field is empty
                            if (inputState.isEmpty()) {
                                Text(
                                    caption,
                                    textAlign = TextAlign.Center,
                                    style = theme.fonts.typography.subtitle1.copy(color = Color(0xFF9DA1AA))
                                )
                            }
                            // innerTextField must be called for the typed text and cursor to draw;
                            // the Box stacks it over the placeholder at the top start.
                            innerTextField()
                        }
                    }
                )
            }
        }
    }
}

/**
 * A whole-row navigation entry: icon, caption and a trailing arrow, with the click handled on the
 * outer Column.
 */
@Composable
fun InnerIconRedirector(modifier: Modifier, caption: String, icon: ImageVector, theme: ThemeSettings, onRedirect: () -> Unit){
    Column(
        modifier = modifier.clickable { onRedirect() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The Row gets the plain modifier, not the clickable one, so the click is handled only
        // once by the Column around it.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically){
            Icon(
                icon,
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                tint = theme.materialDefault.lightTheme.primaryVariant
            )
            // Weight 1 gives the caption all width left after the two 30dp icons, which pushes the
            // arrow to the far end.
            Text(
                caption,
                modifier = Modifier.weight(1f).padding(start = 10.dp),
                style = theme.fonts.typography.subtitle1.copy(color = Color.Black)
            )
            // The arrow uses a fixed light grey rather than a theme colour, so it does not change
            // with the theme.
            Icon(
                Icons.Filled.KeyboardArrowRight,
                contentDescription = "",
                modifier = Modifier.size(30.dp),
                tint = Color(0xFFE1E1E2)
            )
        }
    }
}
