/*
 * Holds four composable lambdas. Each draws one Material Icon built from the same f_2.a(p7.a_2.a)
 * value through a different t7 factory, with a fixed size and tint.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import q7.f_2
import t7.d_2
import t7.g_2
import t7.i_2

/**
 * Shared icon contents used by the recipe form.
 */
object ComposableSingletonsRecipeDynamicFormKt {

    /**
     * The largest variant, at 50 dp. lambda_2 and lambda_4 use the same tint at 30 dp and 20 dp.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(g_2.a(f_2.a(p7.a_2.a)), "", Modifier.size(50.dp), Color(4292993506L))
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(d_2.a(f_2.a(p7.a_2.a)), "", Modifier.size(30.dp), Color(4292993506L))
    }

    /**
     * This is the only lambda whose tint differs from the other three.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(i_2.a(f_2.a(p7.a_2.a)), "", Modifier.size(20.dp), Color(4294198070L))
    }

    internal val lambda_4: @Composable () -> Unit = {
        Icon(t7.a_2.a(f_2.a(p7.a_2.a)), "", Modifier.size(20.dp), Color(4292993506L))
    }
}
