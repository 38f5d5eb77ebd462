/*
 * Renders the recipe-title section of the create/edit form as a lazy-list item: a caption label
 * above a rounded card holding one text input. The input keeps its own remembered text, which is
 * loaded from recipe.name and reloaded when that name changes. Each edit is sent out through
 * setRecipeName on the caller's coroutine scope.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Its type is a composable LazyItemScope extension function, so an instance can be passed straight
 * to a lazy list as item content; invoke receives the item scope but never reads it.
 */
internal class RecipeDynamicFormCaptionItem(
    private val captionModifier: Modifier,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val cardModifier: Modifier,
    private val recipe: EditableRecipeDto,
    private val innerModifier: Modifier,
    private val coroutineScope: CoroutineScope,
    private val setRecipeName: (String) -> Unit,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Column(
                modifier = captionModifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = stringResource(R.string.title), style = theme.fonts.typography.i())
            }
            Card(
                modifier = cardModifier,
                shape = RoundedCornerShape(size = 8.dp),
                backgroundColor = theme.lightColors.n(),
                elevation = 1.dp
            ) {
                // This local copy of the title drives the field. It is remembered so typed text
                // survives recomposition, and it stays empty until the effect below first runs.
                val name = remember { mutableStateOf("") }

                // Because the effect is keyed on recipe.name, the field is reloaded only when the
                // recipe's name changes, not on every recomposition.
                LaunchedEffect(recipe.name) {
                    name.value = recipe.name.toString()
                }
                InnerInput(
                    modifier = innerModifier,
                    title = stringResource(R.string.title_caption),
                    theme = theme,
                    text = name.value,
                    onTextChanged = {
                        name.value = it
                        coroutineScope.launch {
                            // The local state is set first, so the field shows the keystroke at
                            // once; the outward callback then runs in a coroutine on the caller's
                            // scope.
                            setRecipeName(it)
                        }
                    }
                ) {
                    // no-op
                }
            }
        }
    }

}
