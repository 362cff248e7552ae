/*
 * Shows a web page in a WebView screen that also carries a theme selector list, a toolbar and
 * share and edit controls. createContent sets up the theme list, then the views, then
 * subscriptions. onResume reloads the page when the shared forceReload flag is set, and a changed
 * theme also reloads it. Each reload calls onLoad, which, when online or with an active gold
 * subscription, fetches the user's view count after one second and stores it in the local
 * database. The lifecycle overrides name BaseWebViewActivity and SelectableThemeListAddon
 * explicitly, because Kotlin needs super<X> when both supertypes declare the same member.
 */
package com.melvatec.lipsi.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.melvatec.lipsi.R
import com.melvatec.lipsi.activity.addons.SelectableThemeListAddon
import com.melvatec.lipsi.activity.base.LipsiBaseActivity
import com.melvatec.lipsi.appsync.LipsiAWSCalls
import com.melvatec.lipsi.appsync.abs.BaseAWSCallback
import com.melvatec.lipsi.database.LipsiDatabase
import com.melvatec.lipsi.helper.IntentHelper
import com.melvatec.lipsi.helper.manager.LipsiGoldManager
import com.melvatec.lipsi.model.ViewsDbModel
import com.melvatec.lipsi.model.ui.theme.ThemeUIModel
import com.melvatec.lipsi.views.adapters.InfiniteBaseSelectorAdapter
import com.melvatec.lipsi.views.adapters.InfiniteThemeSelectorAdapter

class LipsiWeblinkActivity : BaseWebViewActivity(), SelectableThemeListAddon {

    companion object  {
        /**
         * Shared by every instance of the activity: populateViews and reload clear it, and
         * onResume reloads the page while it is still set.
         */
        var forceReload = false

        /**
         * The isChildView extra decides whether the toolbar profile icon is shown; see
         * populateViews.
         */
        fun getIntent(context: Context, title: String, url: String, isChildView: Boolean) : Intent {
            val intent = Intent(context, LipsiWeblinkActivity::class.java)
            intent.putExtra("WEB_PAGE_TITLE", title)
            intent.putExtra("WEB_PAGE_URL", url)
            intent.putExtra(IS_CHILD_VIEW, isChildView)

            return intent
        }

        const val IS_CHILD_VIEW = "IS_CHILD_VIEW"
    }

    override val themeSelectorAdapter: InfiniteThemeSelectorAdapter = InfiniteThemeSelectorAdapter(this@LipsiWeblinkActivity)

    /**
     * Counts taps on the view-only label; the click handler post-increments it.
     */
    private var userViewOnlyClicks: Int = 0

    @SuppressLint("SetJavaScriptEnabled")
    override fun createContent() {
        super.createContent()
        // The theme list is set up before populateViews, which runs the addon's populateViews
        // first.
        initRecyclerView(themeSelectorAdapter as InfiniteBaseSelectorAdapter<Any>)
        populateViews()
        setupSubscriptions()
    }

    override fun onResume() {
        super<BaseWebViewActivity>.onResume()
        super<SelectableThemeListAddon>.onResume()

        if (forceReload) {
            reload()
        }

        onResumed()
    }

    override fun onStart() {
        super<BaseWebViewActivity>.onStart()
        onStart(true)
        onStarted()
    }

    override fun populateViews() {
        super<SelectableThemeListAddon>.populateViews()

        forceReload = false

        findViewById<View>(R.id.weblinkControlView).visibility = View.VISIBLE

        // Briefly shows the view-only label again, then fades it out
        findViewById<TextView>(R.id.viewOnlyTextView).setOnClickListener {
            // The check uses the value from before the increment, so the label reappears only on
            // the second, seventh, twelfth and later taps, i.e. whenever the old count modulo 5 is
            // 1.
            when((userViewOnlyClicks++) % 5) {
                1 -> {
                    // Alpha is set back to 1 so the label stays visible during the 1000 ms start
                    // offset. fillAfter then leaves it hidden once the 500 ms fade ends.
                    findViewById<TextView>(R.id.viewOnlyTextView).alpha = 1f
                    val alphaAnimation = AlphaAnimation(1f, 0f)
                    alphaAnimation.duration = 500L
                    alphaAnimation.startOffset = 1000L
                    alphaAnimation.fillAfter = true
                    findViewById<TextView>(R.id.viewOnlyTextView).startAnimation(alphaAnimation)
                }
            }
        }

        findViewById<TextView>(R.id.toolbarTitle).setOnClickListener {
            copyLink(this@LipsiWeblinkActivity)
        }

        findViewById<LinearLayout>(R.id.shareWeblinkButton).setOnClickListener {
            IntentHelper.startShareLipsiLinkActivity(this@LipsiWeblinkActivity)
        }

        findViewById<LinearLayout>(R.id.editWeblinkButton).setOnClickListener {
            IntentHelper.startEditLipsiLinkActivity(this@LipsiWeblinkActivity)
        }

        // The default is true, so an intent without this extra leaves the toolbar icon hidden.
        if (!intent.getBooleanExtra(IS_CHILD_VIEW, true)) {
            findViewById<ImageView>(R.id.toolbarIcon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.toolbarIcon).setOnClickListener {
                IntentHelper.startProfileActivity(this@LipsiWeblinkActivity)
            }
        }
    }

    override fun onThemeApplied(selectedTheme: ThemeUIModel, onChanged: Boolean) {
        // A theme pick that did not change the theme does not reload the page.
        if (onChanged) {
            reload()
        }
    }

    fun reload() {
        findViewById<WebView>(R.id.webView).reload()
        // Clearing the flag here keeps the next onResume from reloading the page a second time.
        forceReload = false
        onLoad()
    }

    override fun onLoad() {
        if (isOnline || LipsiGoldManager.goldSubscriptionIsActive) {
            // Fetch the view count after a short delay and store it locally
            Handler().postDelayed({
                LipsiAWSCalls.User.getViews(object : BaseAWSCallback<Int> {
                    override fun onSuccess(data: Int?) {
                        // Null, zero and negative counts are skipped. Otherwise one less than the
                        // count is stored, for example 5 becomes 4, keyed by the current time in
                        // whole seconds as an Int.
                        if (data != null && data > 0) {
                            LipsiDatabase.get().viewsDAO.insertView(ViewsDbModel((System.currentTimeMillis() / 1000).toInt(), data - 1))
                        }
                    }

                    // Errors are ignored, so nothing is stored and no retry happens.
                    override fun onError(e: Throwable) { }
                })
            }, 1000L)
        }
    }

    /**
     * These properties supply the addon with the activity's own handler, fragment manager, content
     * root view and the activity itself.
     */
    override val handler: Handler get() {
        return baseHandler
    }

    override val fragManager: FragmentManager? get() {
        return supportFragmentManager
    }

    override val contentView: ViewGroup? get() {
        return window?.decorView?.findViewById(android.R.id.content)
    }

    override val baseActivity: LipsiBaseActivity get() {
        return this@LipsiWeblinkActivity
    }

    override val fragmentBaseActivity: LipsiBaseActivity? get() {
        return this@LipsiWeblinkActivity
    }
}
