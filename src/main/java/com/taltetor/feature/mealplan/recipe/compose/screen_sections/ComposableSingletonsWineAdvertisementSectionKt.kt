/*
 * Holds one shared composable lambda that draws the enlarge icon as an image, with a spoken
 * description for accessibility services.
 */
package com.taltetor.feature.mealplan.recipe.compose.screen_sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.taltetor.R

object ComposableSingletonsWineAdvertisementSectionKt {
    @JvmField
    val enlargeIconContent: @Composable () -> Unit = {
        androidx.compose.foundation.Image(
            painter = painterResource(R.drawable.ad_enlarge_icon),
            contentDescription = "View wine details",
        )
    }
}
