/*
 * Holds one user's profile in mutable fields and syncs edits through
 * LipsiAWSCalls.User.updateUser. Both update overloads first change this object and then send the
 * whole object in the remote call. On success the callback maps the object as it is at that moment
 * with UserMapper.fromMainToDb and inserts the result into LipsiUserRepository. A null mapping
 * result or a remote error goes to rwm with an error code. The local repository is written only
 * after the remote call succeeds.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.repository.LipsiUserRepository
import java.util.Locale

class LipsiUserData {

    var id: String? = null
    var name: String? = null
    var profilePicUrl: String? = null
    var userPath: String? = null
    var deviceToken: String? = null
    var email: String? = null
    var numberOfFollowers: Int? = null
    var numberOfSuperFollowers: Int? = null
    var ghostMode: Boolean = false
    var version: String? = null
    var question: String? = null
    var themeId: String? = null
    var lastUpdate: Int? = null
    var instagramUrl: String? = null
    var snapchatUrl: String? = null
    var youtubeUrl: String? = null
    var twitterUrl: String? = null
    var facebookUrl: String? = null

    val firstName: String
        get() {
            // Takes the text before the first space: "Ann Lee" gives "Ann", a null name gives "",
            // and " Ann" gives "" because split keeps the leading empty piece.
            val fNameSplit = (name?:"").split(' ')
            return if(fNameSplit.isNotEmpty()) fNameSplit.first() else ""
        }

    /**
     * True only when id starts with "fb:"; a null id gives false.
     */
    val isFacebookUser: Boolean
        get() = this.id?.startsWith("fb:") ?: false

    /**
     * Leaves every nullable field null and ghostMode false; the full constructor delegates here
     * before assigning.
     */
    constructor()



    companion object {
        // Lowercases both parts with the device's default locale and joins them with a hyphen:
        // ("Ann", "Lee") gives "ann-lee".
        fun buildUserPath(firstName: String, lastName: String) : String = "${firstName.lowercase(Locale.getDefault())}-${lastName.lowercase(Locale.getDefault())}"
    }

    /**
     * Only id is required; a null ghostMode is stored as false because the field is non-nullable.
     */
    constructor(id : String,
                name: String? = null,
                profilePicUrl: String? = null,
                userPath: String? = null,
                email: String? = null,
                deviceToken: String? = null,
                numberOfFollowers: Int? = null,
                numberOfSuperFollowers: Int? = null,
                ghostMode: Boolean? = null,
                version: String? = null,
                question: String? = null,
                themeId: String? = null,
                lastUpdate: Int? = null,
                instagramUrl: String? = null,
                snapchatUrl: String? = null,
                youtubeUrl: String? = null,
                twitterUrl: String? = null,
                facebookUrl: String? = null) : this(){
        this.id = id
        this.name = name
        this.profilePicUrl = profilePicUrl
        this.userPath = userPath
        this.email = email
        this.deviceToken = deviceToken
        this.numberOfFollowers = numberOfFollowers
        this.numberOfSuperFollowers = numberOfSuperFollowers
        this.ghostMode = ghostMode ?: false
        this.version = version
        this.question = question
        this.themeId = themeId
        this.lastUpdate = lastUpdate
        this.instagramUrl = instagramUrl
        this.snapchatUrl = snapchatUrl
        this.youtubeUrl = youtubeUrl
        this.twitterUrl = twitterUrl
        this.facebookUrl = facebookUrl
    }




    /**
     * Only non-null arguments overwrite fields, but the remote update is sent even when all three
     * are null.
     */
    fun update(newName: String? = null, ghostMode: Boolean? = null, profilePicUrl: String? = null){
        if(newName != null)
            this.name = newName
        if(ghostMode != null)
            this.ghostMode = ghostMode
        if(profilePicUrl != null)
            this.profilePicUrl = profilePicUrl

        // The callback reads this object when it fires, so edits made before then are included in
        // the stored copy.
        LipsiAWSCalls.User.updateUser(this, object : BaseAWSCallback<Any?>{
            override fun onSuccess(data: Any?) {
                val userDb = UserMapper.fromMainToDb(this@LipsiUserData)
                // A null mapping result skips the local insert and reports CODE_2108 instead.
                if(userDb != null)
                    LipsiUserRepository.insertUser(userDb)
                else
                    rwm(LipsiErrorCodes.CODE_2108)
            }

            // The fields changed above are not restored, and nothing is written to the repository.
            override fun onError(e: Throwable) {
                rwm(LipsiErrorCodes.CODE_2095, e)
            }
        })
    }

    /**
     * Same flow as the other overload, but it always replaces the token and reports CODE_2109 when
     * mapping yields null.
     */
    fun update(deviceToken: String){
        this.deviceToken = deviceToken

        LipsiAWSCalls.User.updateUser(this, object : BaseAWSCallback<Any?>{
            override fun onSuccess(data: Any?) {
                val userDb = UserMapper.fromMainToDb(this@LipsiUserData)
                if(userDb != null)
                    LipsiUserRepository.insertUser(userDb)
                else
                    rwm(LipsiErrorCodes.CODE_2109)
            }

            override fun onError(e: Throwable) {
                rwm(LipsiErrorCodes.CODE_2095, e)
            }
        })
    }

}
