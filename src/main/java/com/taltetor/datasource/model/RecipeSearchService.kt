/*
 * Adds the recipe search endpoints on top of BasicService, picking the host from the production
 * flag. Every request is stamped with client, date and Authorization headers. Each search method
 * forwards its arguments to the Retrofit interface and appends the member id taken from the
 * session when the service is created.
 */
package com.taltetor.datasource.model

import android.annotation.SuppressLint
import android.os.Build
import com.taltetor.api.TaltetorAPI
import com.taltetor.datasource.network.boss.Boss
import io.reactivex.rxjava3.core.Single
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RecipeSearchService: BasicService<RecipeSearchApi>(
    baseUrl = BASE_URL,
    apiClass = RecipeSearchApi::class.java,
    headerFilter = ::headerFilter
) {

    /**
     * Read once at construction, so this instance keeps the member id it was created with.
     */
    val memberId = TaltetorAPI.getSession().user.memberId.toString()


    fun searchRecipeForMealComment(
        mealComment: String,
        planSize: String,
        cursor: String?,
        resultsLimit: Int = 20
    ): Single<SearchRecipesResponse> {
        return api.searchRecipeForMealComment(
            mealComment = mealComment,
            planSize = planSize,
            cursor = cursor,
            resultsLimit = resultsLimit,
            userId = memberId
        )
    }



    fun searchRecipeForTitle(
        queryText: String,
        planSize: String,
        planTitle: String,
        cursor: String? = null,
        resultsLimit: Int = 20,
        randomizerSeed: String? = null,
    ): Single<SearchRecipesResponse> {
        return api.searchRecipeForTitle(
            queryText = queryText,
            planSize = planSize,
            planTitle = planTitle,
            cursor = cursor,
            resultsLimit = resultsLimit,
            randomizerSeed = randomizerSeed,
            userId = memberId
        )
    }

    companion object {
        /**
         * Written as a getter, so the production check and the taltetor.server system property are
         * read on each access. The superclass constructor reads it once.
         */
        private val BASE_URL: String
            get() = if ( TaltetorAPI.isProduction()) {
                System.getProperty("taltetor.server", "https://serverless.api.mealplanner.example")
            } else {
                "https://serverless.api-stage.mealplanner.example"
            }

        fun headerFilter(builder: okhttp3.Request.Builder) {
            val header =
                "MealPlanner 6.3.1 Build: 409 com.taltetor" + "; Android " + Build.VERSION.RELEASE
            builder.addHeader("userAgent", header)
            builder.addHeader("applicationName", "mealplanner")
            // SimpleDateFormat keeps mutable state and OkHttp may run interceptors on several
            // threads, so formatting on the shared instance is serialized.
            val dateText = synchronized(headerDateFormat) {
                headerDateFormat.calendar = Calendar.getInstance()
                headerDateFormat.format(Date())
            }
            builder.addHeader("Date", dateText)
            // The same date text that was sent in the Date header is hashed here, so both headers
            // refer to one moment.
            builder.addHeader(
                "Authorization",
                "API_KEY_PLACEHOLDER:" + Boss.getBossSignatureApiHash(
                    dateText
                )
            )
        }

        @SuppressLint("SimpleDateFormat")
        private val headerDateFormat: SimpleDateFormat = SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss ZZZ", Locale.US)
    }
}
