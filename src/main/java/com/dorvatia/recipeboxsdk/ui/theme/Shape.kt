/*
 * Material corner shapes for the SDK theme, with small and medium rounded by 4 dp and large left
 * square.
 */
package com.dorvatia.recipeboxsdk.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
