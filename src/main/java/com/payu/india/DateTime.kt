package com.payu.india

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

class DateTime {

    /**
     * This method returns the system date and time in required format
     */
    fun getFormattedDate(format: String): String {
        var formattedDate: String
        val c = Calendar.getInstance()
        c.timeZone = TimeZone.getTimeZone("UTC")

        // Moves the instant back 330 minutes, so 12:00 becomes 06:30. The formatter renders it in
        // its own default time zone, not the calendar's.
        c.add(Calendar.MINUTE, -330)

        val date = c.time
        val sdf = SimpleDateFormat(format)

        formattedDate = sdf.format(date)
        return formattedDate

    }

    /**
     * This method returns the current time in milliseconds
     */
    fun getCurrentTimeInMilliSeconds(): String {
        val currentTimeMillis = System.currentTimeMillis()
        return currentTimeMillis.toString()
    }

    /**
     * A generic method to generate date time in required format
     *
     * @param format Required format
     * @param value  Date time to convert
     */
    fun getDateTimeInFormat(format: String, value: String): Long {
        val dt = SimpleDateFormat(format)
        // Throws ParseException when value does not match format. The result is epoch
        // milliseconds.
        val date = dt.parse(value)
        return date?.time ?: 0
    }
}
