/*
 * Runs an onboarding page where the signed-in user sets a profile photo and a custom link
 * question, and can preview their web link. When the activity is created, populateViews attaches
 * listeners, then removeObservers drops any earlier LiveData observers, then initSubscriptions
 * builds the view models and observes them. The question toggles between a read-only text view and
 * an edit text. The profile view model's linkQuestion drives what is shown and whether onCompleted
 * or onReset is called. Gold subscription state is observed so that a purchase made through the
 * add-on can show an unlocked dialog.
 */
package com.melvatec.lipsi.fragments.onboarding

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.LipsiGoldPurchaseAddon
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.GoldSubscriptionViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.onboarding.UserOnboardingViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.databinding.FragmentUserOnboardingProfileWithQuestionBinding
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.views.LipsiDialogs

import kotlinx.android.synthetic.main.fragment_user_onboarding_profile_with_question.*

class ProfileOnboardingFragment :
    BasePhotoChangingOnboardingFragment(),
    LipsiGoldPurchaseAddon {

    private lateinit var binding: FragmentUserOnboardingProfileWithQuestionBinding

    private var viewModel: UserOnboardingViewModel? = null
    private var userViewModel: UserViewModel? = null
    private var profileViewModel: ProfileViewModel? = null
    private var goldSubscriptionViewModel: GoldSubscriptionViewModel? = null

    // Mirrors the latest visibility hint, so only the page currently shown reacts to question
    // changes by calling onCompleted or onReset.
    private var isVisibleToUser: Boolean = false

    // Casts without a null check, so this throws when the fragment has no activity;
    // fragmentBaseActivity returns null in that case instead.
    override val baseActivity: LipsiBaseActivity
        get() = activity as LipsiBaseActivity

    override val fragmentBaseActivity: LipsiBaseActivity?
        get() = if (activity == null) null else activity as LipsiBaseActivity

    // Creates the view model on first call if initSubscriptions has not yet run.
    // ViewModelProviders scopes it to this fragment, so both paths get the same instance.
    @Synchronized
    override fun getGoldSubscriptionViewModel(): GoldSubscriptionViewModel? {
        if (goldSubscriptionViewModel == null) {
            goldSubscriptionViewModel = ViewModelProviders.of(this).get(GoldSubscriptionViewModel::class.java)
        }

        return goldSubscriptionViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_onboarding_profile_with_question, container, false)
        return binding.getRoot()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        populateViews()
        // On the first run the view model fields are still null, so this does nothing. On a later
        // run it clears the old observers before initSubscriptions adds new ones, so each LiveData
        // is not observed twice.
        removeObservers()
        initSubscriptions()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser

        if (isVisibleToUser) {
            // Reads the question 50 ms later on the current thread's looper; the safe call covers
            // a view that is not created yet. A question of "   " counts as blank, so onReset is
            // called.
            Handler().postDelayed({
                val balloonQuestion = balloonQuestionEditText?.text

                if (balloonQuestion == null || balloonQuestion.isBlank()) {
                    onReset()
                } else {
                    onCompleted()
                }
            }, 50)
        }
    }

    override fun initSubscriptions() {
        // Without a signed-in user id nothing is set up: no view models and no observers, and the
        // later null-safe calls become no-ops.
        val userId = LipsiUser.getSignedUserId() ?: return

        viewModel = ViewModelProviders.of(this).get(UserOnboardingViewModel::class.java)
        userViewModel = ViewModelProviders.of(
                this,
                LipsiViewModelFactory(userId)).get(UserViewModel::class.java
        )
        profileViewModel = ViewModelProviders.of(
                this,
                LipsiViewModelFactory(userId)).get(ProfileViewModel::class.java
        )
        goldSubscriptionViewModel = ViewModelProviders.of(this).get(GoldSubscriptionViewModel::class.java)

        goldSubscriptionViewModel?.goldMonthlySubscriptionLiveData?.observe(this, Observer { goldSubscription -> })

        // The dialog appears only after onGoldSubscriptionPurchased has set showUnlockedDialog;
        // other state changes are ignored.
        goldSubscriptionViewModel?.goldSubscriptionStateLiveData?.observe(this, Observer { isGoldSubscriptionActive ->
            if (goldSubscriptionViewModel?.showUnlockedDialog == true) {
                showLipsiGoldUnlockedDialog()
            }
        })

        if (userViewModel != null) {
            // Setting the lifecycle owner lets LiveData used in the layout's binding expressions
            // update the views.
            binding.userViewModel = userViewModel
            binding.setLifecycleOwner(this)
        }

        profileViewModel?.errorLiveData?.observe(this, Observer {
            activity?.let { LipsiDialogs.showCancellableOkDialog(it, R.string.error_generic) }
        })

        // Re-enables the text view that populateViews disabled. A null question becomes "", which
        // makes updateBalloonQuestion show the add-question prompt.
        profileViewModel?.linkQuestion?.observe(this, Observer { question ->
            balloonQuestionTextView.isEnabled = true
            balloonQuestionEditText.setText(question)

            updateBalloonQuestion(question ?: "")

            if (isVisibleToUser) {
                if (!question.isNullOrBlank()) {
                    onCompleted()
                } else {
                    onReset()
                }
            }
        })

        viewModel?.profilePhotoLiveData?.observe(this, Observer { profilePhotoUrl ->
            val activity = activity
            // Skips the image load when the fragment is detached or its activity is finishing or
            // already destroyed.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return@Observer
            }

            LipsiImageLoader.loadImage(
                    activity,
                    profilePhotoUrl,
                    profileImageView,
                    true,
                    R.drawable.placeholder_avatar
            )
        })
    }

    private fun removeObservers() {
        goldSubscriptionViewModel?.goldMonthlySubscriptionLiveData?.removeObservers(this)
        goldSubscriptionViewModel?.goldSubscriptionStateLiveData?.removeObservers(this)

        profileViewModel?.linkQuestion?.removeObservers(this)

        viewModel?.profilePhotoLiveData?.removeObservers(this)
    }

    private fun populateViews() {
        profileImageView.setOnClickListener {
            onUploadPhoto()
        }

        // The debounced listener guards against rapid repeat taps. When offline, an error dialog
        // is shown instead of opening the web link activity.
        previewButton.setOnClickListener(DebouncedOnClickListener { view ->
            if (NetworkStateReceiver.isConnectedToInternet()) {
                IntentHelper.startLipsiWeblinkActivity(view.context, true)
            } else {
                showOfflineErrorDialog()
            }
        })

        // Stays disabled until linkQuestion delivers its first value.
        balloonQuestionTextView.isEnabled = false

        userlinkTextView.setOnClickListener {
            LipsiDialogs.showPopupAboveView(
                    activity,
                    it,
                    getString(R.string.onboarding_profile_popup),
                    R.dimen.onboarding_popup_height,
                    R.drawable.rounded_yellow_bg
            )
        }
        userlinkTextView.text = LipsiUser.getUserLink()
        usernameTextView.text = LipsiUser.getSignedUser()?.name

        balloonQuestionTextView.setVisibility(View.VISIBLE)
        editImageView.setImageResource(R.mipmap.ic_edit_blue)
        editImageView.setOnClickListener {
            onQuestionTextClicked()
        }

        balloonQuestionEditText.visibility = View.GONE
        balloonQuestionTextView.setOnClickListener {
            onQuestionTextClicked()
        }

        // Returning true consumes the Done action after saving; any other action returns false and
        // falls through to default handling.
        balloonQuestionEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                saveQuestion()
                true
            } else {
                false
            }
        }
    }

    // Switches into edit mode. The edit icon becomes a check mark whose click saves, and the
    // cursor is placed after the existing text.
    private fun onQuestionTextClicked() {
        balloonQuestionTextView.visibility = View.GONE
        editImageView.setImageResource(R.mipmap.ic_check_blue)
        editImageView.setOnClickListener {
            saveQuestion()
        }
        balloonQuestionEditText.setSelection(balloonQuestionEditText.text.length)
        balloonQuestionEditText.visibility = View.VISIBLE

        balloonQuestionEditText.requestFocus()
        openKeyboard()
    }

    // Reverses onQuestionTextClicked. The text view is not set here; it changes only when the
    // linkQuestion observer receives a new value.
    private fun saveQuestion() {
        val question = balloonQuestionEditText.text.toString()
        profileViewModel?.updateLinkCustomization(question)

        balloonQuestionEditText.clearFocus()
        hideKeyboard()

        balloonQuestionTextView.setVisibility(View.VISIBLE)
        editImageView.setImageResource(R.mipmap.ic_edit_blue)
        editImageView.setOnClickListener {
            onQuestionTextClicked()
        }
        balloonQuestionEditText.visibility = View.GONE
    }

    // Only sets the flag; the goldSubscriptionStateLiveData observer reads it and shows the dialog
    // on its next emission.
    override fun onGoldSubscriptionPurchased() {
        goldSubscriptionViewModel?.showUnlockedDialog = true
    }

    // For example, "" shows the add-question prompt, while "Ask me anything" is shown as it is.
    private fun updateBalloonQuestion(balloonQuestion: String) {
        if (balloonQuestion.isEmpty()) {
            balloonQuestionTextView.text = getString(R.string.onboarding_profile_add_question)
        } else {
            balloonQuestionTextView.text = balloonQuestion
        }
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle setup.
         */
        fun newInstance(): ProfileOnboardingFragment {
            return ProfileOnboardingFragment()
        }
    }
}
