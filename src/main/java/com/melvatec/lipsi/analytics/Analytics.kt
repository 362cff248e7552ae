/*
 * Groups private event category and name enums for analytics calls.
 */
package com.melvatec.lipsi.analytics

object Analytics {

    private enum class Categories {
        ACTION_COPY,
        APP_UPGRADE
    }

    private enum class Names {
        COPY_LINK,
        VERSION_CHANGE
    }
}
