/*
 * On creation, requests the themes and posts their mapped UI list to themesLiveData. If a
 * signed-in user id exists, it also swaps profilePhotoLiveData for a mapping of that user's record
 * to its photo URL.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.melvatec.lipsi.account.LipsiUser
import com.melvatec.lipsi.appsync.GetThemesQuery
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.helper.manager.LipsiThemesManager
import com.melvatec.lipsi.model.ui.theme.ThemeMapper
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import com.melvatec.lipsi.repository.LipsiUserRepository

class UserOnboardingViewModel: ViewModel() {

    val themesLiveData = MutableLiveData<ArrayList<ThemeUIModel>>()
    /**
     * This is a var because init replaces it. With no signed-in user, it stays an empty
     * MutableLiveData that never emits.
     */
    var profilePhotoLiveData: LiveData<String> = MutableLiveData()

    init {
        LipsiThemesManager.getThemes(object : BaseAWSCallback<List<GetThemesQuery.GetTheme>> {
            override fun onSuccess(data: List<GetThemesQuery.GetTheme>?) {
                // Null data leaves themesLiveData without a value.
                data?.let {
                    val themeUIList = ThemeMapper.fromAwsToUi(it)
                    // A second mapper pass turns the converted themes into the list type that
                    // themesLiveData holds.
                    val themeUIModelList = ThemeMapper.fromCategoriesToThemesList(themeUIList)
                    themesLiveData.postValue(themeUIModelList)
                }
            }

            // Errors are only printed, so observers of themesLiveData receive nothing on failure.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })

        LipsiUser.getSignedUserId()?.let { userId ->
            profilePhotoLiveData = Transformations.map(LipsiUserRepository.getUserById(userId)) { user ->
                user.photoUrl
            }
        }
    }
}
