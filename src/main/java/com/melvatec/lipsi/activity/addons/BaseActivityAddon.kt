/*
 * Gives addon interfaces the activity they act on, plus an optional second one.
 */
package com.melvatec.lipsi.activity.addons

import com.melvatec.lipsi.activity.base.LipsiBaseActivity

interface BaseActivityAddon {
    val baseActivity: LipsiBaseActivity
    val fragmentBaseActivity: LipsiBaseActivity?
}
