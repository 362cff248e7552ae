/*
 * Shows a confirmation dialog for one theme: get() packs the ThemeUIModel into the arguments, and
 * onViewCreated reads it back to fill the round icon and the title. The apply button calls
 * onApplyClickedListener and then dismisses.
 */
package com.melvatec.lipsi.fragments.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melvatec.lipsi.R
import com.melvatec.lipsi.helper.network.LipsiImageLoader
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import de.hdodenhof.circleimageview.CircleImageView

class ApplyThemeDialog : BaseDialogFragment() {
    companion object {
        private const val THEME_MODEL = "THEME_MODEL"

        fun get(theme: ThemeUIModel): ApplyThemeDialog =
            ApplyThemeDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(THEME_MODEL, theme)
                }
            }
    }

    /**
     * The listener is not kept in the arguments, so a recreated dialog has none until the host
     * sets it again.
     */
    var onApplyClickedListener: (() -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_apply_theme

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing entry, or one of another type, yields null, and the icon URL and theme name
        // below are then passed on as null.
        val theme = arguments?.getSerializable(THEME_MODEL) as? ThemeUIModel

        (context as? Activity)?.let { activity ->
            if (!activity.isDestroyed && !activity.isFinishing) {
                // The image load is skipped when the context is not an Activity, or when the
                // activity is destroyed or finishing.
                LipsiImageLoader.loadImage(
                    activity,
                    theme?.roundIconUrl,
                    requireView().findViewById<CircleImageView>(R.id.themeIcon),
                    false
                )
            }
        }

        requireView().findViewById<TextView>(R.id.topMessageTextView).text =
            getString(R.string.onboarding_theme_apply_title, theme?.name)

        requireView().findViewById<ImageView>(R.id.closeButton)?.setOnClickListener {
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.applyThemeButton).setOnClickListener {
            onApplyClickedListener?.invoke()
            // The callback runs first, while the dialog is still attached.
            dismissAllowingStateLoss()
        }

    }
}
