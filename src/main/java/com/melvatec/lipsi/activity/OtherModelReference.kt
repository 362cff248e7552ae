/*
 * Exposes MessageActivity.otherModel as a bound mutable property reference that reads and writes
 * the field on the receiver activity.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.model.UserUiModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to MessageActivity.otherModel.
 */
private class OtherModelReference(receiver: MessageActivity) :
    MutablePropertyReference0Impl(receiver, MessageActivity::class.java, "otherModel", "getOtherModel()Lcom/melvatec/lipsi/model/UserUiModel;", 0) {
    override fun get() = (receiver as MessageActivity).otherModel
    /**
     * Casting throws on null or on any non-UserUiModel value.
     */
    override fun set(value: Any?) { (receiver as MessageActivity).otherModel = value as UserUiModel }
}
