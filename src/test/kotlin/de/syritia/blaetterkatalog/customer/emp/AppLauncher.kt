/*
 * Boots the app under Robolectric from its manifest launcher intent and drives it screen by
 * screen, the way a user pressing the main buttons would. Before the walk it stores the local
 * ShopServer's URL as the API URL and reports an online Wi-Fi network. startFromTheLauncherIntent
 * builds each activity from the intent the previous one started, and walk handles a single
 * activity. walk idles the main looper, dumps the visible fragments and texts, saves a PNG and
 * clicks the first usable button whenever the dump changes. The walk ends when an activity starts
 * nothing within walk's 40 rounds, or after three activities.
 */
package de.syritia.blaetterkatalog.customer.emp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.datastore2.DataStorePreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import shopserver.ShopServer

/**
 * Starts the app as Android does: the Application from the manifest, then the launcher intent, on
 * a device that is online with the shop server stand-in as its shop. It prints what each screen
 * shows, and walks on as a user would by pressing each screen's main button. The README's start
 * command runs this class.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * Running count of saved screenshots, shared by all screens of the run and never reset. It is
     * incremented before use, so the first file is 01.png.
     */
    private var shots = 0

    @Test
    fun startFromTheLauncherIntent() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // Started first because the API URL stored next is this server's own address.
        val server = ShopServer.start()
        println("Shop server stand-in: ${server.baseUrl()}")
        // Stored before any activity starts, so requests made during start-up already go to the
        // local server.
        DataStorePreferences.setApiUrl(server.baseUrl())
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Attaches the capabilities to the current active network, so code that asks for the
        // active network's capabilities sees internet over Wi-Fi.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)

        // Resolves the manifest's MAIN/LAUNCHER activity. A manifest without one fails the test
        // instead of walking nothing.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: throw AssertionError("the manifest has no launcher activity")
        var intent: Intent? = launch
        var screens = 0
        // At most three activities are driven, so a chain of activities that keep starting one
        // another still ends.
        while (intent != null && screens < 3) {
            // The class comes from the intent's component name. The intent is passed on so its
            // extras reach the activity, and setup runs the lifecycle up to resumed and visible.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            screens++
            intent = walk(activity)
        }
        server.stop()
    }

    /** Prints the screen after each press of its main button; returns the next activity's intent. */
    private fun walk(activity: Activity): Intent? {
        // Starts empty, so the first dump of every activity is always printed, saved and acted on.
        var lastShown = ""
        // Each round idles for about half a second (20 × 25 ms). An activity that never starts
        // another therefore ends the walk after about 20 seconds with null.
        repeat(40) {
            idle()
            // Checked before the dump: once something has been started, this activity is left and
            // the started intent goes back to the loop.
            shadowOf(activity).nextStartedActivity?.let {
                println("Started next: ${it.component?.className}")
                return it
            }
            val shown = screen(activity)
            // A screen is printed, saved and pressed only when its dump differs from the last one.
            // An unchanged screen is polled again without a second click while, for example, a
            // request is pending.
            if (shown != lastShown) {
                println(shown)
                lastShown = shown
                savePng(activity)
                // If no enabled button with a click listener is shown, nothing is pressed and the
                // loop waits for the screen to change.
                mainButton(activity.window.decorView)?.let { button ->
                    println("Press: ${button.text}")
                    button.performClick()
                }
            }
        }
        return null
    }

    /** Saves the screen as target/screens/NN.png, where the native graphics draw it. */
    private fun savePng(activity: Activity) {
        try {
            val view = activity.window.decorView
            // Width and height are clamped to at least 1 because createBitmap rejects zero, which
            // a decor view that has not been laid out yet reports.
            val bitmap = android.graphics.Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)
            view.draw(android.graphics.Canvas(bitmap))
            // %02d pads the count to two digits: the third saved screen becomes
            // target/screens/03.png, relative to the working directory.
            val file = java.io.File("target/screens/%02d.png".format(++shots))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen saved: ${file.path}")
        } catch (e: Throwable) {
            println("No PNG of this screen: $e")
        }
    }

    /**
     * Runs the main looper's due tasks 20 times with short real sleeps in between. This gives work
     * posted from background threads, such as network answers, time to reach the main thread.
     */
    private fun idle() {
        repeat(20) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
    }

    /**
     * Two dumps are equal only when the activity class, the visible fragment tree and every shown
     * text all match, which is what walk compares.
     */
    private fun screen(activity: Activity): String {
        val lines = ArrayList<String>()
        lines.add("Activity: ${activity.javaClass.name}")
        if (activity is FragmentActivity) fragments(activity.supportFragmentManager.fragments, lines)
        texts(activity.window.decorView, lines)
        return lines.joinToString("\n")
    }

    private fun fragments(list: List<Fragment>, lines: MutableList<String>) {
        // Hidden fragments and their children are skipped. Children follow their parent, so the
        // order is depth-first.
        list.filter { it.isVisible }.forEach {
            lines.add("Fragment: ${it.javaClass.name}")
            fragments(it.childFragmentManager.fragments, lines)
        }
    }

    private fun texts(view: View, lines: MutableList<String>) {
        // Both checks are needed: visibility is this view's own flag, while isShown also requires
        // every ancestor to be visible and attached.
        if (view.visibility != View.VISIBLE || !view.isShown) return
        // Texts are cut to 120 characters so long texts don't flood the output.
        if (view is TextView && view.text.isNotBlank()) lines.add("Text: ${view.text.toString().take(120)}")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), lines)
    }

    /** The first enabled, shown button: the onboarding's next / accept / confirm, an update's dismiss. */
    private fun mainButton(view: View): TextView? {
        // Stops at any view that is not shown, so buttons inside hidden containers are never
        // chosen.
        if (!view.isShown) return null
        if (view is Button && view.isEnabled && view.hasOnClickListeners()) return view
        // Searches depth-first in child order, so the first matching button in layout order wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) mainButton(view.getChildAt(i))?.let { return it }
        return null
    }
}
