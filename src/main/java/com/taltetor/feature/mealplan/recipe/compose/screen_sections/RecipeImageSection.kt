/*
 * Shows the recipe bitmap from the UI state in a full-width 270dp box, cropped to fill it, or a
 * bundled generic drawable when no usable bitmap exists. Any bitmap larger than 1200x800 is shrunk
 * once inside a remember keyed on the image, so recomposition reuses the result. A failure during
 * scaling is logged and falls back to the placeholder.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.taltetor.R
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsUiState

@Composable
fun RecipeImageSection(uiState: RecipeDetailsUiState) {
    // Remember the checked bitmap so it is only recomputed when the image changes
    val bitmap = remember(uiState.recipeImage) {
        // Add safety nets for large bitmaps
        val safelyBitmap = uiState.recipeImage?.let { image ->
            if (!image.isRecycled && image.width > 0 && image.height > 0) {
                try {
                    // Scale down bitmaps larger than 1200x800
                    if (image.width > 1200 || image.height > 800) {
                        // Taking the smaller ratio makes both sides fit and keeps the aspect
                        // ratio; for 2400x1000 the ratios are 0.5 and 0.8, so the result is
                        // 1200x500.
                        val ratio = minOf(
                            1200f / image.width,
                            800f / image.height
                        )
                        val newWidth = (image.width * ratio).toInt()
                        val newHeight = (image.height * ratio).toInt()

                        Bitmap.createScaledBitmap(image, newWidth, newHeight, true)
                    } else {
                        // Images within both limits are drawn without a copy.
                        image
                    }
                } catch (e: Exception) {
                    Log.e("RecipeImageSection", "Error scaling bitmap", e)
                    null
                }
            } else null
        }

        safelyBitmap
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(270.dp),
        contentAlignment = Alignment.Center
    ) {
        // Crop scales either image to cover the whole box, trimming any overflow.
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = painterResource(id = R.drawable.plan_generic),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Preview
@Composable
fun RecipeImageSectionPreview() {
    // This state has no recipe image, so the preview shows the placeholder drawable.
    val uiState =
        RecipeDetailsUiState(false, true)

    RecipeImageSection(uiState)
}
