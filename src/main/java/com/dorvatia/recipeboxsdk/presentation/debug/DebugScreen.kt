/*
 * Renders a debug panel with a header, a two-column grid of theme tester buttons and a list
 * holding a sign-out button. The theme is collected from ThemeManagerViewModel as lifecycle-aware
 * state, and every text style and the first two buttons' shape and colors are read from it. The
 * first two buttons build an edited copy of the current theme and hand it to setTheme. The new
 * value then flows back through the collected state, so the screen recomposes with the new look
 * without any local state of its own.
 */
package com.dorvatia.recipeboxsdk.presentation.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.dorvatia.recipeboxsdk.fonts
import com.dorvatia.recipeboxsdk.presentation.ThemeManagerViewModel
import com.dorvatia.recipeboxsdk.presentation.authentication.AuthenticationViewModel

@Composable
fun DebugScreen(navController: NavHostController, authenticationViewModel: AuthenticationViewModel, themeManagerViewModel: ThemeManagerViewModel) {
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // collectAsStateWithLifecycle gathers theme values only while the lifecycle is at least
    // STARTED. Reading theme.value, or calling fonts() on it, during composition makes that part
    // recompose whenever the view model publishes a new theme.
    val theme = themeManagerViewModel.theme.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header is sized to its text inside a start-aligned column, so TextAlign.Center only
        // affects wrapped lines.
        Text(
            text = "UI Testers",
            textAlign = TextAlign.Center,
            style = theme.fonts().typography.subtitle1
        )
        // GridCells.Fixed(2) splits the width into two equal columns, so the six items below lay
        // out as three rows of two, with 10dp gaps both ways.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                // The click reads theme.value at click time, so each edit builds on the latest
                // theme rather than the one from the last composition. The nested copy calls
                // change only background, in both the light and dark palettes, so the result shows
                // whichever mode is active. The corner radius is set to 0dp. Because this button's
                // shape comes from theme.value.cornerRounding, it turns square itself on the next
                // recomposition.
                Button(
                    onClick = {
                        val materialDefault = theme.value.materialDefault.copy(
                            lightTheme = theme.value.materialDefault.lightTheme.copy(
                                background = Color.Cyan,
                            ),
                            darkTheme = theme.value.materialDefault.darkTheme.copy(
                                background = Color.Cyan,
                            )
                        )
                        themeManagerViewModel.setTheme(
                            theme.value.copy(
                                cornerRounding = RoundedCornerShape(CornerSize(0.dp)),
                                materialDefault = materialDefault
                            )
                        )
                    },
                    shape = theme.value.cornerRounding,
                    colors = ButtonDefaults.buttonColors(backgroundColor = theme.value.fill,
                        contentColor = theme.fonts().typography.body1.color
                    ),
                    contentPadding = PaddingValues(20.dp),
                ) {
                    Text(
                        text = "Cyan background/Square corners",
                        style = theme.fonts().typography.body1
                    )
                }
            }
            item {
                // Mirrors the first button but sets the background to the given ARGB literal in
                // both palettes and a 50dp corner radius. Pressing the two buttons one after the
                // other toggles between the two looks, since each copy keeps every other theme
                // field as it was.
                Button(
                    onClick = {
                        val materialDefault = theme.value.materialDefault.copy(
                            lightTheme = theme.value.materialDefault.lightTheme.copy(
                                background = Color(0xFFF3F2F7),                            ),
                            darkTheme = theme.value.materialDefault.darkTheme.copy(
                                background = Color(0xFFF3F2F7),                            )
                        )
                        themeManagerViewModel.setTheme(
                            theme.value.copy(
                                cornerRounding = RoundedCornerShape(CornerSize(50.dp)),
                                materialDefault = materialDefault
                            )
                        )
                    },
                    shape = theme.value.cornerRounding,
                    colors = ButtonDefaults.buttonColors(backgroundColor = theme.value.fill,
                        contentColor = theme.fonts().typography.body1.color
                    ),
                    contentPadding = PaddingValues(20.dp),
                ) {
                    Text(
                        text = "LightGray background/Round corners",
                        style = theme.fonts().typography.body1
                    )
                }
            }
            item {
                // This button and the three after it use the default ButtonDefaults shape and
                // colors. Only their label style follows the theme, so a theme change alters their
                // text but not their outline or fill.
                Button(
                    onClick = {
                    }
                ) {
                    Text(
                        text = "Button",
                        style = theme.fonts().typography.body1
                    )
                }
            }
            item {
                Button(
                    onClick = {
                    }
                ) {
                    Text(
                        text = "Button",
                        style = theme.fonts().typography.body1
                    )
                }
            }
            item {
                Button(
                    onClick = {
                    }
                ) {
                    Text(
                        text = "Button",
                        style = theme.fonts().typography.body1
                    )
                }
            }
            item {
                Button(
                    onClick = {
                    }
                ) {
                    Text(
                        text = "Button",
                        style = theme.fonts().typography.body1
                    )
                }
            }
        }
        // Sits under the grid in the same column, with a single item holding the sign-out button.
        // Its label takes the theme's body1 style, but the button keeps the default shape and
        // colors.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            item {
                Button(
                    onClick = {
                    }
                ) {
                    Text(
                        text = "Sign out",
                        style = theme.fonts().typography.body1
                    )
                }
            }
        }
    }
}
