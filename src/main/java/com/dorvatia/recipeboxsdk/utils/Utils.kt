package com.dorvatia.recipeboxsdk.utils

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.presentation.create_edit_recipe.CreateEditRecipeViewModel
import java.io.InputStream
import java.security.MessageDigest

/**
 * Lower-case hex SHA-256 of the UTF-8 bytes of the text.
 */
fun getSHA256(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * Holds the picked photo's stream until the recipe is saved.
 */
data class InputStreamWrapper(var inputStream: InputStream?)

/**
 * Builds CreateEditRecipeViewModel with the SDK's recipe service and the entry's saved state.
 */
fun getCreateEditRecipesViewModelFactory(): ViewModelProvider.Factory = viewModelFactory {
    initializer { CreateEditRecipeViewModel(DorvaTiaSDK.RecipeService, createSavedStateHandle()) }
}
