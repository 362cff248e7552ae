/*
 * Shows the public feed of shared posts, binding a PublicSharedPostsListViewModel before the base
 * fragment's setup runs and adding pull-to-refresh on top. List actions (liking, opening a user's
 * profile, reporting, sharing a quote) are checked against connectivity or the attached activity,
 * then passed to the view model, a dialog or an intent. A pull sets a flag, and the next insert or
 * move the adapter reports clears it, so the spinner and scroll reset once per pull.
 */
package com.melvatec.lipsi.fragments.shared

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.ProfileDialogAddon
import com.melvatec.lipsi.activity.arch.viewmodel.shared.BaseSharedPostsListViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.shared.PublicSharedPostsListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.dialog.UserProfileDialog
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.sharing.BaseSharedContentUiModel
import com.melvatec.lipsi.model.ui.sharing.MotivationContentUiModel
import com.melvatec.lipsi.views.LipsiDialogs

class LipsiPublicSharedPostsListFragment : LipsiBaseSharedPostsListFragment(), ProfileDialogAddon{

    /**
     * Set by a pull-to-refresh and cleared by the adapter observer on the first insert or move
     * after it.
     */
    private var refreshingLayout = false
    override lateinit var viewModel: PublicSharedPostsListViewModel

    /**
     * Looked up on every access through view!!, so reading it before onViewCreated or after the
     * view is destroyed throws.
     */
    private val pullToRefreshLayout: SwipeRefreshLayout
        get() = view!!.findViewById(R.id.pullToRefreshLayout)

    private val sharedPostsRecyclerView: RecyclerView
        get() = view!!.findViewById(R.id.sharedPostsRecyclerView)

    /*
        We need to override 'onViewCreated' to init the right viewModel
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        // Assigned before super.onViewCreated so the lateinit property is already set during the
        // base fragment's setup; reading it unset throws.
        viewModel = ViewModelProviders.of(this).get(PublicSharedPostsListViewModel::class.java)

        super.onViewCreated(view, savedInstanceState)

        // Needs the fragment's view, since the refresh layout is found through view!!.
        setupPullToRefreshLayout()
    }

    override fun changeFollowStateOrMessage(user: UserUiModel){
        val activity = activity as LipsiBaseActivity?

        if (activity != null){
            if (NetworkStateReceiver.isConnectedToInternet()){
                //if not already added
                if (activity.supportFragmentManager.findFragmentByTag(UserProfileDialog::class.java.name) == null){
                    showUserProfileDialog(user, activity.supportFragmentManager)
                }

            } else {
                activity.showOfflineErrorDialog()
            }
        }
    }

    /**
     * When offline, neither successAction nor errorAction is called; only the offline dialog
     * appears, and only if an activity is attached.
     */
    override fun likePost(sharedContentId: String, like: Boolean, successAction: () -> Unit, errorAction: (Throwable) -> Unit) {
        if (NetworkStateReceiver.isConnectedToInternet()){
            viewModel.updateReactionToPost(sharedContentId, like, successAction, errorAction)
        } else {
            val activity = activity as LipsiBaseActivity?
            activity?.showOfflineErrorDialog()
        }
    }

    override fun showActionsDialog(sharedContentUiModel: BaseSharedContentUiModel) {
        activity?.let {
            // The option the user picks is sent unchanged as the report reason.
            LipsiDialogs.showCancellableReportSharedContentDialog(it, R.string
                    .shared_content_report_dialog_title, object : LipsiDialogs.OptionSelectedListener {
                override fun onOptionSelected(option: String) {
                    reportSharedContent(sharedContentUiModel.id, option)
                }
            })
        }
    }

    override fun sharePost(sharedContentUiModel: BaseSharedContentUiModel) {
        // Only motivation posts carry quote text to share; any other post type is ignored without
        // feedback.
        if (sharedContentUiModel is MotivationContentUiModel) {
            context?.let {
                IntentHelper.startShareQuoteActivity(it, sharedContentUiModel.quoteText)
            }
        }
    }

    private fun setupPullToRefreshLayout() {
        pullToRefreshLayout.isEnabled = true
        pullToRefreshLayout.setColorSchemeResources(R.color.lipsi_blue)

        pullToRefreshLayout.setOnRefreshListener {
            FirebaseProxy.customEvent(FirebaseProxy.EventTypes.UserRefreshedPublicPosts)
            viewModel.refreshSharedContent()
            refreshingLayout = true
            // The spinner is hidden at once, and updateIfRefreshed hides it again when the new
            // data arrives.
            pullToRefreshLayout.isRefreshing = false
        }

        // Only inserts and moves end a refresh; if a reload reports only changes or removals, the
        // flag stays set until a later insert or move.
        adapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int){
                super.onItemRangeInserted(positionStart, itemCount)
                updateIfRefreshed()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int){
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                updateIfRefreshed()
            }

            private fun updateIfRefreshed(){
                if (refreshingLayout){
                    refreshingLayout = false

                    pullToRefreshLayout.isRefreshing = false
                    // Dropping pooled rows makes the list build fresh views for the reloaded items
                    // before jumping back to the first one.
                    sharedPostsRecyclerView.recycledViewPool.clear()
                    sharedPostsRecyclerView.scrollToPosition(0)
                }
            }
        })
    }

    override val lipsiActivity: LipsiBaseActivity? get() {
        return activity as? LipsiBaseActivity
    }

    override fun isMyFeed(): Boolean {
        return false
    }

    /**
     * The public feed shows no empty-list label.
     */
    override fun showEmptyListLabel() { }

    private fun reportSharedContent(sharedContentId: String, reason: String) {
        // The failure callback is empty, so a failed report gives no feedback, and success is
        // logged and shown only while an activity is attached.
        viewModel.reportSharedContent(sharedContentId, reason, {
            activity?.let {
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.UserReportedSharedPost)
                LipsiDialogs.showOkDialog(it, titleId = null, messageId = R.string.shared_content_report_dialog_success_title)
            }
        }, { })
    }

}
