/*
 * Builds the Compose pieces of a recipe details screen: an icon-and-label button, a rounded
 * content card, the main and side recipe sections, and a nutrition table. MainRecipeSection and
 * SideRecipeSection share one layout. Each draws tip cards through CookingTipsSection and Card,
 * then ingredient lines, numbered instruction steps and an optional note, all read from a
 * RecipeDetailsUiState. NutritionalInfoSection turns the nutrition list into a MAIN/SIDE/TOTAL
 * table or into a servings row followed by single values, with isSingleDishNutritionalInfo
 * choosing between them, and NutritionalInfoRow draws one such row on its own. The preview
 * functions build model objects with apply blocks to render each piece.
 */
package com.taltetor.feature.mealplan.recipe.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.datasource.model.RecipeTip
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.ActionButtonClickable
import com.taltetor.gui.compose.fontPoppinsBold
import com.taltetor.gui.compose.fontPoppinsRegular

// Colors
private val TaltetorGreen = Color(0xFF99CA3C)
private val TaltetorViolet = Color(0xFF8239BA)
private val TaltetorOrange = Color(0xFFF19533)
private val TaltetorLightGray = Color(0xFFECECEC)
/**
 * Gray shared by the action button icon tint and label, the tip body text and the nutrition
 * disclaimer, so changing it restyles all of them together.
 */
private val TaltetorGray = Color(0xFF8F959E)
/**
 * Main text color for section headers, ingredient lines, steps, notes and nutrition names and
 * totals.
 */
private val TaltetorBlack = Color(0xFF333333)
private val TaltetorBackgroundGray = Color(0xFFEDF0F3) // Light gray background used for side dish section
private val TaltetorTableHeader = Color(0xFFD9DDE2)
private val TaltetorTableAltRow = Color(0xFFF5F5F5) // Alternate row color, also used as card background

/**
 * Common action button with an icon and text.
 *
 * @param text The text to display below the icon
 * @param iconPainter The icon to display, used when it is a Painter and no vector is given
 * @param iconVector The vector icon to display
 * @param onClick Click callback (not used by this component)
 */
@Composable
fun ActionButton(
    text: String,
    iconPainter: Any? = null,
    iconVector: ImageVector? = null,
    onClick: () -> Unit,
) {
    // The Column stacks the icon above the label, and the 4dp padding surrounds both.
    Column(
        modifier = Modifier
            .padding(4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A vector wins when both icons are given. iconPainter is typed Any? and is drawn only
        // when it is actually a Painter, so passing anything else, such as an Int, shows the label
        // with no icon.
        when {
            iconVector != null -> Icon(iconVector, contentDescription = text, modifier = Modifier.size(24.dp), tint = TaltetorGray)
            iconPainter is Painter -> Icon(iconPainter, contentDescription = text, modifier = Modifier.size(24.dp), tint = TaltetorGray)
        }
        // The label uses the same gray as the icon tint, and 10sp keeps it small under the 24dp
        // icon.
        Text(
            text = text,
            color = TaltetorGray,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * A simple card component for content containers
 *
 * @param modifier Modifier for the card
 * @param content The content to display inside the card
 */
@Composable
fun Card(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Modifier order matters here. The caller's modifier comes first, so any padding it carries
    // sits outside the rounded background, while the 12dp padding applied after background insets
    // the content inside it. CardPreview shows this, with 16dp outside and 12dp inside.
    Box(
        modifier = modifier
            .background(TaltetorTableAltRow, RoundedCornerShape(8.dp))
            .padding(12.dp)
    ) {
        // Content is placed in a Box, so several children passed here would overlap rather than
        // stack; a caller needing a vertical list must wrap its own Column.
        content()
    }
}

/**
 * Cooking tips section displayed as a card with tips
 *
 * @param tips List of recipe tips to display
 */
@Composable
fun CookingTipsSection(tips: List<RecipeTip>) {
    // Emits one Card per tip in list order. An empty list still produces this Column with its 8dp
    // vertical padding, and both recipe sections check isNotEmpty before calling so that space is
    // not added.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each card gets 4dp above and below, so neighbouring cards end up 8dp apart.
        tips.forEach { tip ->
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 4.dp)
            ) {
                // A tip with a null body still gets a card, shown empty, rather than being
                // skipped.
                val tipBody = tip.body ?: ""
                Text(
                    text = tipBody,
                    color = TaltetorGray,
                    fontSize = 13.sp,
                    fontFamily = fontPoppinsRegular,
                    lineHeight = 20.sp
                )
            }
        }
    }
}

/**
 * Displays the main recipe section with ingredients and instructions
 *
 * @param uiState The UI state containing all necessary data
 */
@Composable
fun MainRecipeSection(uiState: RecipeDetailsUiState) {
    // On-screen order is tips, the ingredient header and lines, the instruction header and
    // numbered steps, then the note. Both headers are drawn even when their lists are empty.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cooking Tips
        if (uiState.mainTips.isNotEmpty()) {
            CookingTipsSection(tips = uiState.mainTips)
        }

        // Ingredients Header
        Text(
            text = "Ingredients",
            color = TaltetorBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontPoppinsBold,
            modifier = Modifier.padding(top = 2.dp,bottom = 4.dp)
        )

        // Ingredients List
        uiState.mainIngredients.forEach { ingredient ->
            val ingredientName = ingredient.name ?: ""
            // Each ingredient is one Text line. A null name becomes an empty line that still takes
            // its 10dp top gap. This section spaces lines from above, while the side section pads
            // below each line.
            Text(
                text = ingredientName,
                color = TaltetorBlack,
                fontSize = 13.sp,
                fontFamily = fontPoppinsRegular,
                lineHeight = 20.sp,
                modifier = Modifier.padding(top = 10.dp)
            )
        }

        // Instructions Header
        Text(
            text = "Instructions",
            color = TaltetorBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontPoppinsBold,
            modifier = Modifier.padding(top = 20.dp, bottom = 8.dp)
        )

        // Instructions List
        uiState.mainInstructions.forEachIndexed { index, instruction ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The step number comes from the list position, not from the Instruction, so the
                // first entry is always shown as "1.". The fixed 24dp width keeps wrapped step
                // text aligned in one column.
                Text(
                    text = "${index + 1}.",
                    color = TaltetorBlack,
                    fontSize = 13.sp,
                    fontFamily = fontPoppinsRegular,
                    modifier = Modifier.width(24.dp)
                )

                // The step text takes the rest of the Row and wraps there. A null name shows an
                // empty step that keeps its number.
                Text(
                    text = instruction.name ?: "",
                    color = TaltetorBlack,
                    fontSize = 13.sp,
                    fontFamily = fontPoppinsRegular,
                    lineHeight = 20.sp
                )
            }
        }

        // Note if available
        uiState.mainRecipe?.note?.let { note ->
            if (note.isNotEmpty()) {
                // Drawn only when mainRecipe, its note and the note text are all present and
                // non-empty. The Row's start padding indents it 8dp beyond the section's own 16dp.
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 8.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Note:",
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The label and note share one Row, so a long note wraps in the space to the
                    // right of "Note:".
                    Text(
                        text = note,
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Displays the side recipe section with ingredients and instructions
 *
 * @param uiState The UI state containing all necessary data
 */
@Composable
fun SideRecipeSection(uiState: RecipeDetailsUiState) {
    // background comes before padding, so the gray fills the full width including the 16dp sides
    // and the 20dp top and bottom. Putting padding first would leave an unshaded border around the
    // section.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TaltetorBackgroundGray)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cooking Tips
        if (uiState.sideTips.isNotEmpty()) {
            CookingTipsSection(tips = uiState.sideTips)
        }

        // Side Dish Ingredients Header
        Text(
            text = "Side Dish Ingredients",
            color = TaltetorBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontPoppinsBold,
            modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
        )

        // Side Dish Ingredients List
        uiState.sideIngredients.forEach { ingredient ->
            val ingredientName = ingredient.name ?: ""
            // Lines are spaced by 10dp below each one, so the last line adds 10dp to the
            // instruction header's own 16dp top padding, 26dp in all.
            Text(
                text = ingredientName,
                color = TaltetorBlack,
                fontSize = 13.sp,
                fontFamily = fontPoppinsRegular,
                lineHeight = 20.sp,
                modifier = Modifier.padding(bottom = 10.dp)
            )
        }

        // Side Dish Instructions Header
        Text(
            text = "Side Dish Instructions",
            color = TaltetorBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = fontPoppinsBold,
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp)
        )

        // Side Dish Instructions
        uiState.sideInstructions.forEachIndexed { index, instruction ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Numbering restarts at 1 for the side dish because it uses the index within
                // sideInstructions only.
                Text(
                    text = "${index + 1}.",
                    color = TaltetorBlack,
                    fontSize = 13.sp,
                    fontFamily = fontPoppinsRegular,
                    modifier = Modifier.width(24.dp)
                )

                // Null step text falls back to an empty string, as in the main section.
                Text(
                    text = instruction.name ?: "",
                    color = TaltetorBlack,
                    fontSize = 13.sp,
                    fontFamily = fontPoppinsRegular,
                    lineHeight = 20.sp
                )
            }
        }

        // Note if available
        uiState.sideRecipe?.note?.let { note ->
            if (note.isNotEmpty()) {
                // Shown under the same three conditions as the main note, but read from sideRecipe
                // and without the start indent.
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Note:",
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // note is non-null and non-empty here because of the let and isNotEmpty checks
                    // above.
                    Text(
                        text = note,
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(start = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Displays a row of nutritional information
 *
 * @param info The nutritional information to display
 * @param isSingleDish Whether this is for a single dish (true) or main+side (false)
 * @param isAlternate Whether this row should use the alternate background color (for zebra striping)
 */
@Composable
fun NutritionalInfoRow(
    info: NutritionalInfo,
    isSingleDish: Boolean,
    isAlternate: Boolean
) {
    // The caller decides isAlternate, so the striping follows whatever flags it passes, such as
    // true and false in turn down a Column.
    val backgroundColor = if(isAlternate) TaltetorTableAltRow else Color.White
    // The zero-radius RoundedCornerShape gives square corners, the same look as a plain rectangle
    // background.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(0.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The unit is added in parentheses only when it is non-null and non-empty. Protein with
        // "g" becomes "Protein (g)", and Calories with an empty unit stays "Calories".
        val nameAndUnit = if (!info.unit.isNullOrEmpty()) {
            "${info.nameWithoutUnit} (${info.unit})"
        } else {
            info.nameWithoutUnit ?: ""
        }
        
        // weight(1f) is set against the value columns' 0.5f each. With three value columns the
        // name takes 1/2.5 of the row, 40%, and each value 20%. With one value column the split is
        // two thirds to one third.
        Text(
            text = nameAndUnit,
            color = TaltetorBlack,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.weight(1f)
        )
        
        // In main+side mode, value and sideValue are cut to Int by toInt, which drops the
        // fraction, so 42.9 shows as 42. The total adds the two truncated numbers rather than the
        // raw floats: 1.6 and 1.6 show as 1, 1 and a total of 2. The preview's 378 and 150 give
        // 528.
        if (!isSingleDish) {
            // Main value
            Text(
                text = "${info.value.toInt()}",
                color = Color.DarkGray,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(0.5f)
            )
            
            // Side value
            Text(
                text = "${info.sideValue.toInt()}",
                color = Color.DarkGray,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(0.5f)
            )
            
            // Total value
            Text(
                text = "${info.value.toInt() + info.sideValue.toInt()}",
                color = TaltetorBlack,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(0.5f)
            )
        } else {
            // Single dish value: integer value, followed by the unit if present
            val valueText = if (!info.unit.isNullOrEmpty()) {
                "${info.value.toInt()} ${info.unit}"
            } else {
                // This branch runs when unit is null or empty, so Calories 378f renders as "378".
                // The other branch gives "42 g" for Protein, repeating the unit already shown in
                // the name column.
                info.value.toInt().toString()
            }
            
            // End alignment pushes the single value to the right edge of its one-third column.
            Text(
                text = valueText,
                color = TaltetorBlack,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.End,
                modifier = Modifier.weight(0.5f)
            )
        }
    }
}

/**
 * ActionButton receives a Painter through iconPainter and no vector, so the Painter branch of its
 * when draws the icon.
 */
@Preview
@Composable
fun ActionButtonPreview() {
    Box(
        modifier = Modifier
            .background(TaltetorLightGray)
            .padding(16.dp)
    ) {
        ActionButton(
            text = "Save",
            iconPainter = painterResource(R.drawable.outline_bookmark_border_24),
            onClick = { }
        )
    }
}

/**
 * Renders ActionButtonClickable from screen_sections on the same backdrop and padding as
 * ActionButtonPreview.
 */
@Preview
@Composable
fun ActionButtonClickablePreview() {
    Box(
        modifier = Modifier
            .background(TaltetorLightGray)
            .padding(16.dp)
    ) {
        ActionButtonClickable(
            text = "Print",
            painter = painterResource(R.drawable.baseline_print_24),
            onClick = { }
        )
    }
}

/**
 * The content is empty, so only the rounded background shows, with 16dp outside it from the passed
 * modifier and 12dp inside.
 */
@Preview
@Composable
fun CardPreview() {
    Card(
        modifier = Modifier.padding(16.dp)
    ) {
    }
}

@Preview
@Composable
fun CookingTipsSectionPreview() {
    // Each RecipeTip is built with its no-argument constructor and body is set in apply, the same
    // pattern the other previews use for Ingredient, Instruction, Recipe and NutritionalInfo.
    val mockTips = listOf(
        RecipeTip().apply {
            body = "For best results, use fresh ingredients rather than frozen."
        },
        RecipeTip().apply {
            body = "This dish can be made ahead and refrigerated for up to 2 days."
        }
    )

    // Called directly, without the isNotEmpty guard the recipe sections apply.
    CookingTipsSection(tips = mockTips)
}

@Preview
@Composable
fun MainRecipeSectionPreview() {
    val mockIngredients = arrayListOf(
        Ingredient().apply { name = "2 boneless, skinless chicken breasts, diced" },
        Ingredient().apply { name = "3 tablespoons olive oil, divided" },
        Ingredient().apply { name = "1 teaspoon salt" },
        Ingredient().apply { name = "1/2 teaspoon black pepper" }
    )

    // Three entries, so the steps are numbered 1. to 3.
    val mockInstructions = arrayListOf(
        Instruction().apply { name = "Season chicken with salt and pepper; set aside." },
        Instruction().apply { name = "Heat 2 tablespoons oil in a large skillet over medium-high heat; add chicken." },
        Instruction().apply { name = "Cook 5 minutes, stirring occasionally, until golden; remove from skillet." }
    )

    val mockTips = arrayListOf(
        RecipeTip().apply { body = "For a vegetarian version, substitute the chicken with firm tofu." }
    )

    val mockRecipe = Recipe().apply {
        title = "Garlic Chicken and Rice Bowl"
        prepTime = 15
        cookTime = 25
        // A non-empty note, so the Note row appears below the steps.
        note = "Serve immediately while hot."
    }

    // Only the main fields are passed, and MainRecipeSection reads nothing from the side fields.
    val uiState = RecipeDetailsUiState(
        mainRecipe = mockRecipe,
        mainIngredients = mockIngredients,
        mainInstructions = mockInstructions,
        mainTips = mockTips
    )

    MainRecipeSection(uiState = uiState)
}

@Preview
@Composable
fun SideRecipeSectionPreview() {
    val mockIngredients = arrayListOf(
        Ingredient().apply { name = "2 cups broccoli florets" },
        Ingredient().apply { name = "1 red bell pepper, sliced" },
        Ingredient().apply { name = "2 tablespoons soy sauce" }
    )

    val mockInstructions = arrayListOf(
        Instruction().apply { name = "Steam broccoli for 4 minutes until tender-crisp." },
        Instruction().apply { name = "Saut\u00e9 bell pepper in a skillet for 3 minutes." },
        Instruction().apply { name = "Combine vegetables and toss with soy sauce." }
    )

    val mockTips = arrayListOf(
        RecipeTip().apply { body = "Add sesame seeds for extra crunch and nutrients." }
    )

    val mockRecipe = Recipe().apply {
        title = "Asian Vegetables"
        prepTime = 5
        cookTime = 10
        note = "Can be prepared while chicken is cooking."
        isSide = true
    }

    // Only the side fields are supplied, which are the fields SideRecipeSection reads.
    val uiState = RecipeDetailsUiState(
        sideRecipe = mockRecipe,
        sideIngredients = mockIngredients,
        sideInstructions = mockInstructions,
        sideTips = mockTips
    )

    SideRecipeSection(uiState = uiState)
}

@Preview
@Composable
fun NutritionalInfoRowPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Empty unit, so the row shows "Calories" on the left and "378" with no suffix on the
        // right.
        val mockInfo1 = NutritionalInfo().apply {
            nameWithoutUnit = "Calories"
            value = 378f
            unit = ""
        }

        // Unit "g", so the row shows "Protein (g)" on the left and "42 g" on the right.
        val mockInfo2 = NutritionalInfo().apply {
            nameWithoutUnit = "Protein"
            value = 42f
            unit = "g"
        }

        // The alternate flags are passed by hand, true then false, so both backgrounds appear.
        NutritionalInfoRow(info = mockInfo1, isSingleDish = true, isAlternate = true)
        NutritionalInfoRow(info = mockInfo2, isSingleDish = true, isAlternate = false)
    }
}

@Preview
@Composable
fun NutritionalInfoRowWithSidePreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val mockInfo1 = NutritionalInfo().apply {
            nameWithoutUnit = "Calories"
            value = 378f
            sideValue = 150f
            unit = ""
        }

        val mockInfo2 = NutritionalInfo().apply {
            nameWithoutUnit = "Protein"
            value = 42f
            sideValue = 7f
            unit = "g"
        }

        val mockInfo3 = NutritionalInfo().apply {
            nameWithoutUnit = "Fat"
            value = 14f
            sideValue = 5f
            unit = "g"
        }

        // Expected totals: Calories 378 + 150 = 528, Protein (g) 42 + 7 = 49 and Fat (g) 14 + 5 =
        // 19, shaded, white and shaded.
        NutritionalInfoRow(info = mockInfo1, isSingleDish = false, isAlternate = true)
        NutritionalInfoRow(info = mockInfo2, isSingleDish = false, isAlternate = false)
        NutritionalInfoRow(info = mockInfo3, isSingleDish = false, isAlternate = true)
    }
}

/**
 * Nutritional information section
 *
 * @param uiState The UI state containing all necessary data
 */
@Composable
fun NutritionalInfoSection(uiState: RecipeDetailsUiState) {
    // Reads only nutritionalInfo, isSingleDishNutritionalInfo and, in single-dish mode, the main
    // recipe's servings.
    val nutritionalInfo = uiState.nutritionalInfo
    
    // An empty list returns before anything is emitted, so neither the title nor the disclaimer
    // appears.
    if(nutritionalInfo.isEmpty()) {
        return
    }
    
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = "Nutritional Information",
            color = TaltetorBlack,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        
        // Skip a leading entry without a name
        val displayInfo = if (nutritionalInfo.isNotEmpty() && nutritionalInfo[0].nameWithoutUnit.isNullOrEmpty()) {
            // A first entry whose nameWithoutUnit is null or empty is dropped. subList returns a
            // view over the same list from index 1, not a copy. Only index 0 is checked, so
            // unnamed entries further down are still drawn.
            nutritionalInfo.subList(1, nutritionalInfo.size)
        } else {
            nutritionalInfo
        }

        // false gives the MAIN, SIDE, TOTAL table; true gives a servings row followed by one value
        // per entry. Both layouts end with the same disclaimer text.
        if(!uiState.isSingleDishNutritionalInfo) {
            // Header row with MAIN, SIDE, TOTAL on a white background
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The Spacer's weight(1f) matches the name Text's weight in each data row, and the
                // three labels use 0.5f like the values, so each label sits centred over its
                // column.
                Spacer(modifier = Modifier.weight(1f)) // Space for the name column
                
                Text(
                    text = "MAIN",
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(0.5f)
                )
                
                Text(
                    text = "SIDE",
                    color = Color.DarkGray,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(0.5f)
                )
                
                Text(
                    text = "TOTAL",
                    color = TaltetorBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.weight(0.5f)
                )
            }
            
            // Create alternating rows with different background colors
            displayInfo.forEachIndexed { index, info ->
                // Apply zebra striping - every other row gets alternate color
                val isAlternate = index % 2 == 0
                
                // With index % 2 == 0, row 0 is shaded under the white header, and the table then
                // runs white, shaded, white and so on.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isAlternate) TaltetorTableAltRow else Color.White)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // First column: mName when present, otherwise the name with its unit
                    val displayName = info.getmName().takeIf { !it.isNullOrEmpty() } ?: run { 
                        // This fallback runs only when getmName() returns null or empty. It
                        // rebuilds the label from name plus parenthesized unit, treating a null
                        // nameWithoutUnit or unit as empty.
                        val baseName = info.nameWithoutUnit ?: ""
                        val unit = info.unit ?: ""
                        if (unit.isNotEmpty()) "$baseName ($unit)" else baseName
                    }
                    
                    Text(
                        text = displayName,
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    
                    // Null values count as 0 and non-null floats are truncated, so the total below
                    // is the sum of two Ints. The preview's Sodium gives 2169 + 440 = 2609.
                    val mainValue = info.value?.toInt() ?: 0
                    val sideValue = info.sideValue?.toInt() ?: 0
                    
                    Text(
                        text = "$mainValue",
                        color = Color.DarkGray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(0.5f)
                    )
                    
                    Text(
                        text = "$sideValue",
                        color = Color.DarkGray,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(0.5f)
                    )
                    
                    // The total is bold and in the darker text color, setting it apart from the
                    // two part columns.
                    Text(
                        text = "${mainValue + sideValue}",
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.weight(0.5f)
                    )
                }
            }
        } else {
            // The servings row is shaded. The data rows below use index % 2 == 1, so row 0 is
            // white and the shading keeps alternating from this row; with == 0 the first two rows
            // would both be shaded.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TaltetorTableAltRow)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Servings",
                    color = TaltetorBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                
                // Servings come only from mainRecipe, and a missing recipe or null servings shows
                // 0. This Text has no weight, so it keeps its natural width at the end of the row,
                // pushed there by the weighted label.
                Text(
                    text = "${uiState.mainRecipe?.servings ?: 0}",
                    color = TaltetorBlack,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.End
                )
            }
            
            // Create alternating rows with different background colors
            displayInfo.forEachIndexed { index, info ->
                // Apply zebra striping - every other row gets alternate color
                val isAlternate = index % 2 == 1
                
                // In the single-dish preview this gives Servings shaded, then Calories white,
                // Protein (g) shaded, Carb (g) white and Fat (g) shaded.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isAlternate) TaltetorTableAltRow else Color.White)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // First column: mName when present, otherwise the name with its unit
                    val displayName = info.getmName().takeIf { !it.isNullOrEmpty() } ?: run { 
                        val baseName = info.nameWithoutUnit ?: ""
                        val unit = info.unit ?: ""
                        if (unit.isNotEmpty()) "$baseName ($unit)" else baseName
                    }
                    
                    Text(
                        text = displayName,
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier = Modifier.weight(1f)
                    )
                    
                    // Only the main value is shown; sideValue is not read in this mode, and a null
                    // value shows 0.
                    val value = info.value?.toInt() ?: 0

                    // Right-aligned at its natural width, because the weighted name Text takes the
                    // remaining space.
                    Text(
                        text = "$value",
                        color = TaltetorBlack,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
        
        // Footer disclaimer with small text
        Text(
            text = "Forkwise is committed to providing simple, balanced meals to fit your lifestyle. While we've made every effort, our meal plans are not intended to replace medical advice. Always consult your physician regarding your specific health or dietary needs.",
            color = TaltetorGray,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            modifier = Modifier.padding(top = 16.dp, bottom = 12.dp)
        )
    }
}

@Preview
@Composable
fun NutritionalInfoSectionPreview() {
    // The first entry has a name, so the leading-entry skip in NutritionalInfoSection does not
    // apply and all seven rows are drawn.
    val mockNutritionalInfo = arrayListOf(
        NutritionalInfo().apply {
            nameWithoutUnit = "Calories"
            value = 378f
            sideValue = 150f
            unit = ""
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Protein"
            value = 42f
            sideValue = 7f
            unit = "g"
            setmViewType(2)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Carb"
            value = 70f
            sideValue = 21f
            unit = "g"
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Fiber"
            value = 3f
            sideValue = 2f
            unit = "g"
            setmViewType(2)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Fat"
            value = 14f
            sideValue = 5f
            unit = "g"
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Sat. Fat"
            value = 3f
            sideValue = 1f
            unit = "g"
            setmViewType(2)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Sodium"
            value = 2169f
            sideValue = 440f
            unit = "mg"
            setmViewType(1)
        }
    )
    
    // Create mock recipe for servings
    val mockMainRecipe = Recipe().apply {
        servings = 2
    }

    // The section reads servings only in single-dish mode, and then only from mainRecipe, so
    // neither servings value appears in this preview.
    val mockSideRecipe = Recipe().apply {
        servings = 2
    }
    
    // isSingleDishNutritionalInfo = false selects the MAIN, SIDE, TOTAL layout.
    val uiState = RecipeDetailsUiState(
        mainRecipe = mockMainRecipe,
        sideRecipe = mockSideRecipe,
        nutritionalInfo = mockNutritionalInfo,
        isSingleDishNutritionalInfo = false
    )
    
    // The white backdrop matches the header row and the unshaded data rows.
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NutritionalInfoSection(uiState = uiState)
    }
}

/**
 * Preview for NutritionalInfoSection with single dish values
 */
@Preview
@Composable
fun NutritionalInfoSectionSingleDishPreview() {
    // No sideValue is set, and single-dish mode never reads it.
    val mockNutritionalInfo = arrayListOf(
        NutritionalInfo().apply {
            nameWithoutUnit = "Calories"
            value = 378f
            unit = ""
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Protein"
            value = 42f
            unit = "g"
            setmViewType(2)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Carb"
            value = 70f
            unit = "g"
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Fat"
            value = 14f
            unit = "g"
            setmViewType(2)
        }
    )
    
    // Servings 4 appears in the shaded first row, above the four nutrient rows.
    val mockMainRecipe = Recipe().apply {
        servings = 4
    }
    
    val uiState = RecipeDetailsUiState(
        mainRecipe = mockMainRecipe,
        nutritionalInfo = mockNutritionalInfo,
        isSingleDishNutritionalInfo = true
    )
    
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NutritionalInfoSection(uiState = uiState)
    }
}
