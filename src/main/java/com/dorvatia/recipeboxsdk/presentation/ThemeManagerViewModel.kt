/*
 * Lets UI code watch and change the SDK theme by delegating both reads and writes to one injected
 * theme object, holding no theme state itself.
 */
package com.dorvatia.recipeboxsdk.presentation

import androidx.lifecycle.ViewModel

import com.dorvatia.recipeboxsdk.DorvaTiaSDK

import kotlinx.coroutines.flow.StateFlow

class ThemeManagerViewModel (private val themeObject: DorvaTiaSDK.Theme) : ViewModel() {

  val theme: StateFlow<DorvaTiaSDK.Theme.ThemeSettings> = themeObject.theme

  fun setTheme(newTheme: DorvaTiaSDK.Theme.ThemeSettings) {
    themeObject.setTheme(newTheme)
  }
}
