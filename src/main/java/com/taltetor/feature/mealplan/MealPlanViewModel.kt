/*
 * Runs one recipe search per term at the same time and publishes all the answers together as a map
 * keyed by term. A loading flag, checked and set under a lock, turns away a new batch while one is
 * running. Each search, whether it succeeds or fails, counts down a shared latch, and the last one
 * to answer turns loading off. A coroutine waits for the latch and then posts the collected map on
 * the main thread, so a term whose search failed is simply absent from the map and shows up only
 * as the error message.
 */
package com.taltetor.feature.mealplan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.taltetor.datasource.model.SearchRecipesResponse
import com.taltetor.feature.recipesearch.BaseSearchViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MealPlanViewModel : BaseSearchViewModel() {

    val mealPlanSearchResults: MutableLiveData<Map<String, SearchRecipesResponse>?> by lazy {
        MutableLiveData()
    }

    fun searchRecipeForTerms(
        terms: Array<String>,
        planSize: String,
        planTitle: String,
        menuId: String
    ) {
        // The check and the set happen under one lock so two calls cannot both start a batch; a
        // call made while loading is true returns without doing anything.
        synchronized(loadingLock) {
            if (loading.value == true) {
                return
            }
            loading.setValue(true)
        }

        clearError()

        // The answers are put in as they arrive, so the map's order follows arrival order, not the
        // order of the terms.
        val responseMap: MutableMap<String, SearchRecipesResponse> = Collections.synchronizedMap(
            LinkedHashMap()
        )
        // The count starts at the number of terms, so three terms need three callbacks before
        // await returns; an empty array starts at zero and posts an empty map at once.
        val doneSignal = CountDownLatch(terms.size)

        for (term in terms) {
            // The fourth search parameter is left at its default value
            val disp = apiService
                .searchRecipeForTitle(term, planSize, planTitle, resultsLimit = 10, randomizerSeed = menuId)
                ?.subscribeOn(Schedulers.newThread())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribeWith(object : DisposableSingleObserver<SearchRecipesResponse>() {
                    override fun onSuccess(searchRecipesResponse: SearchRecipesResponse) {
                        responseMap[term] = searchRecipesResponse
                        doneSignal.countDown()

                        // Disable loading indicator once every search has answered
                        if (doneSignal.count == 0L) {
                            loading.value = false
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Show error message
                        setError(e.localizedMessage)
                        doneSignal.countDown()

                        // Disable loading indicator once every search has answered
                        if (doneSignal.count == 0L) {
                            loading.value = false
                        }

                        e.printStackTrace()
                    }
                })

            if (disp != null) {
                disposable!!.add(disp)
            }
        }

        // Await blocks its thread, so it runs on the IO dispatcher, and only the final post
        // switches to Main.
        viewModelScope.launch(Dispatchers.IO) {
            doneSignal.await()
            withContext(Dispatchers.Main) {
                if (responseMap != null) {
                    mealPlanSearchResults.value = responseMap
                }
            }
        }
    }
}
