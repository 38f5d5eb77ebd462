/*
 * Wraps a Boolean collector and passes each emitted value straight through unchanged.
 */
package com.dorvatia.recipeboxsdk

import kotlinx.coroutines.flow.FlowCollector

class LogoutCollector(private val collector: FlowCollector<in Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(value)
    }
}
