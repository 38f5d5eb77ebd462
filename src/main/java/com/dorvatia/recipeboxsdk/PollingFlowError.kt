package com.dorvatia.recipeboxsdk

import com.dorvatia.recipeboxsdk.data.models.responses.DorvaTiaResult

import kotlinx.coroutines.flow.FlowCollector

// Turns a failure of the polled flow into an error result
internal suspend fun <T> FlowCollector<DorvaTiaResult<T>>.pollingFlowError(e: Throwable) {
    // The throwable is cast to Exception and emitted as an error result.
    emit(DorvaTiaResult.Error(e as Exception))
}
