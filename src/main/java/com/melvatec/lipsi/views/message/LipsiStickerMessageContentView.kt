/*
 * Shows a sticker message by loading message.mediaPath with Glide over a rounded placeholder, and
 * takes the view's accessibility description from the same path.
 */
package com.melvatec.lipsi.views.message

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.ImageView

import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.LipsiMessagesHelper
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.ui.messages.LipsiStickerMessageAdapterModel

class LipsiStickerMessageContentView : BaseMessageContentView<LipsiStickerMessageAdapterModel> {

    /**
     * All three constructors inflate the same layout, so update can always find messageImageView.
     */
    constructor(context: Context?) : super(context) {
        inflate(context, R.layout.item_lipsi_gif_protocol_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.item_lipsi_gif_protocol_message_content, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_lipsi_gif_protocol_message_content, this)
    }

    override fun update(message: LipsiStickerMessageAdapterModel) {
        val thumbnailDrawable = getThumbnailDrawable()

        val requestOptions = RequestOptions()
            .placeholder(thumbnailDrawable)
            .transforms(FitCenter())

        // The load runs only when the context is an Activity that is still alive. Otherwise the
        // image is left unset, but the description below is still applied.
        val activity = context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            GlideApp.with(activity)
                .load(message.mediaPath)
                .apply(requestOptions)
                .into(findViewById<ImageView>(R.id.messageImageView))
        }
        findViewById<ImageView>(R.id.messageImageView).contentDescription =
            LipsiMessagesHelper.getStickerContentDescription(message.mediaPath)
    }

    /**
     * Returns a new drawable on each call. Its 16-pixel corner radius makes the placeholder
     * rounded while the sticker loads.
     */
    private fun getThumbnailDrawable() : Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = 16f
        return gradientDrawable
    }
}
