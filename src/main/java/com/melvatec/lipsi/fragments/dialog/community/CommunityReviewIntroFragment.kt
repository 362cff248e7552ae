/*
 * Renders one intro page from a model that the pager adapter passes in through the fragment
 * arguments. The model is stored with putSerializable, so the model type must be Serializable and
 * is restored from the bundle after recreation. When no drawable is given, the image view is
 * hidden rather than left empty, and the action section is shown only when the model asks for it.
 */
package com.melvatec.lipsi.fragments.dialog.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.model.ui.community.CommunityReviewIntroUIModel

class CommunityReviewIntroFragment : LipsiBaseFragment() {

    companion object {
        private const val MODEL_KEY = "model"

        /**
         * This is the only way shown to create the page; the view code relies on the argument it
         * sets.
         */
        fun newInstance(model: CommunityReviewIntroUIModel) : CommunityReviewIntroFragment {
            val fragment = CommunityReviewIntroFragment()
            val bundle = Bundle()
            bundle.putSerializable(MODEL_KEY, model)
            fragment.arguments = bundle
            return fragment
        }
    }

    lateinit var titleTextView: TextView
    lateinit var detailsTextView: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.fragment_community_review_intro,
            container, false
        ) as ViewGroup
        // The cast fails if the fragment was created without newInstance and so has no model
        // argument.
        val model = (arguments?.getSerializable(MODEL_KEY) as CommunityReviewIntroUIModel)
        rootView.findViewById<TextView>(R.id.communityReviewIntroTitleTextView).text = model.title
        rootView.findViewById<TextView>(R.id.communityReviewIntroTextView).text = model.message
        rootView.findViewById<View>(R.id.communityReviewIntroActions).visibility =
            if (model.actionsIntroVisible) View.VISIBLE else View.GONE
        // The third intro page passes null here, so its image view is hidden.
        if (model.drawableId != null) {
            rootView.findViewById<ImageView>(R.id.communityReviewIntroImageView).setImageResource(model.drawableId)
        } else {
            rootView.findViewById<ImageView>(R.id.communityReviewIntroImageView).visibility = View.GONE
        }

        return rootView
    }
}
