/*
 * Turns AppSync theme query results into UI models, making one category model per input category
 * and mapping each theme through its fragment with defaults for missing fields. Categories can
 * also be flattened back into a single theme list.
 */
package com.melvatec.lipsi.model.ui.theme

import android.graphics.Color
import com.melvatec.lipsi.appsync.GetThemesQuery
import com.melvatec.lipsi.appsync.fragment.AppsyncTheme

object ThemeMapper {

    /**
     * A null category name becomes an empty string, and the output keeps the input category order.
     */
    fun fromAwsToUi(awsThemes: List<GetThemesQuery.GetTheme>): List<ThemeCategoryUIModel> {
        val uiThemes = arrayListOf<ThemeCategoryUIModel>()
        awsThemes.forEach { category ->
            uiThemes.add(
                ThemeCategoryUIModel(
                    category.category() ?: "",
                    fromAwsThemesToUiThemes(category.themes())
                )
            )
        }
        return uiThemes
    }

    /**
     * A missing iap flag becomes true, while iapCode and both store image URLs stay nullable.
     */
    fun fromAwsToUi(appsyncTheme: AppsyncTheme): ThemeUIModel = ThemeUIModel(
        appsyncTheme.id() ?: "",
        appsyncTheme.name() ?: "",
        appsyncTheme.iap() ?: true,
        appsyncTheme.iapCode(),
        appsyncTheme.shareBackgroundUrl() ?: "",
        appsyncTheme.profilePhotoOverlayUrl() ?: "",
        parseColor(appsyncTheme.shareBackgroundColor()),
        parseColor(appsyncTheme.textColor()),
        appsyncTheme.roundIconUrl() ?: "",
        appsyncTheme.playStoreImageUrl(),
        appsyncTheme.appStoreImageUrl()
    )

    /**
     * A null theme list gives an empty list instead of failing.
     */
    private fun fromAwsThemesToUiThemes(awsThemes: List<GetThemesQuery.Theme>?): List<ThemeUIModel> {
        val themes = arrayListOf<ThemeUIModel>()
        awsThemes?.forEach { theme ->
            val t = theme.fragments().appsyncTheme()
            themes.add(fromAwsToUi(t))
        }
        return themes
    }

    /**
     * For example, categories holding 2 and 3 themes give one list of 5, in category order.
     */
    fun fromCategoriesToThemesList(categories: List<ThemeCategoryUIModel>): ArrayList<ThemeUIModel> =
        arrayListOf<ThemeUIModel>().apply { categories.forEach { category -> addAll(category.themes) } }

    /**
     * Any string that Color.parseColor rejects makes the catch return Color.WHITE instead of
     * throwing.
     */
    private fun parseColor(hexColor: String?): Int =
        try {
            Color.parseColor(hexColor ?: "0xFFFFFF")
        } catch (e: Exception) {
            Color.WHITE
        }
}
