/*
 * Draws the coloured header block of the recipe details screen from RecipeDetailsUiState. It shows
 * the main recipe's title in large bold white text and the side recipe's title in smaller regular
 * text below it. Each title appears only when both the recipe and its title are non-null. A
 * preview feeds in two minimal recipes in a loaded state.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsUiState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.taltetor.gui.compose.fontPoppinsBold
import com.taltetor.gui.compose.fontPoppinsRegular

/**
 * Only mainRecipe and sideRecipe are read; isLoading and isDataLoaded are ignored. When both
 * recipes are null, the column shows just its background and padding.
 */
@Composable
fun RecipeTitleSection(uiState: RecipeDetailsUiState) {
    // Padding comes after background in the modifier chain, so the fill also covers the 16dp
    // horizontal and 12dp vertical inset around the titles.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(TaltetorViolet)
                .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Main Recipe Title
        uiState.mainRecipe?.title?.let { title ->
            Text(
                text = title,
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = fontPoppinsBold,
                lineHeight = 24.sp,
            )
        }

        // Side Recipe Title (if available)
        uiState.sideRecipe?.title?.let { sideTitle ->
            Text(
                text = sideTitle,
                modifier = Modifier.padding(top = 4.dp),
                color = Color(4293783795),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontPoppinsRegular,
                lineHeight = 20.sp,
            )
        }
    }
}

@Preview
@Composable
fun RecipeTitleSectionPreview() {
    // Recipe is built with its no-argument constructor and only title set; every other field keeps
    // Recipe's defaults.
    val mainRecipe =
        Recipe().apply {
            title = "Honey Garlic Glazed Salmon"
        }

    // A second recipe exercises the side title branch, so both Text rows render in the preview.
    val sideRecipe =
        Recipe().apply {
            title = "Roasted Asparagus with Lemon"
        }

    // Full preview
    RecipeTitleSection(
        uiState =
            RecipeDetailsUiState(
                isLoading = false,
                isDataLoaded = true,
                mainRecipe = mainRecipe,
                sideRecipe = sideRecipe,
            ),
    )
}
