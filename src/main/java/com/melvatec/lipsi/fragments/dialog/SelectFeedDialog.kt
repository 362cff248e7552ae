/*
 * Shows a choice between top posts and the user's own posts. It highlights the button that matches
 * initialState, reports the tapped choice through onFeedTypeSelectedListener and then closes
 * itself. Both fields are read only once the view exists, so callers set them before the dialog is
 * shown.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.FeedType

import kotlinx.android.synthetic.main.dialog_select_feed.view.*

class SelectFeedDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_select_feed

    var onFeedTypeSelectedListener: ((FeedType) -> Unit)? = null
    var initialState: FeedType = FeedType.TopPosts

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        trackAnalytics = false

        // Only TopPosts and MyPosts have a button to highlight, so any other FeedType leaves both
        // buttons unselected.
        when(initialState) {
            FeedType.TopPosts ->requireView().topPostsButton.isSelected = true
            FeedType.MyPosts -> requireView().yourPostsButton.isSelected = true
            else -> {}
        }

        // Both buttons share one listener. It selects the tapped button and clears the other, so
        // exactly one stays highlighted.
        val onClickListener = View.OnClickListener { view ->
            requireView().topPostsButton.isSelected  = view == requireView().topPostsButton
            requireView().yourPostsButton.isSelected = view == requireView().yourPostsButton
            // Any view other than the top posts button maps to MyPosts. The dialog closes even
            // when no listener is set.
            onFeedTypeSelectedListener?.invoke(if (view == requireView().topPostsButton) { FeedType.TopPosts } else { FeedType.MyPosts })
            dismissAllowingStateLoss()
        }
        requireView().topPostsButton.setOnClickListener(onClickListener)
        requireView().yourPostsButton.setOnClickListener(onClickListener)
    }

}
