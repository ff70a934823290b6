/*
 * Base class for screen activities. onCreate sets up analytics and an edge-to-edge window with a
 * black status bar, and each attached fragment is logged as a screen view. Subclasses that assign
 * progressBinding can show or hide a progress overlay through it. Content set through
 * setContentViewWithEdgeInsets gets a SystemBarInsetsListener, because the window no longer fits
 * its content around the system bars.
 */
package app.base

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.insets.SystemBarInsetsListener
import app.views.ProgressBinding
import com.google.firebase.analytics.FirebaseAnalytics

abstract class BaseScreenActivity : AppCompatActivity() {
    var firebaseAnalytics: FirebaseAnalytics? = null
    var progressBinding: ProgressBinding? = null

    /**
     * Declared final so subclasses cannot replace the screen-view logging. The analytics instance
     * is fetched here if it is still null, and both the screen name and the screen class are the
     * fragment's simple class name.
     */
    final override fun onAttachFragment(fragment: Fragment) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        }
        val bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, fragment.javaClass.simpleName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, fragment.javaClass.simpleName)
        }
        firebaseAnalytics?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
    }

    /**
     * Hides both the spinner and its background. Nothing happens while progressBinding is null.
     */
    fun hideProgress() {
        progressBinding?.let {
            with(it.progressCircular) {
                visibility = View.GONE
                hide()
            }
            it.progressBg.visibility = View.GONE
        }
    }

    /**
     * The background is only ever turned on here, never off; hideProgress clears both.
     */
    fun showProgress(showBg: Boolean) {
        if (showBg) {
            progressBinding?.progressBg?.visibility = View.VISIBLE
        }
        progressBinding?.let {
            it.progressCircular.visibility = View.VISIBLE
            it.progressCircular.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.BLACK
        // false lets content draw behind the system bars, so the views must apply the insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Sets [view] as the content view and installs a window insets listener on it.
     */
    fun setContentViewWithEdgeInsets(view: View?) {
        view?.let {
            setContentView(it)
            ViewCompat.setOnApplyWindowInsetsListener(it, SystemBarInsetsListener())
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
