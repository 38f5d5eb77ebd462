/*
 * Lets Room store a Date as text holding seconds since the epoch with three decimals, so 1500 ms
 * becomes "1.500" and back.
 */
package com.dorvatia.recipeboxsdk.data

import androidx.room.TypeConverter
import java.text.DecimalFormat
import java.util.Date

object DateConverter {

    private val decimalFormat = DecimalFormat("0.000")

    @TypeConverter
    @JvmStatic
    fun toDate(timestamp: String?): Date? {
        return timestamp?.let {
            // DecimalFormat is not thread-safe, so both directions lock the shared instance; it
            // also uses the default locale's decimal separator.
            val seconds = synchronized(decimalFormat) { decimalFormat.parse(it) }?.toDouble() ?: 0.0
            Date((seconds * 1000).toLong())
        }
    }

    @TypeConverter
    @JvmStatic
    fun toTimestamp(date: Date?): String? {
        return date?.let {
            val seconds = it.time / 1000.0
            synchronized(decimalFormat) { decimalFormat.format(seconds) }
        }
    }
}
