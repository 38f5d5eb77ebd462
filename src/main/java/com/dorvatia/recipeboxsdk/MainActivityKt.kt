package com.dorvatia.recipeboxsdk

import android.graphics.Color

/**
 * Scrim colors for light and dark system bars.
 */
val lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
/**
 * Alpha 0xe6 is about 90% opaque; 0x80 about 50%.
 */
val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
