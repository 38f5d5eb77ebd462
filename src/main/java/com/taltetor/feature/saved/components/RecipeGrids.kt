/*
 * Shows saved-recipe search results as a two-column grid, or an empty-state panel with a button
 * that clears the search when there are no results. VerticalSearchResultsGrid is the public entry
 * point and picks between the private RecipesGrid and EmptySearchResults based on the list it is
 * given. The preview functions render these views with mock recipes from PreviewHelper.
 */
package com.taltetor.feature.saved.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.constants.EventSource
import com.taltetor.feature.saved.detail.RecipeEntityCard
import com.taltetor.feature.saved.utils.PreviewHelper
import com.taltetor.gui.compose.fontPoppinsRegular
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Stacks a spacer, a large grey search icon, a centred message and a clear button in one centred
 * column; the button forwards to onClearSearch.
 */
@Composable
private fun EmptySearchResults(onClearSearch: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(60.dp))
        Icon(
            painter = painterResource(R.drawable.ic_search_black_24dp),
            contentDescription = "Search Icon",
            modifier = Modifier.size(128.dp),
            tint = colorResource(R.color.grey_400),
        )
        Spacer(modifier = Modifier.height(32.dp))
        Text(
            text = stringResource(R.string.no_recipes_found),
            modifier = Modifier.padding(horizontal = 32.dp),
            fontSize = 19.sp,
            fontFamily = fontPoppinsRegular,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(32.dp))
        Button(
            onClick = { onClearSearch() },
            modifier = Modifier.height(48.dp),
            shape = RoundedCornerShape(percent = 50),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorResource(R.color.orange),
            ),
        ) {
            Text(text = stringResource(R.string.recipe_search_btn_clear_search))
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun EmptySearchResultsPreview() {
    EmptySearchResults(onClearSearch = {})
}

/**
 * Lays out the given recipes as cards in two fixed columns that fill the width; each card reports
 * clicks through triggerInspector and deletions through onDeleteRecipe.
 */
@Composable
private fun RecipesGrid(
    list: List<RecipeEntity>,
    triggerInspector: (RecipeEntity?) -> Unit,
    onDeleteRecipe: (RecipeEntity) -> Unit,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Newest recipes first
        val sortedList = list.sortedByDescending { it.createdAt }
        items(
            sortedList,
            key = { "grid_${it._id}" },
        ) { entity ->
            RecipeEntityCard(
                entity,
                EventSource(EventSource.FROM_SAVED_MEALS),
                { triggerInspector(it) },
                onDeleteRecipe,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun RecipesGridPreview() {
    // Mixed mock data lets the preview show several kinds of card side by side.
    val list = PreviewHelper.createMixedMockRecipesList()
    RecipesGrid(list, {}, {})
}

@Composable
fun VerticalSearchResultsGrid(
    searchTerm: String,
    list: List<RecipeEntity>?,
    triggerInspector: (RecipeEntity?) -> Unit,
    onClearSearch: () -> Unit,
    onDeleteRecipe: (RecipeEntity) -> Unit,
) {
    // A null list and an empty list both lead to the empty-state panel; any non-empty list is
    // shown as the grid.
    if (!list.isNullOrEmpty()) {
        RecipesGrid(list, triggerInspector, { onDeleteRecipe(it) })
    } else {
        EmptySearchResults(onClearSearch)
    }
}

@Preview(showBackground = true)
@Composable
private fun VerticalSearchResultsGridWithResultsPreview() {
    // A non-empty mock list makes this preview show the grid, not the empty state.
    val list = PreviewHelper.createMockRecipesList("manual")
    VerticalSearchResultsGrid("Recipe", list, {}, {}, {})
}
