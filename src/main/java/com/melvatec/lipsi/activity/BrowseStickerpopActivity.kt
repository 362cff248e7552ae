/*
 * Hosts sticker browsing in one fragment container, switching between a list of collections and
 * the stickers of one chosen collection. On first creation it can show a hint dialog. If the
 * intent carries a "collection" extra, it opens that collection directly; otherwise it starts with
 * the collection list. The chosen collection is passed through the activity-scoped
 * StickerpopCollectionsViewModel. Picking a sticker opens the paywall when no subscription is
 * active. Otherwise, it can return the sticker to the caller as the activity result. Listener
 * lambdas are attached again after recreation by finding the restored fragments through their
 * class-name tags.
 */
package com.melvatec.lipsi.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionSet
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopCollectionsViewModel
import com.melvatec.lipsi.activity.arch.viewmodel.media.StickerpopViewModel
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.fragments.dialog.StickerpopHintDialog
import com.melvatec.lipsi.fragments.stickerpop_v2.LipsiCollectionStickersFragment
import com.melvatec.lipsi.fragments.stickerpop_v2.LipsiStickerpopCollectionsFragment
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.model.api.StickerpopApiModel
import com.melvatec.lipsi.model.api.StickerpopCollectionData
import java.io.Serializable

class BrowseStickerpopActivity : LipsiBaseActivity() {

    companion object {
        /**
         * Boolean extras, defaulting to false for the hint and top bar and to true for sending a
         * result.
         */
        const val MUST_SHOW_HINT_EXTRA = "MUST_SHOW_HINT_EXTRA"
        const val SHOULD_SEND_RESULT_EXTRA = "SHOULD_SEND_RESULT_EXTRA"
        const val MUST_SHOW_TOP_BAR_EXTRA = "MUST_SHOW_TOP_BAR_EXTRA"
    }

    /**
     * Mirrors the StickerpopViewModel purchase LiveData and stays false until that LiveData
     * delivers a value.
     */
    private var isSubscriptionPurchased: Boolean = false

    private fun getShouldSendResult(): Boolean =
        intent.getBooleanExtra(SHOULD_SEND_RESULT_EXTRA, true)


    private fun getMustShowHint(): Boolean =
        intent.getBooleanExtra(MUST_SHOW_HINT_EXTRA, false)

    private fun getShowTopBar(): Boolean =
        intent.getBooleanExtra(MUST_SHOW_TOP_BAR_EXTRA, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_stickers)
        // On recreation the fragment manager restores the fragments itself, so adding them again
        // would stack duplicates. Only the listener lambdas, which are not saved, need to be set
        // again.
        if (savedInstanceState == null) {
            if (getMustShowHint()) {
                val stickerpopHintDialog: StickerpopHintDialog? =
                    StickerpopHintDialog.get(this)
                stickerpopHintDialog?.show(
                    supportFragmentManager,
                    StickerpopHintDialog::class.java.name
                )
                // The dialog's button needs no extra action here.
                stickerpopHintDialog?.onButtonClickedListener = { }
            }

            // A missing extra, or a value of another type, gives null through the safe cast, so
            // the collection list is shown.
            val selectedCollection: StickerpopCollectionData? =
                intent.getSerializableExtra("collection") as? StickerpopCollectionData
            if (selectedCollection != null) {
                // The selection is stored in the ViewModel before the stickers fragment is
                // created.
                setupBrowseSelectedCollection(selectedCollection)
                val collectionStickersFragment: LipsiCollectionStickersFragment =
                    LipsiCollectionStickersFragment.get()
                // With no shared view, no back-stack entry is added, so Back leaves the activity.
                showCollectionStickersFragment(collectionStickersFragment, null)
                setupStickersListener(collectionStickersFragment)
            } else {
                val collectionsFragment = LipsiStickerpopCollectionsFragment.get(getShowTopBar())
                setupBrowseCollections(collectionsFragment)
                setupCollectionsListener(collectionsFragment)
            }
        } else {

            val collectionStickersFragmentName =
                LipsiCollectionStickersFragment::class.java.name

            val collectionsFragmentName =
                LipsiStickerpopCollectionsFragment::class.java.name

            // The tags match the ones used in the replace calls. Either lookup can be null, and
            // both setup methods accept null.
            val collectionStickersFragment: LipsiCollectionStickersFragment? =
                supportFragmentManager.findFragmentByTag(collectionStickersFragmentName) as? LipsiCollectionStickersFragment

            val collectionsFragment: LipsiStickerpopCollectionsFragment? =
                supportFragmentManager.findFragmentByTag(collectionsFragmentName) as? LipsiStickerpopCollectionsFragment

            setupStickersListener(collectionStickersFragment)
            setupCollectionsListener(collectionsFragment)

        }

        setupSubscription()
    }

    private fun setupStickersListener(collectionStickersFragment: LipsiCollectionStickersFragment?) {
        collectionStickersFragment?.onStickerSelectedListener = { sticker: StickerpopApiModel ->
            if (!isSubscriptionPurchased && !LipsiGoldManager.goldSubscriptionIsActive) {
                IntentHelper.startStickersPaywallV2Activity(this)
            } else if (getShouldSendResult()) {
                val intent = Intent()
                // The cast needs StickerpopApiModel to be Serializable at runtime, or it throws a
                // ClassCastException.
                intent.putExtra("selected_sticker", sticker as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun setupCollectionsListener(collectionsFragment: LipsiStickerpopCollectionsFragment?) {
        // The collection is selected before the new fragment is shown, and the listener is
        // attached to that new instance.
        collectionsFragment?.onCollectionSelectedListener = { collectionView, collection ->
            hideKeyboard()
            setupBrowseSelectedCollection(collection)
            val collectionStickersFragment: LipsiCollectionStickersFragment =
                LipsiCollectionStickersFragment.get()
            showCollectionStickersFragment(collectionStickersFragment, collectionView)
            setupStickersListener(collectionStickersFragment)
        }
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one after returning a sticker, closes with the fade_out
        // animation.
        overridePendingTransition(R.anim.hold, R.anim.fade_out)
    }

    /**
     * Bounds, transform and image-matrix changes run together, so the tapped collection image
     * moves and resizes in one motion.
     */
    class CollectionTransition : TransitionSet() {

        init {
            ordering = ORDERING_TOGETHER
            addTransition(ChangeBounds()).addTransition(ChangeTransform())
                .addTransition(ChangeImageTransform())
        }
    }

    private fun setupBrowseCollections(collectionsFragment: LipsiStickerpopCollectionsFragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            collectionsFragment.exitTransition = Fade()
        }
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.stickersFragmentContainer,
                collectionsFragment,
                LipsiStickerpopCollectionsFragment::class.java.name
            )
            .commit()
    }

    /**
     * ViewModelProviders.of(this) returns the same instance for the life of the activity, so the
     * fragments can see this selection.
     */
    private fun setupBrowseSelectedCollection(collection: StickerpopCollectionData) {
        val viewModel: StickerpopCollectionsViewModel =
            ViewModelProviders.of(this).get(StickerpopCollectionsViewModel::class.java)
        viewModel.selectCollection(collection)
    }

    private fun setupSubscription() {
        val stickerpopViewModel: StickerpopViewModel =
            ViewModelProviders.of(this).get(StickerpopViewModel::class.java)
        // LiveData delivers values to this observer only while the activity is at least started.
        stickerpopViewModel.stickerpopPurchasedLiveData
            .observe(this, Observer<Boolean> { isSubscriptionPurchased = it })
    }

    private fun showCollectionStickersFragment(
        collectionStickersFragment: LipsiCollectionStickersFragment,
        collectionView: ImageView?
    ) {
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            .replace(
                R.id.stickersFragmentContainer,
                collectionStickersFragment,
                LipsiCollectionStickersFragment::class.java.name
            )

        // Transitions are set on the fragment before the commit so they are in place when it
        // enters.
        setupTransitionAnimation(collectionStickersFragment)

        // A back-stack entry is added only in this branch, so Back from a collection opened from
        // the list returns to the list. addSharedElement pairs the tapped view with the view in
        // the new fragment that has this transition name.
        if (collectionView != null) {
            val transitionName: String =
                getString(R.string.lipsi_transition_stickerpop_collection)
            transaction.addSharedElement(collectionView, transitionName)
                .addToBackStack("browseCollectionDetailsFragment")
        }
        transaction.commit()
    }

    private fun setupTransitionAnimation(fragment: Fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.sharedElementEnterTransition = CollectionTransition()
            fragment.enterTransition = Fade()
            // The same set animates the image back when the back stack is popped.
            fragment.sharedElementReturnTransition = CollectionTransition()
        }
    }

}
