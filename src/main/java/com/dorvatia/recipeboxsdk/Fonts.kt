/*
 * Reads the fonts from whatever theme settings a Compose State currently holds.
 */
@file:JvmName("DorvaTiaSDKKt")

package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK.Theme.ThemeFonts
import com.dorvatia.recipeboxsdk.DorvaTiaSDK.Theme.ThemeSettings

import androidx.compose.runtime.State

fun State<ThemeSettings>.fonts(): ThemeFonts = this.value.fonts
