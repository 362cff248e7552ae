/*
 * Caches user key/value data from the server's update replies and notifies listeners after each
 * successful write. The lockedMillis timestamp keeps writes apart. While a write is in flight and
 * younger than USER_KEY_TIMEOUT, a queued write waits on a background thread before it is sent. On
 * sign-out the cache is cleared. LipsiGoldIcon registers as a listener on first access, reads its
 * flag on the first cache change and then unregisters.
 */
package com.melvatec.lipsi.helper.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.UpdateUserDataMutation
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm

/**
 * Class to manage user data updates and  keep
 * a cached version of the user data with a
 * listener structure to subscribe for changes
 *
 */
object LipsiUserDataManager : LipsiSignInManager.OnSignedInStateListener {

    /**
     * Filled only from update replies; a key whose value is null is stored with null.
     */
    private val cachedUserKeyData: HashMap<String, String?> = HashMap()
    private val cacheListeners = ArrayList<OnCacheChangedListener>()
    /**
     * In milliseconds: a write counts as in flight for at most 10 seconds after it starts, even if
     * no reply comes.
     */
    private const val USER_KEY_TIMEOUT = 10000
    /**
     * Start time of the write in flight; 0 means none, because the current time minus 0 always
     * exceeds the timeout.
     */
    private var lockedMillis = 0L
    /**
     * Held by a queued write while it waits, so queued writes go out one at a time.
     */
    private val queueLock = Any()

    //    USER DATA KEY MAP LIPSI DATA KEYS - START
    private const val KEY_REVIEWED_CONVERSATIONS = "REVIEWED_CONVOS"
    //    USER DATA KEY MAP LIPSI DATA KEYS - END

    private const val PREF_CONSERVATIONS_REVIEWED = "pref_conversations_reviewed"

    /**
     * Only realTimeState is checked; sign-out empties the cache but leaves listeners registered.
     */
    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        when (realTimeState) {
            SignedInState.SignedOut -> {
                cachedUserKeyData.clear()
            }
            else -> {
                //  noop
            }
        }
    }

    /**
     * Example: if a write started 3 s ago, this one moves to a new thread that polls every second
     * until about 7 s have passed; with none in flight it is sent at once on the caller's thread.
     */
    private fun queueUserKeyData(name: String, value: String) {
        if (System.currentTimeMillis() - lockedMillis < USER_KEY_TIMEOUT) {
            val thread = Thread {
                // Wait until the running update has finished or timed out
                synchronized(queueLock) {
                    // Re-checked under the lock because a waiter ahead of this one sends its own
                    // write and resets lockedMillis.
                    while (System.currentTimeMillis() - lockedMillis < USER_KEY_TIMEOUT) {
                        Thread.sleep(1000L)
                    }
                    updateUserKeyData(name, value)
                }
            }
            thread.start()
        } else {
            updateUserKeyData(name, value)
        }
    }

    /**
     * Public callers skip the queue; the timestamp is set before the request, so queued writes
     * hold back until it finishes.
     */
    fun updateUserKeyData(name: String, value: String) {
        lockedMillis = System.currentTimeMillis()
        LipsiAWSCalls.User.updateUserKeyData(name, value,
            object : BaseAWSCallback<UpdateUserDataMutation.UpdateUserData> {
                override fun onSuccess(data: UpdateUserDataMutation.UpdateUserData?) {
                    synchronized(this) {
                        // Clearing the timestamp lets waiting writes go out at their next
                        // one-second check.
                        lockedMillis = 0L
                        // The reply's key list is merged into the cache, and entries without a key
                        // are skipped.
                        for (keyData in data?.data()!!) {
                            keyData.key()?.let { key ->
                                cachedUserKeyData[key] = keyData.value()
                            }
                        }
                        // Walks a copy, because listeners such as LipsiGoldIcon remove themselves
                        // during the call.
                        for (listener in ArrayList(cacheListeners)) {
                            listener.onCacheChanged()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    synchronized(this) {
                        // Clearing on failure too means queued writes do not wait out the full
                        // timeout.
                        lockedMillis = 0L
                    }
                    LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2116, e))
                }
            })
    }

    private fun addCacheListener(listener: OnCacheChangedListener) {
        synchronized(LipsiUserDataManager) { cacheListeners.add(listener) }
    }

    private fun removeCacheListener(listener: OnCacheChangedListener) {
        synchronized(LipsiUserDataManager) { cacheListeners.remove(listener) }
    }

    interface OnCacheChangedListener {
        fun onCacheChanged()
    }

    object LipsiGoldIcon : OnCacheChangedListener {

        private const val KEY_LIPSI_GOLD_ICON = "KEY_LIPSI_GOLD_ICON"

        private val iconShouldBeSetInnerLiveData = MutableLiveData<Boolean>()
        /**
         * Exposes a read-only identity map of the inner LiveData, so outside code cannot post to
         * it.
         */
        val iconShouldBeSetLiveData: LiveData<Boolean> =
            Transformations.map(iconShouldBeSetInnerLiveData) { it }

        init {
            addCacheListener(this)
        }

        /**
         * Handles only the first cache change after registration and unregisters even when the key
         * is absent; if present, toBoolean maps "true" in any case to true and everything else to
         * false, and the value is saved again.
         */
        override fun onCacheChanged() {
            cachedUserKeyData[KEY_LIPSI_GOLD_ICON]?.let { stringState ->
                val bool = stringState.toBoolean()
                saveLipsiGoldIconState(bool)
                iconShouldBeSetInnerLiveData.postValue(bool)
            }
            removeCacheListener(this)
        }

        /**
         * Posts locally at once, then queues the server write as the text "true" or "false".
         */
        fun saveLipsiGoldIconState(gold: Boolean) {
            iconShouldBeSetInnerLiveData.postValue(gold)
            queueUserKeyData(KEY_LIPSI_GOLD_ICON, gold.toString())
        }

    }

}
