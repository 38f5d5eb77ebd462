/*
 * Holds Compose content lambdas as fixed values inside nested objects, so each one is a single
 * shared instance rather than a new lambda built on every composition. The values are grouped by
 * the screen code that uses them and are passed into slot parameters. Some take a RowScope
 * receiver for row-shaped slots such as button content; the others take no receiver.
 */
package com.taltetor.feature.mealplan.recipe.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.taltetor.R
import androidx.compose.ui.graphics.Color
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.TaltetorGray
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.TaltetorGreen

internal object ComposableSingletons {
    internal object RecipeDetailsComposableKt {
        /**
         * The RowScope receiver means this can only fill a row slot, such as a Button's content
         * lambda.
         */
        internal val lambda1: @Composable (RowScope.() -> Unit) = {
            Text(
                text = "Yes Please",
                color = Color.White
            )
        }

        internal val lambda2: @Composable (RowScope.() -> Unit) = {
            Text(
                text = "No Thanks",
                color = TaltetorGreen
            )
        }

        internal val lambda3: @Composable () -> Unit = {
            Text(text = "")
        }

        /**
         * The text is read from string resources during composition, so it follows the device's
         * language.
         */
        internal val lambda4: @Composable (() -> Unit) = {
            Text(text = stringResource(R.string.remove_from_saved_confirm))
        }
    }

    internal object RecipeDetailsComponentsKt {
        /**
         * Setting the line height to 20 sp with 13 sp text leaves extra space between wrapped
         * lines of the tip.
         */
        internal val lambda1: @Composable (() -> Unit) = {
            Text(
                text = "This is a helpful tip about how to prepare the recipe.",
                color = TaltetorGray,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
        }
    }
}
