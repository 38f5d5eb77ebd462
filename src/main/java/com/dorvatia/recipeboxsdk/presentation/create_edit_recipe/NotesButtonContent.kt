/*
 * Shows the Notes row of the recipe form as an InnerButton, and a tap navigates to the edit-notes
 * screen with the recipe encoded into the route.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation

@Composable
internal fun NotesButtonContent(
    innerModifier: Modifier,
    theme: DorvaTiaSDK.Theme.ThemeSettings,
    navController: NavHostController,
    recipe: EditableRecipeDto,
) {
    InnerButton(
        modifier = innerModifier,
        theme = theme,
        text = stringResource(R.string.notes_caption),
        onInnerButonClick = {
            navController.navigate(
                DorvaTiaSDKNavigation.EditRecipeNotesScreen
                    .createRoute(recipe),
            )
        },
    )
}
