/*
 * Lets the user pick a contact route: each of the two contact buttons runs its callback and then
 * dismisses, and the cancel button only dismisses.
 */
package com.melvatec.lipsi.fragments.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melvatec.lipsi.R

class ContactLipsiDialog : BaseDialogFragment() {

    /**
     * Neither callback is kept in the arguments, so the host must set both again after recreation.
     */
    var onContactViaLipsi: (() -> Unit)? = null
    var onContactViaEmail: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_contact_lipsi

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.contactViaLipsiButton)
            .setOnClickListener {
                onContactViaLipsi?.invoke()
                dismissAllowingStateLoss()
            }

        requireView().findViewById<TextView>(R.id.contactViaEmailButton)
            .setOnClickListener {
                onContactViaEmail?.invoke()
                dismissAllowingStateLoss()
            }

        requireView().findViewById<TextView>(R.id.cancelButton)
            .setOnClickListener { dismissAllowingStateLoss() }
    }
}
