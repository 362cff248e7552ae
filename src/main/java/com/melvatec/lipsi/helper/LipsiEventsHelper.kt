/*
 * Counts named app events in LipsiPreferences under "LIPSI_EVENT_" plus the name, and keeps the
 * counts across launches. It reports an event to the server through LipsiAWSCalls only when its
 * new count is 1, 2, 5 or a multiple of 10. init registers the object as a sign-in listener, so
 * logins and logouts are counted as events. saveEvent has to increment before it checks, because
 * shouldUpdateServer reads the stored count back.
 */
package com.melvatec.lipsi.helper

import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback

object LipsiEventsHelper : LipsiSignInManager.OnSignedInStateListener {

    private const val EVENT_KEY_PREFIX = "LIPSI_EVENT_"
    private const val EVENT_LOGIN = "login"
    private const val EVENT_LOGOUT = "logout"
    const val EVENT_APP_START = "appStart"
    const val EVENT_CONVERSATION_REVEAL = "conversationReveal"
    const val EVENT_CONVERSATION_CREATED = "conversationCreated"
    const val EVENT_MESSAGE_SENT = "messageSent"
    const val EVENT_UPGRADE_APP = "upgradeApp"

    /**
     * Early counts that trigger a report, in addition to every multiple of 10.
     */
    private val BREAKPOINTS = arrayOf(1, 2, 5)

    fun init() {
        LipsiSignInManager.registerListener(this)
    }

    /**
     * The instance id sent defaults to the new count, so the 20th event sends "20". A
     * customInstanceId replaces it. A failed send only prints a stack trace, and the local count
     * stays incremented.
     */
    fun saveEvent(eventName: String, customInstanceId: String? = null) {
        val eventKey = getEventKey(eventName)
        val count = incrementLipsiEvent(eventKey)
        if (shouldUpdateServer(eventKey)) {
            val instanceId = customInstanceId ?: count.toString()
            LipsiAWSCalls.Events.sendEvent(eventName, instanceId, object : BaseAWSCallback<Any>{
                override fun onSuccess(data: Any?) {
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

            })
        }
    }

    private fun incrementLipsiEvent(eventKey: String) : Int {
        // Stored as a Long but handled as an Int. A missing key starts at 0, so the first event
        // gives 1.
        val count = LipsiPreferences.getLong(eventKey, 0L).toInt() + 1
        LipsiPreferences.set(eventKey, count.toLong())
        return count
    }

    private fun shouldUpdateServer(eventKey: String) : Boolean {
        val count = LipsiPreferences.getLong(eventKey, 0L).toInt()
        // For example, counts 1, 2, 5, 10 and 20 report, while 3, 4 and 6 through 9 do not.
        return BREAKPOINTS.contains(count) || count % 10 == 0
    }

    private fun getEventKey(eventName: String) = "$EVENT_KEY_PREFIX$eventName"

    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        // Only the SignedIn and SignedOut states are counted. Other states do nothing.
        when (eventState) {
            SignedInState.SignedIn -> saveEvent(EVENT_LOGIN)
            SignedInState.SignedOut -> saveEvent(EVENT_LOGOUT)
            else -> {}
        }
    }
}
