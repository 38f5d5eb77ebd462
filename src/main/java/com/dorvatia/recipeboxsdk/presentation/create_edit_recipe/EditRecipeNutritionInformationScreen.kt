/*
 * Renders a scrollable form for editing a recipe's ten nutrition values, each shown as a unit
 * label above a card that holds one text input. Colors and fonts come from the theme flow in
 * themeManagerViewModel, which must hold a ThemeSettings value. Each field keeps its own
 * remembered text. A LaunchedEffect keyed on the stored value seeds that text from
 * recipe.nutrition. Every edit updates the local text and then passes the whole string to the
 * caller through setNutritionProperty with the matching NutritionProperty. The screen only reads
 * recipe, so the caller owns the stored values and decides what each update does.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.properties.NutritionProperty
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.InnerInput
import com.dorvatia.recipeboxsdk.ui.topbar.TopBar

/**
 * The recipe is only read, to seed the inputs, and setNutritionProperty gets every edit as a
 * (property, raw text) pair with no parsing or validation. So an empty string is passed when a
 * field is cleared, and non-numeric text goes through unchanged.
 */
@Composable
fun EditRecipeNutritionInformationScreen(
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    recipe: EditableRecipeDto,
    setNutritionProperty: (nutritionProperty: NutritionProperty, value: String) -> Unit
) {
    // collectAsState subscribes to the theme flow, so a theme change recomposes the whole screen
    // and rebuilds all the modifiers below with the new colors and fonts.
    val theme = themeManagerViewModel.theme.collectAsState().value
    // This is a hard cast: if the collected theme is not a ThemeSettings, it throws
    // ClassCastException during composition, so callers must supply a ThemeSettings theme.
    val themeSettings = theme as DorvaTiaSDK.Theme.ThemeSettings
    // The background comes before the padding, so the surface color fills the whole input area and
    // the 15dp padding only insets the input inside it; the color is always taken from
    // lightColors.
    val innerInputModifier =
        Modifier
            .background(themeSettings.lightColors.surface)
            .padding(15.dp)
            .fillMaxWidth()
    // Indents each unit label 20dp from the start edge so it lines up with the card content below
    // it.
    val innerLabelModifier =
        Modifier
            .padding(start = 20.dp)
            .fillMaxWidth()
    // Every card shares this modifier; the 10dp padding spaces neighbouring cards apart.
    val innerCardModifier =
        Modifier
            .fillMaxWidth()
            .padding(10.dp)


    // The outer column stacks the top bar above the scrolling content, so only the fields scroll
    // and the bar stays visible.
    Column {
        // Save only calls unitAction; the field values have already gone to setNutritionProperty
        // as they were typed.
        TopBar(
            showBackButton = true, navController = navController,
            themeManagerViewModel = themeManagerViewModel,
            onSave = {
                unitAction()
            }
        )

        // rememberScrollState keeps the scroll offset across recompositions, such as the one each
        // keystroke causes by updating a field's state, so typing does not jump the list back to
        // the top.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 10.dp)
        ) {

            // Each field is a pair: a label Column with the unit text, then a Card holding the
            // input. This order repeats for all ten nutrients.
            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.calories_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                // remember has no key, so the text survives recomposition but starts as "" on
                // first composition. The field is blank until the LaunchedEffect below copies in
                // the stored value.
                Column {
                    // Caloría

                    val calories = remember {mutableStateOf("")}
                    // Loads the stored value once the recipe's nutrition is available
                    LaunchedEffect(recipe.nutrition?.calories) {
                        // If nutrition or calories is null, the let block is skipped and the field
                        // keeps its current text instead of being cleared. Example: a stored "250"
                        // shows "250"; if the key later becomes null, the field still shows "250".
                        recipe.nutrition?.calories?.let { calories.value = it }
                    }
                    // The local state is set before the callback, so calories.value equals the
                    // typed text when it is passed on. Example: typing "5" after "25" sets the
                    // state to "255" and calls setNutritionProperty(Calories, "255"). If the
                    // caller then stores "255" in recipe, the effect key changes and writes the
                    // same text back, so the field does not change.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.calories),
                        theme = themeSettings,
                        inputState = calories.value,
                        onTextInputValueChange = {
                        calories.value = it
                        setNutritionProperty(
                            NutritionProperty.Calories,
                            calories.value
                        )
                    })
                }
            }

            // The label uses the unit string resource, here carbohydrates_unit, while the input
            // caption uses the plain resource, here carbohydrates. Changing one does not affect
            // the other.
            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.carbohydrates_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Carbohidratos

                    val carbohydrates = remember {mutableStateOf("")}
                    // As with calories, the effect restarts whenever the stored carbohydrates
                    // string changes to a different value, even when the change comes from outside
                    // this screen. A non-null new value then replaces whatever the user has typed.
                    LaunchedEffect(recipe.nutrition?.carbohydrates) {
                        recipe.nutrition?.carbohydrates?.let { carbohydrates.value = it }
                    }
                    // Every keystroke triggers one setNutritionProperty call carrying the whole
                    // current string, not just the typed character.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.carbohydrates),
                        theme = themeSettings,
                        inputState = carbohydrates.value,
                        onTextInputValueChange = {
                        carbohydrates.value = it
                        setNutritionProperty(
                            NutritionProperty.Carbohydrates,
                            carbohydrates.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.cholesterol_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Colesterol

                    val cholesterol = remember {mutableStateOf("")}
                    // A null nutrition object makes every field's key null at once, so all ten
                    // inputs keep their starting empty text until a nutrition object with values
                    // arrives.
                    LaunchedEffect(recipe.nutrition?.cholesterol) {
                        recipe.nutrition?.cholesterol?.let { cholesterol.value = it }
                    }
                    // Each input must pair its own state with the matching enum entry, here
                    // NutritionProperty.Cholesterol, because the caller tells fields apart only by
                    // that argument.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.cholesterol),
                        theme = themeSettings,
                        inputState = cholesterol.value,
                        onTextInputValueChange = {
                        cholesterol.value = it
                        setNutritionProperty(
                            NutritionProperty.Cholesterol,
                            cholesterol.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.fat_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Grasa

                    val fat = remember {mutableStateOf("")}
                    LaunchedEffect(recipe.nutrition?.fat) {
                        recipe.nutrition?.fat?.let { fat.value = it }
                    }
                    // Clearing this field sets fat.value to "" and calls setNutritionProperty(Fat,
                    // ""); nothing here turns an empty entry into null.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.fat),
                        theme = themeSettings,
                        inputState = fat.value,
                        onTextInputValueChange = {
                        fat.value = it
                        setNutritionProperty(
                            NutritionProperty.Fat,
                            fat.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.fiber_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Fibra

                    val fiber = remember {mutableStateOf("")}
                    LaunchedEffect(recipe.nutrition?.fiber) {
                        recipe.nutrition?.fiber?.let { fiber.value = it }
                    }
                    // The same innerInputModifier instance is reused by all ten inputs. Changing
                    // it changes the background and padding of every field together.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.fiber),
                        theme = themeSettings,
                        inputState = fiber.value,
                        onTextInputValueChange = {
                        fiber.value = it
                        setNutritionProperty(
                            NutritionProperty.Fiber,
                            fiber.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.protein_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Proteínas

                    val protein = remember {mutableStateOf("")}
                    // The key is the stored protein string itself, not the recipe. Replacing
                    // recipe with a new object that holds an equal protein string does not rerun
                    // the effect, because LaunchedEffect compares keys with equals.
                    LaunchedEffect(recipe.nutrition?.protein) {
                        recipe.nutrition?.protein?.let { protein.value = it }
                    }
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.protein),
                        theme = themeSettings,
                        inputState = protein.value,
                        onTextInputValueChange = {
                        protein.value = it
                        setNutritionProperty(
                            NutritionProperty.Protein,
                            protein.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.saturatedFat_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Grasa saturada

                    val saturatedFat = remember {mutableStateOf("")}
                    LaunchedEffect(recipe.nutrition?.saturatedFat) {
                        recipe.nutrition?.saturatedFat?.let { saturatedFat.value = it }
                    }
                    // Values stay strings from end to end; no number parsing or unit conversion
                    // happens on this screen.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.saturatedFat),
                        theme = themeSettings,
                        inputState = saturatedFat.value,
                        onTextInputValueChange = {
                        saturatedFat.value = it
                        setNutritionProperty(
                            NutritionProperty.SaturatedFat,
                            saturatedFat.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.sodium_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Sodio

                    val sodium = remember {mutableStateOf("")}
                    LaunchedEffect(recipe.nutrition?.sodium) {
                        // Because the effect writes to sodium.value, it triggers a recomposition
                        // of this card, which then shows the stored text in InnerInput through
                        // inputState.
                        recipe.nutrition?.sodium?.let { sodium.value = it }
                    }
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.sodium),
                        theme = themeSettings,
                        inputState = sodium.value,
                        onTextInputValueChange = {
                        sodium.value = it
                        setNutritionProperty(
                            NutritionProperty.Sodium,
                            sodium.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.sugar_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Azúcar

                    val sugar = remember {mutableStateOf("")}
                    // The effect runs in a coroutine after composition, so the stored sugar value
                    // appears only after the card has first rendered with an empty field.
                    LaunchedEffect(recipe.nutrition?.sugar) {
                        recipe.nutrition?.sugar?.let { sugar.value = it }
                    }
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.sugar),
                        theme = themeSettings,
                        inputState = sugar.value,
                        onTextInputValueChange = {
                        sugar.value = it
                        setNutritionProperty(
                            NutritionProperty.Sugar,
                            sugar.value
                        )
                    })
                }
            }

            Column(modifier = innerLabelModifier) {
                Text(
                    text = stringResource(com.dorvatia.recipeboxsdk.R.string.transFat_unit),
                    style = themeSettings.fonts.typography.subtitle1
                )
            }

            Card(
                modifier = innerCardModifier
            ) {
                Column {
                    // Grasa trans

                    val transFat = remember {mutableStateOf("")}
                    LaunchedEffect(recipe.nutrition?.transFat) {
                        recipe.nutrition?.transFat?.let { transFat.value = it }
                    }
                    // This is the last of the ten fields. A new nutrient needs its own label,
                    // card, remembered state, keyed LaunchedEffect and NutritionProperty entry,
                    // following the same sequence.
                    InnerInput(
                        modifier = innerInputModifier.fillMaxWidth(),
                        caption = stringResource(R.string.transFat),
                        theme = themeSettings,
                        inputState = transFat.value,
                        onTextInputValueChange = {
                        transFat.value = it
                        setNutritionProperty(
                            NutritionProperty.TransFat,
                            transFat.value
                        )
                    })
                }
            }

        }
    }
}

fun unitAction() {
}
