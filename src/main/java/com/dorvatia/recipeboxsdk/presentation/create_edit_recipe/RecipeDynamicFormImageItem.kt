/*
 * Wraps InnerImageReplacement in a top-aligned column so the recipe image picker can be placed as
 * a lazy-list item. The caller owns all state: the changed flag, the bitmap and the image URI are
 * MutableState holders. The file-length and URI callbacks, the photo-picker launcher and the
 * bottom-sheet state are passed through unchanged.
 */
package com.dorvatia.recipeboxsdk.presentation.create_edit_recipe

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.requests.EditableRecipeDto

/**
 * Its type is a LazyItemScope extension function, so an instance can be used directly as lazy-list
 * item content; the scope argument is not read.
 */
internal class RecipeDynamicFormImageItem(
    private val imageChanged: MutableState<Boolean>,
    private val recipe: EditableRecipeDto,
    private val cardModifier: Modifier,
    private val launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val theme: DorvaTiaSDK.Theme.ThemeSettings,
    private val bitmap: MutableState<Bitmap?>,
    private val imageUri: MutableState<Uri?>,
    private val onReceiveFileLength: (Long) -> Unit,
    private val onReceiveInputStream: (Uri?) -> Unit,
    private val modalSheetState: ModalBottomSheetState,
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The changed flag is split into a read of its current value and a setter callback.
            // Bitmap and imageUri are passed as the state holders themselves, so the child can
            // both read and write them.
            InnerImageReplacement(
                recipe = recipe,
                cardModifier = cardModifier,
                onImageChanged = { changed -> imageChanged.value = changed },
                imageChanged = imageChanged.value,
                launcher = launcher,
                theme = theme,
                bitmap = bitmap,
                imageUri = imageUri,
                onReceiveFileLength = { length -> onReceiveFileLength(length) },
                onReceiveInputStream = { uri -> onReceiveInputStream(uri) },
                modalSheetState = modalSheetState,
            )
        }
    }
}
