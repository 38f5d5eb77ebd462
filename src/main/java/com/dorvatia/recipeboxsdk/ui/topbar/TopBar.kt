/*
 * Renders the SDK's top app bar, with its title, back button and save action all chosen from the
 * route of the current back-stack entry. The title shows only on the create, edit, notes and
 * advanced-information screens. On the create and edit screens the back button hands control to
 * the caller's close callback, and elsewhere it pops the navigation stack. The save action appears
 * only on those two screens and only when the caller asks for it. Colours and fonts come from the
 * view model's theme state.
 */
package com.dorvatia.recipeboxsdk.ui.topbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.dorvatia.recipeboxsdk.AppResources
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.navigation.DorvaTiaSDKNavigation
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel

@Composable
fun TopBar(
    showBackButton: Boolean,
    navController: NavHostController,
    themeManagerViewModel: ThemeManagerViewModel,
    saveButtonVisibility: Boolean = false,
    saveButtonEnabled: Boolean = false,
    onSave: () -> Unit,
    backButtonClose: () -> Unit = {},
) {
    // Observing the entry as state makes the bar recompose after every navigation, so title and
    // buttons follow the new route; before any destination exists the route is null.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    val theme = themeManagerViewModel.theme.collectAsState()

    TopAppBar(
        title = {
            when (currentRoute) {
                // The when has no else branch, so any route not listed, null included, leaves the
                // title slot empty.
                DorvaTiaSDKNavigation.CreateRecipeScreen.route -> Text(
                    stringResource(AppResources.string.create_recipe),
                    style = theme.value.fonts.typography.body1
                )

                DorvaTiaSDKNavigation.EditRecipeScreen.route -> Text(
                    stringResource(AppResources.string.edit_recipe),
                    style = theme.value.fonts.typography.body1
                )

                DorvaTiaSDKNavigation.EditRecipeNotesScreen.route -> Text(
                    stringResource(AppResources.string.notes),
                    style = theme.value.fonts.typography.body1
                )

                DorvaTiaSDKNavigation.EditRecipeAdvancedInformationScreen.route -> Text(
                    stringResource(AppResources.string.advanced_information),
                    style = theme.value.fonts.typography.body1
                )
            }
        },
        navigationIcon = {
            if (showBackButton) {
                // Create and edit go to backButtonClose, whose default does nothing, so callers
                // must supply it there; every other route calls navigateUp.
                IconButton(
                    onClick = {
                        if (currentRoute == DorvaTiaSDKNavigation.CreateRecipeScreen.route ||
                            currentRoute == DorvaTiaSDKNavigation.EditRecipeScreen.route) {
                            backButtonClose()
                        } else {
                            navController.navigateUp()
                        }
                    }
                ) {
                    // The tint is the light-theme onPrimary colour from the theme, read whenever
                    // the theme state changes.
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp),
                        tint = theme.value.materialDefault.lightTheme.onPrimary,
                    )
                }
            }
        },
        actions = {
            Row(
                modifier = Modifier
                    .padding(end = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // saveButtonVisibility defaults to false, so the save text appears only when a
                // caller opts in and the route is create or edit.
                if ((currentRoute == DorvaTiaSDKNavigation.CreateRecipeScreen.route || currentRoute == DorvaTiaSDKNavigation.EditRecipeScreen.route) && saveButtonVisibility) {

                    // Set once tapped so the save action cannot fire twice
                    var isDisabled by remember { mutableStateOf(false) }

                    // Clicking requires saveButtonEnabled and no earlier tap; after one tap
                    // isDisabled stays true for as long as this branch remains composed, so later
                    // taps are ignored even while saveButtonEnabled is true. With indication set
                    // to null, a tap shows no ripple.
                    Text(
                        text = stringResource(AppResources.string.save_recipe),
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = saveButtonEnabled && !isDisabled,
                            onClick = {
                                isDisabled = true
                                onSave.invoke()
                            }
                        ),
                        style = if (saveButtonEnabled) {
                            // The style depends only on saveButtonEnabled, so after a tap the text
                            // keeps its enabled look while ignoring clicks.
                            theme.value.fonts.typography.body2
                        } else {
                            // When saving is not enabled, body2 is copied with a fixed colour,
                            // leaving its other font settings in place.
                            theme.value.fonts.typography.body2.copy(
                                color = Color(0xFFCCE59E)
                            )
                        },
                    )
                }

            }
        },
        backgroundColor = theme.value.fill,
        elevation = 0.dp
    )
}
