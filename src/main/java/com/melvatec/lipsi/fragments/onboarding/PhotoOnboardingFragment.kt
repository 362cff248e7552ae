/*
 * Shows an onboarding page that asks the user to set a profile photo, and marks the page complete
 * or reset depending on whether a photo URL exists. Tapping the photo or the button starts
 * onUploadPhoto from the base class. The state is checked at two points: 50 ms after the page
 * becomes visible, using the signed-in user's profilePicUrl, and on every emission of the user
 * LiveData, using photoUrl. The isVisibleToUser field is the state shared between those two
 * points, so LiveData updates only affect the page while it is visible.
 */
package com.melvatec.lipsi.fragments.onboarding

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.databinding.FragmentUserOnboardingPhotoBinding
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import de.hdodenhof.circleimageview.CircleImageView

class PhotoOnboardingFragment : BasePhotoChangingOnboardingFragment() {
    /**
     * Holds the most recent visibility hint; the LiveData observer ignores updates while it is
     * false.
     */
    private var isVisibleToUser: Boolean = false
    private lateinit var binding: FragmentUserOnboardingPhotoBinding
    private var userViewModel: UserViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_onboarding_photo, container, false)
        return binding.root
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        if (isVisibleToUser) {
            Handler().postDelayed({
                // This is a plain let, not ?.let, so the block also runs when the URL is null;
                // isNullOrBlank then treats null like "" and calls onReset.
                LipsiUser.signedUser?.profilePicUrl.let {
                    if (it.isNullOrBlank()) {
                        onReset()
                    } else {
                        onCompleted()
                    }
                }
            }, 50)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateViews()
    }

    private fun populateViews() {
        requireView().findViewById<CircleImageView>(R.id.userPhotoImageView).setOnClickListener {
            onUploadPhoto()
        }
        requireView().findViewById<TextView>(R.id.setPhotoButton).setOnClickListener(DebouncedOnClickListener {
            onUploadPhoto()
        })

        // Removing observers first keeps a recreated view from adding a second observer on the
        // same fragment lifecycle.
        removeObservers()
        addObservers()
    }

    private fun addObservers() {
        // With no signed-in user id, neither the view model, the binding variables nor the
        // observer are set up.
        LipsiUser.signedUserId?.let { uid ->
            userViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(uid)).get(UserViewModel::class.java)
            userViewModel?.let {
                binding.userViewModel = it
                // Setting the lifecycle owner lets binding expressions follow the view model's
                // LiveData.
                binding.lifecycleOwner = this
            }
            userViewModel?.userLiveData?.observe(this, Observer { user ->
                if (isVisibleToUser) {
                    // For example, a user emitted with photoUrl "" calls onReset, and any
                    // non-blank URL calls onCompleted.
                    if (user.photoUrl.isNullOrBlank()) {
                        onReset()
                    } else {
                        onCompleted()
                    }
                }
            })
        }
    }

    private fun removeObservers() {
        // Removes every observer this fragment registered on the LiveData; it does nothing before
        // userViewModel is first created.
        userViewModel?.userLiveData?.removeObservers(this)
    }

    companion object {
        fun newInstance(): PhotoOnboardingFragment {
            return PhotoOnboardingFragment()
        }
    }
}
