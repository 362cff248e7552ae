/*
 * Shows one sticker collection as a four-column grid with a header image, a title and a floating
 * button that adds the collection to the feed or removes it. onViewCreated attaches the adapter
 * before it subscribes to the view model, so the sticker observer can find that adapter. Three
 * LiveData streams drive the screen. The selected collection sets the header and the button, the
 * sticker list replaces the adapter items, and feed changes rebuild the button for the stored
 * collection. Long-pressing a sticker opens a preview dialog, and releasing the finger closes it
 * after a delay.
 */
package com.melvatec.lipsi.fragments.stickerpop_v2

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopCollectionsViewModel
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.fragments.LipsiBaseFragment
import com.melvatec.lipsi.fragments.dialog.StickerPreviewDialog
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.helper.glide.GlideApp
import com.melvatec.lipsi.model.LipsiStickerpopFeedModel
import com.melvatec.lipsi.model.api.StickerpopApiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import com.melvatec.lipsi.views.LipsiDialogs
import com.melvatec.lipsi.views.adapters.StickerpopStickersAdapter

import kotlinx.android.synthetic.main.fragment_browse_collection_details.*

import java.util.ArrayList

class LipsiCollectionStickersFragment : LipsiBaseFragment() {

    /**
     * Cached by the collection observer so the feed observer can rebuild the button; while it is
     * null, feed updates are ignored.
     */
    var selectedCollection: StickerpopCollectionData? = null

    /**
     * Created without a looper argument, so it posts to the thread that builds the fragment; one
     * shared instance lets each release cancel the previous pending dismiss.
     */
    private val fingerReleasedHandler = Handler()

    /**
     * Set by the host and invoked for each sticker tap; while null, taps do nothing.
     */
    var onStickerSelectedListener: ((sticker: StickerpopApiModel) -> Unit)? = null

    var collectionsViewModel: StickerpopCollectionsViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_browse_collection_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupStickersView()
        setupViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The flag is set only when an activity is present, so if the activity is missing the hint
        // is shown on a later attempt.
        if (LipsiPreferences.getBoolean(HOLD_POPUP_WAS_SHOWN, false)) return
        activity?.let {
            LipsiPreferences.set(HOLD_POPUP_WAS_SHOWN, true)
            val title = getString(R.string.lipsi_stickerpop_hold_click_title)
            val content = getString(R.string.lipsi_stickerpop_hold_click)
            LipsiDialogs.showCancellableTitledOkDialog(
                activity = it,
                title = title,
                message = content
            )
        }
    }

    private fun setupButton(collection: StickerpopCollectionData)
    {
        // A missing view model counts as not in feed; this value is captured for the click
        // listener below, so the button must be set up again after the feed changes.
        val isInFeed = collectionsViewModel?.isCollectionInFeed(collection) ?: false
        if (isInFeed)
        {
            floatingButton.setupText(getString(R.string.lipsi_stickerpop_remove_collection))
            floatingButton.setupBackground(R.drawable.lipsi_button_red_circled)
        }
        else
        {
            floatingButton.setupText(getString(R.string.lipsi_stickerpop_add_collection))
            floatingButton.setupBackground(R.drawable.lipsi_button_blue_circled)
        }
        // setOnClickListener replaces any earlier listener, so repeated setupButton calls do not
        // stack handlers.
        floatingButton.setOnClickListener {
            if (isInFeed)
            {
                collectionsViewModel?.removeCollectionFromFeed(collection)
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopCollectionRemoved, collection.id.toString())
            }
            else
            {
                collectionsViewModel?.addCollectionToFeed(collection)
                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopCollectionAdded, collection.id.toString())
            }
        }
    }

    private fun setupStickersView()
    {
        val stickersAdapter = StickerpopStickersAdapter()
        stickersAdapter.onStickerSelectedListener = { onStickerSelectedListener?.invoke(it) }
        // The dialog is obtained with the image URL and shown under the class-name tag that the
        // release handler later uses to find it.
        stickersAdapter.onStickerLongClickedListener = { sticker ->
            val component = getActivity() as? AppCompatActivity
            component?.let { activity ->
                val dialog = StickerPreviewDialog.get(activity.supportFragmentManager, StickerPreviewDialog::class.java.name, sticker.imageUrl)
                dialog?.show(activity.supportFragmentManager, StickerPreviewDialog::class.java.name)
            }
        }
        // removeCallbacksAndMessages(null) drops every pending dismiss, so only the last release
        // counts. For example, releases at 0 ms and 1500 ms give a single dismiss at 3500 ms.
        stickersAdapter.onFingerReleasedListener = {
            fingerReleasedHandler.removeCallbacksAndMessages(null)
            fingerReleasedHandler.postDelayed({
                activity?.let { activity ->
                    val dialog = StickerPreviewDialog.get(activity.supportFragmentManager, StickerPreviewDialog::class.java.name)
                    // Dismisses only a dialog that is both attached and visible, so a dialog that
                    // was never shown or is already gone is left alone.
                    if (dialog?.isAdded == true && dialog.isVisible) { dialog.dismiss() }
                }
            }, STICKER_PREVIEW_DELAY)
        }

        collectionStickersRecyclerView.adapter = stickersAdapter
        // Four columns, scrolling vertically, not reversed.
        collectionStickersRecyclerView.layoutManager = GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false)
    }

    private fun setupViewModel() {
        activity?.let {
            // The view model is scoped to the activity, so other fragments of the same activity
            // share the selected collection and the feed.
            collectionsViewModel = ViewModelProviders.of(it).get(StickerpopCollectionsViewModel::class.java)

            // observe selected data
            collectionsViewModel?.selectedCollection?.observe(this, Observer<StickerpopCollectionData> { collection ->

                if (collection == null) return@Observer
                selectedCollection = collection

                setupButton(collection)
                val context = context

                if (context != null) {
                    // Glide refuses loads tied to a destroyed activity, so the header image is
                    // skipped while the activity is finishing or destroyed.
                    if (!it.isDestroyed && !it.isFinishing) {
                        GlideApp.with(context).asBitmap().load(collection.imageUrl).into(stickerHeaderImageView)
                    }

                    stickerHeaderToolbar.title = collection.name
                    stickerHeaderToolbar.setTitleTextColor(ContextCompat.getColor(context, R.color.lipsi_white))
                }

                FirebaseProxy.customEvent(FirebaseProxy.EventTypes.StickerpopCollectionBrowse, collection.id.toString())
            })

            // observe collection stickers
            collectionsViewModel?.selectedCollectionStickers?.observe(this, Observer<ArrayList<StickerpopApiModel>> { items ->

                if (items == null) return@Observer
                // If the adapter is missing or of another type, the cast yields null and the
                // update is skipped.
                val stickersAdapter = collectionStickersRecyclerView.adapter as? StickerpopStickersAdapter
                stickersAdapter?.items = items
                stickersAdapter?.notifyDataSetChanged()
            })

            // observe feed data
            collectionsViewModel?.collectionFeed?.observe(this, Observer<LipsiStickerpopFeedModel> { feedModel ->

                val selectedCollection = selectedCollection ?: return@Observer
                // The button state depends only on the stored collection; the feed model is
                // checked just for presence.
                if (feedModel == null) return@Observer
                setupButton(selectedCollection)
            })
        }
    }

    companion object {

        private const val HOLD_POPUP_WAS_SHOWN = "HOLD_POPUP_WAS_SHOWN"

        /**
         * Milliseconds between a finger release and the dismissal of the preview.
         */
        private const val STICKER_PREVIEW_DELAY = 2000L

        /**
         * Takes no arguments; the fragment gets its data from the shared view model and its
         * listener property.
         */
        fun get(): LipsiCollectionStickersFragment {
            return LipsiCollectionStickersFragment()
        }
    }
}
