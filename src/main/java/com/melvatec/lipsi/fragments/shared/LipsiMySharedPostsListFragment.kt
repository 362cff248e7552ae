/*
 * Shows the signed-in user's own shared posts by reusing the base list and filling in its hooks
 * for this feed. Like and follow taps do nothing here. The more-actions tap offers only removal,
 * behind a confirm dialog, and the removal goes through the view model with success and error
 * callbacks. When the list is empty, the label text depends on whether sharing is enabled for the
 * current user.
 */
package com.melvatec.lipsi.fragments.shared

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.shared.MySharedPostsListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.manager.RemoteConfigManager
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.sharing.BaseSharedContentUiModel
import com.melvatec.lipsi.views.LipsiDialogs

import kotlinx.android.synthetic.main.fragment_shared_content.view.*

class LipsiMySharedPostsListFragment : LipsiBaseSharedPostsListFragment() {

    override lateinit var viewModel: MySharedPostsListViewModel
        private set

    // The view model is fetched before super.onViewCreated because the base populateViews reads
    // viewModel right away. Reversing the order would throw on the uninitialized lateinit.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(MySharedPostsListViewModel::class.java)
        super.onViewCreated(view, savedInstanceState)
    }

    // The loading dialog is skipped while the fragment is not visible.
    override fun showLoadingProgress() {
        if (isVisible) super.showLoadingProgress()
    }

    // Hides the dialog directly, because the base updateUI does not hide it on an empty page.
    override fun showEmptyListLabel() {
        (activity as LipsiBaseActivity?)?.loadingProgressDialogHide()
        val currentUserId = LipsiUser.signedUserId

        // With no signed-in user the remote config check is skipped and the disabled text is
        // shown. Otherwise the sharing config decides for that user id.
        val shareOption = if (currentUserId == null) false else RemoteConfigManager.Sharing().enabledForUser(currentUserId)

        requireView().emptySharedPostsTextView.apply {
            visibility = View.VISIBLE

            text = getString(if (shareOption) {
                R.string.lipis_posts_empty_shared_posts_feature_enabled
            } else {
                R.string.lipis_posts_empty_shared_posts_feature_disabled
            })
        }
    }

    override fun likePost(sharedContentId: String, like: Boolean, successAction: () -> Unit, errorAction: (t: Throwable) -> Unit) {
        // Do nothing
    }

    override fun changeFollowStateOrMessage(user: UserUiModel) {
        // Do nothing
    }

    override fun isMyFeed() = true

    override fun showActionsDialog(sharedContentUiModel: BaseSharedContentUiModel) {
        activity?.let { fragmentActivity ->
            LipsiDialogs.showCancellableOkCancelDialog(fragmentActivity, R.string.shared_content_remove_dialog_title,
                    listener = object : LipsiDialogs.OnClickListener {
                override fun onOkClicked() {
                    removeSharedContent(sharedContentUiModel.id)
                }
            })
        }
    }

    // Both callbacks do nothing if the fragment has lost its activity by the time they run. On
    // success the removal event is logged and a confirmation is shown; on failure the error's
    // localized message is shown.
    private fun removeSharedContent(sharedContentId: String) {
        viewModel.removeSharedContent(sharedContentId, {
            activity?.let { fragmentActivity ->
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.UserRemovedSharedPost)
                LipsiDialogs.showOkDialog(fragmentActivity,
                        titleId = null, messageId = R.string.shared_content_remove_dialog_success_title)
            }
        }, {
            activity?.let { fragmentActivity ->
                LipsiDialogs.showCancellableOkDialog(fragmentActivity, it.localizedMessage)
            }
        })
    }
}
