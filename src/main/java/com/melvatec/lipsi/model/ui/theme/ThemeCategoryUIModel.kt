/*
 * Groups a named set of theme UI models under one category.
 */
package com.melvatec.lipsi.model.ui.theme

data class ThemeCategoryUIModel(val name: String, val themes: List<ThemeUIModel>)
