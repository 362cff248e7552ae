/*
 * Holds the selected environment as an enum ordinal and derives every environment-specific value
 * from it. The native credential getters receive that ordinal directly. Database name, domain, URL
 * and storage bucket are picked by matching on the enum. Getters called before
 * setSelectedEnvironment return DEV values.
 */
package com.melvatec.lipsi.helper.env

object LipsiEnvironmentHelper {

    enum class Env {
        PROD, DEV
    }

    /**
     * Stored as an ordinal, so PROD is 0 and DEV is 1; reordering Env changes the int the native
     * getters receive.
     */
    private var keyType = Env.DEV.ordinal

    //-------------------------------------------------------------------------
    // Selects the environment used for the keys and endpoints
    //-------------------------------------------------------------------------
    fun setSelectedEnvironment(env: Env) {
        keyType = env.ordinal
    }

    fun getSelectedEnvironment(): Env {
        return Env.values()[keyType];
    }

    //-------------------------------------------------------------------------
    // Functions calling the native module to pull the keys
    //-------------------------------------------------------------------------
    fun getAWSAppSyncServer(): String {
        return LipsiNativeHelper.getAWSAppSyncServer(keyType)
    }

    fun getAWSAccessKeyId(): String {
        return LipsiNativeHelper.getAWSAccessKeyId(keyType)
    }

    fun getAWSSecretKey(): String {
        return LipsiNativeHelper.getAWSSecretKey(keyType)
    }

    //-------------------------------------------------------------------------
    // Other environment variables
    //-------------------------------------------------------------------------
    fun getDbName(): String {
        return when (getSelectedEnvironment()) {
            Env.DEV -> "lipsi-test.db"
            Env.PROD -> "lipsi_database.db"
        }
    }

    fun getBaseDomain(): String {
        return when (getSelectedEnvironment()) {
            Env.DEV -> "dev-lipsiapp.com"
            Env.PROD -> "lipsiapp.com"
        }
    }

    fun getBaseUrl(): String {
        return when (getSelectedEnvironment()) {
            Env.DEV -> "https://${getBaseDomain()}"
            // PROD puts a web. subdomain in front of the base domain, while DEV uses the bare
            // domain; both use https.
            Env.PROD -> "https://web.${getBaseDomain()}"
        }
    }

    fun getS3BucketName(): String {
        return when (getSelectedEnvironment()) {
            Env.DEV -> "lipsi-dev-storage"
            Env.PROD -> "lipsi-storage"
        }
    }

}
