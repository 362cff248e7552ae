package com.melvatec.lipsi.activity

import com.melvatec.lipsi.model.ui.LipsiForwardedMessageData

/**
 * Comparator that sorts forwarded message entries by original timestamp.
 */
internal class ForwardedTimestampComparator<T> : Comparator<T> {
    /**
     * Elements that aren't LipsiForwardedMessageData throw on the cast; a null timestamp sorts
     * first.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        (a as LipsiForwardedMessageData).originalTimestamp,
        (b as LipsiForwardedMessageData).originalTimestamp,
    )
}
