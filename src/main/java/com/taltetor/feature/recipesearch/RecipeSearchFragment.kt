package com.taltetor.feature.recipesearch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltetor.R
import com.taltetor.api.AnalyticsAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.SessionAPI
import com.taltetor.api.ShoppingListAPI
import com.taltetor.constants.EventSource
import com.taltetor.databinding.FragmentRecipeSearchBinding
import com.taltetor.datasource.model.SearchRecipeObject
import com.taltetor.datasource.model.SearchRecipesResponse
import com.taltetor.facade.ShoppingListFacade
import com.taltetor.feature.mealplan.recipe.compose.RecipeDetailsScreenFragment
import com.taltetor.gui.compose.searchingredients.cleanStringForSearchProcess
import com.taltetor.gui.layout.TaltetorFragmentManagerListener
import com.taltetor.gui.layout.TaltetorPersistentFragment
import com.taltetor.gui.layout.MainLayoutActivity
import org.json.JSONObject

class RecipeSearchFragment :
            Fragment(),
            TaltetorFragmentManagerListener,
            TaltetorPersistentFragment,
            RecipeListAdapter.OnItemSelectListener,
            RecipeListAdapter.ShoppingListAdapter
{
    /**
     * States of the recipe search page
     * SHORTCUTS: the page used to show and choose from the search shortcuts
     * RESULTS: the page used to show the recipe search results in the grid view
     * NO_RESULTS: the page that is shown if the search was unsuccessful
     */
    enum class SearchPageMode {
        SHORTCUTS,
        RESULTS,
        NO_RESULTS
    }

    /**
     * Types of search
     * TITLE: the user wants to search for recipe title
     * COMMENT: the user wants to search for a comment
     */
    enum class SearchType {
        TITLE,
        COMMENT
    }

    companion object {
        const val CROSSFADE_ANIMATION_DURATION = 300L
        const val LOAD_AHEAD_OFFSET = 18
    }

    private var _binding: FragmentRecipeSearchBinding? = null
    private val binding get() = _binding!!
    private var currentPage: ViewGroup? = null

    // The ViewModel the fragment will use.
    private lateinit var viewModel: RecipeSearchViewModel

    /**
     *     The adapter that will be used for the recycler list.
     *     It shows the item data. The data to be shown will change based on
     *     the search query and the list of recipes will change accordingly.
     */
    private var listAdapter = RecipeListAdapter(this, this)

    /**
     *     This function creates and populates the search shortcuts section
     */
    private fun createSearchShortcuts(parentView: View) {
            val listContainerParent = parentView.findViewById<LinearLayout>(R.id.list_search_shortcuts)!!

            val resources = parentView.resources

            val rawFile = resources.openRawResource(R.raw.search_shortcuts)
            val rawJsonString: String = rawFile.bufferedReader().use { it.readText() }

            val searchShortcutsJObject = JSONObject(rawJsonString)
            val searchShortcutGroupSet = searchShortcutsJObject.keys()

            while (searchShortcutGroupSet.hasNext()) {
                    val searchShortcutGroupName = searchShortcutGroupSet.next()

                    val groupLabel = layoutInflater.inflate(
                                R.layout.layout_search_shortcut_group_label,
                                listContainerParent,
                                false
                    ) as TextView

                    groupLabel.text = searchShortcutGroupName
                    listContainerParent.addView(groupLabel)

                    val shortcutGroupContainer = layoutInflater.inflate(
                                R.layout.layout_search_shortcut_group_container,
                                listContainerParent,
                                false
                    ) as ConstraintLayout

                    listContainerParent.addView(shortcutGroupContainer)

                    val groupFlowHelper = shortcutGroupContainer.getViewById(R.id.flow_helper) as Flow

                    val shortcutGroup = searchShortcutsJObject.getJSONObject(searchShortcutGroupName)

                    val searchType = shortcutGroup.getString("searchType")
                    val shortcutArray = shortcutGroup.getJSONArray("shortcuts")

                    val shortcutArrayLength = shortcutArray.length()
                    for (i: Int in 0 until shortcutArrayLength) {
                            val searchShortcutView = layoutInflater.inflate(
                                        R.layout.layout_search_shortcut_group_item,
                                        listContainerParent,
                                        false
                            ) as TextView

                            searchShortcutView.id = View.generateViewId()

                            searchShortcutView.text = shortcutArray.get(i).toString()

                            shortcutGroupContainer.addView(searchShortcutView)
                            groupFlowHelper.addView(searchShortcutView)

                            searchShortcutView.setOnClickListener { _ ->
                                    binding.searchBox.setText(searchShortcutView.text)
                                    performSearch(searchShortcutView.text as String, SearchType.valueOf(searchType.uppercase()))
                            }
                    }
            }
    }

    /**
     * This function handles getting the search query from outside (an ingredients
     * list passed in the fragment arguments)
     */
    private fun processExternalSearch() {
            val fragmentArgs = arguments
            if (fragmentArgs != null && fragmentArgs.containsKey("ingredients")) {
                    binding.searchBox.text?.clear()
                    setSearchPageMode(SearchPageMode.SHORTCUTS)
                    val externalIngredients = fragmentArgs.getStringArrayList("ingredients") as ArrayList<String>
                    var externalSearchQuery = externalIngredients.joinToString(" ")
                    externalSearchQuery = externalSearchQuery.cleanStringForSearchProcess()
                    binding.searchBox.setText(externalSearchQuery)
                    performSearch(externalSearchQuery, SearchType.TITLE)
                    Log.d("RecipeSearchFragment", "Ingredients search: $externalSearchQuery")
                    arguments?.clear()
            }
    }

    /**
     *   This function helps reduce redundant lines of code by
     *   processing both first and additional results the same way
     */
    private fun processFetchedPage(
            searchRecipesResponse: SearchRecipesResponse,
            isFirstPage: Boolean) {
            trackSearchedRecipes(searchRecipesResponse, isFirstPage)

            if (searchRecipesResponse.resultsReturned > 0) {
                    listAdapter.addSearchResults(searchRecipesResponse, isFirstPage) {
                        binding.viewRecipeSearchResults.scrollToPosition(0)
                    }
                    setSearchPageMode(SearchPageMode.RESULTS)
                    return
            }
            if (isFirstPage) setSearchPageMode(SearchPageMode.NO_RESULTS)
    }

    /**
     *   This sets the search page state to either
     *         1. Shortcuts
     *         2. Results
     *         3. No search results (No results or failed search)
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setSearchPageMode(pageMode: SearchPageMode) {
            // Get the ViewGroup to be shown
            val newPage: ViewGroup = when (pageMode) {
                SearchPageMode.SHORTCUTS -> {
                    val shortcuts = binding.viewSearchShortcuts
                    binding.searchBox.text?.clear()
                    shortcuts
                }
                SearchPageMode.RESULTS -> binding.viewRecipeSearchResults
                SearchPageMode.NO_RESULTS -> binding.viewEmpty
            }

            if (currentPage == newPage) return

            val previousPage = currentPage
            currentPage = newPage

            newPage.visibility = View.VISIBLE
            newPage.alpha = 0f

            previousPage?.animate()
                ?.alpha(0f)
                ?.setDuration(CROSSFADE_ANIMATION_DURATION)
                ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            previousPage.visibility = View.INVISIBLE
                        }
                })

            newPage.animate()
                .alpha(1f)
                .setDuration(CROSSFADE_ANIMATION_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        newPage.visibility =  View.VISIBLE
                    }
                })
    }

    /**
     * Sets up view and scroll listener of the results page.
     */
    private fun setupResultsView() {
            val resultsRecyclerView = binding.viewRecipeSearchResults
            resultsRecyclerView.adapter = listAdapter
            resultsRecyclerView.layoutManager = GridLayoutManager(resultsRecyclerView.context, 2)

            // Scroll listener to load more data from the backend when the user gets close to the
            // tail (last item) of the results list.
            resultsRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            super.onScrolled(recyclerView, dx, dy)

                            val layoutManager = recyclerView.layoutManager as GridLayoutManager?

                            // Load the next page once the reported position comes within
                            // LOAD_AHEAD_OFFSET items of the end of the adapter.

                            if (layoutManager != null) {
                                    val latestVisibleIndex = layoutManager.findLastVisibleItemPosition()

                                    if (latestVisibleIndex > listAdapter.itemCount - LOAD_AHEAD_OFFSET) {
                                            viewModel.loadResultPage()
                                    }
                            }
                    }
            })

            // Set the listener for the clear results button.
            binding.btnClearSearch.setOnClickListener { setSearchPageMode(SearchPageMode.SHORTCUTS) }
    }

    /**
     * Sets up view listener of the search box.
     */
    private fun setupSearchEditText() {
            val searchBox = binding.searchBox

            // This function notifies us when a Done or Enter key is pressed
            searchBox.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                            val focusedView = activity?.currentFocus
                            // Hide the keyboard if a view currently has focus.
                            focusedView?.let {
                                    searchBox.context
                                                ?.getSystemService(Context.INPUT_METHOD_SERVICE)
                                            ?.let {
                                                (it as? InputMethodManager)
                                                    ?.hideSoftInputFromWindow(focusedView.windowToken, 0)
                                            }
                            }

                            performSearch(searchBox.text.toString(), SearchType.TITLE)
                    }

                    return@setOnEditorActionListener true
            }

            // Here we set up a listener to watch the searchBox for any characters coming in and out.
            searchBox.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) { }
                    override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) { }
                    // Here we control the X button (used to clear the search query)
                    override fun afterTextChanged(p0: Editable?) {
                            binding.imgClearText.visibility = if (searchBox.text?.isNotEmpty() == true) View.VISIBLE else View.INVISIBLE
                    }
            })

            // We use the clear button to delete the text inside
            // the search box, and then return to the shortcuts view.
            binding.imgClearText.setOnClickListener {
                    binding.searchBox.text?.clear()
                    setSearchPageMode(SearchPageMode.SHORTCUTS)
                    listAdapter.clearResults()
                    viewModel.clearSearchState()
            }
    }

    /**
     * Sets up view observers listening to viewModel events.
     */
    private fun setupViewModelObservers() {
            // Observe first search requests.
            viewModel.searchResultFirstPage.observe(viewLifecycleOwner) { searchRecipesResponse ->
                    searchRecipesResponse?.let { processFetchedPage(it, true) }
            }
            // Observe other search requests.
            viewModel.searchResultAdditionalPage.observe(viewLifecycleOwner) { searchRecipesResponse ->
                    searchRecipesResponse?.let { processFetchedPage(it, false) }
            }

            // Observer to handle event in which an item is selected from the results
            viewModel.recipeDetailsItemData.observe(viewLifecycleOwner) { recipeDetailsItemData ->
                    recipeDetailsItemData?.let {
                            val fragment = RecipeDetailsScreenFragment.Builder(
                                        it.mainRecipe, it.sideRecipe
                            ).setIsDorvaTiaView(false)
                                .setIsPreview(false)
                                .setIsFromSearchResult(true)
                                .setCommitPrecache(true)
                                .setCurrentMealAndMenu(
                                            recipeDetailsItemData.meal,
                                            recipeDetailsItemData.menu
                                ).create()
                            TaltetorAPI.getSession()
                                .mainLayoutActivity
                                .pushFragments(MainLayoutActivity.mCurrentStack, fragment, true)
                    }
            }

            // Import result in the shopping list when the "add" button was pressed
            viewModel.shoppingListItemDataToAdd.observe(viewLifecycleOwner) { searchResultItemData ->
                    searchResultItemData?.let {
                            ShoppingListFacade.addMealToShoppingList(
                                        it.meal,
                                        requireContext(),
                                        EventSource(EventSource.FROM_SEARCH_RESULT))
                    }
            }

            // Remove result from the shopping list when the "remove" button was pressed
            viewModel.shoppingListItemDataToRemove.observe(viewLifecycleOwner) { searchResultItemData ->
                    searchResultItemData?.let { ShoppingListFacade.removeMealFromShoppingList(it.meal) }
            }

            // Listen for loading changes.
            viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                    binding.viewProgress.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    binding.viewProgressHolder.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
                    // Hide keyboard when loading results.
                    activity?.currentFocus?.let { focusedView ->
                            this@RecipeSearchFragment.context
                                        ?.getSystemService(Context.INPUT_METHOD_SERVICE)
                                        ?.let {
                                            (it as? InputMethodManager)
                                                ?.hideSoftInputFromWindow(focusedView.windowToken, 0)
                                        }
                    }
            }

            // Listens for load errors.
            viewModel.loadError.observe(viewLifecycleOwner) { error ->
                    error?.let { searchError ->
                            if (searchError.errorHappened) {
                                    setSearchPageMode(SearchPageMode.NO_RESULTS)

                                    SessionAPI.getCache()?.let { cache ->
                                            val plan = cache.primaryDinnerPlan
                                            viewModel.searchQuery?.let {
                                                    AnalyticsAPI.trackSearchedRecipesError(
                                                                it.queryText,
                                                                plan.titleWithoutSize,
                                                                plan.size,
                                                                it is BaseSearchViewModel.SearchForCommentQuery,
                                                                searchError.localizedMessage ?: requireContext().getString(R.string.recipe_search_fallback_error_msg)
                                                    )
                                            }
                                    }
                            }
                    }
            }
    }

    /**
     *   The function tracks the searched recipe result.
     */
    private fun trackSearchedRecipes(
            searchResponse: SearchRecipesResponse,
            isInitialSearch: Boolean) {
            SessionAPI
                .getCache()
                ?.let { cache ->
                        val plan = cache.primaryDinnerPlan
                        viewModel.searchQuery?.let {
                                AnalyticsAPI.trackSearchedRecipes(
                                            it.queryText,
                                            plan.titleWithoutSize,
                                            plan.size,
                                            it is BaseSearchViewModel.SearchForCommentQuery,
                                            isInitialSearch,
                                            searchResponse.totalResults
                                )
                        }
                }
    }

    override fun isMealInCurrentShoppingList(item: SearchRecipeObject): Boolean {
            return ShoppingListAPI.isMealInCurrentShoppingList(item.mealId.toInt())
    }

    override fun onAddMealToShoppingListPressed(
            item: SearchRecipeObject,
            searchRecipesResponse: SearchRecipesResponse?) {
            viewModel
                .getSearchResultItemData(
                            item,
                            viewModel.shoppingListItemDataToAdd
                )
    }

    override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
    ): View {
            _binding = FragmentRecipeSearchBinding.inflate(inflater, container, false)
            return binding.root
    }

    override fun onDestroyView() {
            binding.viewRecipeSearchResults.adapter = null
            _binding = null
            currentPage = null
            super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
            super.onHiddenChanged(hidden)
            // Remove this fragment when it gets hidden without any results.
            if (hidden && listAdapter.itemCount == 0) {
                    val fragMgr = parentFragmentManager
                    if (!fragMgr.isStateSaved) {
                            fragMgr.beginTransaction().remove(this).commit()
                    }
            }
    }

    override fun onItemSelected(
                item: SearchRecipeObject,
                searchRecipesResponse: SearchRecipesResponse?
    ) {
            viewModel.getSearchResultItemData(item, viewModel.recipeDetailsItemData)
    }

    /**
     * Called when this fragment is shown again after the backstack was popped.
     */
    override fun onPoppedFromBackstack() {
            // Refresh only the visible items instead of the whole list, using
            // notifyItemRangeChanged(firstPos, lastPos - firstPos + 1).
            if (view != null && listAdapter.itemCount > 0) {
                    setSearchPageMode(SearchPageMode.RESULTS)
                    val resultRecyclerViewLayoutManager = binding.viewRecipeSearchResults.layoutManager as LinearLayoutManager
                    val firstPosition = resultRecyclerViewLayoutManager.findFirstVisibleItemPosition()
                    val lastPosition = resultRecyclerViewLayoutManager.findLastVisibleItemPosition()
                    listAdapter.notifyItemRangeChanged(firstPosition, lastPosition - firstPosition + 1)
            }
    }

    override fun onRemoveMealFromShoppingListPressed(
            item: SearchRecipeObject,
            searchRecipesResponse: SearchRecipesResponse?) {
            viewModel.getSearchResultItemData(
                        item,
                        viewModel.shoppingListItemDataToRemove
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            viewModel = ViewModelProvider(this)[RecipeSearchViewModel::class.java]

            setSearchPageMode(SearchPageMode.SHORTCUTS)

            createSearchShortcuts(view)
            setupResultsView()
            setupSearchEditText()
            setupViewModelObservers()

            processExternalSearch()
    }

    /**
     *     This function must be called with the search query as the argument
     *     so that the search can be performed.
     *     The pattern is the search query.
     *     The type is the type of search to be performed.
     *         1. When clicking on a shortcut, it could be for comment, or title.
     *         2. When using the search box, they are for title.
     */
    fun performSearch(pattern: String, type: SearchType) {
            if (pattern.isBlank()) {
                    return
            }
            Log.d("RecipeSearchFragment", "Performing search type " + type.name + " for " + pattern)

            SessionAPI.getCache()?.primaryDinnerPlan?.let { plan ->
                    when (type) {
                            SearchType.TITLE -> viewModel.searchRecipeForTitle(
                                        pattern,
                                        plan.size,
                                        plan.titleWithoutSize
                            )
                            SearchType.COMMENT -> viewModel.searchRecipeForMealComment(
                                        pattern,
                                        plan.size
                            )
                    }
            }
    }
}
