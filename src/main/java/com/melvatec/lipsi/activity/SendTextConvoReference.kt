/*
 * Exposes MessageActivity.currentConvo as a bound mutable property reference whose get and set
 * read and write that field on the receiver activity.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Bound reference to MessageActivity.currentConvo.
 */
private class SendTextConvoReference(receiver: MessageActivity) :
    MutablePropertyReference0Impl(receiver, MessageActivity::class.java, "currentConvo", "getCurrentConvo()Lcom/melvatec/lipsi/model/ui/conversation/ConversationUiDataModel;", 0) {
    override fun get() = (receiver as MessageActivity).currentConvo
    /**
     * Casting throws on null or on any value that is not a ConversationUiDataModel.
     */
    override fun set(value: Any?) { (receiver as MessageActivity).currentConvo = value as ConversationUiDataModel }
}
