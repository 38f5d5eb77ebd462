/*
 * Logs each SDK polling update and passes its status to the session's main layout activity for its
 * polling loading indicator.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import android.util.Log
import com.taltetor.api.TaltetorAPI
import com.dorvatia.recipeboxsdk.DorvaTiaSDK
import kotlinx.coroutines.flow.FlowCollector

object CollectPollingJobsObserver : FlowCollector<DorvaTiaSDK.JobPolling> {
    override suspend fun emit(value: DorvaTiaSDK.JobPolling) {
        Log.d("collectPollingJobs", value.toString())
        // The safe call skips this silently when no main layout activity is set.
        TaltetorAPI.getSession().mainLayoutActivity?.showPollingLoadingIndicator(value.status)
    }
}
