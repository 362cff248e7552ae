/*
 * Keeps the create button enabled only while the question is filled and at least two trimmed
 * answers are present. On a tap it sends the poll through LipsiAWSCalls when online and closes on
 * success. On failure the button is re-evaluated and an error dialog may show; a tap while offline
 * gets an offline dialog instead.
 */
package com.melvatec.lipsi.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.PollsAddon
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.appsync.CreatePollMutation
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import kotlinx.android.synthetic.main.activity_create_poll.*

/**
 * Creates a poll from a question and two to four answers. Returning to PollsActivity reloads the
 * latest poll there.
 */
class CreatePollActivity : LipsiBaseActivity() {

    // A getter rather than a stored list, so the views are looked up after setContentView has set
    // the layout, not when the activity is constructed.
    private val answerEditTexts: List<EditText>
        get() = listOf(pollAnswer1EditText, pollAnswer2EditText, pollAnswer3EditText, pollAnswer4EditText)

    override fun createContent() {
        setContentView(R.layout.activity_create_poll)
        setupToolbar(toolbar, toolbarTitle, toolbarTitle.text.toString())

        // One watcher is shared by all five fields, so any edit re-runs the button check.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validateCreateButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        pollDescriptionEditText.addTextChangedListener(watcher)
        answerEditTexts.forEach { it.addTextChangedListener(watcher) }
        // Sets the starting state before any typing: with empty fields the button is disabled.
        validateCreateButton()

        createPollButton.setOnClickListener(DebouncedOnClickListener {
            if (NetworkStateReceiver.isConnectedToInternet()) {
                createPoll()
            } else {
                showOfflineErrorDialog()
            }
        })
    }

    // Order is kept and blanks are dropped: fields "Yes", "  ", " No ", "" give [Yes, No], two
    // answers, which is enough for the button.
    private fun answers(): List<String> = answerEditTexts.map { it.text.toString().trim() }.filter { it.isNotEmpty() }

    // A poll needs a question and at least two answers.
    private fun validateCreateButton() {
        createPollButton.isEnabled = pollDescriptionEditText.text.toString().isNotBlank() && answers().size >= 2
    }

    private fun createPoll() {
        // Disabled for the whole call so a second tap cannot send the poll again; the error path
        // re-enables it through validateCreateButton.
        createPollButton.isEnabled = false
        loadingProgressDialogShow()
        LipsiAWSCalls.PollingCalls.createPoll(
            pollDescriptionEditText.text.toString().trim(),
            answers(),
            object : BaseAWSCallback<CreatePollMutation.CreatePoll> {
                override fun onSuccess(data: CreatePollMutation.CreatePoll?) {
                    // runOnUiThread lets both callbacks touch views, whatever thread they are
                    // invoked on.
                    runOnUiThread {
                        loadingProgressDialogHide()
                        // Marks the poll list as stale, so PollsActivity shows the loading state
                        // until its refresh brings the new poll.
                        PollsAddon.pollFetched = false
                        PollsAddon.displayedPoll = null
                        finish()
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    runOnUiThread {
                        loadingProgressDialogHide()
                        validateCreateButton()
                        if (!activityFinished) {
                            LipsiDialogs.showCancellableOkDialog(this@CreatePollActivity, R.string.error_generic)
                        }
                    }
                }
            })
    }

    override fun getNetworkStateView(): NetworkStateView? = networkStateView
}
