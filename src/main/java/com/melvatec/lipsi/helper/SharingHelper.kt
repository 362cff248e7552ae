/*
 * Shares an image or link to Instagram (feed or story), Facebook, Twitter and Snapchat, each
 * through its own nested object. Whether Snapchat, Facebook and Instagram are installed is checked
 * once, when SharingHelper is first used, and the nested objects read those flags. A later install
 * or uninstall is not seen until the process restarts. Instagram and Snapchat report failures
 * through optional listeners, while Facebook falls back to sharing a link when its app is missing.
 * The success callbacks run as soon as the share screen or dialog is launched, before the user
 * finishes posting.
 */
package com.melvatec.lipsi.helper

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.snapchat.kit.sdk.SnapCreative
import com.snapchat.kit.sdk.creative.models.SnapLiveCameraContent
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.io.File

/**
 * This object is used to implement the sharing with the social networks
 */
object SharingHelper {

    /**
     * The same value is used for the install check and as the explicit package on both Instagram
     * intents, so the intents can only resolve inside that app.
     */
    const val INST_PACKAGE = "com.instagram.android"

    /**
     * The availability of the apps on the device is checked once, when the object is initialized
     */
    val snapInstalled = IntentHelper.isPackageInstalledAndEnabled(LipsiApplication.getInstance(), "com.snapchat.android")
    /**
     * These checks call LipsiApplication.getInstance() during object initialization, so the
     * application instance must already exist before SharingHelper is first touched.
     */
    val facebookInstalled = IntentHelper.isPackageInstalledAndEnabled(LipsiApplication.getInstance(), "com.facebook.katana")
    val instagramInstalled = IntentHelper.isPackageInstalledAndEnabled(LipsiApplication.getInstance(), INST_PACKAGE)


    /**
     * This method is used to create the sharing text with the particular user link
     */
    fun composePostText(context: Context, userPath: String): String =
        String.format(
            context.getString(R.string.lipsi_share_image_ask_me_anything_on_lipsi_template),
            userPath, context.getString(R.string.lipsi_share_image_ask_me_anything_on_lipsi_hashtags))

    /**
     * This object is used to implement the sharing on Instagram.
     */
    object Instagram {
        const val INST_POST_ACTION = "com.instagram.share.ADD_TO_FEED"
        // The story flow does not set this class directly; it matches it as a substring of the
        // resolved activities' class names.
        const val INST_STORY_CLASS = "com.instagram.share.handleractivity.StoryShareHandlerActivity"

        // The checks run in order: if Instagram is missing, onAppNotInstalled is called; if no
        // activity handles the feed action, onNoSuitableActivities is called; otherwise the
        // activity is started and onPhotoPostedListener runs. When errorListener is null, both
        // failures end silently.
        fun startInstagramPostIntent(context: Context,
                                     mediaPath: String,
                                     errorListener: OnInstagramShareErrorListener? = null,
                                     onPhotoPostedListener: () -> Unit) {
            if (instagramInstalled) {
                val intent = Intent().apply {
                    type = "image/*"
                    `package` = INST_PACKAGE
                    // The feed flow passes a plain file Uri built from mediaPath, while the story
                    // flow passes a FileProvider content Uri.
                    putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(mediaPath)))
                    action = INST_POST_ACTION
                }
                // The query confirms that an activity resolves before startActivity is called,
                // which would otherwise throw ActivityNotFoundException.
                if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
                    context.startActivity(intent)
                    onPhotoPostedListener()
                } else {
                    errorListener?.onNoSuitableActivities()
                }
            } else {
                errorListener?.onAppNotInstalled()
            }
        }

        // The image is sent with ACTION_SEND inside the Instagram package. Among the activities
        // that resolve, the one whose class name contains INST_STORY_CLASS is pinned as the
        // component, so the story handler opens directly instead of a chooser.
        fun startInstagramStoryIntent(context: Context,
                                      mediaPath: String,
                                      errorListener: OnInstagramShareErrorListener? = null,
                                      onPhotoPostedListener: () -> Unit) {
            if (instagramInstalled) {
                val intent = Intent().apply {
                    type = "image/*"
                    `package` = INST_PACKAGE
                    // getUriForFile throws IllegalArgumentException if mediaPath lies outside the
                    // provider's configured paths, and that exception reaches the caller.
                    putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.melvatec.lipsi.fileprovider", File(mediaPath)))
                    action = Intent.ACTION_SEND
                }
                val activities = context.packageManager.queryIntentActivities(intent, 0)
                // any stops at the first match, and the match also sets the intent's component as
                // a side effect. For example, if the feed handler and StoryShareHandlerActivity
                // both resolve, the first returns false and the second sets the component and
                // returns true.
                if (activities.any {
                            if (it.activityInfo.name.contains(INST_STORY_CLASS)) {
                                val activityName = it.activityInfo.name
                                val pkg = it.activityInfo.packageName
                                context.also {
                                    it.packageManager.getLaunchIntentForPackage(pkg)
                                    intent.component = ComponentName(pkg, activityName)
                                }
                                true
                            } else {
                                false
                            }
                        }) {
                    context.startActivity(intent)
                    onPhotoPostedListener()
                } else {
                    errorListener?.onNoSuitableActivities()
                }
            } else {
                errorListener?.onAppNotInstalled()
            }
        }

        // Each callback matches one failure branch above: no handling activity, or the app not
        // installed.
        interface OnInstagramShareErrorListener {

            fun onNoSuitableActivities()

            fun onAppNotInstalled()
        }
    }

    /**
     * This object is used to implement the sharing on Facebook.
     */
    object Facebook {

        /**
         * When Facebook is installed, the bitmap is shown as photo content in a ShareDialog and
         * the callback runs. Otherwise the dialog shares userPath as a link, and the callback is
         * not called in that branch.
         */
        fun shareImage(activity: LipsiBaseActivity,
                       image: Bitmap,
                       userPath: String,
                       onPhotoPostedListener: () -> Unit) {
            if (facebookInstalled) {
                val photo = SharePhoto.Builder().setBitmap(image).build()
                val content = SharePhotoContent.Builder().addPhoto(photo).build()
                ShareDialog(activity).show(content, ShareDialog.Mode.AUTOMATIC)
                onPhotoPostedListener()
            } else {
                // userPath is parsed as the content URL, so it must be a full URL for the link
                // share to be meaningful.
                val content = ShareLinkContent.Builder().setContentUrl(Uri.parse(userPath)).build()
                ShareDialog(activity).show(content, ShareDialog.Mode.AUTOMATIC)
            }
        }
    }

    /**
     * This object is used to implement the sharing on Twitter.
     */
    object Twitter {
        /**
         * This method creates the intent for sharing the image on Twitter with preloaded fields.
         */
        fun shareImage(activity: LipsiBaseActivity,
                       imagePath: String,
                       userPath: String) {
            // This uses the same FileProvider authority as the Instagram story flow. The tweet
            // text comes from composePostText, so Twitter shares one template with the user's
            // link.
            val imageUri = FileProvider.getUriForFile(
                activity, "com.melvatec.lipsi.fileprovider", File(imagePath))
            TweetComposer.Builder(activity)
                    .text(composePostText(activity, userPath))
                    .image(imageUri)
                    .show()
        }
    }

    /**
     * This object is used to implement the sharing on Snapchat.
     */
    object Snapchat {

        /**
         * The media file becomes a 300x300 sticker on live-camera content, with attachmentUrl
         * attached, and is sent through the Creative Kit. Any Throwable from the kit is caught and
         * ignored, so a failed send reaches no listener.
         */
        fun sendMedia(activity: Activity, media: File, attachmentUrl: String,
                      errorListener: OnSnapchatShareErrorListener?) {
            if (snapInstalled) {
                try {
                    val snapCreativeKitApi = SnapCreative.getApi(activity)

                    // Create the snap media factory
                    val snapMediaFactory = SnapCreative.getMediaFactory(activity)

                    // Define the snap sticker content
                    val snapLiveCameraContent = SnapLiveCameraContent()

                    val snapSticker = snapMediaFactory.getSnapStickerFromFile(media)

                    // Optionally pass in various dimensions

                    snapSticker.width = 300f

                    snapSticker.height = 300f

                    snapLiveCameraContent.snapSticker = snapSticker

                    snapLiveCameraContent.attachmentUrl = attachmentUrl

                    // Send the sticker
                    snapCreativeKitApi.send(snapLiveCameraContent)
                } catch (error: Throwable) {

                }
            } else {
                errorListener?.onAppNotInstalled()
            }
        }

        /**
         * sendMedia only ever calls onAppNotInstalled.
         */
        interface OnSnapchatShareErrorListener {

            fun onNoSuitableActivities()

            fun onAppNotInstalled()
        }
    }
}
