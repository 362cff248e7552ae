/*
 * Shows one page of a VIP offer: an image, a title and a details text taken from a
 * BecomeVipUIModel. newInstance stores the model as a Serializable in the fragment arguments.
 * onCreateView inflates the layout, reads the model back, binds the three views and starts the
 * image load only while the hosting activity is still alive.
 */
package com.melvatec.lipsi.fragments.dialog.vip

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.BecomeVipUIModel

class BecomeVipFragment : LipsiBaseFragment() {

    /**
     * These views are assigned in onCreateView, so reading them before it has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vipImageView: ImageView
    lateinit var dialogDetailsTitleTextView: TextView
    lateinit var dialogDetailsTextView: TextView

    companion object {
        private const val MODEL_KEY = "model"

        fun newInstance(model: BecomeVipUIModel): BecomeVipFragment {
            val fragment = BecomeVipFragment()
            val args = Bundle()
            // The model goes into the arguments bundle because the fragment manager restores
            // arguments when it recreates the fragment.
            args.putSerializable(MODEL_KEY, model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.fragment_become_vip, container, false) as ViewGroup

        /*
         * Get model passed in
         */
        // Only instances built by newInstance work here; without the model in the arguments this
        // cast throws.
        val model = arguments?.getSerializable(MODEL_KEY) as BecomeVipUIModel

        vipImageView = rootView.findViewById<ImageView>(R.id.vipImageView)
        dialogDetailsTitleTextView = rootView.findViewById<TextView>(R.id.dialogDetailsTitleTextView)
        dialogDetailsTextView = rootView.findViewById<TextView>(R.id.dialogDetailsTextView)

        // If the context is not a live Activity, the image load is skipped and the image view
        // keeps whatever the layout gives it.
        val activity = context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            LipsiImageLoader.loadImage(activity, model.imageUrl, vipImageView, true)
        }

        dialogDetailsTitleTextView.text = model.title
        dialogDetailsTextView.text = model.details

        return rootView
    }
}
