/*
 * Draws the inner button of the advanced-information card. The button is labelled with the
 * advanced_information string, and its click action navigates to the route that
 * EditRecipeAdvancedInformationScreen.createRoute builds from the recipe. The click lambda is
 * cached in the composition and rebuilt only when navController or recipe changes, so
 * recompositions reuse one instance.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.R
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation

internal class AdvancedInformationButtonContent(
    val innerModifier: Modifier,
    val theme: DorvaTiaSDK.Theme.ThemeSettings,
    val navController: NavHostController,
    val recipe: EditableRecipeDto
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The whole body is skipped when the caller's change bits, masked by 3, equal 2 and the
        // composer allows skipping. The group then stays as last composed.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    110657966,
                    changed,
                    -1,
                    "com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.RecipeDynamicForm.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RecipeDynamicForm.kt:441)"
                )
            }
            val title = stringResource(R.string.advanced_information, composer, 0)
            // The replace group gives the remembered slot its own position in the composition, so
            // startReplaceGroup and endReplaceGroup must stay paired around it.
            composer.startReplaceGroup(-1699972388)
            // changedInstance compares by instance, so a new navController or recipe object forces
            // a fresh click lambda even if its contents are equal.
            val invalid = composer.changedInstance(navController) or composer.changedInstance(recipe)
            var onClick = composer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                // The route is built when the button is clicked, not when it is composed, so it
                // uses the recipe captured at the last rebuild.
                onClick = {
                    navController.navigate(
                        DorvaTiaSDKNavigation.EditRecipeAdvancedInformationScreen.createRoute(recipe)
                    )
                }
                composer.updateRememberedValue(onClick)
            }
            @Suppress("UNCHECKED_CAST")
            val onClickAction = onClick as () -> Unit
            composer.endReplaceGroup()
            InnerButton(
                innerModifier,
                theme,
                title,
                onClickAction,
                composer,
                DorvaTiaSDK.Theme.ThemeSettings.`$stable` shl 3
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
