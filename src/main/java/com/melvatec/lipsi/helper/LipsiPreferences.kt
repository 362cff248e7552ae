package com.melvatec.lipsi.helper

import android.preference.PreferenceManager
import com.melvatec.lipsi.LipsiApplication
import java.util.HashMap

object LipsiPreferences {
    /**
     * In-memory copies of the values read or written through this object. Writes made to the
     * preferences by other code are not seen once a key is cached.
     */
    private lateinit var cachedStrings: HashMap<String, String?>
    private lateinit var cachedBooleans: HashMap<String, Boolean>
    private lateinit var cachedLongs: HashMap<String, Long>
    private lateinit var cachedInts: HashMap<String, Int>
    private lateinit var cachedStringSets: HashMap<String, Set<String>?>

    init {
        cachedStrings = HashMap()
        cachedBooleans = HashMap()
        cachedLongs = HashMap()
        cachedInts = HashMap()
        cachedStringSets = HashMap()
    }

    /**
     * Checks the caches first and the stored preferences after them.
     */
    fun contains(key: String): Boolean {
        return key.let {
            cachedStrings.containsKey(it) ||
            cachedBooleans.containsKey(it) ||
            cachedLongs.containsKey(it) ||
            cachedInts.containsKey(it) ||
            cachedStringSets.containsKey(it) ||
            PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).contains(it)
        }
    }

    operator fun get(key: String): String? {
        if (!cachedStrings.containsKey(key)) {
            val value: String? = getStringFromPreferences(
                key
            )
            // A missing key is cached as null, so it is not read from preferences again.
            cachedStrings[key] = value
        }
        return cachedStrings[key]
    }

    fun getBoolean(
        key: String,
        defaultValue: Boolean
    ): Boolean {
        if (!cachedBooleans.containsKey(key)) {
            val value =
                getBooleanFromPreferences(
                    key,
                    defaultValue
                )
            if (PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).contains(key)) {
                cachedBooleans[key] = value
            }
        }
        return cachedBooleans[key] ?: defaultValue
    }

    fun getLong(
        key: String,
        defaultValue: Long
    ): Long {
        if (!cachedLongs.containsKey(key)) {
            val value =
                getLongFromPreferences(
                    key,
                    defaultValue
                )
            set(key, value)
        }
        return cachedLongs[key] ?: defaultValue
    }

    operator fun get(key: String, defaultValue: Boolean): Boolean = getBoolean(key, defaultValue)

    operator fun get(key: String, defaultValue: Long): Long = getLong(key, defaultValue)

    fun getInt(
        key: String,
        defaultValue: Int
    ): Int {
        if (!cachedInts.containsKey(key)) {
            val value = getIntFromPreferences(
                key,
                defaultValue
            )
            if (PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).contains(key)) {
                cachedInts[key] = value
            }
        }
        return cachedInts[key] ?: defaultValue
    }

    fun getStringSet(
        key: String
    ): Set<String>? {
        if (!cachedStringSets.containsKey(key)) {
            val value =
                getStringSetFromPreferences(
                    key
                )
            cachedStringSets[key] = value
        }
        return cachedStringSets[key]
    }

    operator fun set(
        key: String,
        value: String?
    ) {
        // The write is skipped when the cached value is equal. An uncached key is always
        // written, so setting null on it removes any stored value.
        if (!cachedStrings.containsKey(key) || cachedStrings[key] != value) {
            // The cache is updated before the asynchronous apply(), so reads through this object
            // see the new value at once.
            cachedStrings[key] = value
            // Writing null with putString removes the key from preferences.
            setToPreferences(
                key,
                value
            )
        }
    }

    operator fun set(
        key: String,
        value: Boolean
    ) {
        if (cachedBooleans[key] != value) {
            cachedBooleans[key] = value
            setToPreferences(
                key,
                value
            )
        }
    }

     operator fun set(key: String, value: Long) {
        if (cachedLongs[key] != value) {
            cachedLongs[key] = value
            setToPreferences(
                key,
                value
            )
        }
    }

    operator fun set(key: String, value: Int) {
        if (cachedInts[key] != value) {
            cachedInts[key] = value
            setToPreferences(
                key,
                value
            )
        }
    }

    operator fun set(key: String, value: Set<String>) {
        if (cachedStringSets[key] != value) {
            cachedStringSets[key] = value
            setToPreferences(
                key,
                value
            )
        }
    }

    private fun getStringFromPreferences(
        key: String
    ): String? {
        return PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance())
            .getString(key, null)
    }

    private fun getBooleanFromPreferences(
        key: String,
        defaultValue: Boolean
    ): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance())
            .getBoolean(key, defaultValue)
    }

    private fun getLongFromPreferences(
        key: String,
        defaultValue: Long
    ): Long {
        return PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance())
            .getLong(key, defaultValue)
    }

    private fun getIntFromPreferences(
        key: String,
        defaultValue: Int
    ): Int {
        return PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance())
            .getInt(key, defaultValue)
    }

    private fun getStringSetFromPreferences(
        key: String
    ): Set<String>? {
        return PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance())
            .getStringSet(key, null)
    }

    private fun setToPreferences(
        key: String,
        value: String?
    ) {
        PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).edit()
            .putString(key, value).apply()
    }

    private fun setToPreferences(key: String, value: Boolean) {
        PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).edit()
            .putBoolean(key, value).apply()
    }

    private fun setToPreferences(key: String, value: Long) {
        PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).edit()
            .putLong(key, value).apply()
    }

    private fun setToPreferences(key: String, value: Int) {
        PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).edit()
            .putInt(key, value).apply()
    }

    private fun setToPreferences(
        key: String,
        value: Set<String>
    ) {
        PreferenceManager.getDefaultSharedPreferences(LipsiApplication.getInstance()).edit()
            .putStringSet(key, value).apply()
    }

    /**
     * Emptied maps are filled again from preferences on the next read.
     */
    fun clearLocalCache() {
        cachedStrings.clear()
        cachedBooleans.clear()
        cachedLongs.clear()
        cachedInts.clear()
        cachedStringSets.clear()
    }
}
