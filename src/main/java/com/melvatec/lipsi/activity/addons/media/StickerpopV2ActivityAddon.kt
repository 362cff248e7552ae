/*
 * Adds a sticker panel to a media activity, with a list of stored collections, a paged sticker
 * search, and a button that opens and closes the panel. The UI is built on creation if online, or
 * later when connectivity returns. Typed text goes, after a delay, to a shared
 * StickerpopViewModel. Its results LiveData either replaces or extends the stickers adapter, and a
 * scroll listener asks for further pages until a short page arrives. An empty filter, an empty
 * result and the presence of stored collections decide which of the empty view, the stickers list
 * and the collections list is shown.
 */
package com.melvatec.lipsi.activity.addons.media

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.Logi
import com.melvatec.lipsi.helper.StickersHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.helper.postRequestFocus
import com.melvatec.lipsi.model.StickerpopMapper
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.model.ui.media.StickerpopUiModel
import com.melvatec.lipsi.model.ui.stickerpop.StickerpopCollectionUIModel
import com.melvatec.lipsi.views.OpenStickerpopV2Button
import com.melvatec.lipsi.views.adapters.LipsiStickerpopAdapter
import com.melvatec.lipsi.views.adapters.StickerpopCollectionAdapter
import com.melvatec.lipsi.views.widgets.LipsiToggleButton

/**
 * Implementers supply sticker sending, the subscription flag and the browse callbacks, and receive
 * connectivity changes through NetworkStateReceiver.
 */
interface StickerpopV2ActivityAddon: BaseMediaActivityAddon, NetworkStateReceiver.NetworkStateListener {

    fun onSendStickerpopV2(stickerUrl: String)

    var isSubscriptionPurchased: Boolean

    fun onBrowseCollections()

    fun onBrowseSelectedCollection(collectionItem: StickerpopCollectionData)

    /**
     * Offline, setup is deferred to onConnectionAppeared and the open button is disabled; the
     * container starts hidden in both cases.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        if (NetworkStateReceiver.isConnectedToInternet()) {
            setupUI()
        }
        getStickepopV2Button().setEnabled(NetworkStateReceiver.isConnectedToInternet())
        stickerpopV2Container.visibility = View.GONE
    }

    override fun onConnectionAppeared() {
        getStickepopV2Button().setEnabled(true)
        // The stickers adapter is only set inside setupUI, so a null adapter means setup never
        // ran; this keeps listeners and observers from being registered twice.
        if (getFeedStickersRecyclerView().getAdapter() == null) {
            setupUI()
        }
    }

    override fun onConnectionDisappeared() {
        // Only the button is disabled; a panel that is already open stays visible.
        getStickepopV2Button().setEnabled(false)
    }

    /*
     * layout section
     */
    val stickerpopV2Container: LinearLayout
        get() = contentView.findViewById<LinearLayout>(R.id.stickerpopV2Container)
    /**
     * Each accessor looks the view up in contentView on every call instead of caching it.
     */
    private fun getStickepopV2Button() = contentView.findViewById<OpenStickerpopV2Button>(R.id.stickepopV2Button)
    private fun getToggleButton() = contentView.findViewById<LipsiToggleButton>(R.id.stickerpopV2ToggleButton)
    private fun getFeedLayout() = contentView.findViewById<View>(R.id.stickerpopFeedLayout)
    private fun getFeedCollectionsRecyclerView()= contentView.findViewById<RecyclerView>(R.id.feedCollectionsRecyclerView)
    private fun getFeedStickersRecyclerView() = contentView.findViewById<RecyclerView>(R.id.feedStickersRecyclerView)
    private fun getEmptyFeedView() = contentView.findViewById<TextView>(R.id.emptyFeedView)
    private fun getCloseStickerpopSearch() = contentView.findViewById<ImageView>(R.id.closeStickerpopSearch)
    private fun getSearchStickersEditText() = contentView.findViewById<EditText>(R.id.searchStickersEditText)

    /**
     * Pixel height from a dimension resource, applied to the container whenever the feed is shown.
     */
    private val feedLayoutHeight get() = activity.getResources().getDimensionPixelSize(R.dimen.lipsi_default_keyboard_height)
    /**
     * Current search box text; an empty value means the feed, not search results, should be shown.
     */
    private val filter get() = getSearchStickersEditText().text.toString()
    /**
     * Maps the stored feed again on every read, so each visibility check rebuilds the collection
     * list.
     */
    private val userHasCollections get() = getCollectionsInFeed().isNotEmpty()


    /**
     * setups the component
     */
    private fun setupUI() {
        getFeedLayout().visibility = View.VISIBLE
        changeContainerHeight(feedLayoutHeight)
        // Keeps isSubscriptionPurchased in step with the view model, which the sticker click
        // handler checks.
        setupSubscription()
        setupRecyclerView()
        setupCollectionsFeed()
        // setupStickersSearchViewModel reads the stickers adapter installed by setupRecyclerView,
        // so it must run after it; otherwise search results would have no adapter to fill.
        setupStickersSearch(setupStickersSearchViewModel())

        getStickepopV2Button().onStickerpopV2ButtonClickListener = object: OpenStickerpopV2Button.OnStickerpopButtonClickListener{
            override fun onStickerpopOpened() {
                openStickerpopV2(userHasCollections)
            }

            override fun onStickerpopClosed() {
                closeStickerpopV2()
            }
        }

        getToggleButton().onClickListener = object : LipsiToggleButton.OnClickListener {
            override fun onLeftClicked() {
                changeContainerHeight(feedLayoutHeight)
                getFeedLayout().visibility = View.VISIBLE
            }

            override fun onRightClicked() {
                // Snaps the toggle back to its left side and hands off to onBrowseCollections, so
                // the toggle never stays on the right.
                getToggleButton().clickLeft()
                onBrowseCollections()
            }
        }

        getCloseStickerpopSearch().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                closeStickerpopV2()
            }
        })
    }

    private fun setupRecyclerView() {
        // setup collections feed
        val collectionsListAdapter = StickerpopCollectionAdapter(true)
        collectionsListAdapter.onCollectionSelectedListener = { _, collectionItem ->
            run {
                // The browse callback takes the API model, so the UI item is mapped back before it
                // is passed on.
                val collection = StickerpopMapper.Collection.fromUItoApi(collectionItem)
                onBrowseSelectedCollection(collection)
            }
        }
        val collectionsLayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)

        getFeedCollectionsRecyclerView().setAdapter(collectionsListAdapter)
        getFeedCollectionsRecyclerView().setLayoutManager(collectionsLayoutManager)
        getFeedCollectionsRecyclerView().visibility = View.GONE

        // setup stickers list and recyclerview
        val stickersListAdapter = LipsiStickerpopAdapter()
        // A sticker is sent only when the view-model flag or the gold subscription is active; it
        // then closes the panel, which clears the search, and hides the keyboard. Otherwise the
        // paywall opens and the panel stays as it is.
        stickersListAdapter.onStickerpopSelectedListener = { stickerpopItem: StickerpopUiModel ->
            if ((isSubscriptionPurchased || LipsiGoldManager.goldSubscriptionIsActive))
            {
                onSendStickerpopV2(stickerpopItem.imageUrl)
                closeStickerpopV2()
                activity.hideKeyboard()
            } else
                IntentHelper.startStickersPaywallV2Activity(activity)
        }
        // Both lists use a three-column vertical grid; the paging math below casts to
        // GridLayoutManager and relies on it.
        val stickersLayoutManager = GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false)

        getFeedStickersRecyclerView().setAdapter(stickersListAdapter)
        getFeedStickersRecyclerView().setLayoutManager(stickersLayoutManager)
        getFeedStickersRecyclerView().visibility = View.GONE
    }

    /**
     * Only the height changes; reassigning layoutParams makes the container lay out again.
     */
    private fun changeContainerHeight(heightPx: Int) {
        val params = stickerpopV2Container.getLayoutParams()
        params.height = heightPx
        stickerpopV2Container.layoutParams = params
    }

    /**
     * Always shows the collections list and hides the stickers list, then tells the button it is
     * open and logs an analytics event.
     */
    fun openStickerpopV2(userHasCollections: Boolean) {
        Logi.log("openStickerpopV2")

        stickerpopV2Container.visibility = View.VISIBLE
        getSearchStickersEditText().postRequestFocus()
        getFeedStickersRecyclerView().visibility = View.GONE
        getFeedCollectionsRecyclerView().visibility = View.VISIBLE

        getStickepopV2Button().onOpened()

        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopOpened)
    }

    /**
     * The stored feed may have changed while the activity was paused, so the collections adapter
     * is refilled before visibility is chosen: non-empty filter shows stickers; empty filter shows
     * collections if any exist, otherwise the empty view.
     */
    fun onResume(){
        setupCollectionsFeed()

        if(filter.isEmpty()){
            if(userHasCollections){
                getEmptyFeedView().visibility = View.GONE
                getFeedStickersRecyclerView().visibility = View.GONE
                getFeedCollectionsRecyclerView().visibility = View.VISIBLE
            }
            else{
                getEmptyFeedView().visibility = View.VISIBLE
                getFeedStickersRecyclerView().visibility = View.GONE
                getFeedCollectionsRecyclerView().visibility = View.GONE
            }
        } else
        {
            getEmptyFeedView().visibility = View.GONE
            getFeedStickersRecyclerView().visibility = View.VISIBLE
            getFeedCollectionsRecyclerView().visibility = View.GONE
        }
    }

    fun closeStickerpopV2(){
        Logi.log("closeStickerpopV2")

        getStickepopV2Button().onClosed()

        stickerpopV2Container.visibility = View.GONE
        // Clearing the text fires the TextWatcher's blank branch, which empties the results and
        // restores the feed view for the next open.
        getSearchStickersEditText().setText("")
    }

    /*
     * Logic
     */

    private fun setupSubscription() {
        // Get the ViewModel.
        val model = ViewModelProviders.of(activity).get(StickerpopViewModel::class.java)

        // The observer is bound to the activity lifecycle and overwrites the interface property on
        // every emission.
        model.stickerpopPurchasedLiveData.observe(activity, Observer { isPurchased: Boolean ->
            isSubscriptionPurchased = isPurchased
        })
    }

    private fun setupStickersSearchViewModel(): StickerpopViewModel {
        val adapter = getFeedStickersRecyclerView().getAdapter()

        val selectedAdapter: LipsiStickerpopAdapter? = if(adapter is LipsiStickerpopAdapter) adapter else null

        // These locals are captured by both the results observer and the scroll listener and act
        // as their shared paging state: isLoading marks an outstanding page request, isLastPage
        // stops paging, and currentSearchText is the text of the results on screen.
        var isLoading = false
        var isLastPage = false
        var currentSearchText = ""

        // Get the ViewModel.
        val model = ViewModelProviders.of(activity).get(StickerpopViewModel::class.java)

        model.foundStickerpopLiveData.observe(activity, Observer { foundStickersResponse: Pair<String, ArrayList<StickerpopUiModel>>? ->
            if(foundStickersResponse == null) return@Observer
            val foundStickersList = foundStickersResponse.second
            val receivedSearchText = foundStickersResponse.first
            // A response counts as a further page only if a scroll request was outstanding, so the
            // flag is read before it is reset.
            val isNextPage = isLoading
            isLoading = false

            getFeedStickersRecyclerView().recycledViewPool.clear()

            // a page request answered for the same search text means a further page of the current search
            if(currentSearchText == receivedSearchText && isNextPage)
            {
                selectedAdapter?.items?.addAll(foundStickersList)
            } else {
                // A new search, or a response that no scroll request asked for, replaces the list
                // and turns paging back on.
                selectedAdapter?.items = foundStickersList
                isLastPage = false
            }

            selectedAdapter?.notifyDataSetChanged()

            // An empty result falls back to the same collections-or-empty-view rule that onResume
            // uses.
            if(foundStickersList.isEmpty())
                if(userHasCollections){
                    getEmptyFeedView().visibility = View.GONE
                    getFeedStickersRecyclerView().visibility = View.GONE
                    getFeedCollectionsRecyclerView().visibility = View.VISIBLE
                }
                else{
                    getEmptyFeedView().visibility = View.VISIBLE
                    getFeedStickersRecyclerView().visibility = View.GONE
                    getFeedCollectionsRecyclerView().visibility = View.GONE
                }
            else {
                getEmptyFeedView().visibility = View.GONE
                getFeedStickersRecyclerView().visibility = View.VISIBLE
                getFeedCollectionsRecyclerView().visibility = View.GONE
            }

            // This runs after the append decision, so the first response for new text always
            // replaces the list, then scrolls to the top and becomes the current text.
            if(currentSearchText != receivedSearchText)
            {
                getFeedStickersRecyclerView().smoothScrollToPosition(0)
                currentSearchText = receivedSearchText
            }

            // A short page ends paging: 20 items keep it on, 13 items set isLastPage.
            if (foundStickersList.size < SEARCH_PAGE_SIZE) isLastPage = true
        })

        getFeedStickersRecyclerView().addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: GridLayoutManager = getFeedStickersRecyclerView().getLayoutManager() as GridLayoutManager

                val visibleItemCount: Int = layoutManager.childCount
                val totalItemCount: Int = layoutManager.itemCount
                val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()

                // load the next page once the end of the list is reached
                if (!isLoading && !isLastPage) {
                    // Example: with 20 items loaded, first visible at 12 and 8 visible, 20 >= 20
                    // requests page 20 / 20 + 1 = 2; with 40 items, page 3.
                    // findFirstVisibleItemPosition returns -1 when nothing is shown, and lists
                    // under one page never page.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= SEARCH_PAGE_SIZE) {
                        val pageNumber = totalItemCount / SEARCH_PAGE_SIZE + 1;
                        model.search(currentSearchText, SEARCH_PAGE_SIZE, pageNumber)
                        // Setting isLoading stops further scroll events from requesting the same
                        // page until the observer receives the response.
                        isLoading = true
                    }
                }
            }
        })
        return model
    }

    /**
     * setup search bar
     */
    private fun setupStickersSearch(model: StickerpopViewModel) {
        // The no-argument Handler posts to the looper of the thread that creates it, so delayed
        // searches and view changes run there.
        val searchHandler = Handler()

        getSearchStickersEditText().addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke cancels any pending search, so a search runs only after typing
                // pauses for SEARCH_DELAY_MS.
                searchHandler.removeCallbacksAndMessages(null)
                if(!s.isNullOrBlank()) {
                    getEmptyFeedView().visibility = View.GONE
                    getFeedStickersRecyclerView().visibility = View.VISIBLE
                    getFeedCollectionsRecyclerView().visibility = View.GONE

                    searchHandler.postDelayed({
                        getFeedStickersRecyclerView().visibility = View.VISIBLE
                        getFeedCollectionsRecyclerView().visibility = View.GONE

                        // The box is read again when the delay ends, so only the latest text is
                        // searched; isLoading stays false, so the response replaces the list.
                        val filter = getSearchStickersEditText().text.toString()
                        model.search(filter, SEARCH_PAGE_SIZE)
                    }, SEARCH_DELAY_MS)

                } else {
                    // Blank or whitespace-only text cancels the search, shows the feed or the
                    // empty view, and empties the old results.
                    if(userHasCollections){
                        getEmptyFeedView().visibility = View.GONE
                        getFeedStickersRecyclerView().visibility = View.GONE
                        getFeedCollectionsRecyclerView().visibility = View.VISIBLE
                    }
                    else{
                        getEmptyFeedView().visibility = View.VISIBLE
                        getFeedStickersRecyclerView().visibility = View.GONE
                        getFeedCollectionsRecyclerView().visibility = View.GONE
                    }

                    val adapter = (getFeedStickersRecyclerView().getAdapter() as? LipsiStickerpopAdapter)
                    adapter?.items?.clear()
                    adapter?.notifyDataSetChanged()
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })
        // The initial state shows collections until a search produces results.
        getFeedStickersRecyclerView().visibility = View.GONE
        getFeedCollectionsRecyclerView().visibility = View.VISIBLE
    }

    private fun setupCollectionsFeed(){
        // If the collections list has no StickerpopCollectionAdapter, this does nothing.
        val adapter = (getFeedCollectionsRecyclerView().getAdapter() as? StickerpopCollectionAdapter)
        adapter?.items = getCollectionsInFeed()
        adapter?.notifyDataSetChanged()
    }

    private fun getCollectionsInFeed(): ArrayList<StickerpopCollectionUIModel> {
        val stickerpopFeed = StickersHelper.getStickerpopStickersFeed()

        // Reverses the stored order, so the last stored collection is shown first; a null feed or
        // null collections give an empty list.
        val collections =
                (stickerpopFeed?.collections?.reversed() ?: listOf()).let {
                    val list = arrayListOf<StickerpopCollectionUIModel>()
                    list.addAll(it.map { StickerpopMapper.Collection.fromApiToUI(it) })
                    list
                }

        return collections
    }

    companion object {
        /**
         * Used both as the request size and as the short-page test that ends paging, so both must
         * stay in step with what the server returns per page.
         */
        private const val SEARCH_PAGE_SIZE = 20
        /**
         * Debounce delay, in milliseconds, between the last keystroke and the search request.
         */
        private const val SEARCH_DELAY_MS = 1000L
        const val BROWSE_STICKER_REQUEST_CODE = 100
        const val SELECTED_STICKER_EXTRA = "selected_sticker"
    }
}
