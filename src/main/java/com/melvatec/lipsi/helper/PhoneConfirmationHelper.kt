/*
 * Keeps per-user phone-verification flags as one JSON list in LipsiPreferences, read and rewritten
 * whole on each call. setPhoneConfirmed updates or appends an entry. isPhoneConfirmed reads the
 * entry, and for a user without one it moves a global flag onto that user.
 */
package com.melvatec.lipsi.helper

import com.google.gson.reflect.TypeToken

object PhoneConfirmationHelper {

    private const val PREF_NUMBER_VERIFIED_MODELS = "pref_number_verified_models"
    private const val PREF_NUMBER_VERIFIED = "pref_number_verified"

    private data class PhoneConfirmationModel(
        val userId: String,
        var verified: Boolean
    )

    private fun getPhoneConfirmationModels(): ArrayList<PhoneConfirmationModel> {
        /**
         * A missing preference becomes an empty string. The empty-list fallback covers
         * JsonConverter returning null.
         */
        val phoneConfirmationModelsStr = LipsiPreferences.get(key = PREF_NUMBER_VERIFIED_MODELS)
            ?: ""

        val type = object : TypeToken<ArrayList<PhoneConfirmationModel>>() {}.type
        return JsonConverter.fromJson(phoneConfirmationModelsStr, type)
            ?: ArrayList()
    }

    fun setPhoneConfirmed(userId: String?, verified: Boolean) {
        if (userId == null)
            return

        var found = false
        val phoneConfirmationModels = getPhoneConfirmationModels()
        // Every entry with this id is updated, not just the first, so duplicate entries stay in
        // agreement.
        for (savedModel in phoneConfirmationModels) {
            if (savedModel.userId == userId) {
                savedModel.verified = verified
                found = true
            }
        }
        if (!found) {
            phoneConfirmationModels.add(PhoneConfirmationModel(userId, verified))
        }

        val newModelsStr = JsonConverter.toJson(phoneConfirmationModels)
        LipsiPreferences.set(key = PREF_NUMBER_VERIFIED_MODELS, value = newModelsStr)
    }

    fun isPhoneConfirmed(userId: String?): Boolean {
        if (userId == null)
            return false

        val phoneConfirmationModels = getPhoneConfirmationModels()
        for (model in phoneConfirmationModels) {
            if (model.userId == userId) {
                return model.verified
            }
        }

        //Session started with old non user specific verification
        val oldVerification = LipsiPreferences.getBoolean(key = PREF_NUMBER_VERIFIED, false)
        if (oldVerification) {
            // The global flag is cleared before it is copied, so only the first user checked
            // without an entry inherits it. Later users without an entry get false.
            LipsiPreferences.set(key = PREF_NUMBER_VERIFIED, value = false)
            setPhoneConfirmed(userId, true)
            return true
        }

        return false
    }
}
