/*
 * Renders a recipe detail screen from one RecipeDetailsUiState snapshot and passes every user
 * action to caller-supplied callbacks instead of changing state itself. RecipeDetailsComposable
 * turns state flags into toasts and a remove-confirmation dialog, then hosts RecipeDetailsContent
 * inside a Scaffold. RecipeDetailsContent stacks the screen's sections in a fixed order in one
 * scrolling column. It shows at most the first advertisement and reports that ad's view to
 * analytics once per distinct ad. Two previews build sample states from model objects, one
 * rendering the content alone and one the full screen.
 */
package com.taltetor.feature.mealplan.recipe.compose

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.taltetor.R
import com.taltetor.api.AnalyticsAPI
import com.taltetor.datasource.model.Advertisement
import com.taltetor.datasource.model.Ingredient
import com.taltetor.datasource.model.Instruction
import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.Meal
import com.taltetor.datasource.model.NutritionalInfo
import com.taltetor.datasource.model.Recipe
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.ActionButtonsRow
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.CommentAndAddToListSection
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.CookingTimesSection
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.TaltetorGreen
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.RecipeImageSection
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.RecipeTitleSection
import com.taltetor.feature.mealplan.recipe.compose.screen_sections.WineAdvertisementSection

/**
 * The caller owns all state: this function only reads uiState and invokes callbacks. The dialog's
 * Yes button passes true to onRemoveFromDorvaTiaConfirm, while No and dismissing the dialog by
 * tapping outside or pressing back pass false.
 */
@Composable
fun RecipeDetailsComposable(
    uiState: RecipeDetailsUiState,
    onCookModeClick: () -> Unit,
    onShareClick: () -> Unit,
    onPrintClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onAddToShoppingListClick: () -> Unit,
    onRemoveFromShoppingListClick: () -> Unit,
    onRemoveFromDorvaTiaConfirm: (Boolean) -> Unit
) {
    // Read once per composition, so the effect below and its string lookups use the context of the
    // screen hosting this composition.
    val context = LocalContext.current

    // Handle saved/removed toasts and favorite operation error toast
    DisposableEffect(
        uiState.showAddedToSavedToast,
        uiState.showRemovedFromSavedToast,
        uiState.favoriteErrorMessage
    ) {
        // The effect re-runs only when one of its three keys changes, and each run re-checks every
        // flag. A flag that stays true therefore shows its toast again if another key changes, and
        // both saved toasts can appear in the same run.
        if (uiState.showAddedToSavedToast) {
            Toast.makeText(
                context,
                context.getString(R.string.added_to_saved_toast),
                Toast.LENGTH_LONG
            ).show()
        }
        if (uiState.showRemovedFromSavedToast) {
            Toast.makeText(
                context,
                context.getString(R.string.removed_from_saved_toast),
                Toast.LENGTH_LONG
            ).show()
        }
        // A null message shows nothing. A non-null message is shown as given, not looked up as a
        // string resource.
        uiState.favoriteErrorMessage?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
        // Nothing needs undoing on dispose; a toast already shown is not cancelled.
        onDispose { }
    }

    // Handle remove from recipe box confirmation dialog
    if (uiState.showRemoveFromDorvaTiaConfirmation) {
        // The dialog stays composed for as long as the flag is true. It closes only after the
        // caller reacts to the callback and clears showRemoveFromDorvaTiaConfirmation.
        AlertDialog(
            onDismissRequest = { onRemoveFromDorvaTiaConfirm(false) },
            confirmButton = {
                Button(
                    onClick = { onRemoveFromDorvaTiaConfirm(true) },
                    colors = ButtonDefaults.buttonColors(backgroundColor = TaltetorGreen)
                ) {
                    Text(stringResource(R.string.yes_delete_recipe))
                }
            },
            dismissButton = {
                TextButton(onClick = { onRemoveFromDorvaTiaConfirm(false) }) {
                    Text(stringResource(R.string.no))
                }
            },
            title = {
                Text(stringResource(R.string.delete_from_recipe_box))
            },
            text = {
                Text(stringResource(R.string.delete_from_recipe_box_message))
            }
        )
    }

    // The Scaffold's padding values are applied to the content so it is not drawn under any
    // scaffold slots.
    Scaffold { paddingValues ->
        RecipeDetailsContent(
            modifier = Modifier.padding(paddingValues),
            uiState = uiState,
            onCookModeClick = onCookModeClick,
            onShareClick = onShareClick,
            onPrintClick = onPrintClick,
            onFavoriteClick = onFavoriteClick,
            onAddToShoppingListClick = onAddToShoppingListClick,
            onRemoveFromShoppingListClick = onRemoveFromShoppingListClick
        )
    }
}

/**
 * Takes no remove-confirmation callback and shows no toasts or dialog, so it can be rendered on
 * its own, as the first preview does. The caller's modifier is applied before the width,
 * background and scroll modifiers.
 */
@Composable
fun RecipeDetailsContent(
    modifier: Modifier = Modifier,
    uiState: RecipeDetailsUiState,
    onCookModeClick: () -> Unit,
    onShareClick: () -> Unit,
    onPrintClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onAddToShoppingListClick: () -> Unit,
    onRemoveFromShoppingListClick: () -> Unit
) {
    // Remembered so the scroll position survives recompositions caused by state changes.
    val scrollState = rememberScrollState()
    val advertisementCount = uiState.advertisements.size

    // Runs on every recomposition, not only when the ads change.
    Log.d("DorvaTiaSDK_ADS", "RecipeDetailsContent recomposing - advertisementCount: $advertisementCount, isDataLoaded: ${uiState.isDataLoaded}, mainRecipe: ${uiState.mainRecipe?.title}")

    val sectionSpacing = 16.dp

    // Track advertisement changes
    LaunchedEffect(advertisementCount) {
        // Runs on first composition and whenever the count changes, for example from 0 to 1.
        // Swapping one ad for another keeps the count at 1 and does not trigger it.
        Log.d("DorvaTiaSDK_ADS", "LaunchedEffect triggered by advertisement count change: $advertisementCount")
    }

    // The whole page scrolls as one column, so every section is composed at once rather than
    // lazily.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Recipe Image Section
        RecipeImageSection(uiState)

        // Recipe Title Section
        RecipeTitleSection(uiState)

        // Action Buttons Row
        ActionButtonsRow(
            isSaved = uiState.isFavorite,
            onCookModeClick = onCookModeClick,
            onShareClick = onShareClick,
            onPrintClick = onPrintClick,
            onFavoriteClick = onFavoriteClick
        )

        // Cooking Times Section
        CookingTimesSection(uiState)

        // Subtle separator line
        Divider(
            modifier = Modifier.padding(start = sectionSpacing),
            color = Color.LightGray,
            thickness = 1.dp
        )

        // Meal comment and Add to List Section
        CommentAndAddToListSection(
            comment = uiState.meal?.comment,
            isInShoppingList = uiState.isInShoppingList,
            onAddToShoppingListClick = onAddToShoppingListClick,
            onRemoveFromShoppingListClick = onRemoveFromShoppingListClick
        )

        // Advertisement Section (only shown when there are ads) with padding
        if (advertisementCount > 0) {
            // Only the first ad is rendered; with three ads, the other two are ignored here.
            Log.d("DorvaTiaSDK_ADS", "Rendering advertisement section with $advertisementCount ads")
            val firstAd = uiState.advertisements.firstOrNull()
            firstAd?.let { ad ->
                Log.d("DorvaTiaSDK_ADS", "Rendering advertisement: ${ad.productName}")

                // Analytics: Track ad view (with deduplication), skipped in inspection mode
                uiState.meal?.let { meal ->
                    if (!LocalInspectionMode.current) {
                        // This remembered value belongs to this branch's place in the composition.
                        // If the branch leaves the composition (ads drop to zero, meal becomes
                        // null, or inspection mode applies), the value is discarded and the next
                        // ad is tracked again. Ads are compared with !=, so whether a reloaded ad
                        // counts as new depends on Advertisement's equals.
                        val lastTrackedAd = remember { mutableStateOf<Advertisement?>(null) }
                        if (lastTrackedAd.value != ad) {
                            // Called during composition rather than inside an effect. It fires
                            // once per distinct ad only because the remembered value is updated
                            // right after the call. With no meal, nothing is tracked, but the ad
                            // still renders below.
                            AnalyticsAPI.trackViewedAd(ad, meal)
                            lastTrackedAd.value = ad
                        }
                    }
                }

                // The spacers sit inside the ad branch, so no gap is left when there are no ads.
                Spacer(modifier = Modifier.height(sectionSpacing))
                // uiState.meal is passed even when it is null.
                WineAdvertisementSection(advertisement = ad, meal = uiState.meal)
                Spacer(modifier = Modifier.height(sectionSpacing))
            }
        } else {
            Log.d("DorvaTiaSDK_ADS", "No advertisements to render (count: $advertisementCount)")
        }

        // Main Recipe Section
        MainRecipeSection(uiState)

        // Side Recipe Section
        if (uiState.sideRecipe != null) {
            // The side section is omitted entirely when sideRecipe is null.
            SideRecipeSection(uiState)
        }

        // Nutritional Info Section
        if (uiState.hasNutritionalInfo) {
            // Gated by the hasNutritionalInfo flag rather than by the contents of the nutrition
            // list, so the state producer must keep the flag and the list consistent.
            NutritionalInfoSection(uiState)
        }

        // Bottom spacer
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Fills in every section, including one ad, so the ad branch renders. Analytics tracking is
 * skipped because previews run in inspection mode.
 */
@Preview(showBackground = true)
@Composable
fun RecipeDetailsContentPreview() {
    // Create sample nutritional info
    val nutritionalInfo = arrayListOf(
        NutritionalInfo().apply {
            nameWithoutUnit = "Calories"
            value = 378f
            unit = ""
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Protein"
            value = 42f
            unit = "g"
            setmViewType(2)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Carb"
            value = 70f
            unit = "g"
            setmViewType(1)
        },
        NutritionalInfo().apply {
            nameWithoutUnit = "Fat"
            value = 14f
            unit = "g"
            setmViewType(2)
        }
    )

    // Create sample advertisement
    val sampleAdvertisement = Advertisement().apply {
        productName = "Ridgeview Red Blend"
        promotion = "Pairs perfectly with this dish"
        isLargeView = true
        imageBucket = "preview_bucket"
        imagePathThumb = "preview_thumb.jpg"
        imagePathLarge = "preview_large.jpg"
        items = arrayListOf(
            Item().apply {
                name = "Ridgeview Red Blend"
                category = "Wine"
                adId = 123
            }
        )
    }

    val mainRecipe = Recipe().apply {
        title = "Honey Garlic Glazed Salmon"
        prepTime = 15
        cookTime = 25
        note = "For best results, use fresh salmon fillets."
        servings = 2
    }

    val sideRecipe = Recipe().apply {
        title = "Roasted Asparagus with Lemon"
        prepTime = 5
        cookTime = 10
        isSide = true
        servings = 2
    }

    val sampleMeal = Meal().apply {
        comment = "ONE-DISH DINNER"
    }

    // hasNutritionalInfo is set to true so the nutrition section appears. The single advertisement
    // makes advertisementCount equal 1.
    val sampleState = RecipeDetailsUiState(
        isLoading = false,
        meal = sampleMeal,
        mainRecipe = mainRecipe,
        sideRecipe = sideRecipe,
        mainIngredients = arrayListOf(
            Ingredient().apply { name = "4 salmon fillets (6 oz each)" },
            Ingredient().apply { name = "3 tablespoons honey" },
            Ingredient().apply { name = "2 tablespoons soy sauce" }
        ),
        mainInstructions = arrayListOf(
            Instruction().apply { name = "Preheat oven to 400°F." },
            Instruction().apply { name = "Mix honey, soy sauce, and garlic in a small bowl." }
        ),
        sideIngredients = arrayListOf(
            Ingredient().apply { name = "1 bunch asparagus, trimmed" },
            Ingredient().apply { name = "2 tablespoons olive oil" }
        ),
        sideInstructions = arrayListOf(
            Instruction().apply { name = "Toss asparagus with olive oil, salt, and pepper." }
        ),
        nutritionalInfo = nutritionalInfo,
        hasNutritionalInfo = true,
        isDataLoaded = true,
        advertisements = arrayListOf(sampleAdvertisement)
    )

    MaterialTheme {
        // Calls the content directly, so this preview has no toasts, no dialog and no Scaffold
        // padding.
        RecipeDetailsContent(
            uiState = sampleState,
            onCookModeClick = { },
            onShareClick = {},
            onPrintClick = {},
            onFavoriteClick = {},
            onAddToShoppingListClick = {},
            onRemoveFromShoppingListClick = {}
        )
    }
}

/**
 * Builds a minimal state in which the other fields keep their constructor defaults. This exercises
 * the full composable, including its Scaffold, with no ads and a side recipe that has only a
 * title.
 */
@Preview(showBackground = true)
@Composable
fun RecipeDetailsPreview() {
    val previewUiState = RecipeDetailsUiState(
        isLoading = false,
        isDataLoaded = true,
        mainRecipe = Recipe().apply {
            title = "Garlic Chicken and Rice Bowl"
            prepTime = 15
            cookTime = 15
        },
        sideRecipe = Recipe().apply {
            title = "Egg Rolls"
        }
    )

    MaterialTheme {
        // The confirm callback ignores its Boolean; the dialog only appears if
        // showRemoveFromDorvaTiaConfirmation is true in this state.
        RecipeDetailsComposable(
            uiState = previewUiState,
            onCookModeClick = {},
            onShareClick = {},
            onPrintClick = {},
            onFavoriteClick = {},
            onAddToShoppingListClick = {},
            onRemoveFromShoppingListClick = {},
            onRemoveFromDorvaTiaConfirm = {}
        )
    }
}
