package de.syritia.blaetterkatalog.customer.emp

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher intent,
 * and prints what the screen shows. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {

    @Test
    fun startFromTheLauncherIntent() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw AssertionError("the manifest has no launcher activity")
        val activityClass = try {
            Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("Launcher ${launch.component!!.className} is not in the build yet: nothing to show.")
            return
        }
        val controller = Robolectric.buildActivity(activityClass, launch).setup()
        ShadowLooper.idleMainLooper()
        val activity: Activity = controller.get()
        printScreen(activity)
        val next: Intent? = shadowOf(activity).nextStartedActivity
        if (next != null) println("Started next: ${next.component?.className} ${next.extras?.keySet()}")
    }

    private fun printScreen(activity: Activity) {
        println("Activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.forEach { println("Fragment: ${it.javaClass.name}") }
        }
        printTexts(activity.window.decorView)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("Text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
