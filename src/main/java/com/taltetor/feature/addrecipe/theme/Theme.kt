/*
 * Builds the Material theme for the add-recipe screens from a light and a dark palette, a body
 * text style and corner shapes, all combined in AddRecipeFragmentTheme. Both palettes set the same
 * three colors, so switching darkTheme only changes the other colors that lightColors and
 * darkColors fill in by default.
 */
package com.taltetor.feature.addrecipe.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Define your light color scheme
private val LightColorPalette = lightColors(
    primary = Color(0xFFFF9600),
    primaryVariant = Color(0xFF878E97),
    secondary = Color(0xFF878E97),
)

// Define your dark color scheme
private val DarkColorPalette = darkColors(
    primary = Color(0xFFFF9600),
    primaryVariant = Color(0xFF878E97),
    secondary = Color(0xFF878E97),
)


/**
 * Only body1 is overridden, and every other text style keeps its Material default.
 */
val Typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)
/**
 * Small and medium shapes get 4 dp rounded corners, while large shapes stay square.
 */
val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
/**
 * darkTheme defaults to the system setting read during composition, and callers can pass a fixed
 * value to override it.
 */
@Composable
fun AddRecipeFragmentTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable() () -> Unit
) {
    val colors = if (darkTheme) {
        DarkColorPalette
    } else {
        LightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = Typography,
        shapes = Shapes,
        content = content
    )
}
