/*
 * Renders a fixed 1000 by 1000 pixel profile card for sharing. generateResource sizes the view and
 * its root layout, then chooses the caption by whether the image is a sticker. It then loads the
 * signed-in user's photo URL into the circular image. Only when that load calls back does it apply
 * text, colours and background, and then fire the optional callback. Callers should therefore
 * treat the callback as the signal that the card is complete.
 */
package com.melvatec.lipsi.views

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.repository.LipsiUserRepository
import de.hdodenhof.circleimageview.CircleImageView

/**
 * question is passed to setupTextData and replaces the default prompt text whenever it is
 * non-empty.
 */
class ShareProfileImageView(context: Context?, val question: String): ShareImageView(context) {
    init {
        inflate(context, R.layout.view_image_to_share, this)
    }

    override fun generateResource(
        imageProperties: ImageProperties,
        callback: (() -> Unit)?
    ) {
        // Both the params and the layout bounds are set here, so the view has its size without
        // waiting for a parent to measure it.
        layoutParams = ViewGroup.LayoutParams(1000, 1000)
        layout(0, 0, 1000, 1000)

        findViewById<ConstraintLayout>(R.id.imageToShareLayout).let {
            it.layoutParams = ConstraintLayout.LayoutParams(1000, 1000)
        }

        // Falls back to an empty path when nobody is signed in, when the repository has no such
        // user, or when the user has no photoUrl.
        val userImagePath =
            if (LipsiUser.signedUserId == null) ""
            else LipsiUserRepository.getUserByIdNow(LipsiUser.signedUserId!!)?.photoUrl ?: ""


        // Sticker images get the snap-profile caption, and all other images get the message-me
        // caption.
        if (imageProperties.isSticker)
            findViewById<TextView>(R.id.messageMeTextView).text =
                LipsiApplication.getInstance().getString(R.string.lipsi_share_snap_profile)
        else
            findViewById<TextView>(R.id.messageMeTextView).text =
                LipsiApplication.getInstance().getString(R.string.lipsi_share_message_me)

        // Text and background are applied inside the completion lambda, so the callback always
        // runs after they are set.
        loadUrlIntoImageView(userImagePath,
            findViewById<CircleImageView>(R.id.userPhotoImageView)) {
            setupTextData(imageProperties.textColor, question)
            findViewById<ImageView>(R.id.backgroundView).setBackgroundColor(imageProperties.backgroundColor)
            callback?.invoke()
        }
    }




    internal fun setupTextData(@ColorInt textColor: Int, question: String?) {
        findViewById<TextView>(R.id.userPathTextView).text = LipsiUser.getUserLink()
        // A null or empty question falls back to the default ask-me-anything string.
        if (question.isNullOrEmpty())
            findViewById<TextView>(R.id.linkQuestionTextView).text =
                LipsiApplication.getInstance().getString(R.string.lipsi_share_ask_me_anything)
        else
            findViewById<TextView>(R.id.linkQuestionTextView).text = question
        findViewById<TextView>(R.id.linkQuestionTextView).setTextColor(textColor)
        findViewById<TextView>(R.id.userPathTextView).setTextColor(textColor)
        findViewById<TextView>(R.id.messageMeTextView).setTextColor(textColor)
        findViewById<TextView>(R.id.lipsiForAndroidTextView).setTextColor(textColor)
    }
}
