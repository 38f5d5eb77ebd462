/*
 * Runs paged recipe searches and publishes their results and state through LiveData.
 * searchRecipeForMealComment and searchRecipeForTitle cancel any page still loading, install a new
 * SearchQuery and call loadResultPage. That method fetches the next page with RxJava and sends the
 * first page to searchResultFirstPage and later pages to searchResultAdditionalPage. Each query
 * keeps its latest response, whose cursor drives the next request, and a count of results loaded
 * so far. The loading flag is shared by page loads and by getSearchResultItemData, which reads one
 * item's details on a coroutine IO thread.
 */
package com.taltetor.feature.recipesearch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltetor.datasource.model.Item
import com.taltetor.datasource.model.RecipeSearchService
import com.taltetor.datasource.model.SearchRecipeObject
import com.taltetor.datasource.model.SearchRecipesResponse

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseSearchViewModel: ViewModel() {
    /**
     * Every request passes the previous response's cursor, which is null for the first page.
     */
    inner class SearchForCommentQuery(queryText: String, private val planSize: String): SearchQuery(queryText) {
        override fun getResultPage(): Single<SearchRecipesResponse> =
            apiService.searchRecipeForMealComment(queryText, planSize, response?.cursor)

    }

    /**
     * Works like the comment query but also sends the plan title.
     */
    inner class SearchForTitleQuery(queryText: String, private val planSize: String, private val planTitle: String): SearchQuery(queryText) {
        override fun getResultPage(): Single<SearchRecipesResponse> =
            apiService.searchRecipeForTitle(queryText, planSize, planTitle, response?.cursor)
    }

    abstract class SearchQuery(val queryText: String) {
        var response: SearchRecipesResponse? = null

        private var loadedResultCount = 0

        /**
         * True before any page arrives, then true while the summed resultsReturned stays below the
         * latest totalResults; for example, 20 loaded of 45 allows another page.
         */
        val canLoadMoreData: Boolean
            get() {
                // A local copy lets the mutable property be smart-cast to non-null.
                val response = response
                return response == null || loadedResultCount < response.totalResults
            }

        /**
         * The stored response supplies the cursor for the next getResultPage call.
         */
        fun updateResponse(response: SearchRecipesResponse) {
            loadedResultCount += response.resultsReturned
            this.response = response
        }

        abstract fun getResultPage(): Single<SearchRecipesResponse>
    }

    /**
     * While this is null, loadResultPage does nothing.
     */
    var searchQuery: SearchQuery? = null

    val searchResultFirstPage: MutableLiveData<SearchRecipesResponse?> by lazy { MutableLiveData<SearchRecipesResponse?>() }

    val searchResultAdditionalPage: MutableLiveData<SearchRecipesResponse?>
                    by lazy { MutableLiveData<SearchRecipesResponse?>() }

    val recipeDetailsItemData: MutableLiveData<SearchResultItemData?>
                    by lazy { MutableLiveData<SearchResultItemData?>() }

    val shoppingListItemDataToAdd: MutableLiveData<SearchResultItemData?>
                    by lazy { MutableLiveData<SearchResultItemData?>() }

    val shoppingListItemDataToRemove: MutableLiveData<SearchResultItemData?>
                    by lazy { MutableLiveData<SearchResultItemData?>() }

    val loadError: MutableLiveData<SearchResultError> by lazy { MutableLiveData<SearchResultError>() }

    val loading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val disposable = CompositeDisposable()

    var apiService = RecipeSearchService()

    /**
     * Makes the check-and-set of loading in loadResultPage a single step.
     */
    val loadingLock = Any()

    private val searchResultItemDataStore = SearchResultItemDataStore()

    /**
     * Kept so a new search can cancel the request that is still in flight.
     */
    private var pageLoad: Disposable? = null

    private fun cancelPageLoad() {
        // CompositeDisposable.remove also disposes the subscription, so its callbacks never run
        // and loading must be reset here.
        val load = pageLoad ?: return
        pageLoad = null
        disposable.remove(load)
        loading.value = false
    }

    fun clearError() {
        loadError.value = SearchResultError(errorHappened = false)
    }

    /**
     * A page that is still loading is not cancelled; its onSuccess drops the result because
     * searchQuery is now null.
     */
    fun clearSearchState() {
        searchQuery = null
        searchResultFirstPage.value = null
        searchResultAdditionalPage.value = null
        clearError()
    }

    // Reads the data associated with 'item' on a background thread
    // and assigns the read value, if any, to 'resultTarget'.
    fun getSearchResultItemData(
        item: SearchRecipeObject?,
        resultTarget: MutableLiveData<SearchResultItemData?>,
        queryResponse: SearchRecipesResponse? = searchQuery!!.response
    ) {

        // When queryResponse is omitted, a search must be active, because the default value
        // dereferences searchQuery with !!. A null item does nothing.
        if (item != null) {
            val parameters = SearchResultItemDataStore.Parameters(
                item.path,
                queryResponse?.mbBucketName,
                queryResponse?.mbPlanBucket,
                item.mealId,
                item.planId,
                item.planJsonPath,
                item.planMd5Path,
                item.menuId,
                item.recipeId,
                item.menuJsonPath,
                item.menuJsonMd5,
                item.menuFromDate,
                item.menuToDate
            )

            viewModelScope.launch {
                // Launch in the ViewModel's scope (tied to its lifetime).
                val ownsLoading = loading.value != true
                if (ownsLoading) loading.value = true
                val resultItemDataStoreRetrieved = withContext(Dispatchers.IO) { // run block in a back thread
                    searchResultItemDataStore.read(parameters)
                }
                if (ownsLoading) loading.value = false
                // A null read leaves the target's current value unchanged.
                if (resultItemDataStoreRetrieved != null) {
                    resultTarget.value = resultItemDataStoreRetrieved
                }
            }
        }
    }

    fun loadResultPage() {
        // Nothing happens when there is no search or when every result is already loaded.
        if (searchQuery != null && searchQuery!!.canLoadMoreData) {
            synchronized(loadingLock) {
                // A second call while a page is loading returns here and starts no request.
                if (loading.value == true) return   // loading is already in progress, ignore
                loading.value = true
            }
            clearError()
            // The item data cache is emptied before each new page is loaded.
            searchResultItemDataStore.clearCache()

            // The request runs on a new thread, and results come back on the main thread, where
            // the LiveData values are set.
            val resultPageQuery = searchQuery?.getResultPage()
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
            if (resultPageQuery != null) {
                pageLoad = resultPageQuery.subscribeWith(object :
                    DisposableSingleObserver<SearchRecipesResponse>() {
                    override fun onSuccess(value: SearchRecipesResponse) {
                        loading.value = false
                        pageLoad = null
                        // A query cleared while its page loaded takes no result.
                        val searchQuery = searchQuery ?: return
                        // A null response means this is the first page, so this check must run
                        // before updateResponse stores the new page.
                        if(searchQuery.response == null) {
                            searchResultFirstPage.value = value
                         }
                        else {
                            searchResultAdditionalPage.value = value
                        }
                        searchQuery.updateResponse(value)
                    }

                    // The query state stays unchanged, so calling loadResultPage again requests
                    // the same cursor.
                    override fun onError(e: Throwable) {
                        loading.value = false
                        pageLoad = null
                        setError(e.localizedMessage)
                        e.printStackTrace()
                    }
                })
                // Adding the subscription here lets cancelPageLoad and onCleared dispose of it.
                disposable.add(pageLoad!!)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This disposes of page loads; coroutine reads end with viewModelScope.
        disposable.clear()
    }

    fun searchRecipeForMealComment(mealComment: String, planSize: String) {
        cancelPageLoad()
        searchQuery = SearchForCommentQuery(mealComment, planSize)
        loadResultPage()
    }

    fun searchRecipeForTitle(queryText: String, planSize: String, planTitle: String) {
        cancelPageLoad()
        searchQuery = SearchForTitleQuery(queryText, planSize, planTitle)
        loadResultPage()
    }

    fun setError(localizedMessage: String?) {
        loadError.value = SearchResultError(errorHappened = true, localizedMessage = localizedMessage)
    }
}
