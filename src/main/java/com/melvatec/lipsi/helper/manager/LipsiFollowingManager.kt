/*
 * Keeps a local database copy of the signed-in user's followings ("favorites") and followers in
 * step with remote calls, and tells registered listeners when those tables are rewritten. Sign-in
 * and regained connectivity trigger a reload of followings, while sign-out deletes the cached
 * users behind followings and empties both relation tables. Remote results pass through
 * ModelMapper into UI models. They then go to updateFavoriteLists or updateFollowersLists, which
 * replace a whole table while holding the object's lock. Fetched followers also reconcile the
 * mutual flag on stored followings.
 */
package com.melvatec.lipsi.helper.manager

import com.melvatec.lipsi.account.LipsiSignInManager
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.account.SignedInState
import com.melvatec.lipsi.appsync.FollowUserMutation
import com.melvatec.lipsi.appsync.GetFollowersQuery
import com.melvatec.lipsi.appsync.GetFollowingQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.appsync.fragment.User
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.FollowersDAO
import com.melvatec.lipsi.database.dao.FollowingsDAO
import com.melvatec.lipsi.database.dao.UsersDAO
import com.melvatec.lipsi.helper.LipsiErrorCodes
import com.melvatec.lipsi.helper.rwm
import com.melvatec.lipsi.helper.network.NetworkStateReceiver
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserFollowerDbModel
import com.melvatec.lipsi.model.UserFollowingDbModel
import com.melvatec.lipsi.model.UserFollowingUiModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel
import com.melvatec.lipsi.repository.LipsiUserRepository

object LipsiFollowingManager : LipsiSignInManager.OnSignedInStateListener, NetworkStateReceiver.NetworkStateListener {
    /**
     * These getters call LipsiDatabase.get() on every access, so no DAO reference is held by the
     * object.
     */
    private val usersDao: UsersDAO get() = LipsiDatabase.get().usersDAO
    private val followingsDao: FollowingsDAO get() = LipsiDatabase.get().followingsDAO
    private val followersDao: FollowersDAO get() = LipsiDatabase.get().followersDAO

    override fun onStateChanged(eventState: SignedInState, realTimeState: SignedInState) {
        when (realTimeState) {
            SignedInState.SignedIn -> loadFollowings()
            SignedInState.SignedOut -> {
                // Order matters: following user ids must be read before clearTable empties the
                // followings table, or no user rows would be deleted; user rows stored for
                // followers are not deleted here.
                usersDao.deleteUsers(followingsDao.getAllUserIds())
                followingsDao.clearTable()
                followersDao.clearTable()
            }
            else -> {}
        }
    }

    override fun onConnectionAppeared() {
        // Followings reload only when a signed user id exists, so a connection change while signed
        // out does nothing.
        LipsiUser.getSignedUserId()?.let { loadFollowings() }
    }

    override fun onConnectionDisappeared() {}

    /**
     * A HashSet, so registering the same listener twice keeps one entry and it is notified once;
     * access is not synchronized.
     */
    private val dataChangedListeners = HashSet<DataChangedListener>()

    fun addListener(listener: DataChangedListener) {
        dataChangedListeners.add(listener)
    }

    fun removeListener(listener: DataChangedListener) {
        dataChangedListeners.remove(listener)
    }

    fun notifyFavoritesListeners() {
        dataChangedListeners.forEach { listener -> listener.onFavoritesChanged() }
    }

    fun getFavorites(): List<UserFollowingUiModel> {
        return followingsDao.getAllFollowingsExtended()
            .map { UserFollowingUiModel(UserMapper.fromDbToUi(it.userDbModel), it.isMutual) }
    }

    /**
     * Returns the cached followers at once; later the callback receives either the fresh remote
     * list or, on error, that same cached list. On success the callback runs before the tables are
     * rewritten.
     */
    fun getFavoritedYou(callback: (List<UserFollowingUiModel>) -> Unit): List<UserFollowingUiModel> {
        val cachedFollowers = followersDao.getAllFollowersExtended()
            .map { UserFollowingUiModel(UserMapper.fromDbToUi(it.userDbModel), it.isMutual) }
        LipsiAWSCalls.Following.loadFollowers(object : BaseAWSCallback<List<GetFollowersQuery.GetFollower?>> {
            override fun onSuccess(data: List<GetFollowersQuery.GetFollower?>?) {
                val models = ModelMapper.fromFollowers(data)
                callback(models)
                updateFollowersLists(models)
                updateMutualFavorites(models)
            }

            override fun onError(throwable: Throwable) {
                callback(cachedFollowers)
            }
        })

        return cachedFollowers
    }

    fun checkIfUserAddedToFavorites(userId: String) : Boolean {
        return followingsDao.checkIfUserAddedToFollowings(userId)
    }

    fun checkIfUserMutuallyAddedToFavorites(userId: String) : Boolean {
        val following = followingsDao.getFollowingByUserId(userId)
        // False both when no following row exists and when the row is not mutual.
        return following != null && following.isMutual
    }

    // favorites functions
    fun loadFollowings() {
        // Errors are ignored and null data leaves the tables untouched, so the cache keeps its
        // last contents.
        LipsiAWSCalls.Following.loadFollowings(object : BaseAWSCallback<List<GetFollowingQuery.GetFollowing?>> {
            override fun onSuccess(data: List<GetFollowingQuery.GetFollowing?>?) {
                data?.let { data1 -> updateFavoriteLists((ModelMapper.from(data1))) }
            }

            override fun onError(throwable: Throwable) {}
        })
    }

    fun addToFavorites(userId: String, listener: FollowListener? = null) {
        // The caller's listener hears success before any local table changes.
        LipsiAWSCalls.Following.followUser(userId, object : BaseAWSCallback<List<FollowUserMutation.FollowUser?>?>{
            override fun onSuccess(data: List<FollowUserMutation.FollowUser?>?) {
                listener?.onSuccess()
                LipsiUserRepository.refreshUser(userId)

                // A returned list is treated as the complete following set and replaces the table;
                // when data is null a full reload fetches the list instead.
                data?.let { data1 -> updateFavoriteLists((ModelMapper.fromFollowMutation(data1))) }
                        ?: loadFollowings()
            }

            override fun onError(throwable: Throwable) {
                listener?.onFailure(throwable.toString())
            }
        })
    }

    fun removeFromFavorites(userId: String, listener: FollowListener? = null) {
        // The local row is removed only after the remote unfollow succeeds; favorites listeners
        // are notified before the caller's listener.
        removeFromFavoritesList(userId, object: FollowListener {
            override fun onSuccess() {
                removeUserFromLocalFavorites(userId)
                notifyFavoritesListeners()

                listener?.onSuccess()
            }

            override fun onFailure(errorMessage: String?) {
                listener?.onFailure(errorMessage)
            }
        })
    }

    fun updateFavoriteLists(followingList: List<UserFollowingUiModel>) {
        synchronized(this@LipsiFollowingManager) {
            // Clearing first makes the passed list the entire following set; an empty list empties
            // the table but leaves user rows in place.
            followingsDao.clearTable()
            val followingsDbModels = ArrayList<UserFollowingDbModel>()
            val usersDbModels = ArrayList<UserDbModel>()
            followingList.forEach {
                followingsDbModels.add(UserFollowingDbModel(it.userUiModel.id, it.isMutual))
                // The signed-in user's own entry still gets a relation row but no user row.
                if (it.userUiModel.id != LipsiUser.getSignedUserId()) usersDbModels.add(
                    UserMapper.fromUiToDb(it.userUiModel)
                )
            }

            followingsDao.insertFollowings(followingsDbModels)
            usersDao.insertUsers(usersDbModels)
            notifyFavoritesListeners()
        }
    }

    fun updateFollowersLists(followersList: List<UserFollowingUiModel>) {
        synchronized(this@LipsiFollowingManager) {
            followersDao.clearTable()
            val followersDbModels = ArrayList<UserFollowerDbModel>()
            val usersDbModels = ArrayList<UserDbModel>()
            followersList.forEach {
                followersDbModels.add(UserFollowerDbModel(it.userUiModel.id, it.isMutual))
                // Users are deduplicated by userPath: two entries sharing one userPath give one
                // user row but still two follower rows.
                if (it.userUiModel.id != LipsiUser.getSignedUserId()
                    && !usersDbModels.any { model -> model.userPath == it.userUiModel.userPath }) usersDbModels.add(
                    UserMapper.fromUiToDb(it.userUiModel)
                )
            }

            followersDao.insertFollowers(followersDbModels)
            usersDao.insertUsers(usersDbModels)
            notifyFavoritesListeners()
        }
    }

    /**
     * Runs outside the lock. Example: stored followings A (not mutual) and B (mutual) with
     * followers [A] yield A rewritten as mutual and B as not mutual; rows already correct are not
     * written.
     */
    fun updateMutualFavorites(followers: List<UserFollowingUiModel>) {
        val allFavorites = followingsDao.getAllFollowings()
        // The 10 is only an initial capacity; the list grows to hold every follower id.
        val followerIds = ArrayList<String>(10)
        followers.forEach { followerIds.add(it.userUiModel.id) }

        val toUpdate = ArrayList<UserFollowingDbModel>()

        allFavorites.forEach {
            if (followerIds.contains(it.userId)) {
                if (!it.isMutual) toUpdate.add(UserFollowingDbModel(it.userId, true))
            } else if (it.isMutual) {
                toUpdate.add(UserFollowingDbModel(it.userId, false))
            }
        }

        if (toUpdate.isNotEmpty()) followingsDao.insertFollowings(toUpdate)
    }

    private fun removeFromFavoritesList(userId: String, listener: FollowListener?) {
        // The listener is called before the repository refresh, so callers react without waiting
        // for it.
        LipsiAWSCalls.Following.unfollowUser(userId, object : BaseAWSCallback<String?> {
            override fun onSuccess(data: String?) {
                listener?.onSuccess()

                LipsiUserRepository.refreshUser(userId)
            }

            override fun onError(throwable: Throwable) {
                listener?.onFailure(throwable.toString())
            }
        })
    }

    fun removeUserFromLocalFavorites(userId: String) {
        // Only the relation row is deleted; the user's row stays in the users table.
        followingsDao.deleteFollowing(userId)
    }

    interface DataChangedListener {
        /**
         * Default empty bodies let implementers override only the callbacks they need.
         */
        fun onFavoritesChanged() {}
    }

    interface FollowListener {
        fun onFailure(errorMessage: String? = null) {}
        fun onSuccess() {}
    }
    object ModelMapper {
        /**
         * A null mutual() counts as not mutual because of the == true comparison.
         */
        fun from(follower: GetFollowersQuery.GetFollower): UserFollowingUiModel {
            val awsUser: User = follower.fragments().user()
            val userUiModel: UserUiModel = UserMapper.fromAWSToUi(awsUser)

            return UserFollowingUiModel(
                userUiModel,
                follower.mutual() == true
            )
        }

        fun fromFollowers(followers: List<GetFollowersQuery.GetFollower?>?): List<UserFollowingUiModel> {
            return ArrayList<UserFollowingUiModel>().apply {
                // Null entries and a null list are skipped, giving an empty list rather than an
                // error.
                followers?.forEach { follower -> if (follower != null) add(from(follower)) }
            }
        }


        fun from(followingList: List<GetFollowingQuery.GetFollowing?>): List<UserFollowingUiModel> {
            val favoritesList = ArrayList<UserFollowingUiModel>(followingList.size)
            // skip followings returned with an empty user name
            followingList.forEach { following -> if (following == null || following.fragments().user().name().isNullOrEmpty()) return@forEach
                // Null elements are skipped as well, and entries without an id are dropped because
                // from returns null for them.
                from(following.fragments().user(), following.mutual() == true)?.let { favoritesList.add(it) } }

            return favoritesList
        }

        fun fromFollowMutation(followingList: List<FollowUserMutation.FollowUser?>): List<UserFollowingUiModel> {
            return ArrayList<UserFollowingUiModel>(followingList.size).apply {
                followingList.forEach { followUser ->
                    // skip followings returned with an empty user name
                    if (followUser == null || followUser.fragments().user().name().isNullOrEmpty()) return@forEach
                    from(followUser.fragments().user(), followUser.mutual() == true)?.let { user -> add(user) } }
            }
        }

        /**
         * With no id, the user is logged under CODE_2117 and null is returned; both list mappers
         * drop such entries.
         */
        fun from(user: User, mutual: Boolean): UserFollowingUiModel? {
            if (user.id() == null) {
                val throwable = Throwable("Following was returned without id! $user")
                LipsiErrorCodes.logGEException(rwm(LipsiErrorCodes.CODE_2117, throwable))
                return null
            }

            return UserMapper.fromAWSToUi(user).let { UserFollowingUiModel(it, mutual) }
        }
    }
}
