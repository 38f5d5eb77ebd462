/*
 * Draws one recipe as a fixed-size Compose card, plus a small dialog that holds only a gray close
 * icon. The card shows the recipe image, its name, its source domain and a shopping-list button.
 * Tapping the image or the name opens the recipe through the SDK entry point, and the recipe's
 * metadata entryType decides which opening call is made. A long press sets one remembered boolean
 * that opens a dropdown menu with Edit, Inspect and Delete. Each menu item clears that flag before
 * it acts, and Delete also passes null to the inspector callback.
 */
package com.taltetor.gui.compose.cards

import android.content.Context

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

import com.taltetor.R
import com.taltetor.api.TaltetorAPI
import com.taltetor.constants.EventSource
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.gui.compose.findActivity
import com.taltetor.gui.compose.fontPoppinsMedium
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Wraps a platform Dialog around a Surface that shows only a 16dp gray close icon. The icon has no
 * click handler, so the dialog closes only when the Dialog itself calls onDismissRequest, for
 * example on back press or a tap outside.
 */
@Composable
fun MinimalDialog(onDismissRequest: () -> Unit) {
    Dialog(onDismissRequest = { onDismissRequest() }) {
        Surface() {
            Icon(
                modifier = Modifier
                    .padding(all = 5.dp)
                    .size(16.dp),
                imageVector = Icons.Default.Close,
                contentDescription = "close button",
                tint = Color.Gray
            )
        }
    }
}

/**
 * The opt-in is needed for combinedClickable, which is experimental foundation API.
 * triggerInspector receives the recipe for Inspect and null after Delete.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RecipeEntityCard(
    searchTerm: String,
    recipe: RecipeEntity,
    source: EventSource,
    context: Context,
    triggerInspector: (RecipeEntity?) -> Unit
) {

    // A short local alias for the SDK entry point object, which handles opening, editing and
    // deleting recipes.
    val point = DorvaTiaSDKEntryPoint
    // This local shadows the context parameter, so every use of context below, including the image
    // request and findActivity, gets the composition's LocalContext.
    val context = LocalContext.current

    // remember keeps the menu flag across recompositions. It starts false, a long press sets it
    // true, and dismissing the menu or picking any item sets it back to false.
    var expanded by remember { mutableStateOf(false) }

    // The card is a fixed 150 by 230 dp. Its onClick is empty, so on the card itself only a long
    // press does anything, while taps are handled by the image and the name.
    Card(
        modifier = Modifier
            .padding(9.dp)
            .width(150.dp)
            .height(230.dp)
            .shadow(5.dp, RoundedCornerShape(5.dp))
            // A long press opens the recipe menu
            .combinedClickable(onClick = {}, onLongClick = { expanded = true }),
        shape = RoundedCornerShape(5.dp),
        content = {
            Column {
                // The image URL is the memory and disk cache key, and both caches are enabled.
                // Coil shows plan_generic while loading, when the load fails, and when
                // recipe.image is null.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(recipe.image)
                        .memoryCacheKey(recipe.image)
                        .diskCacheKey(recipe.image)
                        .placeholder(R.drawable.plan_generic)
                        .error(R.drawable.plan_generic)
                        .fallback(R.drawable.plan_generic)
                        .diskCachePolicy(CachePolicy.ENABLED)
                        .memoryCachePolicy(CachePolicy.ENABLED)
                        .build(),
                    contentDescription = "Recipe Image",
                    modifier = Modifier
                        .height(120.dp)
                        .clickable {
                            // Null metadata, a null entryType or any value not listed falls to the
                            // empty else branch, so the tap does nothing. Saved favorites open
                            // through openExisitingMeal with their main and side ids, and manual
                            // or url entries open through openNonExisitingMeal.
                            when (recipe.metadata?.entryType) {
                                "saved-taltetor-favorite" -> {
                                    // The loading indicator is turned on before the call, and the
                                    // trailing lambda passed to openExisitingMeal turns it off
                                    // again.
                                    TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(true)
                                    point.openExisitingMeal(recipe, recipe.metadata?.main, recipe.metadata?.side, context.findActivity()) {
                                        TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(false)
                                    }
                                }
                                "manual", "url" -> {
                                    point.openNonExisitingMeal(recipe)
                                }
                                else -> {}
                            }
                        },
                    contentScale = ContentScale.Crop
                )
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 12.dp)) {
                    Column(Modifier.align(Alignment.TopStart)) {
                        // The name falls back to "Unnamed" and is cut to two lines with an
                        // ellipsis. Its 13sp line height matches the font size, which keeps the
                        // two lines tight.
                        Text(
                            modifier = Modifier
                                .clickable {
                                    // This dispatch repeats the image's tap handler, so the name
                                    // and the image act the same way. A change to one branch must
                                    // be made in both places.
                                    when (recipe.metadata?.entryType) {
                                        "saved-taltetor-favorite" -> {
                                            TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(true)
                                            point.openExisitingMeal(recipe, recipe.metadata?.main, recipe.metadata?.side, context.findActivity()) {
                                                TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(false)
                                            }
                                        }
                                        "manual", "url" -> {
                                            point.openNonExisitingMeal(recipe)
                                        }
                                        else -> {}
                                    }
                                },
                            text = recipe.name ?: "Unnamed",
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            fontSize = 13.sp,
                            lineHeight = 13.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = fontPoppinsMedium,
                            color = colorResource(R.color.taltetorBlack)
                        )

                        // The domain line is composed only when recipe.domain is non-null. Inside
                        // this block the elvis chain therefore resolves to recipe.domain itself.
                        // For example, a domain of "taltetor.com" gives alpha 0f, and
                        // "example.org" gives 1f.
                        recipe.domain?.let {
                            var recipeDomain = (recipe.domain ?: (recipe.url)?.replace("www.", "")) ?: ""
                            // For taltetor.com the text is made fully transparent rather than
                            // removed, so it still takes up its line of space.
                            Text(
                                modifier = Modifier.alpha(if (recipeDomain.equals("taltetor.com")) 0f else 1f),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                text = recipe.domain?:"",
                                color = colorResource(R.color.grey_500),
                                fontSize = 11.sp,
                                fontFamily = fontPoppinsMedium
                            )
                        }
                    }

                    // Pinned to the bottom-left of the text area, so the button stays at the
                    // card's bottom edge however many lines the name takes.
                    Column(Modifier.align(Alignment.BottomStart)) {
                        Spacer(modifier = Modifier.height(4.dp))

                        // Without a usable meal id the recipe's own id is used
                        if (recipe.metadata?.mealId.isNullOrEmpty() || recipe.metadata?.mealId.isNullOrBlank()) {
                            // This branch is taken when mealId is null, empty or whitespace only.
                            // For example, a mealId of "  " passes isNullOrBlank, so the recipe's
                            // _id is passed with the flag set to true.
                            ShoppingListButton(searchTerm, recipe._id, true, recipe, null, context, source)
                        } else {
                            // mealId is non-blank here, so it is passed with the flag set to
                            // false.
                            recipe.metadata?.mealId?.let { mealId ->
                                ShoppingListButton(searchTerm, mealId, false, recipe, null, context, source)
                            }
                        }
                    }
                }
            }

            if (expanded) {
                // This 10dp spacer is added to the card's content only while the menu is open.
                Spacer(modifier = Modifier.size(10.dp))
            }

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                content = {
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            point.openMealOnEditScreen(recipe, context)
                        },
                        content = {
                            Text("Edit")
                        }
                    )
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            triggerInspector(recipe)
                        },
                        content = {
                            Text("Inspect")
                        }
                    )
                    Divider(color = Color.LightGray, thickness = 2.dp)
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            point.deleteRecipe(recipe, context.findActivity())
                            triggerInspector(null)
                        },
                        content = {
                            Text("Delete")
                        }
                    )
                }
            )
        }
    )
}
