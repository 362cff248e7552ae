package com.melvatec.lipsi.helper

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.melvatec.lipsi.api.gson.JsonFailSafeTypeAdapterFactory
import java.lang.reflect.Type

/**
 * Serializes and parses JSON through one shared Gson that has JsonFailSafeTypeAdapterFactory
 * registered.
 */
object JsonConverter {

    private val safeFactory: JsonFailSafeTypeAdapterFactory = JsonFailSafeTypeAdapterFactory()
    private var gson: Gson = GsonBuilder().registerTypeAdapterFactory(safeFactory).create()

    fun toJson(src: Any?): String = gson.toJson(src)

    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String, classType: Class<T>): T? {
        return gson.fromJson(json, classType)
    }

    /**
     * Takes a reflective Type so that generic targets such as lists can be parsed.
     */
    @Throws(JsonSyntaxException::class)
    fun <T> fromJson(json: String, listType: Type): T? {
        return gson.fromJson<T>(json, listType)
    }

}
