/*
 * Renders the sections of the saved-recipes screen with Jetpack Compose. SavedMealsSectionView is
 * the entry point: it shows the empty view when the recipe list is null or empty and the populated
 * view otherwise, then adds 16 dp of space below either one. The empty view takes its title, icon,
 * description and optional button label from the Section it is given. The populated view shows a
 * header with a count and a view-all link, then a horizontal row of recipe cards. Card taps,
 * deletions and view-all clicks go out through callbacks, so these views keep no state of their
 * own, and the previews at the end feed them mock lists from PreviewHelper.
 */
package com.taltetor.feature.saved.sections

import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.taltetor.R
import com.taltetor.constants.EventSource
import com.taltetor.feature.addrecipe.recipeboxsdk.DorvaTiaSDKEntryPoint
import com.taltetor.feature.saved.detail.RecipeEntityCard
import com.taltetor.feature.saved.utils.PreviewHelper
import com.taltetor.feature.saved.utils.Section
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

/**
 * Draws the placeholder for a section with no recipes, using only the Section's resources for its
 * title, icon, description and optional button.
 */
@Composable
fun EmptySavedMealsSectionView(section: Section) {
    // The context is read here, during composition, because the button's onClick lambda runs
    // later, outside composition, where LocalContext.current cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
            .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = stringResource(section.titleRes),
            color = colorResource(R.color.taltetorBlack),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(16.dp))

        Icon(
            imageVector = section.emptyIcon,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.CenterHorizontally),
            tint = colorResource(R.color.taltetorBlack)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp),
            text = stringResource(section.emptyDescrRes),
            color = colorResource(R.color.taltetorBlack),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )

        // The spacer and button appear only when the section has a button label; `it` is that
        // string resource id and becomes the button text.
        section.emptyBtnRes?.let {
            Spacer(modifier = Modifier.height(16.dp))
            // Button
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.Center
            ) {
                // For RECIPES_WEB the button is still drawn if that section has a label, but
                // tapping it does nothing.
                Button(
                    onClick = {

                        // Web recipes have no create screen
                        if (section != Section.RECIPES_WEB) {
                            // The theme is set on every tap, just before openCreateRecipeScreen is
                            // called with the context captured above.
                            DorvaTiaSDKEntryPoint.setTaltetorDefaultTheme()
                            DorvaTiaSDK.openCreateRecipeScreen(context)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.orange),
                    ),
                ) {
                    // uppercase() in Kotlin uses the invariant locale, so the label's casing does
                    // not depend on the device language.
                    Text(
                        modifier = Modifier.padding(4.dp),
                        text = stringResource(it).uppercase(),
                        color = Color.White,
                        fontSize = 13.sp
                    )
                }

            }


        }

    }
}

/**
 * Previews the empty Taltetor section, which includes the button only if RECIPES_TALTETOR has a
 * button label.
 */
@Composable
@Preview(showBackground = true, name = "Empty Saved Recipes Section from Taltetor")
private fun EmptySavedRecipesFromTaltetorPreview() {
    EmptySavedMealsSectionView(Section.RECIPES_TALTETOR)
}

/**
 * Previews the empty web section, whose button, if shown, does nothing when tapped.
 */
@Composable
@Preview(showBackground = true, name = "Empty Saved Recipes Section from web")
private fun EmptySavedRecipesFromWebPreview() {
    EmptySavedMealsSectionView(Section.RECIPES_WEB)
}


/**
 * Shows a header and a row of recipe cards. The count comes from the full list, but the row shows
 * at most 10 cards, so 14 recipes show "(14)" with only the 10 newest cards.
 */
@Composable
fun PopulatedSavedMealsSectionView(
    titleRes: Int,
    recipes: List<RecipeEntity>,
    onViewAll: () -> Unit,
    triggerInspector: (recipe: RecipeEntity?) -> Unit,
    onDeleteRecipe: (recipe: RecipeEntity) -> Unit
) {

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The outer row starts its children at the left edge. The inner rows wrap their content,
        // so their SpaceBetween has no spare width to spread, and the view-all link sits right
        // after the count rather than at the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp, start = 10.dp, end = 10.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    modifier = Modifier.padding(horizontal = 6.dp),
                    text = stringResource(titleRes),
                    color = colorResource(R.color.taltetorBlack),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
                // Counts the unfiltered list given by the caller, not the trimmed list shown in
                // the row below.
                Text(
                    text = "(${recipes.size})",
                    color = colorResource(R.color.taltetorBlack),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
            }
            // The clickable modifier covers the whole row, so a tap on either the label or the
            // arrow calls onViewAll.
            Row(
                modifier = Modifier.clickable {
                    onViewAll()
                },
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    text = stringResource(R.string.btn_view_all),
                    color = colorResource(R.color.orange),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // align(Alignment.Top) overrides the row's CenterVertically for the arrow alone.
                Icon(
                    painter = painterResource(R.drawable.baseline_arrow_forward_24),
                    contentDescription = "",
                    modifier = Modifier
                        .size(22.dp)
                        .align(Alignment.Top),
                    tint = colorResource(R.color.orange)
                )
            }
        }

        // Each key must be unique within the row, so two recipes with the same _id would clash.
        // Stable keys also let animateItem move a card when its position changes, over
        // 500 ms.
        LazyRow {
            // sortedByDescending is stable, so recipes with equal createdAt keep their input
            // order. The sort and take(10) build a new list on every recomposition of this row.
            items(
                // NOTE TO SELF: items has its own itemContentType...
                // It means that when you don't provide it, it assigns it null as content type et voila.
                // ``items(values, key = ..., contentType = {null})``  for more info check items() declaration

                // Show only last 10 recipes (newest first)
                items = recipes.sortedByDescending { it.createdAt }.take(10),
                key = { "row_${it._id}" },
                contentType = { null }) { recipe ->
                Column(
                    modifier = Modifier.animateItem(placementSpec = tween(500)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Every card is tagged with the FROM_SAVED_MEALS event source, and its
                    // inspector and delete events go straight back to this view's callbacks with
                    // the card's recipe.
                    RecipeEntityCard(
                        recipe = recipe,
                        source = EventSource(EventSource.FROM_SAVED_MEALS),
                        triggerInspector = { triggerInspector(it) },
                        onDeleteRecipe = { onDeleteRecipe(it) }
                    )
                }
            }
        }

        // Leaves 12 dp of space below the card row, inside the white background.
        Spacer(modifier = Modifier.height(12.dp))

    }
}


@Composable
@Preview(
    showBackground = true,
    name = "Populated Saved Recipes Section from Taltetor, Favorites"
)
/**
 * Previews the populated view with mock recipes whose entryType is "saved-taltetor-favorite".
 */
private fun PopulatedTaltetorRecipesSectionPreview() {

    val taltetorRecipesList = PreviewHelper.createMockRecipesList(entryType = "saved-taltetor-favorite")

    PopulatedSavedMealsSectionView(
        titleRes = R.string.saved_from_taltetor_title,
        recipes = taltetorRecipesList,
        onViewAll = {},
        triggerInspector = {},
        onDeleteRecipe = {})
}


@Composable
@Preview(
    showBackground = true,
    name = "Populated Saved Recipes Section from web, (just 3 in this section)"
)
/**
 * Previews the populated view with mock recipes whose entryType is "url".
 */
private fun PopulatedWebRecipesSectionPreview() {

    val webRecipesList: List<RecipeEntity> =
        PreviewHelper.createMockRecipesList(entryType = "url")

    PopulatedSavedMealsSectionView(
        titleRes = R.string.saved_from_web_title,
        recipes = webRecipesList,
        onViewAll = {},
        triggerInspector = {},
        onDeleteRecipe = {})
}

@Composable
@Preview(
    showBackground = true,
    name = "Manually created (personal) recipes"
)
/**
 * Previews the populated view with mock recipes whose entryType is "manual".
 */
private fun PopulatedSavedMealsSectionPreview() {

    val personalRecipesList = PreviewHelper
        .createMockRecipesList(entryType = "manual")

    PopulatedSavedMealsSectionView(
        titleRes = R.string.personal_recipes_title,
        recipes = personalRecipesList,
        onViewAll = {},
        triggerInspector = {},
        onDeleteRecipe = {})
}

/**
 * Chooses the empty or populated view for one section. A null list and an empty list are handled
 * the same way.
 */
@Composable
fun SavedMealsSectionView(
    triggerInspector: (recipe: RecipeEntity?) -> Unit,
    list: List<RecipeEntity>?,
    section: Section,
    onViewAll: () -> Unit,
    onDeleteRecipe: (recipe: RecipeEntity) -> Unit
) {

    if (list.isNullOrEmpty())
        EmptySavedMealsSectionView(section = section)
    else {
        val titleRes = section.titleRes
        // isNullOrEmpty declares a Kotlin contract, so inside this else branch list is smart-cast
        // to a non-null List and can be passed to recipes directly.
        PopulatedSavedMealsSectionView(
            titleRes = titleRes,
            recipes = list,
            onViewAll = onViewAll,
            triggerInspector = triggerInspector,
            onDeleteRecipe = { onDeleteRecipe(it) }
        )
    }

    // Runs after both branches, so every section is followed by 16 dp of space whether it is empty
    // or populated.
    Spacer(modifier = Modifier.size(16.dp))
}


@Composable
@Preview(name = "Fully populated section", showBackground = true)
private fun SavedMealsSectionViewPreview() {

    // Stacks an empty personal section above a populated favorites section, so both branches and
    // the spacing between them show in one preview.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SavedMealsSectionView(
            triggerInspector = {},
            list = emptyList(),
            section = Section.RECIPES_PERSONAL,
            onViewAll = {},
            onDeleteRecipe = {})

        val favoriteTaltetorRecipeEntityList =
            PreviewHelper.createMockRecipesList(entryType = "saved-taltetor-favorite")

        SavedMealsSectionView(
            triggerInspector = {},
            list = favoriteTaltetorRecipeEntityList,
            section = Section.RECIPES_TALTETOR,
            onViewAll = {},
            onDeleteRecipe = {})
    }

}
