/*
 * Holds fixed composable lambdas for the saved-meals search bar and recipe grids. Each is created
 * once as an object field, so the same instance can be passed on every recomposition instead of a
 * new lambda each time. SearchBarKt supplies the search field's placeholder, leading icon and
 * clear icon. RecipeGridsKt supplies the clear-search button label. None of them takes parameters,
 * so their output depends only on resources.
 */
package com.taltetor.feature.saved.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R

object ComposableSingletons {

    /**
     * The placeholder colour is read from R.color.grey_500 during composition, so it follows
     * whichever resource qualifiers are active.
     */
    object SearchBarKt {
        // Placeholder text of the search field
        internal val lambda_1: @Composable() (() -> Unit) = {

            Text(

                text = stringResource(R.string.search_saved_recipes),

                style = TextStyle(color = colorResource(R.color.grey_500))

            )

        }
        // Leading search icon
        internal val lambda_2: @Composable() (() -> Unit) = {

            Icon(

                painter = painterResource(

                    id = R.drawable.ic_search_black_24dp),
                contentDescription = "Search Icon"

            )

        }
        // Trailing icon that clears the search
        internal val lambda_3: @Composable() (() -> Unit) = {

            Icon(

                painter = painterResource(

                    id = R.drawable.ic_cancel_black),
                contentDescription = "Clear search Icon"

            )

        }
    }

    /**
     * This lambda has a RowScope receiver, so it fits only Row-scoped content slots such as a
     * button's content. Its uppercase() uses root-locale rules, so the label is capitalised the
     * same way whatever the device language.
     */
    object RecipeGridsKt {
        // Label of the clear-search button
        internal val lambda_1: @Composable (RowScope.() -> Unit) = {

            Text(

                modifier = Modifier
                    .padding(horizontal = 32.dp),
                text = stringResource(

                    R.string.recipe_search_btn_clear_search

                ).uppercase(),

                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White

            )

        }
    }

}
