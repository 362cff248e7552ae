/*
 * Decides whether stickers are available in a conversation with another user. When they become
 * available, it loads the sticker asset tree and flattens it into packs. The enabled flag is
 * recomputed at construction and on every favourites change from the following manager. That
 * listener is added in init and removed in onCleared. previewState remembers the last computed
 * state, so assets are fetched only on a switch to enabled, and a failed fetch clears it to allow
 * a retry.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.media

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.manager.LipsiFollowingManager
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import com.melvatec.lipsi.model.ui.media.AssetsUiModel

class StickerPacksViewModel(private val other: UserUiModel, private val conversation: ConversationUiDataModel) : ViewModel() {

    val enabledLiveData = MutableLiveData<Boolean>()
    val packsLiveData = MutableLiveData<List<AssetsUiModel>>()

    private var previewState: Boolean = false

    /**
     * Declared above the init block because property initializers and init blocks run in order,
     * and init registers this object.
     */
    private val listener = object : LipsiFollowingManager.DataChangedListener {
        override fun onFavoritesChanged() {
            updateStickersState()
        }
    }

    init {
        LipsiFollowingManager.addListener(listener)

        updateStickersState()
    }

    override fun onCleared() {
        LipsiFollowingManager.removeListener(listener)
    }

    private fun updateStickersState() {
        val currentState = areStickersEnabled(other)

        // Set through value rather than postValue, which LiveData only allows on the main thread.
        enabledLiveData.value = currentState

        // Fetches only when switching from disabled to enabled: a previous false and current true
        // fetches, while true followed by true does not.
        if (currentState && previewState != currentState) {
            setupStickerAssets()
        }

        previewState = currentState
    }

    private fun areStickersEnabled(other: UserUiModel): Boolean {
        return !conversation.otherIsAnonymous && LipsiFollowingManager.checkIfUserMutuallyAddedToFavorites(other.id)
    }

    private fun setupStickerAssets() {
        LipsiAWSCalls.Assets.getLipsiAssets(object : BaseAWSCallback<AssetsUiModel?> {
            override fun onSuccess(data: AssetsUiModel?) {
                if (data !== null) {
                    val packs = parsePacks(data)
                    // Also assigned through value, so this update carries the same main-thread
                    // requirement as enabledLiveData.
                    packsLiveData.value = packs
                }
            }

            override fun onError(e: Throwable) {
                // Let the next favourites change fetch the packs again.
                previewState = false
            }
        })
    }

    companion object {
        fun parsePacks(data: AssetsUiModel): List<AssetsUiModel> {
            val result = mutableListOf<AssetsUiModel>()

            // A root with no children list yields an empty result without recursing.
            if (data.children == null) return result

            fillPacks(data, result)

            return result
        }

        // A node whose first child is a file is a pack; otherwise descend into its children
        private fun fillPacks(child: AssetsUiModel, result: MutableList<AssetsUiModel>) {
            // Only the first child's type is checked. For root → folder A → [file, file], A's
            // first child is a File, so A is added whole. A leaf with no children is descended
            // into and adds nothing.
            if (child.children.isNullOrEmpty() || child.children?.first()?.type != AssetsUiModel.Type.File) {
                child.children?.forEach {
                    fillPacks(it, result)
                }
            } else {
                result.add(child)
            }
        }
    }
}
