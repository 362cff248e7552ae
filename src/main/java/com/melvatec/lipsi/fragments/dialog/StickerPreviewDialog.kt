/*
 * Shows a sticker image loaded from a URL kept in the fragment arguments. get finds an existing
 * dialog under the tag or creates one that stores the URL in a new arguments bundle. The image is
 * loaded with Glide each time the dialog starts.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.glide.GlideApp

import kotlinx.android.synthetic.main.dialog_sticker_preview.view.*

class StickerPreviewDialog : BaseDialogFragment() {

    companion object {

        private const val STICKER_URL = "STICKER_URL"

        /**
         * A null fragmentManager skips the lookup and always gives a new dialog. A dialog found by
         * tag keeps its old URL, because stickerUrl is only stored on a new instance.
         */
        fun get(fragmentManager: FragmentManager?, tag: String, stickerUrl: String? = null) : StickerPreviewDialog? {
            return (fragmentManager?.findFragmentByTag(tag) as? StickerPreviewDialog) ?: StickerPreviewDialog().apply {
                val bundle = Bundle().apply { putString(STICKER_URL, stickerUrl) }
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_sticker_preview

    override fun onStart() {
        super.onStart()
        activity?.let {
            // The load runs only while the activity is alive, so a destroyed or finishing activity
            // gets no Glide request.
            if (!it.isDestroyed && !it.isFinishing) {
                it.let {
                    val stickerUrl = arguments?.getString(STICKER_URL)
                    GlideApp.with(it).load(stickerUrl).into(requireView().stickerPreviewImageView)
                }
            }
        }
    }

}
