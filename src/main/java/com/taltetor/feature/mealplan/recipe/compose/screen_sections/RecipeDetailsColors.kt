/*
 * Fixed ARGB colours shared by the recipe detail sections; the cooking-times row uses TaltetorGray
 * and TaltetorBlack.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.ui.graphics.Color

val TaltetorGreen = Color(0xFF99CA3C)
val TaltetorViolet = Color(0xFF630360)
val TaltetorOrange = Color(0xFFF19533)
val TaltetorLightGray = Color(0xFFECECEC) // Light Grayish
val TaltetorGray = Color(0xFF8F959E)
val TaltetorBlack = Color(0xFF333333)
val TaltetorBackgroundGray = Color(0xFFEDF0F3)
