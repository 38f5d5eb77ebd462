/*
 * Holds one timed action: when it started and ended, how long it took, its outcome and its data
 * count.
 */
package com.taltetor.utility

data class DebugEvent(
    val action: String,
    val source: String,
    var sessionId: String ,
    var outcome: String? = PerformanceDebugHelper.SUCCESSFUL,
    var outcomeExtra: String ?= null,
    val startTime: String,
    var endTime: String ?= null,
    var duration: Long ?= null,
    var dataCount: Int = 0
)
