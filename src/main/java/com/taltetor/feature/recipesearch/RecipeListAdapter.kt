/*
 * Turns pages of recipe search results into cards in a RecyclerView. addSearchResults stores each
 * result next to the response it arrived in, so a bind can read that result's image bucket and
 * pass the same response to every callback. Whether a card shows the add or the remove button is
 * asked of the ShoppingListAdapter on each bind, then flipped on the card itself when a button is
 * tapped. Images load asynchronously, and the view's tag decides whether a late bitmap still
 * belongs to the card.
 */
package com.taltetor.feature.recipesearch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltetor.api.ImageAPI
import com.taltetor.api.TaltetorAPI
import com.taltetor.api.tasks.ImageTask
import com.taltetor.databinding.LayoutSearchResultsRecipeItemBinding
import com.taltetor.datasource.model.SearchRecipeObject
import com.taltetor.datasource.model.SearchRecipesResponse

/**
 * Recipe search result cards (image, title, plan, add/remove-to-list buttons). Each result keeps
 * the response page it came with, whose buckets its details and image are read from.
 */
class RecipeListAdapter(
    private val onItemSelectListener: OnItemSelectListener,
    private val shoppingListAdapter: ShoppingListAdapter,
    private val customize: ((LayoutSearchResultsRecipeItemBinding) -> Unit)? = null
) : RecyclerView.Adapter<RecipeListAdapter.ViewHolder>() {

    /**
     * Receives the tapped card's result together with the page it came from.
     */
    interface OnItemSelectListener {
        fun onItemSelected(item: SearchRecipeObject, searchRecipesResponse: SearchRecipesResponse?)
    }

    /**
     * Asked once per bind for the button state. The press callbacks run before the card flips its
     * own buttons, so the card changes at once and does not wait for the list.
     */
    interface ShoppingListAdapter {
        fun isMealInCurrentShoppingList(item: SearchRecipeObject): Boolean
        fun onAddMealToShoppingListPressed(item: SearchRecipeObject, searchRecipesResponse: SearchRecipesResponse?)
        fun onRemoveMealFromShoppingListPressed(item: SearchRecipeObject, searchRecipesResponse: SearchRecipesResponse?)
    }

    class ViewHolder(val binding: LayoutSearchResultsRecipeItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Positions index straight into this list in insertion order, and results from one page all
     * share one response object.
     */
    private val results = ArrayList<Pair<SearchRecipeObject, SearchRecipesResponse>>()

    /**
     * A first page replaces the results (onReset runs after the list was emptied); other pages
     * are appended.
     */
    fun addSearchResults(response: SearchRecipesResponse, isFirstPage: Boolean, onReset: (() -> Unit)? = null) {
        if (isFirstPage) {
            // The list is emptied and a full change is reported before onReset runs, so the
            // callback already sees no results.
            clearResults()
            onReset?.invoke()
        }
        /**
         * Start is the size before appending: with 20 results held and a page of 10, the range
         * reported is positions 20 to 29. After a first-page reset, start is 0.
         */
        val start = results.size
        response.results.forEach { results.add(Pair(it, response)) }
        notifyItemRangeInserted(start, response.results.size)
    }

    fun clearResults() {
        results.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = results.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LayoutSearchResultsRecipeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Runs once per created holder, not per bind, so it suits changes that are the same for
        // every card.
        customize?.invoke(binding)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (item, response) = results[position]
        val binding = holder.binding
        binding.textTitle.text = item.recipeTitle
        binding.textPlan.text = item.planTitle
        // Read again on every bind, because a holder reused from another result may show that
        // result's buttons.
        showInShoppingList(binding, shoppingListAdapter.isMealInCurrentShoppingList(item))

        // Each bind replaces the listeners left by the result this holder showed before.
        binding.cardMealItems.setOnClickListener { onItemSelectListener.onItemSelected(item, response) }
        binding.addToList.setOnClickListener {
            shoppingListAdapter.onAddMealToShoppingListPressed(item, response)
            showInShoppingList(binding, true)
        }
        binding.removeFromList.setOnClickListener {
            shoppingListAdapter.onRemoveMealFromShoppingListPressed(item, response)
            showInShoppingList(binding, false)
        }

        // The view may be rebound before the image arrives: the tag tells whose image it shows.
        binding.imageMeal.setImageDrawable(null)
        // The tag is set before the request, and the callback compares the returned path with it.
        binding.imageMeal.tag = item.imagePath
        ImageAPI.retrieveImage(
            TaltetorAPI.getSession().mainLayoutActivity,
            ImageTask(response.mbImageBucketName, item.imagePath)
        ) { _, path, bitmap ->
            if (bitmap != null && binding.imageMeal.tag == path) binding.imageMeal.setImageBitmap(bitmap)
        }
    }

    /**
     * Exactly one of the two buttons is visible at any time.
     */
    private fun showInShoppingList(binding: LayoutSearchResultsRecipeItemBinding, inList: Boolean) {
        binding.addToList.visibility = if (inList) View.GONE else View.VISIBLE
        binding.removeFromList.visibility = if (inList) View.VISIBLE else View.GONE
    }
}
