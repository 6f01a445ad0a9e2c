/*
 * Date helpers that compute an eighteen-years-ago cutoff and format dates for display.
 */
package com.calrerio.app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Moves the current time back 18 years in the default time zone and returns epoch
     * milliseconds.
     */
    fun get18YearAgoLongDate(): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.YEAR, -18)
        return calendar.timeInMillis
    }

    fun toFormattedString(date: Date): String {
        val simpleDateFormat = SimpleDateFormat("LLLL dd, yyyy", Locale.getDefault())
        return simpleDateFormat.format(date)
    }
}
