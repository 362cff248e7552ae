/*
 * Converts user records between the backend fragment types (User, UserConnectionProfile), the
 * database models, the UI model and LipsiUserData, using stateless functions on one object.
 * Backend data can go straight to a database row, a UI model or LipsiUserData. Stored rows become
 * UI models, and UI models go back to rows or to LipsiUserData. UserDbModel keeps ghostMode as
 * text, so each conversion into or out of it changes the flag's type. Two further builders make
 * fixed UI models for the support chatbot and for the signed-in user from global state.
 */
package com.melvatec.lipsi.model

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.fragment.User
import com.melvatec.lipsi.appsync.fragment.UserConnectionProfile
import com.melvatec.lipsi.helper.manager.RemoteConfigManager

object UserMapper {

    /**
     * ghostMode is true only for the exact text "true", so null or any other string, such as
     * "True", gives false. A null follower count becomes 0.
     */
    fun fromDbToUi(userDbModel: UserDbModel) = UserUiModel(
        id = userDbModel.userId,
        username = userDbModel.username,
        photoUrl = userDbModel.photoUrl,
        userPath = userDbModel.userPath,
        numberOfFollowers = userDbModel.numberOfFollowers ?: 0,
        ghostMode = userDbModel.ghostMode == "true",
        question = userDbModel.question,
        instagramUrl = userDbModel.instagramUrl,
        snapchatUrl = userDbModel.snapchatUrl,
        youtubeUrl = userDbModel.youtubeUrl,
        twitterUrl = userDbModel.twitterUrl,
        facebookUrl = userDbModel.facebookUrl,
        themeId = userDbModel.themeId,
        lastUpdate = userDbModel.lastUpdate
    )

    /**
     * Contact rows carry no ghost mode, link or theme data, so those UI fields keep UserUiModel's
     * defaults. connectionRank is not carried over.
     */
    fun fromDbToUi(userDbModel: ContactsConnectionsDbModel) = UserUiModel(
        id = userDbModel.userId,
        username = userDbModel.name,
        photoUrl = userDbModel.profilePicUrl,
        userPath = userDbModel.userPath,
        numberOfFollowers = userDbModel.numberOfFollowers
    )

    /**
     * The flag is written back as "true" or "false", so a round trip through fromDbToUi keeps it.
     * version is not passed, so the row gets UserDbModel's default rather than a previously stored
     * version.
     */
    fun fromUiToDb(userUiModel: UserUiModel) = UserDbModel(
        userId = userUiModel.id,
        username = userUiModel.username,
        photoUrl = userUiModel.photoUrl,
        userPath = userUiModel.userPath,
        numberOfFollowers = userUiModel.numberOfFollowers,
        ghostMode = if (userUiModel.ghostMode) "true" else "false",
        question = userUiModel.question,
        instagramUrl = userUiModel.instagramUrl,
        snapchatUrl = userUiModel.snapchatUrl,
        youtubeUrl = userUiModel.youtubeUrl,
        twitterUrl = userUiModel.twitterUrl,
        facebookUrl = userUiModel.facebookUrl,
        themeId = userUiModel.themeId,
        lastUpdate = userUiModel.lastUpdate
    )

    /**
     * Maps each element in input order, and an empty input gives an empty list.
     */
    fun fromUiToDb(userUiModels: List<UserUiModel>): List<UserDbModel> {
        val list = mutableListOf<UserDbModel>()
        userUiModels.forEach {
            list.add(fromUiToDb(it))
        }
        return list
    }

    /**
     * deviceToken, numberOfSuperFollowers and version are not passed, so they keep LipsiUserData's
     * defaults.
     */
    fun fromUiToMain(user: UserUiModel): LipsiUserData? = LipsiUserData(
        id = user.id,
        name = user.username,
        profilePicUrl = user.photoUrl,
        userPath = user.userPath,
        numberOfFollowers = user.numberOfFollowers,
        ghostMode = user.ghostMode,
        question = user.question,
        themeId = user.themeId,
        lastUpdate = user.lastUpdate,
        instagramUrl = user.instagramUrl,
        snapchatUrl = user.snapchatUrl,
        youtubeUrl = user.youtubeUrl,
        twitterUrl = user.twitterUrl,
        facebookUrl = user.facebookUrl
    )

    /**
     * Builds a UI model that holds only the id, with the next three positional parameters (name,
     * photo and path) set to null.
     */
    fun fromIdToUi(uid: String) = UserUiModel(uid, null, null, null)

    /**
     * A null user still yields an object, with id, name, picture and path set to empty strings and
     * ghostMode set to false. All link and theme fields come from linkCustomization, so a missing
     * customization leaves them null.
     */
    fun fromAWSToMain(user: User?) = LipsiUserData(
        id = user?.id() ?: "",
        name = user?.name() ?: "",
        profilePicUrl = user?.profilePicUrl() ?: "",
        userPath = user?.userPath() ?: "",
        deviceToken = user?.deviceToken(),
        numberOfFollowers = user?.numberOfFollowers(),
        numberOfSuperFollowers = user?.numberOfSuperFollowers(),
        ghostMode = user?.ghostMode() ?: false,
        question = user?.linkCustomization()?.question(),
        themeId = user?.linkCustomization()?.themeId(),
        lastUpdate = user?.lastUpdate(),
        instagramUrl = user?.linkCustomization()?.instagramURL(),
        snapchatUrl = user?.linkCustomization()?.snapURL(),
        youtubeUrl = user?.linkCustomization()?.youtubeURL(),
        twitterUrl = user?.linkCustomization()?.twitterURL(),
        facebookUrl = user?.linkCustomization()?.facebookURL()
    )

    /**
     * ghostMode is stored through toString as "true" or "false", or as null when the backend omits
     * it, which fromDbToUi later reads as false. Unlike fromAWSToMain, this keeps version but
     * drops deviceToken and numberOfSuperFollowers.
     */
    fun fromAWSToDb(user: User?) = UserDbModel(
        userId = user?.id() ?: "",
        username = user?.name() ?: "",
        photoUrl = user?.profilePicUrl() ?: "",
        userPath = user?.userPath() ?: "",
        numberOfFollowers = user?.numberOfFollowers(),
        ghostMode = user?.ghostMode()?.toString(),
        version = user?.version(),
        question = user?.linkCustomization()?.question(),
        themeId = user?.linkCustomization()?.themeId(),
        instagramUrl = user?.linkCustomization()?.instagramURL(),
        snapchatUrl = user?.linkCustomization()?.snapURL(),
        youtubeUrl = user?.linkCustomization()?.youtubeURL(),
        twitterUrl = user?.linkCustomization()?.twitterURL(),
        facebookUrl = user?.linkCustomization()?.facebookURL(),
        lastUpdate = user?.lastUpdate()
    )

    /**
     * The user must have a non-null id, because the !! throws NullPointerException otherwise. A
     * null ghostMode reads as false.
     */
    fun fromAWSToUi(user: User) =
        UserUiModel(
            id = user.id()!!,
            username = user.name(),
            photoUrl = user.profilePicUrl(),
            userPath = user.userPath(),
            numberOfFollowers = user.numberOfFollowers(),
            ghostMode = user.ghostMode() == true,
            question = user.linkCustomization()?.question(),
            themeId = user.linkCustomization()?.themeId(),
            instagramUrl = user.linkCustomization()?.instagramURL(),
            snapchatUrl = user.linkCustomization()?.snapURL(),
            youtubeUrl = user.linkCustomization()?.youtubeURL(),
            twitterUrl = user.linkCustomization()?.twitterURL(),
            facebookUrl = user.linkCustomization()?.facebookURL(),
            lastUpdate = user.lastUpdate()
        )

    /**
     * A null id is stored as an empty string. ghostMode goes through toString, which gives the
     * text form that fromDbToUi compares against.
     */
    fun fromMainToDb(user: LipsiUserData): UserDbModel? = UserDbModel(
        userId = user.id ?: "",
        username = user.name,
        photoUrl = user.profilePicUrl,
        userPath = user.userPath,
        numberOfFollowers = user.numberOfFollowers,
        ghostMode = user.ghostMode.toString(),
        version = user.version,
        question = user.question,
        themeId = user.themeId,
        instagramUrl = user.instagramUrl,
        snapchatUrl = user.snapchatUrl,
        youtubeUrl = user.youtubeUrl,
        twitterUrl = user.twitterUrl,
        facebookUrl = user.facebookUrl,
        lastUpdate = user.lastUpdate
    )

    /**
     * Every missing field becomes an empty string or 0, rank included, so the contact row never
     * holds nulls for these columns.
     */
    fun fromUserConnectionProfileToDb(profile: UserConnectionProfile) = ContactsConnectionsDbModel(
        userId = profile.userId() ?: "",
        connectionRank = profile.connectionRank() ?: 0,
        name = profile.name() ?: "",
        profilePicUrl = profile.profilePicUrl() ?: "",
        userPath = profile.userPath() ?: "",
        numberOfFollowers = profile.numberOfFollowers() ?: 0
    )

    /**
     * Uses the same fallbacks as fromUserConnectionProfileToDb but drops the rank. The remaining
     * columns keep UserDbModel's defaults.
     */
    fun fromUserConnectionProfileToUserDb(profile: UserConnectionProfile) = UserDbModel(
        userId = profile.userId() ?: "",
        username = profile.name() ?: "",
        photoUrl = profile.profilePicUrl() ?: "",
        userPath = profile.userPath() ?: "",
        numberOfFollowers = profile.numberOfFollowers() ?: 0
    )

    /**
     * The fixed id "LipsiChatbotId" identifies the support chat partner. Name and picture are read
     * from a new RemoteConfigManager.Support instance on each call.
     */
    fun supportUserUiModel() = UserUiModel(
        id = "LipsiChatbotId",
        username = RemoteConfigManager.Support().userName,
        photoUrl = RemoteConfigManager.Support().userPicUrl,
        userPath = null,
    )

    /**
     * Reads the global signed-in state at call time. With no one signed in, id and username are
     * empty strings and photo and path are null.
     */
    fun signedInUserUiModel() = UserUiModel(
        id = LipsiUser.signedUserId ?: "",
        username = LipsiUser.signedUser?.name ?: "",
        photoUrl = LipsiUser.signedUser?.profilePicUrl,
        userPath = LipsiUser.signedUser?.userPath
    )

}
