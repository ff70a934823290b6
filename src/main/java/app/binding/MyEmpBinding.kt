/*
 * Keeps three untyped views and gives them role names by position: content is first,
 * settingsButton second and header third, so callers must pass them in that order and cast what
 * they read.
 */
package app.binding

import android.view.View

/**
 * The account tab's views (layout fragment_my_emp), bound by MyEmpFragment in two levels: the screen
 * (root, header, child container, content) and its header (root, settings button, logo, toolbar).
 * ResponseConsumer reads the header through content / header / settingsButton.
 */
class MyEmpBinding(val root: View, val first: Any?, val second: Any?, val third: Any?) {
    val content: Any? get() = first
    val settingsButton: Any? get() = second
    val header: Any? get() = third
}
