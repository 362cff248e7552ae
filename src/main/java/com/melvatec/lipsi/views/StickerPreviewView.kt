/*
 * Shows a sticker in an overlay by loading its image into the preview ImageView, and records which
 * sticker is on screen until the close button or hide clears it. Each constructor inflates the
 * layout and wires the close button. show picks the loader by sticker type: GIFs go through
 * Glide's GIF path, and anything else goes through LipsiImageLoader.
 */
package com.melvatec.lipsi.views

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

class StickerPreviewView : FrameLayout {

    /**
     * Non-null exactly between a show call and the next hide; it can be read from outside but is
     * set only by this class.
     */
    var selectedSticker: AssetsUiModel? = null
        private set

    constructor(context: Context?) : super(context){
        inflate(getContext(), R.layout.view_sticker_preview, this)
        findViewById<ImageView>(R.id.stickerPreviewCloseButton).setOnClickListener { hide() }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        inflate(getContext(), R.layout.view_sticker_preview, this)
        findViewById<ImageView>(R.id.stickerPreviewCloseButton).setOnClickListener { hide() }

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
        : super(context, attrs, defStyleAttr){
        inflate(getContext(), R.layout.view_sticker_preview, this)
        findViewById<ImageView>(R.id.stickerPreviewCloseButton).setOnClickListener { hide() }
    }

    fun show(stickerModel: AssetsUiModel){
        val activity = context as? Activity

        activity?.let {
            // Loading is skipped when the context is not an Activity or the activity is being torn
            // down, yet the view is still made visible and the sticker recorded below.
            if (!activity.isDestroyed && !activity.isFinishing) {
                if (AssetsUiModel.isGif(stickerModel)) {
                    GlideApp.with(activity)
                        .asGif()
                        .load(stickerModel.path)
                        .into(findViewById<ImageView>(R.id.stickerPreviewImageView))
                } else {
                    LipsiImageLoader.loadImage(activity,
                        stickerModel.path,
                        findViewById<ImageView>(R.id.stickerPreviewImageView),
                        true)
                }
            }
        }
        visibility = View.VISIBLE
        selectedSticker = stickerModel
    }

    fun hide(){
        visibility = View.GONE
        selectedSticker = null
    }
}
