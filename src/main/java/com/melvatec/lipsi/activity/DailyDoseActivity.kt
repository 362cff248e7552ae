/*
 * Runs a question-and-answer round. It fetches a batch of daily-dose questions into a queue and
 * shows them one at a time with up to six answer buttons, then animates the vote counts after each
 * pick. When the queue runs out it submits every recorded answer in one call and shows the
 * returned match. onAction drives the flow: it shows the next queued question, submits pending
 * answers, or fetches more questions, checked in that order. setView resets the shared widgets and
 * then draws one DDViewState. The fields carry state between calls, and the callbacks from
 * LipsiAWSCalls call back into setView and onAction.
 */
package com.melvatec.lipsi.activity

import android.animation.ValueAnimator
import android.graphics.BitmapFactory
import android.view.View
import android.widget.GridLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.appsync.AnswerDailyDoseMutation
import com.melvatec.lipsi.appsync.GetDailyDoseQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.type.DailDoseAnswerInput
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.repository.LipsiUserRepository

import de.hdodenhof.circleimageview.CircleImageView

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class DailyDoseActivity : LipsiBaseActivity() {

    companion object {
        /**
         * Six buttons exist in the layout (ddButton1 to ddButton6); IDX_LAST_BUTTON is 5, the
         * inclusive bound used by the loops.
         */
        const val MAX_BUTTONS = 6
        const val IDX_LAST_BUTTON = MAX_BUTTONS - 1
    }

    /**
     * Each value picks what setView draws. DD_QUESTION and DD_ANSWERS need displayedDD, and
     * DD_MATCH needs ddResult; without them the screen stays in its reset state.
     */
    private enum class DDViewState {
        DD_LOADING,
        DD_FINDING_MATCH,
        DD_TRY_AGAIN,
        DD_QUESTION,
        DD_ANSWERS,
        DD_MATCH
    }

    /**
     * FIFO of fetched questions; onAction removes from index 0.
     */
    private val ddQueue = ArrayList<GetDailyDoseQuery.GetDailyDose>()
    /**
     * One entry per answered question, collected until submission; a fresh list replaces it once
     * the submit call is made.
     */
    private var dailyDoseAnswerInput = ArrayList<DailDoseAnswerInput>()
    /**
     * Question currently on screen; button indices map to positions in its answers list.
     */
    private var displayedDD: GetDailyDoseQuery.GetDailyDose? = null
    /**
     * Set only by a successful submission and cleared by the play-again button.
     */
    private var ddResult: AnswerDailyDoseMutation.AnswerDailyDose? = null
    /**
     * Set true by every setView call and set false just before a vote animation starts; the
     * animation's listener cancels itself when it sees true.
     */
    private var breakAnimation = false
    /**
     * Pixel width treated as a full bar, meaning 100% of the votes, read from ddContentLayout when
     * answers are shown.
     */
    private var buttonWidth = 0

    /**
     * On start the queue and answer list are empty, so onAction shows the loading view and fetches
     * questions.
     */
    override fun createContent() {
        setContentView(R.layout.activity_dd_question)
        onAction()
    }

    /**
     * Indices 0 to 4 map to buttons 1 to 5; any other index, including negative ones, falls
     * through to ddButton6.
     */
    private fun ddButton(index: Int): ConstraintLayout {
        return when (index) {
            0 -> findViewById(R.id.ddButton1)
            1 -> findViewById(R.id.ddButton2)
            2 -> findViewById(R.id.ddButton3)
            3 -> findViewById(R.id.ddButton4)
            4 -> findViewById(R.id.ddButton5)
            else -> findViewById(R.id.ddButton6)
        }
    }

    /**
     * Without text the button is hidden, which is how setView resets it. With text but no votes it
     * is in question mode, and tapping the answer records it. With votes it shows the plain count
     * and drops the click listener. The bar width defaults to 0.
     */
    private fun setDDButton(
        index: Int,
        text: String? = null,
        votes: Int? = null,
        progressWidth: Int? = null
    ) {
        val constraintLayout = ddButton(index)
        if (text == null) {
            constraintLayout.visibility = View.GONE
        } else {
            constraintLayout.visibility = View.VISIBLE
            constraintLayout.findViewById<TextView>(R.id.percentTextView).text = ""
            constraintLayout.findViewById<TextView>(R.id.progressTextView).text = text
            if (votes == null) {
                constraintLayout.findViewById<TextView>(R.id.percentTextView).visibility =
                    View.INVISIBLE
                constraintLayout.findViewById<TextView>(R.id.percentTextView).text = ""

                constraintLayout.findViewById<TextView>(R.id.progressTextView).setOnClickListener {
                    onAnswerSelected(index)
                }
            } else {
                constraintLayout.findViewById<TextView>(R.id.percentTextView).visibility =
                    View.VISIBLE
                constraintLayout.findViewById<TextView>(R.id.percentTextView).text =
                    votes.toString()
                constraintLayout.findViewById<TextView>(R.id.progressTextView)
                    .setOnClickListener(null)

            }
            // Assigning layoutParams back makes the view lay out again with the new width.
            val params = constraintLayout.findViewById<View>(R.id.progressView).layoutParams
            params.width = progressWidth ?: 0
            constraintLayout.findViewById<View>(R.id.progressView).layoutParams = params
        }
    }

    /**
     * Ignored when no question is shown or the index is past the end of its answers. Otherwise it
     * stores the question hash with the chosen answer hash and switches to the vote results.
     */
    private fun onAnswerSelected(index: Int) {
        displayedDD?.let { dd ->
            var selectedIndex = index
            dd.answers()?.let { answers ->
                if (selectedIndex >= answers.size) return
                dailyDoseAnswerInput.add(
                    DailDoseAnswerInput.builder()
                        .questionHash(dd.questionHash())
                        .answerHash(answers[selectedIndex].answerHash()).build()
                )
                setView(DDViewState.DD_ANSWERS)
            }
        }
    }

    /**
     * The first when fills the locals and sets the title; the second uses them to wire the action
     * button, the animation or the match. An early return skips everything after it, leaving the
     * reset screen.
     */
    private fun setView(viewState: DDViewState) {
        var dailyDose: GetDailyDoseQuery.GetDailyDose? = null
        var totalVotes = 0
        var answers: List<GetDailyDoseQuery.Answer>? = null
        // Set first so that a vote animation still running from an earlier DD_ANSWERS stops on its
        // next frame.
        breakAnimation = true

        findViewById<CircleImageView>(R.id.otherProfileImageView).visibility = View.GONE
        findViewById<CircleImageView>(R.id.myProfileImageView).visibility = View.GONE
        findViewById<TextView>(R.id.playAgain).visibility = View.GONE

        findViewById<TextView>(R.id.totalVotesTextView).text = ""
        findViewById<TextView>(R.id.ddActionButton).visibility = View.INVISIBLE
        // Hides all six buttons so that each state shows only the ones it sets again.
        for (i in 0..IDX_LAST_BUTTON) {
            setDDButton(i)
        }

        when (viewState) {
            DDViewState.DD_LOADING -> {
                findViewById<TextView>(R.id.ddTitleTextView).text =
                    getString(R.string.lipsi_dd_loading)
            }
            DDViewState.DD_FINDING_MATCH -> {
                findViewById<TextView>(R.id.ddTitleTextView).text =
                    getString(R.string.lipsi_dd_finding_match)
            }
            DDViewState.DD_TRY_AGAIN -> {
                findViewById<TextView>(R.id.ddTitleTextView).text =
                    getString(R.string.lipsi_dd_try_again)
            }
            DDViewState.DD_QUESTION -> {
                dailyDose = displayedDD ?: return
                answers = dailyDose.answers() ?: return

                findViewById<TextView>(R.id.ddTitleTextView).text =
                    dailyDose.question() ?: ""
                // Only the first six answers get buttons; any further answers are not shown.
                for ((index, answer) in answers.withIndex()) {
                    if (index == MAX_BUTTONS) break
                    setDDButton(
                        index,
                        text = answer.answer()
                    )
                }
            }
            DDViewState.DD_ANSWERS -> {
                dailyDose = displayedDD ?: return
                // If the question carries no total vote count, nothing beyond the reset screen is
                // shown.
                totalVotes = dailyDose.voted() ?: return
                answers = dailyDose.answers() ?: return
            }
            DDViewState.DD_MATCH -> Unit
        }

        when (viewState) {
            DDViewState.DD_ANSWERS -> {
                answers ?: return

                findViewById<TextView>(R.id.ddActionButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ddActionButton).text =
                    getString(R.string.lipsi_dd_next)
                findViewById<TextView>(R.id.ddActionButton).setOnClickListener {
                    onAction()
                }
                // Read at this moment; if the layout has not been measured yet this is 0 and every
                // bar stays at zero width.
                buttonWidth = findViewById<GridLayout>(R.id.ddContentLayout).width

                findViewById<TextView>(R.id.totalVotesTextView).text =
                    getString(R.string.lipsi_dd_votes, totalVotes)

                breakAnimation = false
                // Counts all answers up together; each one stops at its own vote count.
                ValueAnimator.ofInt(0, totalVotes).apply {
                    // Example: totalVotes 10, answers with 7 and 3 votes, buttonWidth 600. At
                    // animated value 5 the bars read 5 (width 300) and 3 (180); at the end they
                    // read 7 (420) and 3 (180). With totalVotes 0 the division gives NaN, which
                    // toInt turns into width 0.
                    addUpdateListener { valueAnimator ->
                        if (breakAnimation) {
                            this.cancel()

                        } else {
                            val animatedValue = valueAnimator.animatedValue as Int
                            answers.forEachIndexed { index, answer ->
                                if (index > IDX_LAST_BUTTON) return@forEachIndexed

                                // Each answer shows the smaller of its own count and the animated
                                // value, so it stops rising once it reaches its count.
                                var upperBound = answer.voted() ?: 0
                                if (animatedValue < upperBound)
                                    upperBound = animatedValue

                                setDDButton(
                                    index,
                                    text = answer.answer(),
                                    votes = upperBound,
                                    progressWidth = (buttonWidth * upperBound.toDouble() / totalVotes)
                                        .toInt()
                                )
                            }
                        }
                    }
                    // The animation runs for 1000 ms.
                    duration = 1000
                    start()
                }
            }
            DDViewState.DD_MATCH -> {
                // Needs the submission result, a signed-in user and an other user with a non-null
                // id.
                val result = ddResult ?: return
                val signedUser = LipsiUser.signedUser ?: return
                val otherUser =
                    result.user()?.fragments()?.user() ?: return

                if (otherUser.id() == null) return
                val uiUser = UserMapper.fromAWSToUi(otherUser)

                // The title is formatted from the signed user's first name, the matched user's
                // name and the match description, each defaulting to an empty string.
                findViewById<TextView>(R.id.ddTitleTextView).text =
                    getString(
                        R.string.lipsi_dd_match,
                        LipsiUser.signedUser?.firstName ?: "",
                        result.user()?.fragments()?.user()?.name() ?: "",
                        result.matchDescription() ?: ""
                    )
                findViewById<CircleImageView>(R.id.otherProfileImageView).visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.myProfileImageView).visibility = View.VISIBLE

                findViewById<TextView>(R.id.ddActionButton).visibility = View.VISIBLE
                findViewById<TextView>(R.id.ddActionButton).text =
                    getString(R.string.lipsi_dd_start_chat)
                findViewById<TextView>(R.id.ddActionButton).setOnClickListener {
                    // Holds one starter message: it uses the match description when that is
                    // non-empty, otherwise the fallback text.
                    val conversationStarters = arrayListOf(
                        if (result.matchDescription().isNullOrEmpty())
                            getString(R.string.lipsi_dd_conversation_starter_fallback)
                        else
                            getString(
                                R.string.lipsi_dd_conversation_starter,
                                result.matchDescription()
                            )
                    )
                    // The matched user is saved locally before the message screen opens, and
                    // finish then closes this screen.
                    LipsiUserRepository.insertUser(UserMapper.fromAWSToDb(otherUser))
                    IntentHelper.startMessageActivity(
                        this,
                        uiUser,
                        null,
                        conversationStarters,
                        null,
                        findViewById<CircleImageView>(R.id.otherProfileImageView)
                    )
                    finish()
                }

                findViewById<TextView>(R.id.playAgain).visibility = View.VISIBLE
                findViewById<TextView>(R.id.playAgain).setOnClickListener {
                    // With ddResult cleared and both the queue and the answers empty, onAction
                    // shows loading and fetches a new batch.
                    ddResult = null
                    onAction()
                }

                // Profile pictures are downloaded off the main thread, then shown on it.
                GlobalScope.async {
                    // The two downloads run one after the other, and both pictures are set
                    // together. If either URL is missing, unreachable or fails to decode, the
                    // catch swallows the error and neither picture is set.
                    try {
                        val otherPhoto = URL(uiUser.photoUrl)
                            .openStream().use { BitmapFactory.decodeStream(it) }
                        val myPhoto = URL(signedUser.profilePicUrl)
                            .openStream().use { BitmapFactory.decodeStream(it) }
                        withContext(Dispatchers.Main) {
                            findViewById<CircleImageView>(R.id.otherProfileImageView).setImageBitmap(
                                otherPhoto
                            )
                            findViewById<CircleImageView>(R.id.myProfileImageView).setImageBitmap(
                                myPhoto
                            )
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
            else -> {
                Unit
            }
        }
    }

    /**
     * The branch order matters: queued questions are shown before any submission, and a fetch
     * happens only when there is nothing queued and nothing left to submit.
     */
    private fun onAction() {
        if (ddQueue.size == 0) {
            if (dailyDoseAnswerInput.size > 0) {

                setView(DDViewState.DD_FINDING_MATCH)

                // All answers collected since the last submission go in a single call.
                LipsiAWSCalls.DailyDoseCalls.answerDailyDose(
                    dailyDoseAnswerInput,
                    object : BaseAWSCallback<AnswerDailyDoseMutation.AnswerDailyDose> {
                        override fun onSuccess(data: AnswerDailyDoseMutation.AnswerDailyDose?) {
                            // A null result leaves the finding-match view on screen.
                            data ?: return
                            ddResult = data
                            setView(DDViewState.DD_MATCH)
                        }

                        override fun onError(e: Throwable) {
                            // On failure only the try-again title is shown; this view draws no
                            // action button.
                            setView(DDViewState.DD_TRY_AGAIN)
                        }
                    })

                // Runs right after the call is made, not in a callback; the call keeps its
                // reference to the old list, so later answers go to the new one.
                dailyDoseAnswerInput = ArrayList()
            } else {
                setView(DDViewState.DD_LOADING)

                refreshQuestions()
            }
        } else {
            this.displayedDD = ddQueue.removeAt(0)
            setView(DDViewState.DD_QUESTION)
        }
    }

    /**
     * Fetched questions are appended to the queue, and onAction then shows the first of them. A
     * null or empty result, or an error, shows the try-again view.
     */
    private fun refreshQuestions() {
        LipsiAWSCalls.DailyDoseCalls.getDailyDose(object :
            BaseAWSCallback<List<GetDailyDoseQuery.GetDailyDose>> {
            override fun onSuccess(data: List<GetDailyDoseQuery.GetDailyDose>?) {
                if (data.isNullOrEmpty()) {
                    setView(DDViewState.DD_TRY_AGAIN)
                } else {
                    data.forEach {
                        ddQueue.add(it)
                    }
                    onAction()
                }
            }

            override fun onError(e: Throwable) {
                setView(DDViewState.DD_TRY_AGAIN)
            }
        })
    }
}
