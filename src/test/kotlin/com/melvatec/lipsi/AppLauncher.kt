package com.melvatec.lipsi

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the program as a user would (README): the local server (unless LIPSI_SERVER_URL already
 * names a running one), then the launcher activity that the manifest names, following the
 * activities it starts. -Dclicks=id1,id2 clicks views by id name; the shown screen's views are
 * printed, and -Dshot=file.png draws it. Not a surefire default include: `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    companion object {
        /** Before the application is made, so that its AppSync client gets the server's URL. */
        @BeforeClass @JvmStatic
        fun server() { LocalServer.ensureStarted() }
    }

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        var activity: Activity = Robolectric.buildActivity(
            Class.forName(context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className)
                .asSubclass(Activity::class.java),
            context.packageManager.getLaunchIntentForPackage(context.packageName)).setup().get()
        activity = follow(activity)
        System.getProperty("clicks")?.split(",")?.filter { it.isNotBlank() }?.forEach { name ->
            activity.findViewById<View>(activity.resources.getIdentifier(name, "id", activity.packageName))!!.performClick()
            activity = follow(activity)
        }
        println("Screen: ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "")
        System.getProperty("shot")?.let { path ->
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Wrote $path")
        }
    }

    /** Runs the queued work, then opens the activity that the shown one started, as Android would. */
    private fun follow(start: Activity): Activity {
        var activity = start
        repeat(10) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(activity).nextStartedActivity ?: return activity
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next)
                .setup().get()
        }
        return activity
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) try { " #" + view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { print(group.getChildAt(it), "$indent  ") } }
    }
}
