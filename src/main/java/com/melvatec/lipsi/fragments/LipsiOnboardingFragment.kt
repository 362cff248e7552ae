/*
 * Shows one onboarding page from an OnboardingModel. newInstance stores the model in the
 * fragment's arguments bundle under a private key, and onCreateView reads it back, binds the three
 * views and fills in the title, details and image. A fragment built without newInstance has no
 * model, so its texts are set to null and its image is left as it is.
 */
package com.melvatec.lipsi.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melvatec.lipsi.R
import com.melvatec.lipsi.model.ui.OnboardingModel

class LipsiOnboardingFragment : LipsiBaseFragment() {

    lateinit var onBoardingImageView: ImageView
    lateinit var titleTextView: TextView
    lateinit var detailsTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.lipsi_on_boarding_fragment,
            container,
            false
        ) as ViewGroup

        // The cast with as? gives null when the key is missing or holds another type, which is why
        // each binding below uses safe calls.
        val model = arguments?.getSerializable(MODEL_KEY) as? OnboardingModel

        onBoardingImageView = rootView.findViewById(R.id.onBoardingImageView)
        titleTextView = rootView.findViewById(R.id.titleTextView)
        detailsTextView = rootView.findViewById(R.id.detailsTextView)

        titleTextView.text = model?.title
        detailsTextView.text = model?.details
        // The image is set only when both the model and its resource id exist; otherwise the
        // layout's own image stays.
        model?.imageResourceId?.let { onBoardingImageView.setImageResource(it) }

        return rootView
    }

    companion object {

        private const val MODEL_KEY = "model"

        fun newInstance(
            model: OnboardingModel
        ) = LipsiOnboardingFragment()
            .apply {
                // The model lives in the arguments bundle rather than in a field, so the framework
                // restores it when the fragment is recreated.
                arguments = Bundle().apply {
                    putSerializable(MODEL_KEY, model)
                }
            }
    }

}
