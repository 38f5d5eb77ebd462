/*
 * Draws one lazy-list item for the ingredients section, with a caption followed by a card that
 * holds IngredientsCardContent. The input text and the ingredient list live in remembered Compose
 * state, and the list starts with a single empty string. A LaunchedEffect keyed on
 * recipe.ingredients runs LoadIngredients, which replaces the list contents with the recipe's
 * ingredients. Later edits go through the card content and reach the caller via
 * setRecipeIngredients.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.AppResources
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import kotlinx.coroutines.CoroutineScope

class IngredientsItem(
    private val captionModifier: Modifier,
    private val recipe: EditableRecipeDto,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val cardModifier: Modifier,
    private val setRecipeIngredients: (SnapshotStateList<String>) -> Unit,
    private val inputItemsModifier: Modifier,
    private val innerModifier: Modifier,
    private val coroutineScope: CoroutineScope
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(modifier = captionModifier) {
            Text(
                text = stringResource(AppResources.string.ingredients),
                style = theme.fonts.typography.i()
            )
        }
        val ingredients = remember { mutableStateOf("") }
        // The list starts with one blank entry, which stays until the load effect replaces the
        // contents.
        val ingredientsList = remember { mutableStateListOf<String>().apply { add("") } }
        // The loader is rebuilt whenever the recipe changes, so it always reads the current
        // recipe's ingredients.
        val loadIngredients = remember(recipe) {
            LoadIngredients(ingredientsList, recipe)
        }

        val recipeIngredients: List<String> = recipe.ingredients
        // The effect restarts only when recipe.ingredients differs from the previous key by
        // equality. A new list with the same contents does not reload.
        LaunchedEffect(recipeIngredients) { loadIngredients() }
        val containerColor: Color = theme.lightColors.n()
        val shape = RoundedCornerShape(8.dp)
        Card(
            modifier = cardModifier,
            shape = shape,
            backgroundColor = containerColor,
            elevation = 1.dp
        ) {
            // A new IngredientsCardContent is built on each recomposition and drawn at once
            // through invoke.
            IngredientsCardContent(
                setRecipeIngredients = setRecipeIngredients,
                ingredientsList = ingredientsList,
                inputItemsModifier = inputItemsModifier,
                theme = theme,
                innerModifier = innerModifier,
                ingredients = ingredients,
                coroutineScope = coroutineScope
            ).invoke()
        }
    }
}
