/*
 * Shows one row with preparation, cooking and total time for the recipe screen, adding the main
 * and side recipe values and counting a missing recipe as zero. Each sum goes through formatTime
 * inside a remember keyed on both recipes, so the labels are rebuilt only when either recipe
 * reference changes. formatTime turns minutes into an hours and minutes label and logs every call.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsUiState
import com.taltetor.gui.compose.fontPoppinsMedium

@Composable
fun CookingTimesSection(uiState: RecipeDetailsUiState) {
    val mainRecipe = uiState.mainRecipe
    val sideRecipe = uiState.sideRecipe

    // Format times for better readability
    val formattedPrepTime = remember(mainRecipe, sideRecipe) {
        // A null recipe or field adds 0, so a main recipe with 15 prep minutes and no side recipe
        // gives the label 15m.
        val prepTimeMinutes = (mainRecipe?.prepTime ?: 0) + (sideRecipe?.prepTime ?: 0)
        formatTime(prepTimeMinutes)
    }

    val formattedCookTime = remember(mainRecipe, sideRecipe) {
        val cookTimeMinutes = (mainRecipe?.cookTime ?: 0) + (sideRecipe?.cookTime ?: 0)
        formatTime(cookTimeMinutes)
    }

    val formattedTotalTime = remember(mainRecipe, sideRecipe) {
        // The total adds all four raw fields again because the prep and cook values above are
        // already strings; for example 15+25+10+20 = 70 gives 1h 10m.
        val totalMinutes = (mainRecipe?.prepTime ?: 0) + (mainRecipe?.cookTime ?: 0) +
                (sideRecipe?.prepTime ?: 0) + (sideRecipe?.cookTime ?: 0)
        formatTime(totalMinutes)
    }

    // The outer row holds the clock icon, a 12dp gap, and then the inner row, which takes the
    // remaining width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.baseline_schedule),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = TaltetorGray
        )

        Spacer(Modifier.width(12.dp))

        // SpaceEvenly spreads the three labels across the row, and the 16dp spacers keep a minimum
        // gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = "$formattedPrepTime prep",
                color = TaltetorBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontPoppinsMedium
            )
            Spacer(Modifier.width(16.dp))
            Text(
                text = "$formattedCookTime cook",
                color = TaltetorBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontPoppinsMedium
            )
            Spacer(Modifier.width(16.dp))
            Text(
                text = "$formattedTotalTime total",
                color = TaltetorBlack,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = fontPoppinsMedium
            )
        }



    }
}

/**
 * With no side recipe this preview shows 15m prep, 25m cook and 40m total.
 */
@Preview
@Composable
fun CookingTimesSectionPreview() {
    val recipe = Recipe()
    recipe.prepTime = 15
    recipe.cookTime = 25
    val uiState =
        RecipeDetailsUiState(
            false,
            true,
            mainRecipe = recipe
        )

    CookingTimesSection(uiState)
}

// Formats time in human-readable format
fun formatTime(minutes: Int): String {
    Log.d("RecipeDetailsComposable", "Formatting time value: $minutes minutes")

    // Handle invalid values
    if (minutes <= 0) {
        Log.d("RecipeDetailsComposable", "Invalid time value: $minutes, returning '0m'")
        return "0m"
    }

    // Cap suspiciously large values
    if (minutes > 1000) {
        Log.d("RecipeDetailsComposable", "Suspicious large time value: $minutes, capping at 1000 minutes")
        return formatTime(1000)
    }

    // Format with proper hours/minutes split - no space between numbers and h/m
    val hours = minutes / 60
    val remainingMinutes = minutes % 60

    // For example, 75 gives 1h 15m, 120 gives 2h, and 45 or 59 stay in minutes only because hours
    // is 0.
    val result = when {
        hours > 0 && remainingMinutes > 0 -> "${hours}h ${remainingMinutes}m"
        hours > 0 -> "${hours}h"
        else -> "${remainingMinutes}m"
    }

    Log.d("RecipeDetailsComposable", "Formatted time: $minutes minutes -> $result")
    return result
}
