/*
 * Pairs a search term with the user models it matched.
 */
package com.melvatec.lipsi.model

class SearchResultModel(val searchTerm: String, val users: List<UserUiModel>)
