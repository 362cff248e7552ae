package com.melvatec.lipsi.activity.addons

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.PollsAddon.PollViewState.*
import com.melvatec.lipsi.appsync.GetPollsQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback

/**
 * As well as having the regular button parent view
 * we need the 4 progress views and percentage textview
 * in order to update what is displayed in a generic way.
 */
interface PollsAddon {

    val parentContext: Context
    fun buttonWidth(): Int

    /**
     * parent views will need to load two different views
     * for when results are displayed as opposed to when they aren't
     */
    fun includeResults(): Boolean = true

    fun pollButton(index: Int): ConstraintLayout
    fun percentTextView(index: Int): TextView
    fun progressTextView(index: Int): TextView
    fun progressView(index: Int): View
    fun pollTitleTextView(): TextView
    fun totalVotesTextView(): TextView

    /**
     * Updates the display from the current poll state;
     * implementations can override it to trigger a refresh
     * of the data and the display
     */
    fun onAction() {
        // A fetched poll wins. A completed fetch with no poll shows NONE. Otherwise the fetch is
        // still pending.
        if (displayedPoll != null) {
            setView(FETCHED)
        } else if (pollFetched) {
            setView(NONE)
        } else
            setView(LOADING)
    }

    fun refreshPoll(callback: (() -> Unit)? = null) {
        LipsiAWSCalls.PollingCalls.getPolls(object : BaseAWSCallback<List<GetPollsQuery.GetPoll>> {
            override fun onSuccess(data: List<GetPollsQuery.GetPoll>?) {
                pollFetched = true // distinguishes an api result (good or bad) from the loading state
                if (data.isNullOrEmpty()) {
                    displayedPoll = null
                } else {
                    // the poll with the latest timestamp is displayed
                    var latestPoll: GetPollsQuery.GetPoll? = null
                    // Starts at 0 and uses a strict comparison. Polls with a null or non-positive
                    // timestamp are never picked, and on ties the earlier poll wins. If no poll
                    // qualifies, displayedPoll stays null and NONE is shown.
                    var latestTimestamp = 0
                    for (poll in data) {
                        val timestamp = poll.timestamp() ?: 0
                        if (latestTimestamp < timestamp) {
                            latestPoll = poll
                            latestTimestamp = timestamp
                        }
                    }
                    displayedPoll = latestPoll
                }
                onAction()

                callback?.invoke()
            }

            // The poll is cleared, the fetch is marked as ended, the display is updated and
            // callback is invoked.
            override fun onError(e: Throwable) {
                pollFetched = true
                displayedPoll = null
                onAction()

                callback?.invoke()
            }
        })
    }

    fun setPollButton(index: Int, text: String? = null, votes: Int? = null, progressWidth: Int? = null) {
        if (text == null)
            pollButton(index).visibility = View.GONE
        else {
            pollButton(index).visibility = View.VISIBLE
            percentTextView(index).text = ""
            progressTextView(index).text = text
            if(votes == null) {
                percentTextView(index).visibility = View.INVISIBLE
                percentTextView(index).text = ""
            } else {
                percentTextView(index).visibility = View.VISIBLE
                percentTextView(index).text = votes.toString()
            }
            // A null width collapses the progress bar to 0.
            progressView(index).layoutParams.width = progressWidth ?: 0
        }
    }

    fun setView(viewState: PollViewState) {
        // Every button is hidden first, so options from an earlier poll or state don't linger.
        totalVotesTextView().text = ""
        (0..IDX_LAST_BUTTON).forEach { idx -> setPollButton(idx) }

        when (viewState) {
            LOADING -> pollTitleTextView().text = parentContext.getString(R.string.lipsi_polls_loading)
            NONE -> pollTitleTextView().text = parentContext.getString(R.string.lipsi_polls_no_poll)
            FETCHED -> displayedPoll?.let { poll ->
                val options = poll.pollOptions() ?: return
                pollTitleTextView().text = poll.description()

                if (includeResults()) {
                    val total = totalVotes()
                    val bWidth = buttonWidth()
                    options.forEachIndexed { idx, option ->
                        if (idx >= MAX_BUTTONS) return@forEachIndexed
                        setPollButton(idx,
                            text = option.description(),
                            votes = option.votes(),
                            progressWidth = (bWidth * (option.votes() ?: 0).toDouble() / total).toInt())
                    }
                    totalVotesTextView().text = parentContext.getString(R.string.lipsi_polls_votes, total)
                } else {
                    options.forEachIndexed { idx, option ->
                        if (idx >= MAX_BUTTONS) return@forEachIndexed
                        setPollButton(idx, text = option.description(), progressWidth = 0)
                    }
                }
            }
        }
    }

    enum class PollViewState { LOADING, NONE, FETCHED }

    companion object {
        /**
         * We assume a max of 4 buttons when determining percentages
         */
        const val MAX_BUTTONS = 4
        /**
         * Must stay MAX_BUTTONS - 1.
         */
        const val IDX_LAST_BUTTON = 3

        /**
         * This state lives in the companion, so every implementer shares one poll.
         */
        var pollFetched: Boolean = false
        var displayedPoll: GetPollsQuery.GetPoll? = null

        /**
         * Only the first MAX_BUTTONS options are counted, the same ones that are drawn, so the bar
         * widths add up to at most the button width.
         */
        fun totalVotes(): Int {
            var totalVotes = 0
            val options = displayedPoll?.pollOptions() ?: return totalVotes
            for ((idx, option) in options.withIndex()) {
                if (idx == MAX_BUTTONS) break
                totalVotes += option.votes() ?: 0
            }
            return totalVotes
        }
    }
}
