/*
 * Hosts a poll screen whose behaviour comes from the PollsAddon interface. The activity supplies
 * the views the addon needs, looked up by id, along with its own context and the width of the
 * content area. On resume it calls the addon's onAction and then refreshPoll. It extends the
 * addon's setView so that a FETCHED poll reveals a share container leading to the share-link
 * screen. A separate action button opens poll creation.
 */
package com.melvatec.lipsi.activity

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.PollsAddon
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.helper.IntentHelper

class PollsActivity : LipsiBaseActivity(), PollsAddon {

    override fun createContent() {
        setContentView(R.layout.activity_polls)

        findViewById<TextView>(R.id.pollActionButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.startCreatePollActivity(this@PollsActivity)
            }
        })
    }

    override val parentContext: Context get() = this

    /**
     * Indexes 0 to 2 map to the first three buttons. Any other index, including a negative one or
     * one above 3, falls back to pollButton4. Each of these views must be a ConstraintLayout, or
     * the cast throws.
     */
    override fun pollButton(index: Int): ConstraintLayout {
        return when (index) {
            0 -> findViewById<View>(R.id.pollButton1)
            1 -> findViewById<View>(R.id.pollButton2)
            2 -> findViewById<View>(R.id.pollButton3)
            else -> findViewById<View>(R.id.pollButton4)
        } as ConstraintLayout
    }

    /**
     * The per-option views are looked up inside the chosen button, so all four buttons reuse the
     * same child ids.
     */
    override fun percentTextView(index: Int): TextView {
        return pollButton(index).findViewById(R.id.percentTextView)
    }

    override fun progressTextView(index: Int): TextView {
        return pollButton(index).findViewById(R.id.progressTextView)
    }

    override fun progressView(index: Int): View {
        return pollButton(index).findViewById(R.id.progressView)
    }

    override fun totalVotesTextView(): TextView {
        return findViewById(R.id.totalVotesTextView)
    }

    override fun pollTitleTextView(): TextView {
        return findViewById(R.id.pollTitleTextView)
    }

    /**
     * This is the laid-out width, so it reads 0 before the layout pass has run.
     */
    override fun buttonWidth(): Int {
        return findViewById<LinearLayout>(R.id.pollContentLayout).width
    }

    override fun onResume() {
        super.onResume()

        // onAction runs before refreshPoll each time the screen comes to the foreground.
        onAction()
        refreshPoll()
    }

    override fun setView(viewState: PollsAddon.PollViewState) {
        // The addon's default handling runs first, and the share container is then added on top of
        // it for the FETCHED state.
        super<PollsAddon>.setView(viewState)

        if (viewState == PollsAddon.PollViewState.FETCHED) {
            findViewById<LinearLayout>(R.id.shareContainer).visibility = LinearLayout.VISIBLE
            // The listener is set again each time FETCHED arrives, replacing the earlier one.
            findViewById<LinearLayout>(R.id.shareContainer).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    IntentHelper.startShareLipsiPollLinkActivity(this@PollsActivity)
                }
            })
        }
    }
}
