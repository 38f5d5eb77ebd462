/*
 * Feeds each SDK polling update to CollectPollingJobsObserver, suspending while collecting.
 */
package com.taltetor.feature.addrecipe.recipeboxsdk

import com.dorvatia.recipeboxsdk.DorvaTiaSDK

suspend fun collectPollingJobs() {
    DorvaTiaSDK.pollingFlag.collect(CollectPollingJobsObserver)
}
