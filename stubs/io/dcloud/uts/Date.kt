// Stand-in for the uni-app runtime: Date (now() and toISOString()).
package io.dcloud.uts

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A point in time, in milliseconds since the epoch. */
class Date(timestamp: Number) {
    private val time: Long = timestamp.toLong()

    /** UTC time as yyyy-MM-ddTHH:mm:ss.sssZ. */
    fun toISOString(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(java.util.Date(time))
    }

    companion object {
        fun now(): Number = System.currentTimeMillis()
    }
}
