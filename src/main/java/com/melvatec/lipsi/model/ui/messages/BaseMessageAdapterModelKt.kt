/*
 * Compares two timestamps given in seconds by calendar year and day of year in the default time
 * zone; the mappers use it to place date header rows.
 */
@file:JvmName("BaseMessageAdapterModelKt")

package com.melvatec.lipsi.model.ui.messages

import java.util.Calendar
import java.util.Date

/** Both timestamps are in seconds. */
internal fun Long.theSameDay(otherDateInSeconds: Long): Boolean {
    val calendar1: Calendar = Calendar.getInstance()
    val calendar2: Calendar = Calendar.getInstance()
    calendar1.time = Date(this * 1000)
    calendar2.time = Date(otherDateInSeconds * 1000)
    val sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
    val sameDay = calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)

    return sameYear && sameDay
}
