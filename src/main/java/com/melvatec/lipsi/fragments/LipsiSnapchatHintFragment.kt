/*
 * Shows one Snapchat hint image. It follows the same pattern as the onboarding page: newInstance
 * puts a SnapchatHintModel into the arguments bundle, and onCreateView inflates the layout and
 * sets that model's image resource.
 */
package com.melvatec.lipsi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.SnapchatHintModel

class LipsiSnapchatHintFragment : LipsiBaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.lipsi_snapchat_hint_fragment,
            container,
            false
        ) as ViewGroup

        val model = arguments?.getSerializable(MODEL_KEY) as? SnapchatHintModel

        // Without a model, the hint image keeps whatever the layout defines.
        model?.let { rootView.findViewById<ImageView>(R.id.snapchatHintImage).setImageResource(it.resourceId) }

        return rootView
    }

    companion object {
        private const val MODEL_KEY = "model"

        fun newInstance(
            model: SnapchatHintModel
        ) = LipsiSnapchatHintFragment()
            .apply {
                arguments = Bundle().apply {
                    putSerializable(MODEL_KEY, model)
                }
            }
    }
}
