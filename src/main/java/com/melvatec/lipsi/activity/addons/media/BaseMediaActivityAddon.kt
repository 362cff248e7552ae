/*
 * Supplies media addons with their host activity and the root view they search.
 */
package com.melvatec.lipsi.activity.addons.media

import android.view.ViewGroup
import com.melvatec.lipsi.activity.base.LipsiBaseActivity

interface BaseMediaActivityAddon {
    val activity: LipsiBaseActivity

    val contentView: ViewGroup
}
