/*
 * Builds and fills a meal-plan search panel with one labelled horizontal list for each protein in
 * PROTEINS. getBaseView inflates the panel once and caches it, keeping each protein's RecyclerView
 * in proteinResultsMap. setSearchResults calls getBaseView first, then sets the title and gives
 * each list named in the response map a new adapter whose item views are resized for the carousel.
 * refreshVisibleCells rebinds only the rows currently on screen. Later calls return the cached
 * panel, whatever parent they pass.
 */
package com.taltetor.feature.mealplan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltetor.R
import com.taltetor.databinding.LayoutSearchResultsRecipeItemBinding
import com.taltetor.datasource.model.SearchRecipesResponse
import com.taltetor.feature.recipesearch.RecipeListAdapter
import com.taltetor.utility.ScreenUtility
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class MealPlanSearchManager {

    companion object {
        val PROTEINS = arrayOf("Chicken", "Fish", "Beef", "Pork", "Shrimp")
    }

    private var baseView: View? = null
    /**
     * Keys are the exact strings from PROTEINS, and setSearchResults looks up response keys here.
     */
    private val proteinResultsMap = HashMap<String, RecyclerView>()

    /**
     * The panel is inflated with attachToRoot false, so the caller must add the returned view to a
     * parent itself.
     */
    fun getBaseView(parent: ViewGroup): View {
        if (baseView == null) {
            val inflater = LayoutInflater.from(parent.context)
            baseView = inflater.inflate(R.layout.meal_plan_search_results_container, parent, false)
            val searchResultsContainer = baseView!!.findViewById<LinearLayout>(R.id.search_results_container)!!
            // Labels and lists are added in PROTEINS order: the Chicken label, then the Chicken
            // list, then the Fish label, and so on.
            for (protein in PROTEINS) {
                val groupLabel = inflater.inflate(R.layout.meal_plan_search_group_label, searchResultsContainer, false) as TextView
                groupLabel.text = protein
                searchResultsContainer.addView(groupLabel)
                val groupResults = inflater.inflate(R.layout.meal_plan_search_group_results, searchResultsContainer, false) as RecyclerView
                proteinResultsMap[protein] = groupResults
                searchResultsContainer.addView(groupResults)
            }
        }

        return baseView!!
    }

    /**
     * The range is inclusive, so if positions 2 to 5 are visible, 4 items starting at position 2
     * are rebound. A list with nothing laid out reports NO_POSITION and is skipped.
     */
    fun refreshVisibleCells() {
        for (recyclerView in proteinResultsMap.values) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION) {
                    recyclerView.adapter?.notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1)
                }
            }
        }
    }

    fun setSearchResults(
        searchResponseMap: Map<String, SearchRecipesResponse?>,
        planName: String,
        onItemSelectListener: RecipeListAdapter.OnItemSelectListener,
        shoppingListAdapter: RecipeListAdapter.ShoppingListAdapter,
        parent: ViewGroup
    ) {
        // Creates the panel and fills proteinResultsMap before the lookups below use them.
        getBaseView(parent)
        val title = baseView?.findViewById<TextView>(R.id.meal_plan_search_title)
        title?.text = parent.context.getString(R.string.meal_plan_section_title, planName)

        for ((key, value) in searchResponseMap) {
            // Every key must be one of the PROTEINS names, because any other key has no list here
            // and the !! throws.
            val resultsList = proteinResultsMap[key]!!
            // The layout manager and overscroll effect are set up again on every call.
            resultsList.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            OverScrollDecoratorHelper.setUpOverScroll(resultsList, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL)
            // The lambda sizes an item's card to 170 by 235 dp in pixels, gives addToList a 13 dp
            // bottom margin and hides textPlan.
            val adapter =
                RecipeListAdapter(onItemSelectListener, shoppingListAdapter) { binding: LayoutSearchResultsRecipeItemBinding ->
                    binding.root.let { view: View ->
                        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                            width = ScreenUtility.getPixelFromDIP(170)
                            height = ScreenUtility.getPixelFromDIP(235)
                        }
                        binding.addToList.let {
                            it.layoutParams = (it.layoutParams as ViewGroup.MarginLayoutParams).apply {
                                bottomMargin = ScreenUtility.getPixelFromDIP(13)
                            }
                        }
                        binding.textPlan.isVisible = false
                    }
                }
                // A null response leaves the new adapter empty, and attaching it still replaces
                // any results shown before.
                value?.let {response ->
                    adapter.addSearchResults(response, true)
                }
            resultsList.adapter = adapter
        }
    }
}
