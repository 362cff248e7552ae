/*
 * Exposes MessageActivity.currentConvo as a mutable property reference bound to one activity
 * instance, so a holder can read and write the property through get and set, while the owner and
 * signature describe the property as a member of MessageActivity.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.model.ui.conversation.ConversationUiDataModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class CurrentConvoReference(receiver: MessageActivity) :
    MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as MessageActivity).currentConvo
    }

    /**
     * The cast to ConversationUiDataModel throws on null or on a value of another type, so only
     * real conversations are stored.
     */
    override fun set(value: Any?) {
        (receiver as MessageActivity).currentConvo = value as ConversationUiDataModel
    }

    override val name: String
        get() = "currentConvo"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageActivity::class.java)
    }

    /**
     * JVM descriptor of the getter: no parameters, returning ConversationUiDataModel.
     */
    override fun getSignature(): String {
        return "getCurrentConvo()Lcom/melvatec/lipsi/model/ui/conversation/ConversationUiDataModel;"
    }
}
