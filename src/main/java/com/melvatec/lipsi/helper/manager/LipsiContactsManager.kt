/*
 * Keeps a LiveData list of the users matched from the device's phone contacts, backed by a local
 * connections table and a refresh timestamp in preferences. Sign-in events schedule a delayed
 * refreshContacts, which checks the read-contacts permission and a one-day staleness window before
 * sending the device's emails and phone numbers to the server. Server matches are stored both as
 * connection rows and as user rows, and postContactsUpdate then rebuilds the list from the
 * database. Sign-out resets the timestamp, empties the list and clears the table, so the next
 * refresh after sign-in queries the server again.
 */
package com.melvatec.lipsi.helper.manager

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.appsync.FindContactsQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.ContactsConnectionDAO
import com.melvatec.lipsi.helper.LipsiPhoneContacts
import com.melvatec.lipsi.helper.LipsiPreferences
import com.melvatec.lipsi.model.ContactsConnectionsDbModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.repository.LipsiUserRepository
import kotlin.random.Random

object LipsiContactsManager : LipsiSignInManager.OnSignedInStateListener {

    const val CONTACTS_PERMISSION_REQUEST_CODE = 10

    /**
     * One day in milliseconds (24*60*60*1000 = 86,400,000), which fits in Int and is widened to
     * Long when added to contactsLastRefresh.
     */
    private const val CONTACTS_STALE_MILLIS = 24 * 60 * 60 * 1000
    /**
     * Lower bound, inclusive, of the random delay before a refresh after sign-in; Random.nextInt
     * excludes the upper bound, so the delay is 5000 to 9999 ms.
     */
    private const val LOWER_TIME_CONSTRAINT = 5000
    private const val PREF_CONTACTS_LAST_REFRESH = "PREF_CONTACTS_LAST_REFRESH"
    private const val UPPER_TIME_CONSTRAINT = 10000

    val contactsLiveData = MutableLiveData<List<UserUiModel>>()

    /**
     * Runs on first access to the object, so the LiveData holds the stored contacts at once; the
     * database read happens on whichever thread touches the object first.
     */
    init {
        postContactsUpdate()
    }

    val contactsConnectionDAO: ContactsConnectionDAO
        get() = LipsiDatabase.get().contactsConnectionDAO

    /**
     * Defaults to 0, so with no stored value the staleness check in refreshContacts passes
     * immediately, because any current time exceeds 0 + 86,400,000.
     */
    var contactsLastRefresh: Long // saves time of last database insertion
        get() { return LipsiPreferences.getLong(PREF_CONTACTS_LAST_REFRESH, 0L) }
        set(value) {
            LipsiPreferences.set(PREF_CONTACTS_LAST_REFRESH, value)
        }

    val hasReadContactsPermission: Boolean
        get() {
            // below Android M the permission is granted at install time
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                        LipsiApplication.getInstance(), Manifest.permission.READ_CONTACTS
                    )
                ) {
                    return false
                }
            }
            return true
        }

    override fun onStateChanged(
        eventState: SignedInState,
        realTimeState: SignedInState
    ) {
        // Reacts to realTimeState, not eventState; every other state is ignored.
        when (realTimeState) {
            SignedInState.SignedOut -> {
                contactsLastRefresh = 0

                contactsLiveData.postValue(ArrayList())
                contactsConnectionDAO.clearTable()
            }

            SignedInState.SignedIn -> {

                // refresh after a random delay, only if the user is still signed in
                val contactsDelay = Random.nextInt(LOWER_TIME_CONSTRAINT,
                                                            UPPER_TIME_CONSTRAINT)
                // Posting on the main looper means refreshContacts and its permission check start
                // on the main thread.
                Handler(Looper.getMainLooper()).postDelayed({

                    // A null user id means the user signed out during the delay, so no refresh is
                    // made.
                    LipsiUser.getSignedUserId()?.run { refreshContacts() }
                }, contactsDelay.toLong())
            }
            else -> {}
        }
    }

    /**
     * The outcome arrives in the activity's permission callback under request code 10; this object
     * does not refresh by itself after a grant.
     */
    fun requestContactsPermission(activity: Activity) {
        // requests the permission from the activity if it has not been granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.content.pm.PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(
                    LipsiApplication.getInstance(), Manifest.permission.READ_CONTACTS
                )
            ) {

                ActivityCompat.requestPermissions(activity,
                    arrayOf(Manifest.permission.READ_CONTACTS), CONTACTS_PERMISSION_REQUEST_CODE)
            }
        }
    }

    fun postContactsUpdate() {
        val connectionDb = contactsConnectionDAO.getContactsConnections()

        // Each stored connection resolves to the user repository's current profile when one
        // exists, otherwise to the profile saved with the connection; if both are null, !! throws.
        val contactList = connectionDb.map { connection ->

            // if latest profile could not be found in database, profile from latest scan is used
            (LipsiUserRepository.getUserByIdNow(connection.userId)
                ?: UserMapper.fromDbToUi(connection))!!
        }.filter { !it.ghostMode } // only posts users who are not in ghost mode

        contactsLiveData.postValue(contactList as? MutableList<UserUiModel>)
    }

    fun refreshContacts() {

        if (!hasReadContactsPermission) return // returns if permission not allowed
        // limits calls to server for contact updates, stale frame can be varied

        if (System.currentTimeMillis() > contactsLastRefresh + CONTACTS_STALE_MILLIS) { // time since contacts were last refreshed

            // The device's contact emails and phones are the lookup keys sent to the server.
            val contactEmails = LipsiPhoneContacts.emails
            val contactPhones = LipsiPhoneContacts.phones

            LipsiAWSCalls.Contacts.findUsers(contactEmails,
                contactPhones,
                object : BaseAWSCallback<List<FindContactsQuery.FindContact>> {
                    override fun onSuccess(result: List<FindContactsQuery.FindContact>?) {
                        // receives connection profiles
                        result ?: return
                        // The timestamp is stored only on a non-null result, so an error or a null
                        // result leaves it unchanged and the next call queries again. Example:
                        // last refresh at T, call at T + 90,000,000 ms, past the 86,400,000
                        // window, so the server is asked.
                        contactsLastRefresh = System.currentTimeMillis()

                        // returns list of only contact profile fragments...
                        val connectionProfiles = result.mapNotNull {
                            // Entries that are not user connection profiles, or have no profile
                            // fragment, are dropped by mapNotNull.
                            it.asUserConnectionProfile()?.fragments()?.userConnectionProfile()
                        }

                        // ...and maps them to ContactsConnectionDb and UserDb models.
                        val connectionDb: List<ContactsConnectionsDbModel> =
                            connectionProfiles.map { connectionProfile ->
                                UserMapper.fromUserConnectionProfileToDb(connectionProfile) }

                        // ContactsConnectionDb updates database...
                        contactsConnectionDAO.insertContactsConnection(connectionDb)

                        // ... and userDb updated in LipsiDatabase
                        val userProfiles = connectionProfiles.map { connectionProfile ->
                            UserMapper.fromUserConnectionProfileToUserDb(connectionProfile)
                        }
                        LipsiUserRepository.insertUsers(userProfiles)

                        // Rebuilds the list from the tables just written, so it merges new rows
                        // with the stored ones.
                        postContactsUpdate()
                    }
                    override fun onError(e: Throwable) { }
                })

        } else {
            // Inside the one-day window, the list is rebuilt from the database without a server
            // call.
            postContactsUpdate()
        }
    }
}
