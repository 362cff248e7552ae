/*
 * Exposes MessageActivity.viewModel as a mutable property reference bound to one activity
 * instance, so a holder can read and replace the view model through get and set, while the owner
 * and signature describe the property as a member of MessageActivity.
 */
package com.melvatec.lipsi.activity

import com.melvatec.lipsi.activity.arch.viewmodel.MessagesListViewModel
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class MessageActivityViewModelReference(receiver: MessageActivity) :
    MutablePropertyReference0(receiver) {
    override fun get(): Any? {
        return (receiver as MessageActivity).viewModel
    }

    /**
     * The cast to MessagesListViewModel throws on null or on a value of another type.
     */
    override fun set(value: Any?) {
        (receiver as MessageActivity).viewModel = value as MessagesListViewModel
    }

    override val name: String
        get() = "viewModel"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MessageActivity::class.java)
    }

    /**
     * JVM descriptor of the getter: no parameters, returning MessagesListViewModel.
     */
    override fun getSignature(): String {
        return "getViewModel()Lcom/melvatec/lipsi/activity/arch/viewmodel/MessagesListViewModel;"
    }
}
