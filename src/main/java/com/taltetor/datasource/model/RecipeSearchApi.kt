/*
 * Declares two GET calls on the same recipe search path that differ only in their query
 * parameters. Each returns one parsed response as an RxJava Single.
 */
package com.taltetor.datasource.model

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface RecipeSearchApi {

    /**
     * Kotlin callers that leave out d and qt send y and mc. Retrofit omits a query parameter whose
     * value is null, so a null cursor drops c from the URL.
     */
    @GET("recipesearch")
    fun searchRecipeForMealComment(
        @Query("q") mealComment: String,
        @Query("s") planSize: String,
        @Query("c") cursor: String?,
        @Query("rl") resultsLimit: Int,
        @Query("d") eliminateDuplicates : String = "y",
        @Query("qt") queryType: String = "mc",
        @Query("userId") userId: String
    ): Single<SearchRecipesResponse>


    @GET("recipesearch")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json"
    )
    /**
     * Searches by text within a plan title. Passing a randomizer seed adds rand, and a null seed
     * leaves it out.
     */
    fun searchRecipeForTitle(
        @Query("q") queryText: String,
        @Query("s") planSize: String,
        @Query("p") planTitle: String,
        @Query("c") cursor: String?,
        @Query("rl") resultsLimit: Int,
        @Query("rand") randomizerSeed: String?,
        @Query("userId") userId: String
    ): Single<SearchRecipesResponse>

}
