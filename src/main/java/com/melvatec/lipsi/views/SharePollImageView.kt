/*
 * Fills a fixed 1000 by 1000 poll image for sharing. The layout is inflated at construction, and
 * the PollsAddon accessors find the poll views inside it. generateResource sets sizes, profile
 * text and colors, loads the signed-in user's photo, then passes the callback on to refreshPoll.
 * Whether results are shown comes from the constructor flag.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.PollsAddon
import com.melvatec.lipsi.repository.LipsiUserRepository
import de.hdodenhof.circleimageview.CircleImageView

class SharePollImageView(context: Context?, private val includeResults: Boolean): ShareImageView(context), PollsAddon {

    init {
        inflate(context, R.layout.view_poll_to_share, this)
    }

    /**
     * Indexes 0 to 2 pick the first three buttons; any other value, including negatives, falls
     * through to the fourth.
     */
    override fun pollButton(index: Int): ConstraintLayout = when (index) {
            0 -> findViewById(R.id.pollButton1)
            1 -> findViewById(R.id.pollButton2)
            2 -> findViewById(R.id.pollButton3)
            else -> findViewById(R.id.pollButton4)
        }

    /**
     * These look up children inside the button chosen by index, so each button in the layout must
     * contain views with these ids.
     */
    override fun percentTextView(index: Int) = pollButton(index).findViewById<TextView>(R.id.percentTextView)

    override fun progressTextView(index: Int) = pollButton(index).findViewById<TextView>(R.id.progressTextView)

    override fun progressView(index: Int) = pollButton(index).findViewById<TextView>(R.id.progressView)

    override fun totalVotesTextView() = findViewById<TextView>(R.id.totalVotesTextView)

    override val parentContext: Context get() = context

    override fun pollTitleTextView() = findViewById<TextView>(R.id.pollTitleTextView)

    override fun includeResults(): Boolean = includeResults

    override fun generateResource(imageProperties: ImageProperties, callback: (() -> Unit)?) {
        // Both this view and its inner layout get 1000 by 1000 params and bounds so the later
        // capture draws at that size.
        layoutParams = ViewGroup.LayoutParams(1000, 1000)
        layout(0, 0, 1000, 1000)
        val layout: ConstraintLayout = findViewById(R.id.imageToShareLayout)
        layout.layoutParams = ConstraintLayout.LayoutParams(1000, 1000)
        // An empty URL results when no user is signed in, or the user is not found or has no
        // photo, and it makes loadUrlIntoImageView skip loading.
        val photoUrl = if (LipsiUser.signedUserId == null) "" else (LipsiUserRepository.getUserByIdNow(LipsiUser.signedUserId!!)?.photoUrl ?: "")
        if (imageProperties.isSticker)
            findViewById<TextView>(R.id.messageMeTextView).text = LipsiApplication.instance!!.getString(R.string.lipsi_polls_snap_profile)
        else
            findViewById<TextView>(R.id.messageMeTextView).text = LipsiApplication.instance!!.getString(R.string.lipsi_polls_message_me)
        findViewById<TextView>(R.id.userPathTextView).text = LipsiUser.getUserLink()
        findViewById<View>(R.id.backgroundView).setBackgroundColor(imageProperties.backgroundColor)
        findViewById<TextView>(R.id.messageMeTextView).setTextColor(imageProperties.textColor)
        findViewById<TextView>(R.id.lipsiForAndroidTextView).setTextColor(imageProperties.textColor)
        // refreshPoll runs only after the photo load finishes or is skipped, and the callback is
        // handed on to it rather than called here.
        loadUrlIntoImageView(photoUrl, findViewById<CircleImageView>(R.id.userPhotoImageView)) { refreshPoll(callback) }
    }

    override fun buttonWidth() = 760
}
