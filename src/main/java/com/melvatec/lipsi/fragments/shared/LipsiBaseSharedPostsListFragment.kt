/*
 * Base fragment that shows a paged list of shared posts in a RecyclerView and passes taps on each
 * post to hooks that subclasses implement. After the view is created, populateViews sets up the
 * list and builds the adapter with its click listener. It then shows the loading dialog and starts
 * observing the view model's content and error streams. Each content page goes to updateUI, which
 * either hides the progress or asks the subclass for its empty label. Taps that need the network
 * check connectivity first and show an offline dialog if there is none.
 */
package com.melvatec.lipsi.fragments.shared

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.paging.PagedList
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.shared.BaseSharedPostsListViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.sharing.BaseSharedContentUiModel
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.adapters.SharedContentAdapter

import kotlinx.android.synthetic.main.fragment_shared_content.view.*

abstract class LipsiBaseSharedPostsListFragment : LipsiBaseFragment() {

    // Read by populateViews during onViewCreated, so a subclass must assign it before calling
    // super.onViewCreated.
    abstract val viewModel: BaseSharedPostsListViewModel

    // Ids of posts whose like request is still in flight
    private val blockedSharedContentLikes = HashSet<String>()
    // Created in populateViews and fed each new page by updateUI, so it cannot be used before
    // onViewCreated has run.
    protected lateinit var adapter: SharedContentAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shared_content, container, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    // trackAnalytics is turned off before the base onResume runs. The whole list is then rebound
    // so every visible row is redrawn from its current data.
    override fun onResume() {
        trackAnalytics = false
        super.onResume()
        requireView().sharedPostsRecyclerView.adapter?.notifyDataSetChanged()
    }

    // Calls trackAnalytics(true) each time the fragment is shown again; hiding it adds nothing
    // beyond the base behaviour.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            trackAnalytics(true)
        }
    }

    open fun showLoadingProgress() {
        (activity as LipsiBaseActivity?)?.loadingProgressDialogShow()
    }

    // The hide is posted to run 20 ms later on the calling thread's looper rather than at once.
    // The activity is looked up only when it runs, so nothing happens if the fragment has detached
    // by then.
    open fun hideLoadingProgress() {
        Handler().postDelayed({
            (activity as LipsiBaseActivity?)?.loadingProgressDialogHide()
        }, 20)
    }

    private fun populateViews() {
        val baseActivity = baseActivity
        requireView().sharedPostsRecyclerView.apply {
            setHasFixedSize(true)

            layoutManager = object : LinearLayoutManager(this@LipsiBaseSharedPostsListFragment.context) {
                override fun supportsPredictiveItemAnimations() = false
            }

            val dividerItemDecoration = DividerItemDecoration(this@LipsiBaseSharedPostsListFragment.context, (layoutManager as LinearLayoutManager).orientation)
            // The !! throws if the divider drawable cannot be loaded.
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.shared_post_divider)!!)
            addItemDecoration(dividerItemDecoration)
        }

        adapter = SharedContentAdapter(isMyFeed(), object : SharedContentAdapter.OnClickListener {
            override fun onCreatorClicked(user: UserUiModel) {
                changeFollowStateOrMessage(user)
            }

            override fun onLikeClicked(sharedContentUiModel: BaseSharedContentUiModel) {
                if (!NetworkStateReceiver.isConnectedToInternet()) {
                    showOfflineErrorDialog()
                    return
                }
                if (blockedSharedContentLikes.contains(sharedContentUiModel.id)) {
                    return
                }
                // The request asks for the opposite of the current state: a post with likedByMe
                // true sends like=false, and one with false sends like=true.
                val like = !sharedContentUiModel.likedByMe
                // The id is blocked before the request starts and freed by either the success or
                // the error callback. A second tap on the same post while the first request is in
                // flight therefore returns early at the check above.
                blockedSharedContentLikes.add(sharedContentUiModel.id)
                likePost(sharedContentUiModel.id, like, {
                    blockedSharedContentLikes.remove(sharedContentUiModel.id)
                }, {
                    blockedSharedContentLikes.remove(sharedContentUiModel.id)
                })
            }

            override fun onCommentsClicked(sharedContentUiModel: BaseSharedContentUiModel) {
                if (!NetworkStateReceiver.isConnectedToInternet()) {
                    showOfflineErrorDialog()
                    return
                }
                IntentHelper.startCommentsActivity(baseActivity, sharedContentUiModel.id)
            }

            override fun onMoreClicked(sharedContentUiModel: BaseSharedContentUiModel) {
                if (!NetworkStateReceiver.isConnectedToInternet()) {
                    showOfflineErrorDialog()
                    return
                }
                showActionsDialog(sharedContentUiModel)
            }

            override fun onShareClicked(sharedContentUiModel: BaseSharedContentUiModel) {
                if (!NetworkStateReceiver.isConnectedToInternet()) {
                    showOfflineErrorDialog()
                    return
                }
                sharePost(sharedContentUiModel)
            }
        })
        requireView().sharedPostsRecyclerView.adapter = adapter

        // Shown before observing starts. It is hidden by updateUI on a non-empty page, by the
        // subclass's showEmptyListLabel on an empty one, or by the error observer.
        showLoadingProgress()
        viewModel.contentLiveData.observe(this, Observer {
            updateUI(it)
        })
        viewModel.errorLiveData.observe(this, Observer {
            // Hides the dialog at once, not through the delayed hideLoadingProgress, then shows
            // the error's toString text only if an activity is still attached.
            baseActivity.loadingProgressDialogHide()
            activity?.let { fragmentActivity ->
                LipsiDialogs.showCancellableOkDialog(fragmentActivity, it.toString())
            }
        })
    }

    // The list is handed to the adapter in both branches, so an empty page also clears any rows
    // shown before. The empty branch leaves hiding the progress dialog to the subclass.
    private fun updateUI(sharedContent: PagedList<BaseSharedContentUiModel>) {
        if (sharedContent.isEmpty()) {
            showEmptyListLabel()
        } else {
            hideLoadingProgress()
            requireView().emptySharedPostsTextView.visibility = View.GONE
        }
        adapter.submitList(sharedContent)
    }

    abstract fun likePost(sharedContentId: String, like: Boolean, successAction: () -> Unit, errorAction: (t: Throwable) -> Unit)
    abstract fun changeFollowStateOrMessage(user: UserUiModel)
    abstract fun isMyFeed(): Boolean

    // The body is empty, so sharing does nothing unless a subclass overrides it; the connectivity
    // check in onShareClicked still runs first.
    open fun sharePost(sharedContentUiModel: BaseSharedContentUiModel) {
        // Optional implementation
    }

    abstract fun showActionsDialog(sharedContentUiModel: BaseSharedContentUiModel)

    abstract fun showEmptyListLabel()
}
