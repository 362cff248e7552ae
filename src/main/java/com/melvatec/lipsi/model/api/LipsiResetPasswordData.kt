/*
 * Holds a password-reset reply whose only field is a nullable status string.
 */
package com.melvatec.lipsi.model.api

class LipsiResetPasswordData {
    var status: String? = null
}
