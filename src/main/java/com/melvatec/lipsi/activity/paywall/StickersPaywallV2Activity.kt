/*
 * Shows a subscription paywall: a fixed list of five reason strings that cannot be touched,
 * subscription option buttons filled from a view model's LiveData, and a close button. Tapping an
 * option looks up the model at that index in the LiveData's current value, logs a Firebase event
 * and passes the model to purchaseSubscription from the base class. When the base class calls
 * onPurchased, the screen either moves on in onboarding or returns a result to its caller.
 * stickerpopV3ViewModel is assigned in onCreate before the observer and click paths read it.
 */
package com.melvatec.lipsi.activity.paywall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.StickerpopV3ViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.views.StickerpopOptionsView
import com.melvatec.lipsi.views.adapters.StickerpopUnlockReasonsAdapter

class StickersPaywallV2Activity : BasePaywallActivity() {

    // Reasons adapter
    private val adapter = StickerpopUnlockReasonsAdapter()

    // RecyclerViewDisabler class
    inner class RecyclerViewDisabler : RecyclerView.OnItemTouchListener {
        // Claiming every gesture here stops the reasons list from scrolling and stops its rows
        // from getting taps.
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return true // Disable all touch events for RecyclerView
        }

        // Gestures claimed above arrive here and are dropped, so the list stays inert.
        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            // Do nothing
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            // Do nothing
        }
    }

    /**
     * The layout is set first because every findViewById call below depends on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stickers_home_paywall)

        window.statusBarColor = ContextCompat.getColor(this, R.color.lipsi_azure)

        // The order of these strings is the order in which the rows appear.
        val list = arrayListOf(
            getString(R.string.lipsi_stickerpop_home_paywall_item_1),
            getString(R.string.lipsi_stickerpop_home_paywall_item_2),
            getString(R.string.lipsi_stickerpop_home_paywall_item_3),
            getString(R.string.lipsi_stickerpop_home_paywall_item_4),
            getString(R.string.lipsi_stickerpop_home_paywall_item_5),
        )

        adapter.items = list

        // Set up the RecyclerView with the adapter
        val reasonsRecyclerView = findViewById<RecyclerView>(R.id.reasonsRecyclerView)
        reasonsRecyclerView.adapter = adapter
        // A LinearLayoutManager with no orientation argument lays the reasons out as a vertical
        // list.
        reasonsRecyclerView.layoutManager = LinearLayoutManager(this)

        // Disable touch interaction with the list
        reasonsRecyclerView.addOnItemTouchListener(RecyclerViewDisabler())

        // Initialize ViewModel
        stickerpopV3ViewModel = ViewModelProviders.of(this).get(StickerpopV3ViewModel::class.java)

        // Observe LiveData
        stickerpopV3ViewModel?.stickerpopModelsLiveData
            ?.observe(this, object : Observer<ArrayList<SubscriptionOptionUIModel>> {
                // Runs for each new value while the activity is at least started, and passes the
                // whole list of options to the buttons view each time.
                override fun onChanged(stickerpopModels: ArrayList<SubscriptionOptionUIModel>) {
                    val stickerpopOptionsView: StickerpopOptionsView = findViewById(R.id.stickerpopOptions)
                    stickerpopOptionsView.updatedPurchaseButtons(stickerpopModels);
                }
            })

        // Close button
        val closeBtn = findViewById<ImageView>(R.id.closeButton)
        closeBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Purchase buttons
        setupPurchaseButtons()

        // Runs after the click listener is installed, so any buttons shown by the base class's
        // subscription setup already route taps to purchaseSubscription.
        setupSubscription()
    }

    /**
     * Maps a tapped button index to the model at the same index in the LiveData's current value.
     */
    private fun setupPurchaseButtons() {
        val stickerpopOptionsView: StickerpopOptionsView = findViewById(R.id.stickerpopOptions)
        stickerpopOptionsView.stickerpopClickedListener = (object : StickerpopOptionsView.StickerpopClickedListener {
            // getOrNull returns null if the LiveData has no value yet or the index is out of
            // range, so no purchase starts; the analytics event below is logged anyway.
            override fun onStickerpopClicked(selectedIndex: Int) {
                // Fetch the stickerpopModels from the LiveData
                val stickerpopModels: ArrayList<SubscriptionOptionUIModel>? =
                    stickerpopV3ViewModel?.stickerpopModelsLiveData?.value

                // Get the sticker pack using the selectedIndex
                val stickerPack: SubscriptionOptionUIModel? =
                    stickerpopModels?.getOrNull(selectedIndex)

                // Log the custom event for stickerpop unlock click
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopUnlockClicked)

                // Proceed with the purchase if the stickerPack is not null
                stickerPack?.let {
                    // Reached only when a model exists at that index; for example, index 2 with a
                    // two-item list gives null and skips this call.
                    purchaseSubscription(it)
                }
            }
        })
    }

    override fun onPurchased() {
        super.onPurchased()

        // isOnboarding comes from the base class and selects which exit path runs after a
        // purchase.
        if (isOnboarding) {
            // The paywall closes itself and then opens the stickerpop collections browser with
            // request code 100 and three boolean flags.
            finish()

            IntentHelper.startBrowseStickerpopCollectionsActivityForResult(
                this,
                100,
                false, true, false
            )
        } else{
            // Set "is_purchased" to true in the result Intent
            val intent = Intent().apply {
                putExtra("is_purchased", true)
            }
            // With RESULT_OK, the caller can read the boolean extra "is_purchased" from the
            // returned Intent.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
