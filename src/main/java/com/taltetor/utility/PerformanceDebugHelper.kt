/*
 * Times start and finish calls for named actions. prepareEvent stores an event stamped with the
 * current time. sendEvent then finds the newest stored event with the same action and source,
 * fills in the end time, outcome and duration, removes it and logs it. Timestamps are kept as
 * strings in one format and parsed back to compute the duration in milliseconds.
 */
package com.taltetor.utility

import android.util.Log
import com.taltetor.api.TaltetorAPI
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object PerformanceDebugHelper {

    const val ERROR = "error"
    const val SUCCESSFUL = "success"
    const val CRASH = "crash"
    const val NETWORK_ERROR = "network_error"

    /**
     * Pending events, oldest first; an entry leaves the list only when sendEvent completes it.
     */
    private val eventsList = arrayListOf<DebugEvent>()

    private val inputDateFormat =SimpleDateFormat("EEE MMM dd HH:mm:ss.SSS z yyyy", Locale.US)
    private val outputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * Searches a reversed copy, so the most recently prepared match wins when the same pair was
     * prepared more than once.
     */
    private fun findEvent(action: String, source: String?): DebugEvent? {
        eventsList.toList().reversed().forEach {
            if (it.source == source && it.action == action) {
                return it
            }
        }
        return null
    }

    private fun getCurrentFormattedDate() : String{
        val now = Date()
        return inputDateFormat.format(now)
    }

     fun prepareEvent(action : String,source : String){
       val  sessionId = getSessionId();
       val startTime = getCurrentFormattedDate();
        val event = DebugEvent(action,source,sessionId,SUCCESSFUL,null,startTime,null)
        eventsList.add(event)
   }

    fun sendEvent(action : String, source : String,outcome : String, dataCount : Int? = 0,outcomeExtra : String? = null){
        val event = findEvent(action,source);
        // Without an earlier prepareEvent for this pair, nothing is recorded or logged.
        if(event == null){
            return;
        }
        try {

            event.sessionId = getSessionId();
            event.endTime = getCurrentFormattedDate();
            event.outcome = outcome;
            if(dataCount!==null)
                event.dataCount = dataCount;
            if(outcomeExtra !==null)
                event.outcomeExtra = outcomeExtra;

            // A ParseException here skips both the removal and the log, which leaves the event in
            // the list.
            val duration:Long = Duration.between(Instant.from(inputDateFormat.parse(event.startTime).toInstant()),
                Instant.from(inputDateFormat.parse(event.endTime).toInstant())).toMillis()

            event.duration = duration;

            eventsList.remove(event)
            // For example, 1500 ms renders as 1.500s.
            val timeInSecond = (duration.toDuration((DurationUnit.MILLISECONDS))).toString(DurationUnit.SECONDS, 3)
            Log.d("PerformanceDebugHelper",
                "action: ${action}, source: ${source}, outcome: ${outcome}, dataCount: ${dataCount}, outcomeExtra: ${outcomeExtra}, duration: ${timeInSecond}")
        }catch (error : ParseException){
            error.printStackTrace()
        }

    }

    /**
     * Joins the logged-in member id, or the device value otherwise, with the helper's creation
     * time; any exception yields an empty string.
     */
    private fun getSessionId() : String{
        return  try{
            var stringBuilder = StringBuilder()
            if(TaltetorAPI.getSession() != null && TaltetorAPI.getSession().isLoggedIn){
                stringBuilder.append(TaltetorAPI.getSession().user.getMemberId()).append("_")
            }else{
                stringBuilder.append(TaltetorAPI.getDevice()).append("_")
            }
            stringBuilder.append(allocationTimeInMilliseconds).toString();
        }catch (error: Exception){
            ""
        }
    }

    /**
     * Captured once when the object initializes, so every id from this process ends with the same
     * number.
     */
    private val allocationTimeInMilliseconds : Long = Date().getTime()


}
