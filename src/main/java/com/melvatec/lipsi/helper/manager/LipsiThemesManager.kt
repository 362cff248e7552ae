/*
 * Keeps an in-memory catalog of themes from the server and the user's selected theme, and
 * publishes the selection through LiveData. First access to the object starts a catalog fetch that
 * fills the theme list and sets the fallback theme. getUserTheme returns the cached selection or
 * fetches it from the server, falling back to that default. setUserTheme writes to the server and
 * updates the cache and LiveData only when the server answers true. Until a catalog fetch has
 * replied, the fallback is null, so lookups and failed fetches can yield null.
 */
package com.melvatec.lipsi.helper.manager

import androidx.lifecycle.MutableLiveData
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.appsync.GetThemeQuery
import com.melvatec.lipsi.appsync.GetThemesQuery
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.model.ui.theme.ThemeMapper
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel

object LipsiThemesManager {

    /**
     * Id of the catalog entry that becomes the fallback theme, but only when it is not marked as
     * an in-app purchase.
     */
    private const val DEFAULT_THEME_ID = "classic-lipsi"

    /**
     * Guarded by locking on the list itself; each successful catalog fetch refills it from
     * scratch, and clearCachedTheme empties it.
     */
    private val themes = ArrayList<ThemeUIModel>()
    /**
     * Stays null until a catalog fetch finds a free entry with the default id; neither
     * clearCachedTheme nor a later fetch that lacks the entry resets it.
     */
    private var defaultTheme: ThemeUIModel? = null
    /**
     * Null means the user's choice is not loaded yet, so getUserTheme will ask the server.
     */
    private var selectedTheme: ThemeUIModel? = null
    private val selectedThemeLiveData = MutableLiveData<ThemeUIModel>()
    /**
     * If no theme is selected yet, this starts a user-theme fetch and hands back the LiveData,
     * which is filled when that fetch replies.
     */
    fun getSelectedThemeLiveData(): MutableLiveData<ThemeUIModel> {
        if (selectedTheme == null) {
            LipsiThemesManager.getUserTheme { }
        }
        return selectedThemeLiveData
    }

    /**
     * The catalog request starts on first access to the object and has no callback, so early
     * callers may see an empty list and a null default.
     */
    init {
        fetchThemesAndReturnDefault()
    }

    /**
     * Linear search by id under the list lock; with no match, including before the catalog
     * arrives, the result is defaultTheme, which may still be null.
     */
    fun getTheme(themeId: String): ThemeUIModel? {
        synchronized(themes) {
            for (theme in themes) {
                if (themeId == theme.id) {
                    return theme
                }
            }
        }
        return defaultTheme
    }

    /**
     * With a cached selection the callback runs at once on the caller's thread, otherwise later
     * from the server reply; it can receive null if no default is loaded yet.
     */
    fun getUserTheme(callback: ((ThemeUIModel?) -> Unit)) {
        val cachedTheme = selectedTheme
        if (cachedTheme != null) {
            callback.invoke(cachedTheme)
        } else {
            LipsiAWSCalls.Theme.getUserTheme(object : BaseAWSCallback<GetThemeQuery.Data> {
                override fun onSuccess(data: GetThemeQuery.Data?) {
                    val awsTheme = data?.theme?.fragments()?.appsyncTheme()
                    selectedTheme = if (awsTheme != null) {
                        ThemeMapper.fromAwsToUi(awsTheme)
                    } else {
                        defaultTheme
                    }
                    // The field is used directly, so this does not start another fetch.
                    // postValue is used because the callback thread is not guaranteed to be main.
                    selectedThemeLiveData.postValue(selectedTheme)
                    callback.invoke(selectedTheme)
                }

                override fun onError(e: Throwable) {
                    // On error the fallback is stored and handed to the LiveData and the callback.
                    selectedTheme = defaultTheme
                    selectedThemeLiveData.postValue(selectedTheme)
                    callback.invoke(selectedTheme)
                }
            })
        }
    }

    fun setUserTheme(theme: ThemeUIModel, callback: BaseAWSCallback<Boolean>) {
        LipsiAWSCalls.Theme.setUserTheme(theme.id, object : BaseAWSCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                if (data == true) {
                    selectedTheme = theme
                    // This getter call does not start a fetch because selectedTheme was set on the
                    // line before.
                    getSelectedThemeLiveData().postValue(theme)
                    FirebaseProxy.Themes.customEvent(
                        FirebaseProxy.EventTypes.ThemesThemeSelected,
                        theme.id
                    )
                }
                // The caller gets the server's answer either way; on false or null the cache and
                // LiveData are left unchanged.
                callback.onSuccess(data)
            }

            override fun onError(e: Throwable) {
                callback.onError(e)
            }
        })
    }

    fun setDefaultUserTheme(callback: BaseAWSCallback<Boolean>) {
        // If the fetch fails or finds no default, nothing is set and the callback gets an error.
        fetchThemesAndReturnDefault { defaultThemeFromServer ->
            defaultThemeFromServer?.let { defaultTheme ->
                setUserTheme(defaultTheme, callback)
            } ?: callback.onError(IllegalStateException("No default theme available"))
        }
    }

    /**
     * Flattens the grouped response: each group holds a list of entries, and each entry with a
     * theme fragment is mapped and added.
     */
    private fun fetchThemesAndReturnDefault(callback: ((ThemeUIModel?) -> Unit)? = null) {
        getThemes(object : BaseAWSCallback<List<GetThemesQuery.GetTheme>> {
            override fun onSuccess(data: List<GetThemesQuery.GetTheme>?) {
                synchronized(themes) {
                    // Cleared before parsing, so a reply with null data leaves an empty catalog.
                    themes.clear()
                    data?.let {
                        for (theme in it) {
                            // This local shadows the field, which is why the add below names the
                            // object explicitly.
                            val themes = theme.themes()
                            themes?.let {
                                for (appsyncTheme in themes) {
                                    val fragment = appsyncTheme?.fragments()?.appsyncTheme()
                                    fragment?.let {
                                        val uiModel = ThemeMapper.fromAwsToUi(fragment)
                                        LipsiThemesManager.themes.add(uiModel)
                                        // Example: an entry with id classic-lipsi and iap true is
                                        // added to the list but does not become the default.
                                        if (DEFAULT_THEME_ID == fragment.id()) {
                                            if (fragment.iap() != true) {
                                                defaultTheme = uiModel
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs outside the lock and passes the current default, which may come from an
                // earlier fetch if this reply lacked the entry.
                callback?.invoke(defaultTheme)
            }

            override fun onError(e: Throwable) {
                // On failure the list and default stay as they were; null makes
                // setDefaultUserTheme report an error.
                callback?.invoke(null)
            }
        })
    }

    /**
     * The next getUserTheme will ask the server again; defaultTheme is kept, so getTheme still has
     * its fallback.
     */
    fun clearCachedTheme() {
        synchronized(LipsiThemesManager.themes) {
            themes.clear()
        }
        selectedTheme = null
    }

    fun getThemes(callback: BaseAWSCallback<List<GetThemesQuery.GetTheme>>) {
        LipsiAWSCalls.Theme.getThemes(callback)
    }
}
