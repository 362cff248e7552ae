/*
 * Lets the signed-in user edit their public profile link: display name, avatar, a question shown
 * in a balloon, and handles for five social networks. createContent inflates the data-bound
 * layout, starts the link fields disabled, wires click and text listeners, and calls addObservers.
 * addObservers binds a ProfileViewModel keyed by the signed user id and observes its LiveData.
 * Each link field is filled once from the first emitted value and then gets a delayed text
 * watcher, which converts the text to a URL and passes it to updateLinkCustomization. Avatar
 * editing goes through a network check, a permission check and then a library-or-camera choice,
 * and photo results are routed through both photo task interfaces.
 */
package com.melvatec.lipsi.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.base.LipsiViewModelFactory
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy.EventTypes
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy.customEvent
import com.melvatec.lipsi.databinding.ActivityEditLipsiLinkBinding
import com.melvatec.lipsi.helper.AfterDelayTextWatcher
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.DeviceUtils
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.RunnableWithExtras
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.task.photo.LipsiSelectPhotoTask
import com.melvatec.lipsi.task.photo.LipsiTakePhotoTask
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import de.hdodenhof.circleimageview.CircleImageView
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The activity implements both photo task interfaces, so each shared lifecycle override names the
 * supertype it calls with super<...>, and the order of those calls is deliberate.
 */
class EditLinkActivity : LipsiBaseActivity(), LipsiTakePhotoTask, LipsiSelectPhotoTask {

    private lateinit var binding: ActivityEditLipsiLinkBinding

    private var profileViewModel: ProfileViewModel? = null
    /**
     * Each flag guards one link field so that its text is filled and its watcher attached only on
     * the first onChanged. Later emissions update only the hint and the icon, so the user's typing
     * is not overwritten and watchers are not stacked.
     */
    var questionEditTextInit = AtomicBoolean(false)
    var instagramEditTextInit = AtomicBoolean(false)
    var snapEditTextInit = AtomicBoolean(false)
    var youtubeEditTextInit = AtomicBoolean(false)
    var twitterEditTextInit = AtomicBoolean(false)
    var facebookEditTextInit = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The take-photo task gets the saved state before the base activity's onCreate runs.
        super<LipsiTakePhotoTask>.onCreate(savedInstanceState)
        super<LipsiBaseActivity>.onCreate(savedInstanceState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun createContent() {
        // binding must be assigned here, before addObservers writes the view model into it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_lipsi_link)
        // The link fields stay disabled until linksFetched reports true while online.
        setEnabledLinks(false)
        setupToolbar(
            findViewById(R.id.toolbar), findViewById(R.id.toolbarTitle), getString(R.string.lipsi_edit_lipsi_link)
        )
        addObservers()
        // The debounced listener lets a rapid double tap open only one avatar flow.
        findViewById<CircleImageView>(R.id.userPhotoImageView).setOnClickListener(DebouncedOnClickListener { onEditAvatar() })
        // Tapping the link field copies the profile link instead of editing it.
        findViewById<TextInputEditText>(R.id.linkEditText).setOnClickListener(DebouncedOnClickListener {
            copyLink(
                this@EditLinkActivity
            )
        })
        findViewById<TextInputEditText>(R.id.nameEditText).addTextChangedListener(
            AfterDelayTextWatcher(
                object : RunnableWithExtras() {
                    override fun run() {
                        // onEditName runs only when the watcher's runnable has a non-null
                        // extraStr, and only after TEXT_DELAY_MS.
                        this.extraStr?.let { onEditName(it) }
                    }
                }, TEXT_DELAY_MS
            )
        )
        // Tapping the shown username moves focus to the editable name field.
        findViewById<TextView>(R.id.usernameTextView).setOnClickListener(DebouncedOnClickListener { findViewById<TextInputEditText>(R.id.nameEditText).requestFocus() })
        findViewById<ImageView>(R.id.instagramIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The icon opens the view model's current Instagram URL. The value is null if no
                // view model was created.
                IntentHelper.actionView(this@EditLinkActivity, profileViewModel?.instagramURL)
            }
        })
        findViewById<ImageView>(R.id.snapIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The Snap icon is the only one that passes the extra true flag to actionView.
                IntentHelper.actionView(this@EditLinkActivity, profileViewModel?.snapURL, true)
            }
        })
        findViewById<ImageView>(R.id.facebookIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.actionView(
                    this@EditLinkActivity, profileViewModel?.facebookURL
                )
            }
        })
        findViewById<ImageView>(R.id.twitterIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.actionView(this@EditLinkActivity, profileViewModel?.twitterURL)
            }
        })
        findViewById<ImageView>(R.id.youtubeIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentHelper.actionView(this@EditLinkActivity, profileViewModel?.youtubeURL)
            }
        })
    }

    override fun onResume() {
        super<LipsiBaseActivity>.onResume()
        super<LipsiTakePhotoTask>.onResume()
        // onResumed runs after both supertypes have finished their own onResume.
        onResumed()
    }

    override fun onDestroy() {
        super<LipsiBaseActivity>.onDestroy()
        // The six link LiveData observers are removed after the base activity has been destroyed.
        removeObservers()
    }

    override fun getNetworkStateView(): NetworkStateView? {
        return findViewById(R.id.networkStateView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onOnlineState() {
        super<LipsiBaseActivity>.onOnlineState()
        // Going online re-enables the links only if linksFetched already holds true. A value that
        // has not been set yet counts as false.
        setEnabledLinks(ProfileViewModel.linksFetched.value ?: false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onOfflineState() {
        super<LipsiBaseActivity>.onOfflineState()
        // Offline always disables all six link fields, whatever linksFetched holds.
        setEnabledLinks(false)

    }

    // LipsiTakePhotoTask

    override var photoPath: String? = null

    override val attachedActivity: Activity get() {
        // Both photo task interfaces launch their intents and read results through this activity.
        return this
    }

    override fun startAttachedActivityForResult(intent: Intent, requestCode: Int) {
        // The select-photo default runs first, then the take-photo default, each with the same
        // intent and request code.
        super<LipsiSelectPhotoTask>.startAttachedActivityForResult(intent, requestCode)
        super<LipsiTakePhotoTask>.startAttachedActivityForResult(intent, requestCode)
    }

    // LipsiSelectPhotoTask

    override fun onSelectPhoto(result: String?) {
        // A null result, or a URI that DeviceUtils cannot resolve to a file path, ends here with
        // no crop screen.
        result?.let {
            val selectedPhotoPath = DeviceUtils.getMediaFilePathFromUri(result)
            selectedPhotoPath?.let {
                IntentHelper.startCropPhotoActivity(this@EditLinkActivity, selectedPhotoPath)
            }
        }
    }

    // Android lifecycle methods

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is offered in turn to the take-photo task, the select-photo task and the
        // base activity.
        super<LipsiTakePhotoTask>.onActivityResult(requestCode, resultCode, data)
        super<LipsiSelectPhotoTask>.onActivityResult(requestCode, resultCode, data)
        super<LipsiBaseActivity>.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onSaveInstanceState(bundle: Bundle) {
        // The take-photo task writes its state into the bundle before the base activity saves its
        // own.
        super<LipsiTakePhotoTask>.onSaveInstanceState(bundle)
        super<LipsiBaseActivity>.onSaveInstanceState(bundle)
    }

    // private methods

    private fun setEnabledLinks(enabled: Boolean) {
        // Only the question and the five handle fields are toggled. The name field stays editable.
        findViewById<TextInputEditText>(R.id.questionEditText).isEnabled = enabled

        findViewById<TextInputEditText>(R.id.instagramEditText).isEnabled = enabled

        findViewById<TextInputEditText>(R.id.snapEditText).isEnabled = enabled

        findViewById<TextInputEditText>(R.id.youtubeEditText).isEnabled = enabled

        findViewById<TextInputEditText>(R.id.twitterEditText).isEnabled = enabled

        findViewById<TextInputEditText>(R.id.facebookEditText).isEnabled = enabled
    }

    private fun addObservers() {
        // Without a signed user id nothing is bound and profileViewModel stays null, so every
        // later profileViewModel?. call does nothing.
        val userId = LipsiUser.signedUserId
        if (userId != null) {
            // The factory passes the user id into the view model. ViewModelProviders returns the
            // same instance for this activity across configuration changes.
            profileViewModel = ViewModelProviders.of(this, LipsiViewModelFactory(userId))[ProfileViewModel::class.java]
            profileViewModel?.let {
                binding.profileViewModel = it
                binding.profileImageSection.setUserViewModel(it)
                binding.profileImageSection.setThemeViewModel(it.themeViewModel)
                // A lifecycle owner is needed for the binding's layout expressions to follow
                // LiveData changes.
                binding.lifecycleOwner = this
            }
            // Every error emission shows the same generic dialog; the emitted value is ignored.
            profileViewModel?.errorLiveData?.observe(this, Observer {
                LipsiDialogs.showCancellableOkDialog(this, R.string.error_generic)
            })
            // linksFetched is reached through the class, not through the instance. Each change
            // toggles all six link fields directly.
            ProfileViewModel.linksFetched.observe(this, object : Observer<Boolean> {
                override fun onChanged(linkFetched: Boolean) {
                    setEnabledLinks(linkFetched)
                }
            })

            profileViewModel?.linkQuestion?.observe(this, object : Observer<String?> {
                override fun onChanged(question: String?) {
                    // getAndSet(true) returns the old value. For example, the first emission sees
                    // false, fills the field and adds the watcher; the second sees true and skips
                    // this block.
                    if (!questionEditTextInit.getAndSet(true)) {
                        // The field is filled from the LiveData's current value, with null shown
                        // as an empty field.
                        findViewById<TextInputEditText>(R.id.questionEditText).setText(profileViewModel?.linkQuestion?.value ?: "")
                        findViewById<TextInputEditText>(R.id.questionEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        // The text is read from the field itself rather than from
                                        // extraStr, so it holds whatever is typed when the delay
                                        // ends.
                                        val question: String = findViewById<TextInputEditText>(R.id.questionEditText).text.toString()
                                        customEvent(
                                            EventTypes.UpdateProfileQuestion,
                                            question
                                        )
                                        // The question is sent even when it is empty, unlike the
                                        // handles, which are sent only when they convert to a URL.
                                        profileViewModel?.updateLinkCustomization(question)
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }
                    // A null or empty question hides the balloon and clears its text. Otherwise
                    // the balloon shows the question.
                    if (question.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.balloonQuestionTextView).visibility = View.GONE
                        findViewById<TextView>(R.id.balloonQuestionTextView).text = ""
                    } else {
                        findViewById<TextView>(R.id.balloonQuestionTextView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.balloonQuestionTextView).text = question
                        // The click listener is set again on every non-empty emission, replacing
                        // the previous one.
                        findViewById<TextView>(R.id.balloonQuestionTextView).setOnClickListener(
                            DebouncedOnClickListener {
                                findViewById<TextInputEditText>(R.id.questionEditText).requestFocus()
                            }
                        )
                    }
                }
            })
            profileViewModel?.instagramHandle?.observe(this, object : Observer<String?> {
                override fun onChanged(instagramHandle: String?) {
                    if (!instagramEditTextInit.getAndSet(true)) {
                        findViewById<TextInputEditText>(R.id.instagramEditText).setText(profileViewModel?.instagramHandle?.value ?: "")
                        findViewById<TextInputEditText>(R.id.instagramEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        val instagramText: String =
                                            findViewById<TextInputEditText>(R.id.instagramEditText).text.toString()
                                        // Typed text is converted with the false flag. A null
                                        // result skips both the analytics event and the update.
                                        val instagramURL = ProfileViewModel.Converter.toInstagramURL(instagramText, false)
                                        if (null != instagramURL) {
                                            customEvent(EventTypes.UpdateInstagram, instagramURL)
                                            profileViewModel?.updateLinkCustomization(instagramURL = instagramURL)
                                        }
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }

                    // The hint is built from the stored handle with the true flag, so it follows
                    // each new emission.
                    findViewById<TextInputLayout>(R.id.instagramLayout).hint = ProfileViewModel.Converter.toInstagramURL(
                        instagramHandle, true
                    )
                    // The handle must be non-null here, because !! throws on null. An empty handle
                    // hides the icon, so there is no link to open.
                    findViewById<ImageView>(R.id.instagramIcon).visibility = if (instagramHandle!!.isEmpty()) View.GONE else View.VISIBLE

                }
            })
            // The Snap field follows the Instagram pattern, with toSnapURL and the UpdateSnap
            // event.
            profileViewModel?.snapHandle?.observe(this, object : Observer<String?> {
                override fun onChanged(snapHandle: String?) {
                    if (!snapEditTextInit.getAndSet(true)) {
                        findViewById<TextInputEditText>(R.id.snapEditText).setText(profileViewModel?.snapHandle?.value ?: "")
                        findViewById<TextInputEditText>(R.id.snapEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        val snapText: String = findViewById<TextInputEditText>(R.id.snapEditText).text.toString()
                                        val snapURL = ProfileViewModel.Converter.toSnapURL(snapText, false)
                                        if (null != snapURL) {
                                            customEvent(EventTypes.UpdateSnap, snapURL)
                                            profileViewModel?.updateLinkCustomization(snapURL = snapURL)
                                        }
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }

                    findViewById<TextInputLayout>(R.id.snapLayout).hint = ProfileViewModel.Converter.toSnapURL(
                        snapHandle, true
                    )
                    // An empty Snap handle hides its icon, and a null one throws at !!.
                    findViewById<ImageView>(R.id.snapIcon).visibility = if (snapHandle!!.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            // The Facebook field follows the same fill-once, convert-then-update pattern with
            // toFacebookURL.
            profileViewModel?.facebookHandle?.observe(this, object : Observer<String?> {
                override fun onChanged(facebookHandle: String?) {
                    if (!facebookEditTextInit.getAndSet(true)) {
                        findViewById<TextInputEditText>(R.id.facebookEditText).setText(profileViewModel?.facebookHandle?.value ?: "")
                        findViewById<TextInputEditText>(R.id.facebookEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        val facebookText: String = findViewById<TextInputEditText>(R.id.facebookEditText).text.toString()
                                        val facebookURL = ProfileViewModel.Converter.toFacebookURL(facebookText, false)
                                        if (null != facebookURL) {
                                            customEvent(EventTypes.UpdateFacebook, facebookURL)
                                            profileViewModel?.updateLinkCustomization(facebookURL = facebookURL)
                                        }
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }

                    findViewById<TextInputLayout>(R.id.facebookLayout).hint = ProfileViewModel.Converter.toFacebookURL(
                        facebookHandle, true
                    )
                    // An empty Facebook handle hides its icon, and a null one throws at !!.
                    findViewById<ImageView>(R.id.facebookIcon).visibility = if (facebookHandle!!.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            // The Twitter field follows the same pattern with toTwitterURL and the UpdateTwitter
            // event.
            profileViewModel?.twitterHandle?.observe(this, object : Observer<String?> {
                override fun onChanged(twitterHandle: String?) {
                    if (!twitterEditTextInit.getAndSet(true)) {
                        findViewById<TextInputEditText>(R.id.twitterEditText).setText(profileViewModel?.twitterHandle?.value ?: "")
                        findViewById<TextInputEditText>(R.id.twitterEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        val twitterText: String = findViewById<TextInputEditText>(R.id.twitterEditText).text.toString()
                                        val twitterURL = ProfileViewModel.Converter.toTwitterURL(twitterText, false)
                                        if (null != twitterURL) {
                                            customEvent(EventTypes.UpdateTwitter, twitterURL)
                                            profileViewModel?.updateLinkCustomization(twitterURL = twitterURL)
                                        }
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }

                    findViewById<TextInputLayout>(R.id.twitterLayout).hint = ProfileViewModel.Converter.toTwitterURL(
                        twitterHandle, true
                    )
                    findViewById<ImageView>(R.id.twitterIcon).visibility = if (twitterHandle!!.isEmpty()) View.GONE else View.VISIBLE
                }
            })
            // The YouTube field follows the same pattern with toYoutubeURL and the UpdateYouTube
            // event.
            profileViewModel?.youtubeHandle?.observe(this, object : Observer<String?> {
                override fun onChanged(youtubeHandle: String?) {
                    if (!youtubeEditTextInit.getAndSet(true)) {
                        findViewById<TextInputEditText>(R.id.youtubeEditText).setText(profileViewModel?.youtubeHandle?.value ?: "")
                        findViewById<TextInputEditText>(R.id.youtubeEditText).addTextChangedListener(
                            AfterDelayTextWatcher(
                                object : RunnableWithExtras() {
                                    override fun run() {
                                        val youtubeText: String = findViewById<TextInputEditText>(R.id.youtubeEditText).text.toString()
                                        val youtubeURL = ProfileViewModel.Converter.toYoutubeURL(youtubeText, false)
                                        if (null != youtubeURL) {
                                            customEvent(EventTypes.UpdateYouTube, youtubeURL)
                                            profileViewModel?.updateLinkCustomization(youtubeURL = youtubeURL)
                                        }
                                    }
                                }, TEXT_DELAY_MS
                            )
                        )
                    }

                    findViewById<TextInputLayout>(R.id.youtubeLayout).hint = ProfileViewModel.Converter.toYoutubeURL(
                        youtubeHandle, true
                    )
                    // An empty YouTube handle hides its icon, and a null one throws at !!.
                    findViewById<ImageView>(R.id.youtubeIcon).visibility = if (youtubeHandle!!.isEmpty()) View.GONE else View.VISIBLE
                }
            })
        }
    }

    private fun removeObservers() {
        // Only the six link LiveData are cleared here. The error and linksFetched observers use
        // this activity as owner, and LiveData drops such observers when the owner is destroyed.
        profileViewModel?.linkQuestion?.removeObservers(this)

        profileViewModel?.instagramHandle?.removeObservers(this)

        profileViewModel?.facebookHandle?.removeObservers(this)

        profileViewModel?.snapHandle?.removeObservers(this)

        profileViewModel?.twitterHandle?.removeObservers(this)

        profileViewModel?.youtubeHandle?.removeObservers(this)
    }

    private fun onEditAvatar() {

        // Avatar editing needs an internet connection; offline, a dialog is shown and no
        // permission is requested.
        if (NetworkStateReceiver.isConnectedToInternet()) {
            // The rationale string and request code go with the storage permission.
            // onPermissionGranted below maps this code to onEditAvatarAllowed.
            checkPermissionAndProcess(
                R.string.permission_message_access_photos,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                PERMISSION_PHOTOS_REQUEST_CODE
            )
        } else {
            showOfflineErrorDialog()
        }

    }

    override fun onPermissionGranted(requestCode: Int) {
        // Request codes other than PERMISSION_PHOTOS_REQUEST_CODE are ignored.
        when (requestCode) {
            PERMISSION_PHOTOS_REQUEST_CODE -> {
                onEditAvatarAllowed()
            }
        }
    }

    private fun onEditAvatarAllowed() {
        // The reload flag is set before the choice dialog, so it stays set even if the user
        // cancels.
        LipsiWeblinkActivity.forceReload = true
        customEvent(EventTypes.CapturePicture)

        // The order of insertion fixes the indices handled below: 0 is the library and 1 is the
        // camera. Reordering these lines requires changing the when branches too.
        val options: MutableList<String> = ArrayList(2)

        options.add(getString(R.string.label_photo_library))
        options.add(getString(R.string.label_photo_camera))

        LipsiDialogs.showCancellableDialogWithMultipleOptions(
            this,
            R.string.label_edit_avatar,
            options.toTypedArray(),
            object : LipsiDialogs.OptionSelectedListener {

                override fun onOptionSelected(which: Int) {
                    // Any other index, such as one from a cancelled dialog, starts nothing.
                    when (which) {
                        0 -> selectPhoto()
                        1 -> takePhoto()
                    }
                }
            }
        )
    }

    private fun onEditName(updatedName: String) {
        // If the user or the username is not loaded yet, the name edit is dropped.
        val username: String = profileViewModel?.userLiveData?.value?.username ?: return
        // The update runs only when online and when the text differs from the current username.
        if (NetworkStateReceiver.isConnectedToInternet() && username != updatedName) {
            // The trimmed name must be longer than 2 characters. For example, " Al " trims to a
            // length of 2 and is skipped, while "Ali" passes. The untrimmed text is what gets
            // saved.
            if (updatedName.trim().length > 2) {
                val user = LipsiUser.signedUser
                user?.update(newName = updatedName)
                LipsiWeblinkActivity.forceReload = true
                // The analytics value joins the old and new names, for example "ann-->anna".
                customEvent(EventTypes.ChangeName, "$username-->$updatedName")
            }
        }
    }

    companion object {
        /**
         * All text watchers on this screen wait this many milliseconds, one second, before acting.
         */
        private const val TEXT_DELAY_MS = 1000L
    }
}
