/*
 * Shows a review-request dialog whose title, optional front image or emoji, and up to two option
 * buttons come from a ReviewRequestModel stored as a serializable argument. The companion get
 * returns the fragment already registered under a tag, or builds a new one that carries the model.
 * onViewCreated reads the model, hides every optional view and then shows only the ones the model
 * supplies. Each option button runs its listener, if one is set, and then dismisses the dialog.
 */
package com.melvatec.lipsi.fragments.dialog.review_request

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.melvatec.lipsi.R
import com.melvatec.lipsi.fragments.dialog.BaseDialogFragment
import com.melvatec.lipsi.model.ui.review_request.ReviewRequestModel

import kotlinx.android.synthetic.main.dialog_review_request_customizable.view.*

class ReviewRequestCustomizableDialog : BaseDialogFragment() {

    private var reviewRequestModel: ReviewRequestModel? = null

    override fun getLayoutId(): Int = R.layout.dialog_review_request_customizable

    // Optional callbacks that the left and right buttons run just before the dialog dismisses
    // itself; when one is null, its button only dismisses.
    var onLeftClickedListener: (( () -> Unit )?)? = null
    var onRightClickedListener: (( () -> Unit )?)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument, or one of another type, gives null. The whole block below is then
        // skipped and the layout keeps its default visibility, but the click handlers are still
        // attached.
        reviewRequestModel = arguments?.getSerializable(MODEL) as? ReviewRequestModel

        reviewRequestModel?.let { model ->

                requireView().titleTextView.text = model.title
                // Every optional view starts GONE, so only the parts the model provides are shown.
                // An option with neither emoji nor text leaves its button hidden.
                hideAll()

                if(model.frontImageResourceId != null) {
                    requireView().frontEmojiImageView.visibility = View.VISIBLE
                    requireView().frontEmojiImageView.setImageResource(model.frontImageResourceId!!)
                }

                if(model.frontEmojiStringId != null) {
                    requireView().frontEmojiTextView.visibility = View.VISIBLE
                    requireView().frontEmojiTextView.setText(model.frontEmojiStringId!!)
                }

                // Emoji takes precedence over text
                model.leftOption?.emoji?.let {
                    requireView().leftOptionEmoji.text = it
                    requireView().leftOptionEmoji.visibility = View.VISIBLE
                    requireView().leftButton.visibility = View.VISIBLE
                } ?: run {
                    model.leftOption?.text?.let {
                        requireView().leftOptionText.text = it
                        requireView().leftOptionText.visibility = View.VISIBLE
                        requireView().leftButton.visibility = View.VISIBLE
                    }
                }

                model.rightOption?.emoji?.let {
                    requireView().rightOptionEmoji.text = it
                    requireView().rightOptionEmoji.visibility = View.VISIBLE
                    requireView().rightButton.visibility = View.VISIBLE
                } ?: run {
                    model.rightOption?.text?.let {
                        requireView().rightOptionText.text = it
                        requireView().rightOptionText.visibility = View.VISIBLE
                        requireView().rightButton.visibility = View.VISIBLE
                    }
                }
            }
            // These handlers are attached even without a model. dismissAllowingStateLoss lets the
            // click close the dialog without failing after the host's state has been saved.
            requireView().leftButton.setOnClickListener {
                onLeftClickedListener?.invoke()
                dismissAllowingStateLoss()
            }

            requireView().rightButton.setOnClickListener {
                onRightClickedListener?.invoke()
                dismissAllowingStateLoss()
            }
        }

    private fun hideAll() {
        requireView().frontEmojiImageView.visibility = View.GONE
        requireView().frontEmojiTextView.visibility = View.GONE
        requireView().leftButton.visibility = View.GONE
        requireView().rightButton.visibility = View.GONE
        requireView().leftOptionEmoji.visibility = View.GONE
        requireView().leftOptionText.visibility = View.GONE
        requireView().rightOptionEmoji.visibility = View.GONE
        requireView().rightOptionText.visibility = View.GONE
    }

    companion object {
        private const val MODEL = "model"

        /**
         * When a dialog is already registered under the tag, it is returned as it is and the
         * supplied model is not put into its arguments. This method only builds or finds the
         * instance; it does not show it.
         */
        fun get(activity: AppCompatActivity, tag: String, reviewRequestModel: ReviewRequestModel): ReviewRequestCustomizableDialog {
            return activity.supportFragmentManager.findFragmentByTag(tag) as? ReviewRequestCustomizableDialog ?: ReviewRequestCustomizableDialog().apply {
                Bundle().also { args ->
                    args.putSerializable("model", reviewRequestModel)
                    arguments = args
                }
            }
        }
    }
}
