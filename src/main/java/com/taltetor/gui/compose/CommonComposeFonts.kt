/*
 * Defines three single-font Poppins families (regular, medium and bold), each built from one
 * bundled font resource, for Compose text.
 */
package com.taltetor.gui.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.taltetor.R

val fontPoppinsRegular = FontFamily(
    Font(
        R.font.poppins
    )
)

val fontPoppinsMedium = FontFamily(
    Font(
        R.font.poppins_medium
    )
)

val fontPoppinsBold = FontFamily(
    Font(
        R.font.poppins_bold
    )
)
