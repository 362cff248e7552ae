/*
 * Holds one user's profile for display, and is Serializable so it can be passed whole between
 * components. Equality rests on id alone, since equals and hashCode ignore all other fields.
 * equalsExtended also compares the profile fields, to tell whether the shown content changed.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.helper.env.LipsiEnvironmentHelper
import java.io.Serializable

data class UserUiModel(
        val id: String,
        val username: String?,
        val photoUrl: String?,
        var userPath: String?,
        var numberOfFollowers: Int? = 0,
        val ghostMode: Boolean = false,
        val question: String? = null,
        val themeId: String? = null,
        var homeUrl: String? = null,
        var instagramUrl: String? = null,
        var snapchatUrl: String? = null,
        var youtubeUrl: String? = null,
        var twitterUrl: String? = null,
        var facebookUrl: String? = null,
        var lastUpdate: Int? = null) : Serializable {


    /**
     * Null when userPath is null; a path of "anna" gives the base domain followed by "/anna".
     */
    val userLink: String?
        get() = userPath?.let { LipsiEnvironmentHelper.getBaseDomain() + "/" + it }

    /**
     * Takes the text before the first space, so "Ana Lee" gives "Ana"; a null username gives an
     * empty string, not null.
     */
    val firstName: String?
        get() = username?.split(' ')?.elementAtOrNull(0) ?: ""

    /**
     * Two copies with the same id but different fields count as equal, so a set holds only one of
     * them.
     */
    override fun equals(other: Any?): Boolean {
        return other is UserUiModel && this.id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun equalsExtended(other: UserUiModel?): Boolean {
        if (other == null) return false
        // numberOfFollowers and themeId are left out of this comparison.
        return this.id == other.id &&
                (this.username.equals(other.username) && this.photoUrl.equals(other.photoUrl) &&
                        this.userPath.equals(other.userPath) && this.ghostMode == other.ghostMode &&
                        this.question.equals(other.question) && this.homeUrl.equals(other.homeUrl) &&
                        this.instagramUrl.equals(other.instagramUrl) && this.snapchatUrl.equals(other.snapchatUrl) &&
                        this.youtubeUrl.equals(other.youtubeUrl) && this.twitterUrl.equals(other.twitterUrl) &&
                        this.facebookUrl.equals(other.facebookUrl) && this.lastUpdate == other.lastUpdate)
    }

}
