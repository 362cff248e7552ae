/*
 * Loads the bundled countries.json asset through the application instance and parses it with Gson
 * type information into a list of countries.
 */
package com.melvatec.lipsi.helper

import com.google.gson.reflect.TypeToken
import com.melvatec.lipsi.LipsiApplication
import com.melvatec.lipsi.model.Country

object CountriesHelper {

    fun getAllCountries(): ArrayList<Country> {

        val context = LipsiApplication.instance
        val inputStream = context.assets.open("countries.json")
        val countriesJson = inputStream.bufferedReader().use { it.readText() }

        val type = object : TypeToken<ArrayList<Country>>() {}.type

        // A null parse result gives an empty list instead.
        return JsonConverter.fromJson<ArrayList<Country>>(countriesJson, type) ?: ArrayList()
    }

}
