package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import X0.A_2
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
import com.taltetor.gui.compose.getFontPoppinsBold
import com.taltetor.gui.compose.getFontPoppinsRegular
import s0.E_2
import s0.G_2

/**
 * Shows the main recipe title and, below it, the side recipe title. Each is skipped when its
 * recipe or title is null, so with neither present only the padded violet band is drawn.
 */
@Composable
fun RecipeTitleSection(uiState: RecipeDetailsUiState) {
    // The 16dp horizontal and 12dp vertical padding wraps both titles together. The side title
    // adds its own 4dp top gap.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(getTaltetorViolet())
                .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Main Recipe Title
        uiState.mainRecipe?.title?.let { title ->
            Text(
                text = title,
                color = E_2.b.i(),
                fontSize = 20.sp,
                fontWeight = A_2.b.a(),
                fontFamily = getFontPoppinsBold(),
                lineHeight = 24.sp,
            )
        }

        // Side Recipe Title (if available)
        uiState.sideRecipe?.title?.let { sideTitle ->
            Text(
                text = sideTitle,
                modifier = Modifier.padding(top = 4.dp),
                color = G_2.c(4293783795),
                fontSize = 15.sp,
                fontWeight = A_2.b.d(),
                fontFamily = getFontPoppinsRegular(),
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Both titles are set so the preview shows the two-line layout. Only the fields this section reads
 * are filled.
 */
@Preview
@Composable
fun RecipeTitleSectionPreview() {
    val mainRecipe =
        Recipe().apply {
            title = "Honey Garlic Glazed Salmon"
        }

    val sideRecipe =
        Recipe().apply {
            title = "Roasted Asparagus with Lemon"
        }

    // Full preview
    RecipeTitleSection(
        uiState =
            RecipeDetailsUiState(
                isLoading = false,
                isRecipeImageLoaded = true,
                mainRecipe = mainRecipe,
                sideRecipe = sideRecipe,
            ),
    )
}
