/*
 * Adds a sticker panel to an activity: a button shows or hides a container holding a banner, a
 * horizontal sticker list and, for subscribers, a search field. Typed text is debounced and sent
 * to the activity's StickerpopViewModel. Its LiveData results either replace the adapter's list or
 * extend it, and scrolling to the end asks for the next page. Picking a sticker passes its image
 * URL to onSendStickerpop and closes the panel. The UI is wired only once a connection exists, and
 * a click on the banner sends non-subscribers to a paywall.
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.billing.BillingManager
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.helper.postRequestFocus
import com.melvatec.lipsi.model.ui.StickerpopSubscriptionUIModel
import com.melvatec.lipsi.model.ui.media.StickerpopUiModel
import com.melvatec.lipsi.views.OpenStickerpopStickersButton
import com.melvatec.lipsi.views.adapters.LipsiStickerpopAdapter

interface StickerpopActivityAddon : BaseMediaActivityAddon, NetworkStateReceiver.NetworkStateListener {
    companion object {
        /**
         * Number of results asked for per search; a result shorter than this marks the last page.
         */
        private const val SEARCH_PAGE_SIZE = 10
        /**
         * Quiet time after the last keystroke before a search is sent.
         */
        private const val SEARCH_DELAY_MS = 1000L
    }

    /**
     * Set from the view model's purchase LiveData. It decides the banner image, whether the search
     * field appears and whether a banner click opens the paywall.
     */
    var isSubscriptionPurchased: Boolean

    private val stickerpopButton: OpenStickerpopStickersButton
        get() = contentView.findViewById(R.id.stickerpopButton)
    private val stickerpopBannerView: ImageView
        get() = contentView.findViewById(R.id.stickerpopBannerView)
    private val stickerpopRecyclerView: RecyclerView
        get() = contentView.findViewById(R.id.stickerpopRecyclerView)
    private val stickerpopContainer: LinearLayout
        get() = contentView.findViewById(R.id.stickerpopContainer)
    private val searchStickerpopEditText: EditText
        get() = contentView.findViewById(R.id.searchStickerpopEditText)

    fun onCreate(savedInstanceState: Bundle?) {
        if (NetworkStateReceiver.isConnectedToInternet())
            setupUI()
        stickerpopButton.isEnabled = NetworkStateReceiver.isConnectedToInternet()
    }

    override fun onConnectionAppeared() {
        stickerpopButton.isEnabled = true
        // A null adapter means setupUI has not run yet, so the listeners and observers are
        // attached only once.
        if (stickerpopRecyclerView.adapter == null)
            setupUI()
    }

    override fun onConnectionDisappeared() {
        stickerpopButton.isEnabled = false
    }

    fun onSendStickerpop(mediaUri: String)

    private fun setupUI() {
        // setupStickerpop runs first because it creates the adapter that the view model's observer
        // fills.
        val viewModel = setupViewModel(setupStickerpop())
        setupSearch(viewModel)
        setupStartBanner(viewModel)

        stickerpopBannerView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // Gold subscribers are exempt from the paywall as well.
                if (!isSubscriptionPurchased && !LipsiGoldManager.goldSubscriptionIsActive) {
                    closeStickerpop()
                    IntentHelper.startStickersPaywallV2Activity(activity)
                }
            }

        })

    }

    private fun setupStickerpop(): LipsiStickerpopAdapter{
        val stickerpopAdapter = LipsiStickerpopAdapter()
        // A selected sticker's image URL is sent first, and then the panel closes.
        stickerpopAdapter.onStickerpopSelectedListener = {
            onSendStickerpop(it.imageUrl)
            closeStickerpop()
        }
        stickerpopRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        stickerpopRecyclerView.adapter = stickerpopAdapter
        stickerpopButton.onStickerpopButtonClickListener = object : OpenStickerpopStickersButton.OnStickerpopButtonClickListener {
            override fun onStickerpopOpened() {
                openStickerpop()
            }

            override fun onStickerpopClosed() {
                closeStickerpop()
            }
        }
        return stickerpopAdapter
    }

    private fun setupViewModel(stickerpopAdapter: LipsiStickerpopAdapter): StickerpopViewModel {
        // These locals are captured and shared by the observer and the scroll listener below, so
        // they hold the paging state for this setup.
        var currentSearchText = ""
        var isLoading: Boolean = false
        var isLastPage: Boolean = false

        // Scoped to the activity, so later lookups from the same activity get this same instance.
        val viewModel = ViewModelProviders.of(activity).get(StickerpopViewModel::class.java)
        viewModel.foundStickerpopLiveData.observe(activity, object : Observer<Pair<String, ArrayList<StickerpopUiModel>>?>{
            override fun onChanged(pair: Pair<String, ArrayList<StickerpopUiModel>>?) {
                if (pair != null){
                    // Only the scroll listener sets isLoading, so a result that arrives while it
                    // is true is treated as the answer to a page request.
                    val isNextPage = isLoading
                    isLoading = false
                    stickerpopRecyclerView.recycledViewPool.clear()
                    // A result for a different query, or a new search, replaces the list. A page
                    // request answered for the current query is the next page and is appended.
                    if (currentSearchText != pair.first || !isNextPage)
                        stickerpopAdapter.items = pair.second
                    else
                        stickerpopAdapter.items.addAll(pair.second)
                    stickerpopAdapter.notifyDataSetChanged()

                    if (stickerpopAdapter.items.isEmpty()) {
                        stickerpopBannerView.setImageResource(R.drawable.banner_sticker_noresult)
                        stickerpopBannerView.visibility = View.VISIBLE
                        stickerpopRecyclerView.visibility = View.GONE
                    } else {
                        stickerpopBannerView.visibility = View.GONE
                        stickerpopRecyclerView.visibility = View.VISIBLE
                    }

                    // A new query scrolls back to the start and clears isLastPage. For example,
                    // results for "cat" arriving after "dog" reset both, and currentSearchText
                    // becomes "cat".
                    if (currentSearchText != pair.first) {
                        stickerpopRecyclerView.smoothScrollToPosition(0)
                        currentSearchText = pair.first
                        isLastPage = false
                    }
                    // With SEARCH_PAGE_SIZE 10, a result of 7 stickers stops further page requests
                    // until the query changes.
                    if (pair.second.size < SEARCH_PAGE_SIZE)  isLastPage = true
                }
            }

        })
        stickerpopRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val linearLayoutManager = stickerpopRecyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = linearLayoutManager.childCount
                val totalItemCount = linearLayoutManager.itemCount
                val firstVisibleItemPosition= linearLayoutManager.findFirstVisibleItemPosition()
                if (!isLoading && !isLastPage) {
                    // Fires when the last item is on screen. For example, with 10 items and 4
                    // visible from position 6, 4 + 6 >= 10. A list shorter than one page never
                    // asks for more.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= SEARCH_PAGE_SIZE) {
                        // The page index is the number of full pages loaded, found by integer
                        // division. For example, 20 items ask for page 2, and so do 25.
                        viewModel.search(currentSearchText, SEARCH_PAGE_SIZE, totalItemCount / SEARCH_PAGE_SIZE)
                        // Blocks further requests from scroll events until the observer receives
                        // the result.
                        isLoading = true
                    }
                }
            }
        })

        return viewModel
    }

    fun openStickerpop(){
        stickerpopContainer.visibility = View.VISIBLE
        // Shows the start banner or the secret banner, depending on the subscription state at this
        // moment.
        showStartBanner()

        // Only subscribers get the search field, cleared and focused.
        if (isSubscriptionPurchased) {
            searchStickerpopEditText.text.clear()
            searchStickerpopEditText.visibility = View.VISIBLE
            searchStickerpopEditText.postRequestFocus()
        }
    }

    /**
     * Hides the panel and the search field and empties the adapter's list. It also runs after a
     * sticker is selected and before the paywall opens.
     */
    fun closeStickerpop(){
        stickerpopButton.onClosed()
        stickerpopContainer.visibility = View.GONE
        searchStickerpopEditText.visibility = View.GONE
        (stickerpopRecyclerView.adapter as? LipsiStickerpopAdapter)?.items = arrayListOf()
    }

    private fun setupSearch(viewModel: StickerpopViewModel) {
        val searchHandler = Handler()
        searchStickerpopEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke cancels any pending search, so a search is sent only when the
                // text stays unchanged for SEARCH_DELAY_MS.
                searchHandler.removeCallbacksAndMessages(null)
                // Blank text shows the start banner at once instead of searching.
                if (s == null || s.isBlank()) showStartBanner()
                else searchHandler.postDelayed({
                    stickerpopBannerView.visibility = View.GONE
                    // Reads the field's text when the delay ends, not the text from the keystroke
                    // that scheduled it.
                    viewModel.search(searchStickerpopEditText.text.toString(), SEARCH_PAGE_SIZE)
                }, SEARCH_DELAY_MS) }
        })
        showStartBanner()
    }

    private fun setupStartBanner(viewModel: StickerpopViewModel) {
        viewModel.stickerpopPurchasedLiveData.observe(activity, object : Observer<Boolean> {
            override fun onChanged(purchased: Boolean?) {
                // The value stored here is read again when the panel opens, when the banner is
                // clicked and when the banner is chosen.
                isSubscriptionPurchased = purchased!!
            }
        })
    }

    private fun showStartBanner() {
        // Subscribers see the start banner. Others see the secret banner, and clicking it leads to
        // the paywall through the listener set in setupUI.
        if (isSubscriptionPurchased) {
            stickerpopBannerView.setImageResource(R.drawable.banner_sticker_start)
            stickerpopBannerView.visibility = View.VISIBLE
        } else {
            stickerpopBannerView.setImageResource(R.drawable.banner_sticker_secret)
            stickerpopBannerView.visibility = View.VISIBLE
        }
    }

    private fun purchaseSubscription(selectedItem: StickerpopSubscriptionUIModel) {
        BillingManager.initiatePurchaseFlow(activity, selectedItem.id, "subs", object : BillingManager.PurchaseListener {
            override fun onPurchased(productId: String) {
                showStartBanner()
                searchStickerpopEditText.text.clear()
                searchStickerpopEditText.visibility = View.VISIBLE
                searchStickerpopEditText.postRequestFocus() }
        })
    }

}
