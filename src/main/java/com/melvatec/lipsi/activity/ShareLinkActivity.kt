/*
 * Builds a sharing screen that renders either the user's profile card or a poll as an image, then
 * hands that image and a link to Instagram, Snapchat, Facebook, Twitter, the system share sheet or
 * the clipboard. The intent's SHARE_TYPE extra picks the variant. It is read again by the bitmap
 * builder, the image-file builder and the URL builder, so it decides both the preview and what
 * gets shared. Those methods share the chosen background colour, text colour and includeResults
 * flag, so setColor has to run before the first render. The five app share buttons start disabled
 * and are enabled once a preview bitmap has been produced and shown.
 */
package com.melvatec.lipsi.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.activity.addons.PollsAddon
import com.melvatec.lipsi.activity.arch.viewmodel.ProfileViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.helper.AfterDelayTextWatcher
import com.melvatec.lipsi.helper.DebouncedOnClickListener
import com.melvatec.lipsi.helper.DeviceHelper
import com.melvatec.lipsi.helper.RunnableWithExtras
import com.melvatec.lipsi.helper.SharingHelper
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.NetworkStateView
import com.melvatec.lipsi.views.ShareImageView
import com.melvatec.lipsi.views.SharePollImageView
import com.melvatec.lipsi.views.ShareProfileImageView
import java.io.File

/**
 * Implements the Instagram error listener itself and passes this as that listener, so Instagram
 * failures come back to onAppNotInstalled and onNoSuitableActivities at the bottom of the class.
 */
class ShareLinkActivity : LipsiBaseActivity(), SharingHelper.Instagram.OnInstagramShareErrorListener {
    /**
     * Background colour handed to every generated image; it stays 0 until setColor runs near the
     * end of populateViews.
     */
    @ColorInt
    var backgroundColor = 0

    /**
     * Text colour paired with backgroundColor by setColor and passed with it into each
     * ImageProperties.
     */
    var textColor = 0

    /**
     * Read only when a SharePollImageView is constructed, so changing it affects the next
     * generated image, not the preview already shown.
     */
    var includeResults = false

    /**
     * Seeds includeResults from the current vote total before populateViews runs, which may
     * overwrite it for the poll variant.
     */
    override fun createContent() {
        setContentView(R.layout.activity_lipsi_share_link)
        includeResults = PollsAddon.totalVotes() > 0
        populateViews()
    }

    private fun populateViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = findViewById<TextView>(R.id.toolbarTitle)
        val type = intent.getStringExtra(SHARE_TYPE)
        // A missing extra or an unrecognised value gets the generic link title; only
        // SHARE_TYPE_POLL gets the poll title.
        val title = getString(
            when (type) {
                SHARE_TYPE_PROFILE, null -> {
                    R.string.lipsi_share_link_title
                }
                SHARE_TYPE_POLL -> {
                    R.string.lipsi_share_poll_title
                }
                else -> {
                    R.string.lipsi_share_link_title
                }
            }
        )
        setupToolbar(toolbar, toolbarTitle, title)
        // Blocks the image-based share buttons until a preview exists; the generateBitmap() call
        // at the end of this method re-enables them from its callback.
        enableButtons(false)
        // Renders a full, non-sticker image file, then opens the story intent. The trailing lambda
        // is handed to SharingHelper, which decides when to run it; it schedules the delayed link
        // copy and toast.
        findViewById<LinearLayout>(R.id.instagramStoryLayout).setOnClickListener(
            DebouncedOnClickListener {
                generateImage(
                    isSticker = false,
                    callback = { imagePath ->
                        SharingHelper.Instagram.startInstagramStoryIntent(
                            this, imagePath, this, {
                                copyLinkToClipboardWithToast(R.string.lipsi_share_instagram_story_add_link)
                            }
                        )
                    }
                )
            }
        )
        findViewById<LinearLayout>(R.id.instagramPostLayout).setOnClickListener(
            DebouncedOnClickListener {
                generateImage(
                    isSticker = false,
                    callback = { imagePath ->
                        context?.let {
                            SharingHelper.Instagram.startInstagramPostIntent(
                                it, imagePath, this, {
                                    copyLinkToClipboardWithToast(R.string.lipsi_share_instagram_add_link)
                                }
                            )
                        }
                    }
                )
            }
        )
        // Snapchat goes through onSnapchatShare, which renders a sticker-style image instead of
        // the full card.
        findViewById<LinearLayout>(R.id.snapLayout).setOnClickListener(
            DebouncedOnClickListener {
                onSnapchatShare()
            }
        )
        findViewById<LinearLayout>(R.id.copyLinkLayout).setOnClickListener(
            DebouncedOnClickListener {
                copyLink(this)
            }
        )
        // This is the only share button here without DebouncedOnClickListener. For a profile with
        // no Lipsi link, attachmentUrl is empty, so nothing opens and no event is logged. A poll
        // URL is never empty because of the appended query.
        findViewById<LinearLayout>(R.id.moreLayout)
            .setOnClickListener {
                val url = attachmentUrl()
                if (url.isNotEmpty()) {
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url)
                    shareIntent.type = "text/plain"
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            DeviceHelper.xlat(this, R.string.lipsi_settings_share_full)
                        )
                    )
                    FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ShareLink, url)
                }
            }
        // Facebook receives an in-memory Bitmap rather than a file path, plus the URL, so it uses
        // generateBitmap instead of generateImage.
        findViewById<LinearLayout>(R.id.facebookLayout).setOnClickListener(
            DebouncedOnClickListener {
                generateBitmap(
                    isSticker = false,
                    callback = { bitmap ->
                        SharingHelper.Facebook.shareImage(this, bitmap, attachmentUrl(), {
                            copyLinkToClipboardWithToast(R.string.lipsi_share_facebook_add_link)
                        })
                    }
                )
            }
        )
        // Twitter gets the image file and URL directly; no copy-link callback is passed.
        findViewById<LinearLayout>(R.id.twitterLayout).setOnClickListener(
            DebouncedOnClickListener {
                generateImage(
                    isSticker = false,
                    callback = { imagePath ->
                        SharingHelper.Twitter.shareImage(this, imagePath, attachmentUrl())
                    }
                )
            }
        )
        // Hides the Instagram and Snapchat buttons when SharingHelper reports those apps as
        // absent.
        checkIfSocialAppsInstalledAndShowButtons()
        // Sets up the controls for each variant. A missing or unknown type matches neither branch,
        // so the text field and the switch container keep their layout defaults.
        when (intent.getStringExtra(SHARE_TYPE)) {
            SHARE_TYPE_PROFILE -> {
                findViewById<EditText>(R.id.shareText).visibility = View.VISIBLE
                val defaultValue = getString(R.string.lipsi_share_ask_me_anything)
                // A null or empty saved question falls back to the localised default prompt;
                // otherwise the saved question pre-fills the field.
                ProfileViewModel.prefQuestion?.let {
                    if (it.isEmpty()) {
                        findViewById<EditText>(R.id.shareText).setText(defaultValue)
                    } else {
                        findViewById<EditText>(R.id.shareText).setText(it)
                    }
                } ?: findViewById<EditText>(R.id.shareText).setText(defaultValue)
                // The watcher is given TEXT_DELAY_MS (1000 ms) and runs generateBitmap, which
                // re-reads the field's current text for the new preview.
                findViewById<EditText>(R.id.shareText).addTextChangedListener(
                    AfterDelayTextWatcher(object : RunnableWithExtras() {
                        override fun run() {
                            generateBitmap()
                        }
                    }, TEXT_DELAY_MS)
                )
                findViewById<LinearLayout>(R.id.sharePollResultsSwitchContainer).visibility = View.GONE
            }
            // For a poll with at least one vote, the results switch is shown and starts checked.
            // With zero votes it is hidden and results are forced off.
            SHARE_TYPE_POLL -> if (PollsAddon.totalVotes() > 0) {
                includeResults = true
                findViewById<EditText>(R.id.shareText).visibility = View.GONE
                findViewById<LinearLayout>(R.id.sharePollResultsSwitchContainer).visibility = View.VISIBLE
                findViewById<Switch>(R.id.sharePollResultsSwitch).isChecked = includeResults
                findViewById<Switch>(R.id.sharePollResultsSwitch).setOnCheckedChangeListener(
                    object : CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(
                            compoundButton: CompoundButton?,
                            isChecked: Boolean
                        ) {
                            // The flag has to change before regenerating, because
                            // SharePollImageView takes includeResults when it is constructed.
                            includeResults = isChecked
                            generateBitmap(isSticker = false) { bitmap ->
                                findViewById<ImageView>(R.id.shareProfileImageView)
                                    .setImageBitmap(bitmap)
                                enableButtons(true)
                            }
                        }
                    }
                )
            } else {
                includeResults = false
                findViewById<LinearLayout>(R.id.sharePollResultsSwitchContainer).visibility =
                    View.GONE
            }
        }
        // Blue is the default colour. It is applied before the first render so the preview is not
        // drawn with colour 0.
        val blue = findViewById<View>(R.id.blue_share_box)
        setColor(blue)
        generateBitmap()
    }

    /**
     * Receives the tapped colour box, applies its colours and redraws the preview with them.
     */
    fun onColorClicked(view: View) {
        setColor(view)
        generateBitmap()
    }

    // Picks background and text colours for the selected colour box and leaves only that box disabled
    private fun setColor(view: View) {
        view.isEnabled = false
        // Views are matched by identity against the findViewById results; any other view falls
        // back to blue.
        backgroundColor = when (view) {
            findViewById<View>(R.id.blue_share_box) -> ContextCompat.getColor(this, R.color.lipsi_blue)
            findViewById<View>(R.id.pink_share_box) -> ContextCompat.getColor(this, R.color.lipsi_pink)
            findViewById<View>(R.id.yellow_share_box) -> ContextCompat.getColor(this, R.color.lipsi_yellow)
            findViewById<View>(R.id.green_share_box) -> ContextCompat.getColor(this, R.color.lipsi_green)
            findViewById<View>(R.id.purple_share_box) -> ContextCompat.getColor(this, R.color.lipsi_purple)
            findViewById<View>(R.id.grey_share_box) -> ContextCompat.getColor(this, R.color.lipsi_dark_grey)
            findViewById<View>(R.id.black_share_box) -> ContextCompat.getColor(this, R.color.lipsi_black)
            else -> ContextCompat.getColor(this, R.color.lipsi_blue)
        }
        // The light backgrounds (pink, yellow, green) get black text and the rest get white, so an
        // unmatched view ends up as white on blue.
        textColor = when (view) {
            findViewById<View>(R.id.blue_share_box) -> ContextCompat.getColor(this, R.color.lipsi_white)
            findViewById<View>(R.id.pink_share_box) -> ContextCompat.getColor(this, R.color.lipsi_black)
            findViewById<View>(R.id.yellow_share_box) -> ContextCompat.getColor(this, R.color.lipsi_black)
            findViewById<View>(R.id.green_share_box) -> ContextCompat.getColor(this, R.color.lipsi_black)
            findViewById<View>(R.id.purple_share_box) -> ContextCompat.getColor(this, R.color.lipsi_white)
            findViewById<View>(R.id.grey_share_box) -> ContextCompat.getColor(this, R.color.lipsi_white)
            findViewById<View>(R.id.black_share_box) -> ContextCompat.getColor(this, R.color.lipsi_white)
            else -> ContextCompat.getColor(this, R.color.lipsi_white)
        }
        // Re-enables every box so the previously chosen one becomes tappable again; the chosen box
        // is then disabled once more below.
        findViewById<View>(R.id.blue_share_box).isEnabled = true
        findViewById<View>(R.id.pink_share_box).isEnabled = true
        findViewById<View>(R.id.yellow_share_box).isEnabled = true
        findViewById<View>(R.id.green_share_box).isEnabled = true
        findViewById<View>(R.id.purple_share_box).isEnabled = true
        findViewById<View>(R.id.grey_share_box).isEnabled = true
        findViewById<View>(R.id.black_share_box).isEnabled = true
        view.isEnabled = false
    }

    /**
     * Preview path: renders a non-sticker bitmap, shows it in the preview ImageView, then enables
     * the app share buttons.
     */
    private fun generateBitmap() {
        generateBitmap(false) { bitmap ->
            findViewById<ImageView>(R.id.shareProfileImageView).setImageBitmap(bitmap)
            enableButtons(true)
        }
    }

    /**
     * Builds a generator for the current share type and passes the callback straight through. For
     * a missing or unknown type nothing is generated and the callback is not called.
     */
    private fun generateBitmap(isSticker: Boolean, callback: (Bitmap) -> Unit) {
        when (intent.getStringExtra(SHARE_TYPE)) {
            SHARE_TYPE_POLL -> {
                val imageGenerator = SharePollImageView(this, includeResults)
                imageGenerator.generateBitmap(
                    ShareImageView.ImageProperties(
                    isSticker = isSticker,
                    backgroundColor = backgroundColor,
                    textColor = textColor
                ), callback
                )
            }
            SHARE_TYPE_PROFILE -> {
                // The profile image takes whatever the text field holds at this moment, so edits
                // appear on the next render.
                val text = findViewById<EditText>(R.id.shareText).text.toString()
                val imageGenerator = ShareProfileImageView(this, text)
                imageGenerator.generateBitmap(
                    ShareImageView.ImageProperties(
                    isSticker = isSticker,
                    backgroundColor = backgroundColor,
                    textColor = textColor
                ), callback
                )
            }
        }
    }

    /**
     * Uses the same dispatch as generateBitmap, but the generators produce an image file and
     * report its path, which the Instagram, Twitter and Snapchat paths need. errorCallback
     * defaults to null, and no caller in this class passes one.
     */
    private fun generateImage(
        isSticker: Boolean,
        callback: (imagePath: String) -> Unit,
        errorCallback: ((e: Exception) -> Unit)? = null
    ) {
        val type = intent.getStringExtra(SHARE_TYPE)
        when (type) {
            SHARE_TYPE_POLL -> {
                val imageGenerator = SharePollImageView(this, includeResults)
                imageGenerator.generateImage(
                    ShareImageView.ImageProperties(
                    isSticker = isSticker,
                    backgroundColor = backgroundColor,
                    textColor = textColor
                ), callback, errorCallback
                )
            }
            SHARE_TYPE_PROFILE -> {
                val text = findViewById<EditText>(R.id.shareText).text.toString()
                val imageGenerator = ShareProfileImageView(this, text)
                imageGenerator.generateImage(
                    ShareImageView.ImageProperties(
                    isSticker = isSticker,
                    backgroundColor = backgroundColor,
                    textColor = textColor
                ), callback, errorCallback
                )
            }
        }
    }

    /**
     * Example: with link L, a profile yields L and a poll yields L?view=poll. With no link, a
     * profile yields an empty string while a poll yields ?view=poll. An unknown type behaves like
     * a profile.
     */
    fun attachmentUrl(): String {
        return when (intent.getStringExtra(SHARE_TYPE)) {
            SHARE_TYPE_PROFILE -> {
                LipsiUser.getLipsiLink() ?: ""
            }
            SHARE_TYPE_POLL -> {
                "${LipsiUser.getLipsiLink() ?: ""}?view=poll"
            }
            else -> {
                LipsiUser.getLipsiLink() ?: ""
            }
        }
    }

    /**
     * Overrides the base class version. It calls attachmentUrl twice, once for the clipboard and
     * once for the analytics event, and shows the toast unconditionally, even for an empty URL.
     */
    override fun copyLink(context: Context) {
        DeviceHelper.clipboard(context, attachmentUrl())
        FirebaseProxy.customEvent(
            FirebaseProxy.EventTypes.CopyLink,
            attachmentUrl()
        )
        DeviceHelper.showToast(context, getString(R.string.lipsi_settings_link_is_copied))
    }

    /**
     * socialNetworkPreposition is a string resource id formatted into the copied-link message. The
     * copy and toast wait LINK_IS_COPIED_NOTIFICATION_DELAY (2000 ms) on a Handler bound to the
     * calling thread's Looper, and nothing is scheduled when the URL is empty.
     */
    fun copyLinkToClipboardWithToast(socialNetworkPreposition: Int) {
        val url = attachmentUrl()
        if (url.isNotEmpty()) {
            Handler().postDelayed({
                DeviceHelper.clipboard(this, url)
                val text = String.format(
                    getString(R.string.lipsi_share_link_is_copied),
                    getString(socialNetworkPreposition)
                )
                val toast = Toast.makeText(
                    this,
                    text,
                    Toast.LENGTH_LONG
                )
                toast.show()
            }, LINK_IS_COPIED_NOTIFICATION_DELAY)
        }
    }

    /**
     * Sends Snapchat a sticker-style image file plus the link. The analytics event is logged right
     * after generation is requested, whatever the listener later reports.
     */
    private fun onSnapchatShare() {
        generateImage(
            isSticker = true,
            callback = { imagePath ->
                SharingHelper.Snapchat.sendMedia(
                    this,
                    File(imagePath),
                    attachmentUrl(),
                    object : SharingHelper.Snapchat.OnSnapchatShareErrorListener {
                        // Re-checks installation so the Snapchat button disappears if the app is
                        // missing, then tells the user.
                        override fun onAppNotInstalled() {
                            checkIfSocialAppsInstalledAndShowButtons()
                            LipsiDialogs.showCancellableOkDialog(
                                this@ShareLinkActivity,
                                getString(R.string.snapchat_is_not_installed)
                            )
                        }

                        override fun onNoSuitableActivities() {
                            LipsiDialogs.showCancellableOkDialog(
                                this@ShareLinkActivity, getString(R.string.snapchat_cant_open)
                            )
                        }
                    }
                )
            }
        )
        FirebaseProxy.customEvent(FirebaseProxy.EventTypes.ShareProfileSimple)
    }

    /**
     * Supplies the base activity with this layout's network state view, if the layout contains
     * one.
     */
    override fun getNetworkStateView(): NetworkStateView? {
        return findViewById(R.id.networkStateView)
    }

    /**
     * Covers only the five app buttons; copy link and More stay usable whatever the preview state.
     */
    private fun enableButtons(enable: Boolean) {
        findViewById<LinearLayout>(R.id.instagramStoryLayout).isEnabled = enable
        findViewById<LinearLayout>(R.id.instagramPostLayout).isEnabled = enable
        findViewById<LinearLayout>(R.id.facebookLayout).isEnabled = enable
        findViewById<LinearLayout>(R.id.twitterLayout).isEnabled = enable
        findViewById<LinearLayout>(R.id.snapLayout).isEnabled = enable
    }

    /**
     * The installed flags come from SharingHelper, and the whole block is skipped when the context
     * property is null.
     */
    private fun checkIfSocialAppsInstalledAndShowButtons() {
        context?.let {
            if (SharingHelper.instagramInstalled) {
                findViewById<LinearLayout>(R.id.instagramPostLayout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.instagramStoryLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.instagramPostLayout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.instagramStoryLayout).visibility = View.GONE
            }
            if (SharingHelper.snapInstalled) {
                findViewById<LinearLayout>(R.id.snapLayout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.snapLayout).visibility = View.GONE
            }
        }
    }

    /**
     * Instagram listener callback: it hides the Instagram buttons if the app is now reported
     * missing, then shows a dismissable dialog.
     */
    override fun onAppNotInstalled() {
        checkIfSocialAppsInstalledAndShowButtons()
        LipsiDialogs.showCancellableOkDialog(
            this, getString(R.string.instagram_is_not_installed)
        )
    }

    /**
     * Called when no activity can handle the Instagram intent; the buttons stay as they are and
     * only a dialog is shown.
     */
    override fun onNoSuitableActivities() {
        LipsiDialogs.showCancellableOkDialog(
            this, getString(R.string.instagram_cant_open)
        )
    }

    /**
     * SHARE_TYPE is the intent extra key, and its value is compared against SHARE_TYPE_PROFILE and
     * SHARE_TYPE_POLL throughout the class. The two delays are in milliseconds.
     */
    companion object {
        private const val TEXT_DELAY_MS: Long = 1000
        const val LINK_IS_COPIED_NOTIFICATION_DELAY: Long = 2000
        const val SHARE_TYPE: String = "SHARE_TYPE"
        const val SHARE_TYPE_PROFILE: String = "SHARE_TYPE_PROFILE"
        const val SHARE_TYPE_POLL = "SHARE_TYPE_POLL"
    }
}
