/*
 * Shows the saved recipes as a set of pages that slide horizontally into one another.
 * SavedMealsScreen reads the loading flag and two recipe lists from the view model, fetches once
 * on entry, and animates whenever the caller changes currentPage. Each page is drawn by
 * SavedMealsPageContent, which splits the full list by type, then shows either a search grid or a
 * column of sections, and opens an inspector sheet for a selected recipe. Deletes and reloads go
 * back to the view model through callbacks, so the page content itself keeps only search text,
 * scroll position and the selected recipe.
 */
package com.taltetor.feature.saved

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel

import com.taltetor.R
import com.taltetor.api.AnalyticsAPI
import com.taltetor.feature.saved.components.SearchInputField
import com.taltetor.feature.saved.components.VerticalSearchResultsGrid
import com.taltetor.feature.saved.detail.inspector.RecipeInspector
import com.taltetor.feature.saved.sections.SavedMealsSectionView
import com.taltetor.feature.saved.utils.Page
import com.taltetor.feature.saved.utils.filterBySearchTerm
import com.taltetor.feature.saved.utils.filterByType
import com.taltetor.gui.layout.MainLayoutActivity
import com.dorvatia.recipeboxsdk.data.models.recipe.RecipeEntity

import kotlinx.coroutines.launch

/**
 * Length in milliseconds shared by the slide-in and slide-out tweens, so both halves of a page
 * change finish at the same moment.
 */
private const val ANIM_DURATION = 500

/**
 * The caller owns currentPage. This composable never sets it and only reports requests through
 * onPageChange, which the sections' view-all action triggers.
 */
@Composable
fun SavedMealsScreen(
    viewModel: SavedMealsViewModel = viewModel(
        factory = SavedMealsViewModelFactory()
    ),
    currentPage: Page,
    onPageChange: (Page) -> Unit,
    mainActivity: MainLayoutActivity? = null
) {
    // Each collected state causes a recomposition when the view model emits a new value.
    val loading by viewModel.loading.collectAsState()
    val recipes by viewModel.recipes.collectAsState()
    val fullRecipesList by viewModel.fullRecipesList.collectAsState()

    val scope = rememberCoroutineScope()

    // Fetch recipes
    LaunchedEffect(Unit) {
        // Because the key is Unit, this runs once when the screen enters composition, not on every
        // recomposition; any later reload comes only from onRefresh.
        viewModel.fetchRecipes()
    }

    val onDeleteRecipe = { recipe: RecipeEntity ->
        viewModel.deleteRecipe(recipe)
    }

    val onRefresh = {
        viewModel.fetchRecipes()
    }

    // Example with a width of 1080: when the target is MAIN, the incoming page starts at x = -540
    // and the outgoing one ends at x = 1080. Going to any other page, the incoming page starts at
    // 1080 and the outgoing one ends at -540.
    AnimatedContent(
        targetState = currentPage,
        transitionSpec = {
            (slideInHorizontally(
                animationSpec = tween(durationMillis = ANIM_DURATION, easing = LinearEasing),
                initialOffsetX = { fullWidth -> if (currentPage == Page.MAIN) -fullWidth / 2 else fullWidth }
            ) togetherWith slideOutHorizontally(
                animationSpec = tween(durationMillis = ANIM_DURATION, easing = LinearEasing),
                targetOffsetX = { fullWidth -> if (currentPage == Page.MAIN) fullWidth else -fullWidth / 2 }
            )).apply {
                // The incoming content is drawn beneath the outgoing one only when currentPage
                // is MAIN and initialState is not. Otherwise both stay at the default
                // z-order.
                targetContentZIndex = if (currentPage == Page.MAIN && initialState != Page.MAIN) -1f else 0f
            }
        }
    ) { targetPage ->
        SavedMealsPageContent(
            targetPage,
            loading,
            recipes,
            fullRecipesList,
            onPageChange,
            mainActivity,
            onRefresh,
            onDeleteRecipe,
        )
    }
}

/**
 * Renders one page, given lists already loaded by the caller; it reads nothing from the view model
 * directly.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SavedMealsPageContent(
    page: Page,
    loading: Boolean,
    recipes: List<RecipeEntity>?,
    allRecipes: List<RecipeEntity>?,
    onPageChange: (newPage: Page) -> Unit,
    activity: MainLayoutActivity?,
    onRefresh: () -> Unit,
    onDeleteRecipe: (recipe: RecipeEntity) -> Unit,
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // MAIN uses the recipes list as given, while every other page filters allRecipes by a type
    // string. If allRecipes is null, those three entries are null too. The map is rebuilt on every
    // recomposition.
    val recipesByPage = mapOf(
        Page.MAIN to recipes,
        Page.RECIPES_TALTETOR to allRecipes?.filterByType("saved-taltetor-favorite"),
        Page.RECIPES_PERSONAL to allRecipes?.filterByType("manual"),
        Page.RECIPES_WEB to allRecipes?.filterByType("url")
    )

    // Both values are remembered here rather than in the view model, so they are lost when this
    // page content leaves composition.
    val searchText = remember { mutableStateOf("") }
    val selectedRecipe = remember { mutableStateOf<RecipeEntity?>(null) }

    // Called on every recomposition with a title from the page's section, or null when the page
    // has no section; the second argument is true on every page except MAIN.
    activity?.setMainScreenTitle(
        page.section?.let { stringResource(it.titleRes) },
        page != Page.MAIN,
        false
    )

    // While loading, the spinner replaces both the search field and the sections. The inspector
    // below is still drawn if a recipe is selected.
    if (loading) {
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(R.color.taltetor_green)
            )
        }
    } else {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.background(Color.White)
        ) {
            SearchInputField(
                searchText.value
            ) {
                searchText.value = it
            }

            // Cases: MAIN with empty text shows the sections; MAIN with "pasta" shows a grid of
            // allRecipes matching "pasta"; any other page always shows a grid of its own list,
            // even with empty text.
            if (searchText.value.isNotEmpty() || page != Page.MAIN) {
                val searchTerm = searchText.value
                val filteredRecipes =
                    (if (page != Page.MAIN) recipesByPage[page] else allRecipes)?.filterBySearchTerm(searchTerm)

                if (searchTerm.isNotEmpty()) {
                    // This runs on every recomposition while the term is non-empty, so each
                    // keystroke can report another search.
                    AnalyticsAPI.trackSearchedSavedRecipesFromSource(page.section?.analyticName)
                }

                VerticalSearchResultsGrid(
                    searchTerm = searchTerm,
                    list = filteredRecipes,
                    triggerInspector = {
                        selectedRecipe.value = it

                        if (it == null) {
                            // A null selection means the inspector was closed, so the list is
                            // fetched again to reflect any edits.
                            onRefresh()
                        }
                    },
                    onClearSearch = {
                        searchText.value = ""
                    },
                    onDeleteRecipe = { recipe ->
                        onDeleteRecipe(recipe)
                    }
                )
            } else {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier
                        .background(Color(0xFFF2F2F7))
                        .fillMaxWidth()
                        .verticalScroll(scrollState)
                ) {
                    // Sections appear in the declaration order of Page, and pages whose section is
                    // null are skipped.
                    Page.values().forEach { pageIteration ->
                        pageIteration.section?.let { section ->
                            SavedMealsSectionView(
                                triggerInspector = {
                                    selectedRecipe.value = it

                                    if (it == null) {
                                        // Same rule as the search grid: clearing the selection
                                        // triggers a refetch.
                                        onRefresh()
                                    }
                                },
                                list = recipesByPage[pageIteration],
                                section = section,
                                onViewAll = {
                                    AnalyticsAPI.trackViewedAllRecipesForSource(pageIteration.section!!.analyticName)

                                    onPageChange(pageIteration)
                                },
                                onDeleteRecipe = { recipe ->
                                    onDeleteRecipe(recipe)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    // The sheet starts Expanded because it is only composed once a recipe is selected. When the
    // value changes to Hidden, selectedRecipe is cleared, which removes the inspector from
    // composition. Returning true accepts every change.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Expanded,
        confirmValueChange = { sheetValue ->
            if (sheetValue == ModalBottomSheetValue.Hidden) {
                selectedRecipe.value = null
            }
            true
        },
        skipHalfExpanded = true
    )

    // The inspector exists only while a recipe is selected. Its dismiss action only starts the
    // hide animation and leaves the clearing to confirmValueChange above.
    selectedRecipe.value?.let { recipe ->
        RecipeInspector(
            recipe = recipe,
            modalSheetState = sheetState,
            onDismiss = {
                scope.launch {
                    // hide is a suspending call, so it must run in a coroutine from the remembered
                    // scope rather than inside the callback itself.
                    sheetState.hide()
                }
            }
        )
    }
}
