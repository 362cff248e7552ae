package com.melvatec.lipsi.fragments.stickerpop_v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopCollectionsViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.StickersHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.model.StickerpopMapper
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.views.adapters.StickerpopCollectionAdapter
import com.melvatec.lipsi.views.widgets.LipsiToggleButton

import kotlinx.android.synthetic.main.fragment_browse_stickers.*

/**
 * This class is responsible for the Stickerpop Collections Browse
 * and Search features.
 *
 * Features:
 * - List all Stickerpop Collections
 * - Search for Stickerpop Collections by key word, with pagination.
 */
class LipsiStickerpopCollectionsFragment : LipsiBaseFragment() {

    private var isSubscriptionPurchased = false

    private var collectionsViewModel: StickerpopCollectionsViewModel? = null

    private var isLoading = false
    private var isLastPage = false

    private var allCollectionsCount = 0

    var onCollectionSelectedListener: ((collectionView: ImageView, data: StickerpopCollectionData) -> Unit)? = null

    /**
     * Inflate the Layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment manager attaches the view, so it is not added to the container here.
        return inflater.inflate(R.layout.fragment_browse_stickers, container, false)
    }

    /**
     * Setup a Stickerpop Collections RecyclerView and let the user
     * search for the Stickerpop Collections.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupStickerpopCollectionsView()

        setupViewModel()

        // Collection Search
        setupCollectionsSearch()

        // A missing argument counts as false and hides the toggle.
        if(arguments?.getBoolean(TOP_BAR_VISIBLE, false) == true) {
            stickerpopV2ToggleButton.visibility = View.VISIBLE
            // By default, browse is shown
            stickerpopV2ToggleButton.clickRight()
            stickerpopV2ToggleButton.onClickListener = (object :
                LipsiToggleButton.OnClickListener {
                override fun onLeftClicked() {
                    // Tells the caller to show the feed instead of this browse screen.
                    val data = Intent().apply { putExtra("show_feed", true) }
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }

                override fun onRightClicked() {
                    // don't change anything
                }
            })
        } else {
            stickerpopV2ToggleButton.visibility = View.GONE
        }

        closeStickerpopSearch.setOnClickListener{ activity?.finish() }

        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopCollectionsShow)
    }

    /**
     * Prepare and show the Get Stickers button,
     * based on user's Gold Subscription.
     */
    private fun setupStickerpopButton() {
        // Hidden if either the local purchase flag or an active Gold subscription says the user
        // has access.
        if (!isSubscriptionPurchased && !LipsiGoldManager.goldSubscriptionIsActive) {
            unlockStickersContainer.visibility = View.VISIBLE
            // Set a click listener on the Get Stickers button
            getStickersButton.setOnClickListener {
                activity?.apply {
                    IntentHelper.startStickersPaywallV2Activity(this)
                    FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopGetStickersClicked)
                }
            }
        } else {
            unlockStickersContainer.visibility = View.GONE
        }
    }

    /**
     * Prepare the Stickerpop Collections RecyclerView with a dedicated
     * Adapter and the element click listener that passes the selected
     * Collection to the onCollectionSelectedListener.
     */
    private fun setupStickerpopCollectionsView() {
        // Without an activity nothing is set up and the RecyclerView keeps no adapter.
        activity?.let {
            // Create a Recycler View Adapter
            val adapter = StickerpopCollectionAdapter()

            // Set the item click listener that forwards the selected Collection
            adapter.onCollectionSelectedListener = { collectionView, collection ->
                // Trigger handler with the API model of the Collection
                onCollectionSelectedListener?.invoke(
                    collectionView,
                    StickerpopMapper.Collection.fromUItoApi(collection)
                )
            }

            // Create Grid layout
            val layoutManager = GridLayoutManager(
                it,
                2,
                GridLayoutManager.VERTICAL,
                false
            )

            // Set the Recycler View
            stickerpopCollectionRecyclerView.apply {
                setAdapter(adapter)
                setLayoutManager(layoutManager)
            }
        }
    }

    /**
     * Prepare the View Model for the Search Collections feature,
     * provide list of Collections when observed.
     */
    private fun setupViewModel() {
        activity?.let {
            // Search View Model
            collectionsViewModel =
                ViewModelProviders.of(it).get(StickerpopCollectionsViewModel::class.java)

            // Subscribe and wait on Collections
            collectionsViewModel?.collectionsLiveData?.observe(viewLifecycleOwner, Observer { collectionSearchData ->
                if (collectionSearchData == null) {
                    return@Observer
                }
                val collections = collectionSearchData.collections

                if (collections != null) {
                    // Counts every collection received, including the empty ones filtered out
                    // below, so paging follows the number delivered rather than the number shown.
                    allCollectionsCount = collections.size

                    // Grid adapter and the Collections already in the feed
                    val gridAdapter =
                        stickerpopCollectionRecyclerView.adapter as? StickerpopCollectionAdapter
                    val oldCollections =
                        StickersHelper.getStickerpopStickersFeed()?.collections

                    // Add non-empty Collections only
                    val newCollections = collections.filter { apiCollection ->
                        apiCollection.stickersCount > 0
                    }.map { apiCollection ->
                        StickerpopMapper.Collection.fromApiToUI(
                            apiCollection,
                            oldCollections?.contains(apiCollection) == true
                        )
                    }
                    gridAdapter?.items = ArrayList(newCollections)
                    gridAdapter?.notifyDataSetChanged()

                    // Setup State
                    isLoading = false
                    // Loading state is only reset when a non-null list arrives.
                    isLastPage = collectionSearchData.isLastPage
                }
            })
            // Started after the observer is attached, so the first result reaches it.
            collectionsViewModel?.initCollectionsSearch()

            // Subscription Purchased indicator
            val stickerpopViewModel =
                ViewModelProviders.of(this).get(StickerpopViewModel::class.java)
            stickerpopViewModel.stickerpopPurchasedLiveData.observe(this, Observer { purchased ->
                // Hide or show paywall button
                this.isSubscriptionPurchased = purchased
                // Re-evaluated on every emission, so the button follows purchase changes.
                setupStickerpopButton()
            })
        }
    }

    /**
     * Let the user search for Stickerpop Collections by key word.
     */
    private fun setupCollectionsSearch() {
        // Setup Input Field delay
        val handler = Handler()

        searchStickersEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Cancel the previously scheduled search
                handler.removeCallbacksAndMessages(null)

                // The pending search has already been cancelled, so a null text schedules nothing.
                if (s == null) return

                // Set a new delayed task
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        // Search input field could be closed prior
                        // to the runnable executing
                        if (searchStickersEditText == null) {
                            return
                        }

                        // Reads the field at run time rather than the captured text, so the latest
                        // input is searched.
                        val searchTerm = searchStickersEditText.text.toString()

                        // Search
                        collectionsViewModel?.searchCollections(searchTerm)
                    }
                }, SEARCH_DELAY_MS)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Scrolling (infinite): search pagination
        stickerpopCollectionRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager =
                    stickerpopCollectionRecyclerView.layoutManager as GridLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // Check if we reached the Bottom and we are not Loading,
                // we are not at The Last page
                if (!isLoading && !isLastPage) {
                    // Bottom is reached when the last visible position touches the item count. The
                    // non-negative check skips the RecyclerView.NO_POSITION (-1) case, reported
                    // when no item is laid out.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // Load more items if we have more than a page (20 Collections)
                        if (allCollectionsCount >= StickerpopCollectionsViewModel.SEARCH_PAGE_SIZE) {
                            // Page size is taken as 20 and pages count from 1, so the next page
                            // follows the number already received, e.g. 40 collections gives page
                            // 40 / 20 + 1 = 3. A count that is not a multiple of 20 rounds down,
                            // e.g. 45 also gives page 3.
                            val page = allCollectionsCount / StickerpopCollectionsViewModel.SEARCH_PAGE_SIZE + 1

                            // Next Page
                            val searchTerm = searchStickersEditText.text.toString()
                            // Search
                            collectionsViewModel?.searchCollections(searchTerm, page)
                            // Blocks further page requests from later scroll events until the
                            // observer delivers a list and clears this flag.
                            isLoading = true
                        }
                    }
                }
            }
        })
    }

    companion object {

        private const val TOP_BAR_VISIBLE = "TOP_BAR_VISIBLE"

        // Execute the Search request after this time
        private const val SEARCH_DELAY_MS: Long = 1000

        /**
         * The flag is stored in the arguments Bundle, so it survives fragment recreation.
         */
        fun get(isTopBarVisible: Boolean): LipsiStickerpopCollectionsFragment {
            return LipsiStickerpopCollectionsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(TOP_BAR_VISIBLE, isTopBarVisible)
                }
            }
        }
    }
}
