/*
 * Base fragment that bundles shared behaviour: screen tracking on every resume, dialogs delegated
 * to the hosting activity, a runtime-permission flow and keyboard control. In
 * checkPermissionAndProcess, an already granted permission goes straight to onPermissionGranted.
 * Otherwise a dialog either requests the permission or opens the app settings page.
 * onRequestPermissionsResult completes the request. Permanently refused permissions are recorded
 * in the shared LipsiBaseActivity.deniedPermissions set, so later checks send the user to
 * settings. Subclasses override onPermissionGranted and branch on the request code.
 */
package com.melvatec.lipsi.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.analytics.proxies.FirebaseProxy
import com.melvatec.lipsi.views.LipsiDialogs

open class LipsiBaseFragment : Fragment() {
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    val baseHandler: Handler = Handler()
    var trackAnalytics = true

    /**
     * Null while detached; the cast throws if the host is not a LipsiBaseActivity.
     */
    open val fragmentBaseActivity: LipsiBaseActivity?
        get() = activity?.let { it as LipsiBaseActivity }

    /**
     * Non-null variant that throws when the fragment has no activity.
     */
    open val baseActivity: LipsiBaseActivity
        get() = activity as LipsiBaseActivity

    protected open fun onPermissionGranted(requestCode: Int) {

    }

    /**
     * Defaults come from the trackAnalytics field and this fragment; a caller can report a
     * different fragment or force tracking.
     */
    fun trackAnalytics(track: Boolean = trackAnalytics, fragment: LipsiBaseFragment = this) {
        if (track) {
            activity?.also {
                FirebaseProxy.selectFragmentScreenEvent(it, fragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen event on every resume unless trackAnalytics was set to false.
        trackAnalytics()
    }

    fun showOfflineErrorDialog() {
        activity?.also {
            LipsiDialogs.showOfflineErrorDialog(it)
        }
    }

    /**
     * Silently does nothing when detached or when the host is not a LipsiBaseActivity.
     */
    fun loadingProgressDialogShow(@StringRes messageRes: Int = R.string.message_progress_loading) {
        activity?.also {
            if (it is LipsiBaseActivity) {
                it.loadingProgressDialogShow(messageRes)
            }
        }
    }

    fun loadingProgressDialogHide() {
        activity?.also {
            if (it is LipsiBaseActivity) {
                it.loadingProgressDialogHide()
            }
        }
    }

    fun checkPermissionAndProcess(@StringRes messageId: Int, permission: String, requestCode: Int) {
        activity?.let {
            if (ContextCompat.checkSelfPermission(it, permission) != PackageManager.PERMISSION_GRANTED) {
                // Counts as denied if the system suggests a rationale or the permission was
                // earlier recorded as permanently refused. The OK label then switches to override
                // and OK opens settings, because the system prompt no longer appears after "don't
                // ask again".
                val permissionHasBeenDenied: Boolean = ActivityCompat.shouldShowRequestPermissionRationale(it, permission) ||
                        permission in LipsiBaseActivity.deniedPermissions

                LipsiDialogs.showCancellableOkCancelDialog(it,
                    messageId,
                    if (permissionHasBeenDenied) R.string.button_permission_override else R.string.button_permission_allow,
                    R.string.button_permission_deny,
                    object: LipsiDialogs.OnClickListener {
                        override fun onOkClicked() {
                            if (permissionHasBeenDenied) {
                                val intent = Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.parse("package:${it.packageName}"))

                                startActivity(intent)
                            }
                            else {
                                // Fragment.requestPermissions routes the answer back to this
                                // fragment's onRequestPermissionsResult with the same requestCode.
                                requestPermissions(arrayOf(permission), requestCode)
                            }
                        }
                    }
                )
            }
            else {
                // The permission is granted now, for example after enabling it in settings, so any
                // stale denial record is dropped.
                LipsiBaseActivity.deniedPermissions.remove(permission)
                onPermissionGranted(requestCode)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Only the first result is examined, matching the single-permission requests made above.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode)
        }
        else if (grantResults.isNotEmpty() && permissions.isNotEmpty() &&
                activity?.let { !ActivityCompat.shouldShowRequestPermissionRationale(it, permissions[0]) } == true) {
            // A refusal with no rationale to show means further prompts are suppressed, so the
            // refusal is remembered for the next check.
            LipsiBaseActivity.deniedPermissions.add(permissions[0])
        }
    }

    fun openKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also {
            it.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        }
    }

    fun hideKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).also {
            // The root view's window token targets the window this fragment is shown in.
            it.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
        }
    }
}
