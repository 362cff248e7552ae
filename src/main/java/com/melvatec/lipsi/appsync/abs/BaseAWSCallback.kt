/*
 * Result callback for AppSync calls; because T is contravariant, a callback for a supertype
 * accepts subtypes.
 */
package com.melvatec.lipsi.appsync.abs

interface BaseAWSCallback<in T : Any?> {

    fun onSuccess(data: T? = null)

    fun onError(e: Throwable)
}
