/*
 * Holds the state of a phone-number registration and verification screen as public LiveData fields
 * that the screen observes. The screen writes that state only through the setter methods, which
 * post the new value so they can be called from any thread. Construction picks a default country
 * and seeds three flags with false. The verification-progress flag and the error and
 * verification-success flags have no value until their setters are first called.
 */
package com.melvatec.lipsi.activity.arch.viewmodel.contacts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvatec.lipsi.helper.CountriesHelper
import com.melvatec.lipsi.model.Country

class PhoneNumberViewModel : ViewModel() {

    val selectedCountryLiveData = MutableLiveData<Country>()
    val phoneNumberLiveData = MutableLiveData<String>()
    val countriesOpenedLiveData = MutableLiveData<Boolean>()
    val isNumberRegistrationInProgressLiveData = MutableLiveData<Boolean>()
    val isNumberVerificationInProgressLiveData = MutableLiveData<Boolean>()
    val phoneRegistrationSuccessActionLiveData = MutableLiveData<Boolean>()
    val phoneRegistrationErrorActionLiveData = MutableLiveData<Boolean>()
    val phoneVerificationSuccessActionLiveData = MutableLiveData<Boolean>()
    val phoneVerificationErrorActionLiveData = MutableLiveData<Boolean>()

    init {
        // set the standard default country (US)
        val allCountries = CountriesHelper.getAllCountries()
        // Falls back to the first country when no name matches exactly; an empty country list
        // would throw here.
        var usa = allCountries[0]
        for (country in allCountries) {
            // Exact, case-sensitive match on the display name.
            if (country.name == "United States") {
                usa = country
                break
            }
        }
        selectCountry(usa)

        // Posted rather than set, so observers attached right after construction receive these
        // initial false values on the main thread.
        isNumberRegistrationInProgressLiveData.postValue(false)
        phoneRegistrationSuccessActionLiveData.postValue(false)
        countriesOpenedLiveData.postValue(false)
    }
    fun selectCountry(selectedCountry: Country) {
        selectedCountryLiveData.postValue(selectedCountry)
    }

    fun setPhoneNumber(phoneNumber: String) {
        // Unlike the other setters this uses setValue, which applies at once and must be called on
        // the main thread.
        phoneNumberLiveData.value = phoneNumber
    }

    fun setCountriesOpened(countriesOpened: Boolean) {
        countriesOpenedLiveData.postValue(countriesOpened)
    }

    fun setNumberRegistrationInProgress(numberRegistrationInProgress: Boolean) {
        isNumberRegistrationInProgressLiveData.postValue(numberRegistrationInProgress)
    }

    fun setNumberVerificationInProgress(numberVerificationInProgress: Boolean) {
        isNumberVerificationInProgressLiveData.postValue(numberVerificationInProgress)
    }

    fun setPhoneRegistrationSuccessResult(actionHappened: Boolean) {
        phoneRegistrationSuccessActionLiveData.postValue(actionHappened)
    }

    fun setPhoneRegistrationErrorResult(actionHappened: Boolean) {
        phoneRegistrationErrorActionLiveData.postValue(actionHappened)
    }

    fun setPhoneVerificationSuccessResult(actionHappened: Boolean) {
        phoneVerificationSuccessActionLiveData.postValue(actionHappened)
    }

    fun setPhoneVerificationErrorResult(actionHappened: Boolean) {
        phoneVerificationErrorActionLiveData.postValue(actionHappened)
    }
}
