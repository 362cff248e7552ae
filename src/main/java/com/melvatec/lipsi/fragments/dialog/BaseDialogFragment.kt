/*
 * Supplies the shared behaviour of the app's dialogs: onCreateView inflates the layout that each
 * subclass names through getLayoutId, and onViewCreated strips the window's title and background.
 * While trackAnalytics is true, onResume, onPause and onCancel pass screen events to
 * FirebaseProxy. showDialog shows the dialog under a tag taken from its class name.
 */
package com.melvatec.lipsi.fragments.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy

abstract class BaseDialogFragment : DialogFragment() {
    var onCancelListener: (() -> Unit)? = null

    /**
     * Read in onResume, onPause and onCancel, so a subclass must clear it before onResume to keep
     * its screen out of analytics.
     */
    var trackAnalytics = true

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.let {
            // With a transparent background, only what the layout draws itself is visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.takeIf { trackAnalytics }?.let {
            // onResume passes this dialog along with the activity, while onPause and onCancel pass
            // only the activity.
            FirebaseProxy.selectFragmentScreenEvent(it, this)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.takeIf { trackAnalytics }?.let {
            FirebaseProxy.selectScreenEvent(it)
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onCancelListener?.invoke()
        activity?.takeIf { trackAnalytics }?.let {
            FirebaseProxy.selectScreenEvent(it)
        }
    }

    fun showDialog(fragmentManager: FragmentManager) {
        try {
            show(fragmentManager,getDialogTag())
        } catch (e: Exception) {
            // Any exception from show, such as one thrown after the host has saved its state, is
            // printed and dropped, and the dialog is then not shown.
            e.printStackTrace()
        }
    }

    /**
     * Each subclass gets its own tag, e.g. com.melvatec.lipsi.fragments.dialog.LoadingDialog.
     */
    fun getDialogTag(): String = javaClass.name
}
