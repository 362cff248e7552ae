/*
 * Lets an activity show a dialog when its view model's live data emits true; an implementer
 * supplies the activity, the view model and showDialogAddon, and must call onCreate to start
 * observing.
 */
package com.melvatec.lipsi.activity.addons.dialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.melvatec.lipsi.activity.arch.viewmodel.base.BaseDialogAddonViewModel

interface BaseActivityDialogAddon {
    val dialogAddonViewModel: BaseDialogAddonViewModel
    val activity: AppCompatActivity

    fun onCreate() {
        dialogAddonViewModel.liveData.observe(activity, Observer { showFeature ->
            if (showFeature == true && !activity.isFinishing && !activity.isDestroyed) {
                showDialogAddon()
            }
        })
    }

    fun showDialogAddon()
}
