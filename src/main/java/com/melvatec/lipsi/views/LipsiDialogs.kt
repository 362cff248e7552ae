/*
 * A singleton of helpers that build and show AlertDialogs, plus one PopupWindow, on an Activity,
 * keeping no state between calls. Every dialog path first checks whether the activity is finishing
 * or destroyed, either directly or through the overload it delegates to, and then sets
 * cancelability, title, message and buttons or an item list on an AlertDialog.Builder and calls
 * show(). Button and item taps reach the caller through the nested OnClickListener or
 * OptionSelectedListener callbacks. The block and report dialogs build their items from nested
 * string-array resources: getReasons or getReasonsForSharedContent turn each inner pair into a
 * label-to-reason entry, and the listener receives the reason string rather than the index.
 */
package com.melvatec.lipsi.views

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.TypedArray
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melvatec.lipsi.R
import com.melvatec.lipsi.analytics.proxies.CrashlyticsProxy
import java.util.LinkedHashMap

object LipsiDialogs {

    /**
     * Tapping an item passes its zero-based position to onOptionSelected(Int); with options ["A",
     * "B"], tapping "B" delivers 1. Dismissing with back or an outside tap fires no callback,
     * because only the Cancel button has a listener.
     */
    fun showCancellableDialogWithMultipleOptions(activity: Activity,
                                                 titleId: Int? = null,
                                                 options: Array<String>,
                                                 listener: OptionSelectedListener) {
        // Skips the dialog when the activity is going away, since the window would have nowhere to
        // attach; the caller gets no callback in that case.
        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        // With a null titleId, setTitle is never called, so the dialog has no title area.
        if (titleId != null) builder.setTitle(titleId)

        builder.setItems(options, { _, index ->
            listener.onOptionSelected(index)
        })

        builder.setNegativeButton(activity.getString(R.string.label_cancel), { _, _ ->
            listener.onCancelClicked()
        })

        builder.show()
    }

    /**
     * The message and both button labels come from string resources; okLabelId and cancelLabelId
     * may be overridden. Dismissing with back or an outside tap calls neither listener method.
     */
    fun showCancellableOkCancelDialog(activity: Activity,
                                      messageId: Int,
                                      okLabelId: Int = R.string.button_ok,
                                      cancelLabelId: Int = R.string.label_cancel,
                                      listener: OnClickListener) {
        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        builder.setTitle(null)
        builder.setMessage(messageId)
        builder.setPositiveButton(activity.getString(okLabelId), { _, _ ->
            listener.onOkClicked()
        })
        builder.setNegativeButton(activity.getString(cancelLabelId), { _, _ ->
            listener.onCancelClicked()
        })
        builder.show()
    }

    /**
     * Delegates to showOkDialog with cancelable set to true and no title, so the finishing check
     * happens there.
     */
    fun showCancellableOkDialog(activity: Activity,
                                @StringRes messageId: Int,
                                @StringRes okLabelId: Int = R.string.button_ok,
                                listener: OnClickListener? = null) {
        showOkDialog(activity, true, null, messageId, okLabelId, listener)
    }

    /**
     * titleId has no default and comes after cancelable, so positional callers must also pass
     * cancelable, as the overload above does. A null listener means the OK button only closes the
     * dialog.
     */
    fun showOkDialog(activity: Activity,
                     cancelable: Boolean = true,
                     @StringRes titleId: Int?,
                     @StringRes messageId: Int,
                     @StringRes okLabelId: Int = R.string.button_ok,
                     listener: OnClickListener? = null) {
        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(cancelable)

        if (titleId != null) builder.setTitle(titleId) else builder.setTitle(null)

        // The message resource is resolved to text before it is set.
        builder.setMessage(activity.getString(messageId))
        builder.setPositiveButton(activity.getString(okLabelId), { _, _ ->
            if (listener != null) listener.onOkClicked()
        })
        builder.show()
    }

    /**
     * An overload for a literal message. The optional Cancel button has a null listener, so it
     * only closes the dialog and never reaches the listener, even when one is given.
     */
    fun showCancellableOkDialog(activity: Activity,
                                message: String,
                                showCancelButton: Boolean = false,
                                listener: OnClickListener? = null) {

        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        builder.setTitle(null)
        builder.setMessage(message)
        if (showCancelButton) {
            builder.setNegativeButton(activity.getString(R.string.label_cancel), null)
        }
        builder.setPositiveButton(activity.getString(R.string.button_ok), { _, _ ->
            if (listener != null) {
                listener.onOkClicked()
            }
        })
        builder.show()
    }

    /**
     * Works like the String overload above but sets a title, and its OK label comes from
     * lipsi_dialog_button_ok instead of button_ok.
     */
    fun showCancellableTitledOkDialog(activity: Activity,
                                      title: String,
                                      message: String,
                                      showCancelButton: Boolean = false,
                                      listener: OnClickListener? = null) {

        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        builder.setTitle(title)
        builder.setMessage(message)
        if (showCancelButton) {
            builder.setNegativeButton(activity.getString(R.string.label_cancel), null)
        }
        builder.setPositiveButton(activity.getString(R.string.lipsi_dialog_button_ok), { _, _ ->
            if (listener != null) {
                listener.onOkClicked()
            }
        })
        builder.show()
    }

    /**
     * Not cancelable, so back and outside taps do nothing and the user must press OK or Cancel.
     * Each button calls into the listener only when it is non-null.
     */
    fun showTitledOkDialog(activity: Activity,
                           title: String,
                           message: String,
                           @StringRes okLabelId: Int = R.string.button_ok,
                           listener: OnClickListener? = null) {

        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)

        builder.setTitle(title)
        builder.setMessage(message)
        builder.setNegativeButton(activity.getString(R.string.label_cancel), { _, _ ->
            if (listener != null) {
                listener.onCancelClicked()
            }
        })
        builder.setPositiveButton(activity.getString(okLabelId), { _, _ ->
            if (listener != null) {
                listener.onOkClicked()
            }
        })
        builder.show()
    }

    /**
     * Not cancelable and has no Cancel button, so OK is the only way to close it.
     */
    fun showTitledOkOnlyDialog(activity: Activity,
                           title: String,
                           message: String,
                           @StringRes okLabelId: Int = R.string.button_ok,
                           listener: OnClickListener? = null) {

        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(false)

        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(activity.getString(okLabelId), { _, _ ->
            if (listener != null) {
                listener.onOkClicked()
            }
        })
        builder.show()
    }

    /**
     * Shows the network-unreachable message as a cancelable OK dialog with no title and no
     * listener.
     */
    fun showOfflineErrorDialog(activity: Activity) {
        showCancellableOkDialog(activity, R.string.error_network_unreachable)
    }

    /**
     * The visible items are the reason labels. A tap sends the matching reason value through
     * onOptionSelected(String). If a label has no mapped value, an empty string is sent.
     */
    fun showCancellableBlockOrReportDialog(activity: Activity,
                                           titleId: Int,
                                           listener: OptionSelectedListener) {
        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val map = getReasons(activity)
        // The keys array is captured by the click lambda, so the index from setItems maps back to
        // the label that was shown at that position.
        val keys = map.keys.toTypedArray()

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        builder.setTitle(titleId)

        builder.setItems(keys, { _, index ->
            val reason = map.get(keys[index]) ?: ""
            listener.onOptionSelected(reason)
        })

        builder.setNegativeButton(activity.getString(R.string.label_cancel), { _, _ ->
            listener.onCancelClicked()
        })

        builder.show()
    }

    /**
     * Same flow as the block-or-report dialog, but the items are loaded from the shared-content
     * reasons resource.
     */
    fun showCancellableReportSharedContentDialog(activity: Activity,
                                           titleId: Int,
                                           listener: OptionSelectedListener) {
        if (activity.isFinishing || activity.isDestroyed) {
            // do not show dialog
            return
        }

        val map = getReasonsForSharedContent(activity)
        val keys = map.keys.toTypedArray()

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)

        builder.setTitle(titleId)

        builder.setItems(keys, { _, index ->
            val reason = map.get(keys[index]) ?: ""
            listener.onOptionSelected(reason)
        })

        builder.setNegativeButton(activity.getString(R.string.label_cancel), { _, _ ->
            listener.onCancelClicked()
        })

        builder.show()
    }

    /**
     * Unlike the other helpers, it calls onCancelClicked when the activity is going away, so the
     * caller still gets an outcome.
     */
    fun showUnblockDialog(activity: Activity, message: String?, listener: OnClickListener) {
        if (activity.isFinishing || activity.isDestroyed) {
            listener.onCancelClicked()
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setCancelable(true)
        builder.setTitle(R.string.label_title_unblock_user)

        // A null, empty or whitespace-only message such as "  " falls back to the default unblock
        // text.
        if (message.isNullOrBlank()) {
            builder.setMessage(R.string.label_unblock_user)
        } else {
            builder.setMessage(message)
        }

        builder.setPositiveButton(R.string.label_continue, { _, _ -> listener.onOkClicked() })
        builder.setNegativeButton(R.string.label_cancel, { _, _ -> listener.onCancelClicked() })
        builder.show()
    }

    @SuppressLint("ResourceType")
    private fun getReasons(context: Context): Map<String, String> {
        val array = context.resources.obtainTypedArray(R.array.reasons_array_of_arrays)
        val size = array.length()
        // A LinkedHashMap preserves insertion order, so the dialog lists the reasons in the same
        // order as the resource.
        val result = LinkedHashMap<String, String>(size)
        var reasonAgainstTypedArray: TypedArray? = null
        // If the outer array is empty, the range 0..-1 has no iterations, and the result is an
        // empty map, which gives a dialog with no items.
        for (i in 0..size - 1) {
            var resId = array.getResourceId(i, -1)
            // getResourceId returns the -1 default when the entry is not a resource reference.
            if (resId == -1) {
                val exception = IllegalStateException("R.array.reasons_array_of_arrays is not valid")
                CrashlyticsProxy.logException(exception)
            }

            reasonAgainstTypedArray = context.resources.obtainTypedArray(resId)
            // Each inner array must hold exactly two strings, the label at index 0 and the reason
            // at index 1; any other length is logged.
            if (reasonAgainstTypedArray == null || reasonAgainstTypedArray.length() != 2) {
                val exception = IllegalStateException("R.array.reasons_array_of_arrays is not valid")
                CrashlyticsProxy.logException(exception)
            }

            var key: String = ""
            if (reasonAgainstTypedArray != null) {
                key = reasonAgainstTypedArray.getString(0) ?: ""
            }

            var value: String = ""
            if (reasonAgainstTypedArray != null) {
                value = reasonAgainstTypedArray.getString(1) ?: ""
            }
            result.put(key, value)
            // Each inner TypedArray is recycled as soon as its two strings have been read, so only
            // one is open at a time.
            reasonAgainstTypedArray?.recycle()
            reasonAgainstTypedArray = null
        }
        if (reasonAgainstTypedArray != null) {
            reasonAgainstTypedArray.recycle()
        }
        // The outer TypedArray is recycled only after every inner reference has been resolved from
        // it.
        array.recycle()
        return result
    }

    @SuppressLint("ResourceType")
    private fun getReasonsForSharedContent(context: Context): Map<String, String> {
        val array = context.resources.obtainTypedArray(R.array.report_shared_content_reasons_array_of_arrays)
        val size = array.length()
        val result = LinkedHashMap<String, String>(size)
        var reasonAgainstTypedArray: TypedArray? = null
        for (i in 0..size - 1) {
            var resId = array.getResourceId(i, -1)
            if (resId == -1) {
                val exception = IllegalStateException("R.array.report_shared_content_reasons_array_of_arrays is not valid")
                CrashlyticsProxy.logException(exception)
            }

            reasonAgainstTypedArray = context.resources.obtainTypedArray(resId)
            if (reasonAgainstTypedArray == null || reasonAgainstTypedArray.length() != 2) {
                val exception = IllegalStateException("R.array.report_shared_content_reasons_array_of_arrays is not valid")
                CrashlyticsProxy.logException(exception)
            }

            var key: String = ""
            if (reasonAgainstTypedArray != null) {
                key = reasonAgainstTypedArray.getString(0) ?: ""
            }

            var value: String = ""
            if (reasonAgainstTypedArray != null) {
                value = reasonAgainstTypedArray.getString(1) ?: ""
            }

            result.put(key, value)
            reasonAgainstTypedArray?.recycle()
            reasonAgainstTypedArray = null
        }
        if (reasonAgainstTypedArray != null) {
            reasonAgainstTypedArray.recycle()
        }
        array.recycle()
        return result
    }

    /**
     * Does nothing when activity is null. Inflates the acknowledge layout, puts popupText and the
     * bgRes background on its TextView, and anchors the popup to view with showAsDropDown.
     */
    fun showPopupAboveView(activity: Activity?, view: View?, popupText: String, heightRes: Int, bgRes: Int) {
        if (activity == null) return

        val window = PopupWindow(activity)
        val inflater = activity.layoutInflater
        val popupView = inflater.inflate(R.layout.lipsi_popup_acknowledge, null)
        window.contentView = popupView

        val label = popupView.findViewById<TextView>(R.id.popupTextView)
        label.setText(popupText)
        popupView.findViewById<TextView>(R.id.popupTextView).setBackgroundResource(bgRes)

        // getDimension returns pixels as a float, which is truncated here; for example, 40.7
        // becomes 40.
        window.height = activity.resources.getDimension(heightRes).toInt()
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        // Outside-touchable and focusable settings let an outside tap or the back key close the
        // popup.
        window.isOutsideTouchable = true
        window.isFocusable = true
        // The window's own background is transparent, so the only visible backdrop is the
        // TextView's bgRes.
        window.setBackgroundDrawable(ContextCompat.getDrawable(activity, android.R.color.transparent))
        window.showAsDropDown(view)
    }


    /**
     * onCancelClicked has an empty default body, so implementers only have to provide onOkClicked.
     */
    interface OnClickListener {
        fun onOkClicked()
        fun onCancelClicked() {}
    }

    /**
     * Every method has an empty default, so implementers override only the overload that matches
     * their dialog. The multiple-options dialog calls onOptionSelected(Int), and the block and
     * report dialogs call onOptionSelected(String).
     */
    interface OptionSelectedListener {

        fun onOptionSelected(index: Int) {}
        fun onOptionSelected(option: String) {}
        fun onCancelClicked() {}

    }
}
