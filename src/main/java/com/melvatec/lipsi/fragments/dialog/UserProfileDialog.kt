/*
 * Shows a user's profile card in a dialog, with favorite and message buttons whose outcome is
 * handed back to the host through two callback properties. newInstance stores the user id and a
 * message-button flag in the arguments; onViewCreated reads them, builds two view models keyed on
 * that id, and fills the views from their LiveData. The user stream sets the photo, names,
 * question balloon, online dot, theme and social icons. The followings stream enables the favorite
 * button and writes isFavored, which the click handler later reads. Hosts should set the listeners
 * before the user can tap.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.FollowingsViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.UserViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.databinding.DialogFavoriteOrMessageUserBinding
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.helper.manager.LipsiThemesManager
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.views.OnlineDotView
import kotlinx.android.synthetic.main.dialog_favorite_or_message_user.*

class UserProfileDialog : BaseDialogFragment() {

    // region View_Model

    private var userViewModel: UserViewModel? = null
    private var followingsViewModel: FollowingsViewModel? = null

    // endregion

    private lateinit var binding: DialogFavoriteOrMessageUserBinding

    // region Listener

    var onMessageClickedListener: (() -> Unit)? = null

    /* receives whether the user was favored before the click */
    var onFavoriteClickedListener: ((previousState: Boolean) -> Unit)? = null

    // endregion

    private var isFavored = false

    companion object {

        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_IS_MESSAGE_BUTTON_VISIBLE = "KEY_IS_MESSAGE_BUTTON_VISIBLE"

        /**
         * The id is stored as a Serializable and read back with a safe cast to String, so a value
         * of another type becomes null and the dialog closes itself.
         */
        fun newInstance(userId: String, isMessageButtonVisible: Boolean): UserProfileDialog {

            return UserProfileDialog().also {

                val arguments = Bundle()
                arguments.putSerializable(KEY_USER_ID, userId)
                arguments.putBoolean(KEY_IS_MESSAGE_BUTTON_VISIBLE, isMessageButtonVisible)

                it.arguments = arguments
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to container here; the fragment machinery adds the returned
        // root. binding is lateinit and must be set before onViewCreated touches it.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // region checks

        val userId = arguments?.getSerializable(KEY_USER_ID) as? String
        val isMySelf = userId == LipsiUser.signedUserId
        // getBoolean already returns false for a missing key, so the true fallback only applies
        // when the whole arguments bundle is null.
        val isMessageButtonVisible = arguments?.getBoolean(KEY_IS_MESSAGE_BUTTON_VISIBLE) ?: true

        // Returning here skips all view model and click setup. The buttons then have no handlers
        // while the dialog is being dismissed.
        if (userId == null) {
            dismissAllowingStateLoss()
            return
        }

        // endregion

        // region view_model

        followingsViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(value = userId)).get(FollowingsViewModel::class.java)
        // Both view models receive the same id through the factory and are scoped to this
        // fragment, so they live as long as the dialog.
        userViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(value = userId)).get(UserViewModel::class.java)

        userViewModel?.apply {

            binding.userViewModel = this
            binding.profileImageSection.userViewModel = this
            // Binding expressions follow the activity's lifecycle, while the observe calls below
            // use the fragment as owner.
            binding.lifecycleOwner = activity

            userLiveData?.observe(this@UserProfileDialog, Observer { user ->

                LipsiImageLoader.loadImage(activity, user.photoUrl, userPhotoImageView, true)
                usernameTextView.text = user.username
                userPathTextView.text = user.userPath

                // A null or empty question hides the balloon with GONE, so it takes no space. For
                // example, a question of "" yields GONE.
                if (user?.question.isNullOrEmpty().not()) {
                    balloonQuestionTextView.visibility = View.VISIBLE
                    balloonQuestionTextView.text = user.question
                } else {
                    balloonQuestionTextView.visibility = View.GONE
                }

                // The online dot is hidden for ghost mode and for the fixed chatbot id. Otherwise
                // a missing lastUpdate is passed to setup as 0L.
                if (user.ghostMode || user.id == "LipsiChatbotId") {
                    onlineStatus.visibility = View.GONE
                } else {
                    onlineStatus.visibility = View.VISIBLE
                    onlineStatus.setup(user.lastUpdate?.toLong() ?: 0L, dotType = OnlineDotView.DotType.LABEL)
                }

                // Theme colors and images apply only when a themeId is present and
                // LipsiThemesManager resolves it to a theme.
                user.themeId?.let { themeId ->

                    val theme = LipsiThemesManager.getTheme(themeId)

                    if (theme != null) {

                        usernameTextView.setTextColor(theme.textColor)
                        userPathTextView.setTextColor(theme.textColor)

                        // Images load only while the host activity exists and is neither destroyed
                        // nor finishing, because the loader is given the activity as its context.
                        activity?.let { activity ->
                            if (activity.isDestroyed.not() && activity.isFinishing.not()) {

                                LipsiImageLoader.loadImage(activity, theme.shareBackgroundUrl, themeBackground, true)

                                if (theme.roundIconUrl.isNullOrEmpty()) {
                                    themeRoundIcon.visibility = View.GONE
                                } else {
                                    themeRoundIcon.visibility = View.VISIBLE
                                    LipsiImageLoader.loadImage(activity, theme.roundIconUrl, themeRoundIcon, false)
                                }
                            }
                        }
                    }
                }

                // Each social icon follows the same rule: a non-empty URL shows the icon and opens
                // that URL through IntentHelper.actionView on click, otherwise the icon is GONE.
                // The click listener is replaced on every emission.
                if (user.facebookUrl.isNullOrEmpty().not()) {
                    facebookIcon.visibility = View.VISIBLE
                    facebookIcon.setOnClickListener {
                        IntentHelper.actionView(context, user.facebookUrl)
                    }
                } else {
                    facebookIcon.visibility = View.GONE
                }

                if (user.snapchatUrl.isNullOrEmpty().not()) {
                    snapIcon.visibility = View.VISIBLE
                    snapIcon.setOnClickListener {
                        IntentHelper.actionView(context, user.snapchatUrl, true)
                    }
                } else {
                    snapIcon.visibility = View.GONE
                }

                if (user.instagramUrl.isNullOrEmpty().not()) {
                    instagramIcon.visibility = View.VISIBLE
                    instagramIcon.setOnClickListener {
                        IntentHelper.actionView(context, user.instagramUrl)
                    }
                } else {
                    instagramIcon.visibility = View.GONE
                }

                if (user.twitterUrl.isNullOrEmpty().not()) {
                    twitterIcon.visibility = View.VISIBLE
                    twitterIcon.setOnClickListener {
                        IntentHelper.actionView(context, user.twitterUrl)
                    }
                } else {
                    twitterIcon.visibility = View.GONE
                }

                if (user.youtubeUrl.isNullOrEmpty().not()) {
                    youtubeIcon.visibility = View.VISIBLE
                    youtubeIcon.setOnClickListener {
                        IntentHelper.actionView(context, user.youtubeUrl)
                    }
                } else {
                    youtubeIcon.visibility = View.GONE
                }

            })
        }

        // The button stays disabled until the followings stream first emits, so a tap cannot send
        // the default isFavored of false before the real state is known.
        favoriteButton.isEnabled = false

        followingsViewModel?.apply {

            userLiveData?.observe(this@UserProfileDialog, Observer {

                favoriteButton.isEnabled = true

                // The favored state is read from LipsiFollowingManager by id, not from the emitted
                // value, which only triggers the refresh.
                isFavored = LipsiFollowingManager.checkIfUserAddedToFavorites(userId)
                favoriteButton.text = if (isFavored) getString(R.string.lipsi_dialog_unfavorite_button) else getString(R.string.lipsi_dialog_favorite_button)
            })
        }

        // The dialog closes before the callback runs, and the callback gets the state from before
        // the click. With no listener set, the click only dismisses.
        favoriteButton.setOnClickListener {
            dismissAllowingStateLoss()
            onFavoriteClickedListener?.invoke(isFavored)
        }

        messageButton.setOnClickListener {
            dismissAllowingStateLoss()
            onMessageClickedListener?.invoke()
        }

        // The flag is applied first, and the self check below then overrides it, so the user's own
        // profile never shows either button.
        if (isMessageButtonVisible) {
            messageButton.visibility = View.VISIBLE
        } else {
            messageButton.visibility = View.GONE
        }

        if (isMySelf) {
            messageButton.visibility = View.GONE
            favoriteButton.visibility = View.GONE
        }
    }

    // onCreateView inflates this layout through DataBindingUtil.
    override fun getLayoutId() = R.layout.dialog_favorite_or_message_user
}
