/*
 * Shows the subscription options for unlocking stickerpops and reports which option the user
 * tapped. Once its view exists, the fragment wires a click listener onto the options view and then
 * observes the activity's shared view model, pushing each new option list into that view. A click
 * is resolved by index against the list currently held in the view model's live data. The result
 * goes to a callback set by the host.
 */
package com.melvatec.lipsi.fragments.stickerpop_v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.StickerpopV3ViewModel
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.model.ui.stickerpop.SubscriptionOptionUIModel
import com.melvatec.lipsi.views.StickerpopOptionsView

class LipsiStickerpopV3AdsFragment : LipsiBaseFragment(){

    private var stickerpopV3ViewModel: StickerpopV3ViewModel? = null

    /**
     * Set by the host; while it is null, taps on an option are dropped.
     */
    var stickerpopUnlockedCallback: StickerpopUnlockedCallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.lipsi_stickerpop_v3_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an attached activity, neither the click listener nor the observer is set up.
        val activity = activity ?: return

        // Runs before the view model is assigned, so a tap arriving in that gap resolves to null.
        setupPurchaseButtons()

        // Scoped to the activity, so this fragment shares the view model instance with the
        // activity's other users; observation ends when the fragment's view is destroyed.
        stickerpopV3ViewModel = ViewModelProviders.of(activity).get(StickerpopV3ViewModel::class.java).also { viewModel ->
            viewModel.stickerpopModelsLiveData?.observe(viewLifecycleOwner, object: Observer<ArrayList<SubscriptionOptionUIModel>> {
                override fun onChanged(subscriptionOptions: ArrayList<SubscriptionOptionUIModel>) {
                    updatedPurchaseButtons(subscriptionOptions)
                }
            })
        }
    }

    private fun setupPurchaseButtons() {
        // forward the clicked option (or null if it is not available) to the unlock callback
        view!!.findViewById<StickerpopOptionsView>(R.id.stickerpopOptions).stickerpopClickedListener = (object: StickerpopOptionsView.StickerpopClickedListener {
            override fun onStickerpopClicked(index: Int) {
                // getOrNull turns a stale index into null; index 3 in a three-item list gives
                // null.
                val selectedStickerpop = stickerpopV3ViewModel?.stickerpopModelsLiveData?.value?.getOrNull(index)
                stickerpopUnlockedCallback?.onStickerpopUnlockClicked(selectedStickerpop)
            }
        })
    }

    private fun updatedPurchaseButtons(subscriptionOptions: ArrayList<SubscriptionOptionUIModel>) {
        view!!.findViewById<StickerpopOptionsView>(R.id.stickerpopOptions).updatedPurchaseButtons(subscriptionOptions)
    }

    interface StickerpopUnlockedCallback {
        fun onStickerpopUnlockClicked(model: SubscriptionOptionUIModel?)
    }

    companion object {

        /**
         * Reuses a fragment tagged with this class's full name; otherwise it returns a new
         * instance that has not yet been added.
         */
        fun get(fragmentManager: FragmentManager): LipsiStickerpopV3AdsFragment {
            return (fragmentManager.findFragmentByTag(LipsiStickerpopV3AdsFragment::class.java.name) as? LipsiStickerpopV3AdsFragment)
                    ?: LipsiStickerpopV3AdsFragment()
        }

    }

}
