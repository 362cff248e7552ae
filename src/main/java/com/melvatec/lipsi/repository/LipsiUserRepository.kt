/*
 * Supplies user records from the local users table and fills gaps by fetching from the server.
 * Rows are mapped to UserUiModel through UserMapper. When a row is missing, refreshUser requests
 * it remotely and inserts the mapped result, so later reads can find it.
 */
package com.melvatec.lipsi.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.GetUserByIdQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.database.dao.UsersDAO
import com.melvatec.lipsi.model.UserDbModel
import com.melvatec.lipsi.model.UserMapper
import com.melvatec.lipsi.model.UserUiModel

object LipsiUserRepository {

    private val usersDAO: UsersDAO
        get() = LipsiDatabase.get().usersDAO

    /* LIVE LIVE DATA */

    fun getUserById(userId: String, refresh: Boolean = false): LiveData<UserUiModel> {
        if (refresh) refreshUser(userId)
        // The mapping runs on each emission of the database LiveData. While the row is absent, it
        // starts a refresh and emits a placeholder built from the ID alone instead of null.
        return Transformations.map(usersDAO.getUser(userId)) {
            if (it == null) refreshUser(userId)
            if (it == null) {
                UserMapper.fromIdToUi(userId)
            } else {
                UserMapper.fromDbToUi(it)
            }
        }
    }

    fun getUserByIdWithoutRefreshing(userId: String): LiveData<UserDbModel?> {
        return usersDAO.getUser(userId)
    }

    /* GET NOW */

    fun getUserByIdNow(userId: String): UserUiModel? {
        val fromDb = usersDAO.getUserNow(userId)
        if (fromDb == null) {
            // On a miss, the fetch runs in the background and null is returned immediately.
            refreshUser(userId)
            return null
        } else {
            return UserMapper.fromDbToUi(fromDb)
        }
    }

    /* INSERT */

    fun insertUser(user: UserDbModel) {
        usersDAO.insertUser(user)
    }

    fun insertUsers(users: List<UserDbModel>) {
        // The signed-in user is filtered out of bulk inserts, so their stored row is not replaced
        // here. insertUser has no such filter.
        usersDAO.insertUsers(users.filter { it.userId != LipsiUser.signedUserId })
    }

    fun insertUsersWithoutReplacing(users: List<UserDbModel>) {
        usersDAO.insertUsersWithoutReplacing(users)
    }

    /* SPEC */

    fun refreshUser(userId: String) {
        LipsiAWSCalls.User.getUserById(userId, object : BaseAWSCallback<GetUserByIdQuery.GetUserById> {
            override fun onSuccess(data: GetUserByIdQuery.GetUserById?) {
                data?.let {
                    insertUser(UserMapper.fromAWSToDb(it.fragments().user()))
                }
            }

            // A failed fetch leaves the local table unchanged and is not reported.
            override fun onError(e: Throwable) {
            }
        })
    }

    fun getContactedUsers(signedUserId: String): List<UserUiModel> {
        return usersDAO.getContactedNotAnonymousUsers(signedUserId).map { UserMapper.fromDbToUi(it) }
    }
}
