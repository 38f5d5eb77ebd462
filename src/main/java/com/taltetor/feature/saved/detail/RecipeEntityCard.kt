/*
 * Renders one saved recipe as a fixed 150 by 230 dp card, plus preview variants. On first
 * composition, a launched effect decides whether the recipe counts as a custom meal, derives its
 * meal id and looks up whether it is already in a shopping list. ShoppingListButton is driven by
 * that state and writes changes back through its callback. Tapping the image or the title opens
 * the recipe through DorvaTiaSDKEntryPoint, with the route chosen by the metadata entry type. A
 * long press on the card opens a menu whose edit, inspect and delete actions go to the SDK entry
 * point or to the caller's two callbacks.
 */
package com.taltetor.feature.saved.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.taltetor.R
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.services.ShoppingListDatabaseService
import com.taltetor.constants.EventSource
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.saved.utils.PreviewHelper
import com.taltetor.gui.compose.fontPoppinsMedium
import com.taltetor.gui.compose.findActivity
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity
import androidx.compose.ui.graphics.Color

/**
 * The caller supplies the delete and inspector callbacks; source is passed only to
 * ShoppingListButton.
 */
@Composable
fun RecipeEntityCard(
    recipe: RecipeEntity,
    source: EventSource,
    triggerInspector: (RecipeEntity?) -> Unit,
    onDeleteRecipe: (RecipeEntity) -> Unit,
) {
    // Captured once and reused for the image request, the activity lookup on tap, the edit screen
    // and the shopping list button.
    val context = LocalContext.current
    // True when the recipe has no usable metadata meal id; it selects both the id used and the
    // lookup used in the effect below.
    val customMeal = remember { mutableStateOf(false) }
    // Starts empty and is filled by the effect, so the shopping list button is first composed with
    // an empty id before the effect runs.
    val mealId = remember { mutableStateOf("") }
    // Defaults to false, and stays false when the lookup below finds nothing or has no menu to
    // check.
    val isInShoppingListState = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once while this card stays in composition; a new recipe passed to
    // the same card instance does not re-run it.
    LaunchedEffect(Unit) {
        // Both a null and a blank meal id count as absent; for example, a mealId of "  " makes the
        // recipe a custom meal keyed by its own _id.
        if (recipe.metadata?.mealId.isNullOrBlank()) {
            customMeal.value = true
            mealId.value = recipe._id
        } else {
            // A present meal id is used as is; it must be a decimal integer string, because the
            // non-custom branch converts it with toInt().
            customMeal.value = false
            mealId.value = recipe.metadata?.mealId.toString()
        }
        // Custom meals are checked by recipe id through the facade, while other meals are checked
        // by numeric meal id inside the custom menu.
        if (customMeal.value) {
            isInShoppingListState.value = ShoppingListFacade.isMealInCurrentShoppingList(recipe._id.toString())
        } else {
            // When getCustomMenu returns null, the let block is skipped and the state keeps its
            // false default.
            ShoppingListDatabaseService.getCustomMenu(true)?.let {
                isInShoppingListState.value =
                    ShoppingListDatabaseService.hasMeal(
                        it.dbId,
                        mealId.value.toInt(),
                    )
            }
        }
    }
    // Controls the long-press menu; it is set only by the long click and cleared by dismissal or
    // by any menu item.
    var expanded by remember { mutableStateOf(false) }

    // combinedClickable gives the card an empty plain click, so only a long press does anything at
    // card level; taps on the image or title are handled by their own clickables.
    Card(
        modifier = Modifier
            .padding(9.dp)
            .width(150.dp)
            .height(230.dp)
            .shadow(elevation = 5.dp, RoundedCornerShape(5.dp))
            .combinedClickable(
                onClick = { },
                onLongClick = {
                    expanded = true
                },
            ),
        shape = RoundedCornerShape(
            5.dp,
        ),
    ) {
        // The image and the text box are stacked top to bottom inside the card.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Recipe Image
            val imageModel =
                ImageRequest.Builder(context)
                    .data(recipe.image)
                    .memoryCacheKey(recipe.image)
                    .diskCacheKey(recipe.image)
                    .placeholder(R.drawable.plan_generic)
                    .error(R.drawable.plan_generic)
                    .fallback(R.drawable.plan_generic)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .build()

            // The image request reuses recipe.image as both memory and disk cache key, so cards
            // with the same image URL share cached bitmaps. The generic plan drawable is shown
            // while loading, on error and when the image is null.
            AsyncImage(
                model = imageModel,
                contentDescription = "Recipe Image",
                modifier =
                    Modifier
                        .height(120.dp)
                        .clickable {
                            // Handle different entity types
                            when (recipe.metadata?.entryType) {
                                "saved-taltetor-favorite" -> TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(true)
                                    .let {
                                        // Used for the saved favorite entry type only. The loading
                                        // indicator is turned on just before this call, and only
                                        // the trailing callback turns it off, so it stays visible
                                        // until openExisitingMeal calls that callback.
                                        DorvaTiaSDKEntryPoint.openExisitingMeal(
                                            entity = recipe,
                                            mainEntity = recipe.metadata?.main,
                                            sideEntity = recipe.metadata?.side,
                                            activity = context.findActivity(),
                                        ) {
                                            // Turns off the indicator that was turned on before
                                            // openExisitingMeal was called.
                                            TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(
                                                false,
                                            )
                                        }
                                    }

                                "url", "manual" -> DorvaTiaSDKEntryPoint.openNonExisitingMeal(recipe)
                            }
                        },
                contentScale = ContentScale.Crop,
            )

            // A Box stacks its children, so the details column and the shopping-list column below
            // overlap in the same area, aligned top-start and center-start respectively.
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Holds the title and the optional domain line in the top-left of the box.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier =
                        Modifier
                            .align(Alignment.TopStart),
                ) {
                    // Recipe Details
                    Text(
                        text = recipe.name ?: "Unnamed",
                        modifier =
                            Modifier
                                .clickable {
                                    // Handle different entity types
                                    when (recipe.metadata?.entryType) {
                                        "saved-taltetor-favorite" -> TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(true)
                                            .let {
                                                DorvaTiaSDKEntryPoint.openExisitingMeal(
                                                    entity = recipe,
                                                    mainEntity = recipe.metadata?.main,
                                                    sideEntity = recipe.metadata?.side,
                                                    activity = context.findActivity(),
                                                ) {
                                                    TaltetorAPI.getSession().mainLayoutActivity.showPollingLoadingIndicator(
                                                        false,
                                                    )
                                                }
                                            }

                                        "url", "manual" -> DorvaTiaSDKEntryPoint.openNonExisitingMeal(recipe)
                                    }
                                },
                        color = colorResource(R.color.taltetorBlack),
                        fontFamily = fontPoppinsMedium,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                        lineHeight = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )

                    // The domain line is only composed when a domain exists; with no domain, the
                    // title is the only text in this column.
                    if (recipe.domain != null) {
                        // Because this branch requires a non-null domain, the text shown is always
                        // recipe.domain.
                        Text(
                            text = recipe.domain ?: "",
                            modifier =
                                Modifier.alpha(
                                    if ((
                                            recipe.domain
                                                ?: recipe.url?.replace(
                                                    "www.",
                                                    "",
                                                )
                                        ) == "taltetor.com"
                                    ) {
                                        0f
                                    } else {
                                        // Any other domain, for example "example.com", is fully
                                        // visible.
                                        1f
                                    },
                                ),
                            color = colorResource(R.color.grey_500),
                            fontFamily = fontPoppinsMedium,
                            fontSize = 11.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }

                // Centered vertically in the box, so the button can sit over the lower part of the
                // text column when the title takes two lines.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier =
                        Modifier
                            .align(Alignment.CenterStart),
                ) {
                    // Adds a small gap above the shopping list button.
                    Spacer(modifier = Modifier.height(4.dp))

                    // Receives the id and flag computed by the effect, so its inputs change once
                    // the effect has finished.
                    ShoppingListButton(
                        mealId = mealId.value,
                        customMeal = customMeal.value,
                        isInShoppingListState = isInShoppingListState.value,
                        recipe,
                        context = context,
                        source = source,
                    ) {
                        // Writes the button's reported value back into card state, which
                        // recomposes the card with the new shopping-list status.
                        isInShoppingListState.value = it
                    }
                }
            }
        }

        // While the menu is open, a 10 dp spacer is added inside the card's content.
        if (expanded) {
            Spacer(modifier = Modifier.size(10.dp))
        }

        // Options menu using dropdownmenu (kebab menu)
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Each item closes the menu before acting, so the menu is gone even if the action
            // opens another screen.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    // Handle edit action
                    DorvaTiaSDKEntryPoint.openMealOnEditScreen(entity = recipe, context = context)
                },
            ) {
                // Opens the recipe in the SDK's edit screen.
                Text("Edit")
            }

            // Hands this recipe to the caller's inspector callback.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    // Handle inspect action
                    triggerInspector(recipe)
                },
            ) {
                // Label for the inspect action.
                Text("Inspect")
            }
            // Separates the destructive delete item from edit and inspect.
            Divider(color = Color.LightGray, thickness = 2.dp)

            // Deletion is delegated to the caller. The inspector is then given null, so an
            // inspector showing this recipe is cleared after deletion.
            DropdownMenuItem(
                onClick = {
                    expanded = false
                    // Handle delete action
                    onDeleteRecipe(recipe)
                    triggerInspector(null)
                },
            ) {
                // Label for the delete action.
                Text("Delete")
            }
        }
    }
}

/**
 * Preview of a saved favorite, which takes the existing-meal route on tap.
 */
@Preview(showBackground = true)
@Composable
fun RecipeEntityCardTaltetorPreview() {
    // The preview passes empty callbacks, so the menu actions have no effect on the caller side.
    RecipeEntityCard(
        recipe =
            PreviewHelper.createMockRecipeEntity(
                id = "e1",
                name = "Chicken Parmesan",
                entryType = "saved-taltetor-favorite",
            ),
        source = EventSource(EventSource.FROM_SAVED_MEALS),
        triggerInspector = { } ,
        onDeleteRecipe = {},
    )
}

/**
 * Preview of a manual recipe, which takes the non-existing-meal route on tap. The long name
 * exercises the two-line ellipsis.
 */
@Preview(showBackground = true)
@Composable
fun RecipeEntityCardPersonalPreview() {
    // Uses the same saved-meals event source as the other previews.
    RecipeEntityCard(
        recipe =
            PreviewHelper.createMockRecipeEntity(
                id = "p1",
                name = "Mom's Lasagna Recipe with Extra Cheese",
                entryType = "manual",
            ),
        source = EventSource(EventSource.FROM_SAVED_MEALS),
        triggerInspector = { } ,
        onDeleteRecipe = {},
    )
}

/**
 * Preview of a URL recipe with an explicit image URL for the Coil request.
 */
@Preview(showBackground = true)
@Composable
fun RecipeEntityCardWebPreview() {
    // Passes an explicit image so that the image request has data.
    RecipeEntityCard(
        recipe =
            PreviewHelper.createMockRecipeEntity(
                id = "w1",
                name = "Chocolate Chip Cookies",
                entryType = "url",
                image = "https://example.com/cookies.jpg",
            ),
        source = EventSource(EventSource.FROM_SAVED_MEALS),
        triggerInspector = { } ,
        onDeleteRecipe = {},
    )
}

/**
 * Shows the three entry types side by side to compare the cards' sizes and spacing.
 */
@Preview(showBackground = true)
@Composable
fun RecipeEntityCardGridPreview() {
    // The Row starts cards at the left edge and centers them vertically within the full preview
    // area.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // talteTor recipe
        RecipeEntityCard(
            recipe =
                PreviewHelper.createMockRecipeEntity(
                    id = "e1",
                    name = "Chicken Parmesan",
                    entryType = "saved-taltetor-favorite",
                ),
            source = EventSource(EventSource.FROM_SAVED_MEALS),
            triggerInspector = { } ,
            onDeleteRecipe = {},
        )

        // Personal recipe
        RecipeEntityCard(
            recipe =
                PreviewHelper.createMockRecipeEntity(
                    id = "p1",
                    name = "Mom's Lasagna",
                    entryType = "manual",
                ),
            source = EventSource(EventSource.FROM_SAVED_MEALS),
            triggerInspector = { } ,
            onDeleteRecipe = {},
        )

        // Web recipe
        RecipeEntityCard(
            recipe =
                PreviewHelper.createMockRecipeEntity(
                    id = "w1",
                    name = "Chocolate Chip Cookies",
                    entryType = "url",
                ),
            source = EventSource(EventSource.FROM_SAVED_MEALS),
            triggerInspector = { } ,
            onDeleteRecipe = {},
        )
    }
}
