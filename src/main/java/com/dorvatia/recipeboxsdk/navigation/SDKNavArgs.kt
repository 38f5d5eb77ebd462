/*
 * Navigation argument names; the Recipe key names the recipe route placeholders.
 */
package com.dorvatia.recipeboxsdk.navigation

enum class SDKNavArgs(val key: String) {
    Recipe("recipe")
}
