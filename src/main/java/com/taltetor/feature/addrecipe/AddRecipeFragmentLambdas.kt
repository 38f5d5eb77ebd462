/*
 * Supplies the content lambdas for two add-recipe buttons, each drawing a single localized text
 * label.
 */
package com.taltetor.feature.addrecipe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.taltetor.R

/**
 * The RowScope receiver matches the content parameter type of Material buttons, so this can be
 * passed straight in.
 */
internal val importUrlSaveButtonContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.import_url_save_btn_txt)) }

internal val createRecipeButtonContent: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.create_recipe_btn_txt)) }
