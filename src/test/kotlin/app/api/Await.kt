package app.api

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [result] gives a value (an answer of the server stand-in, a screen), for at most ten seconds. */
fun <T> await(what: String, result: () -> T?): T {
    val deadline = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        result()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no $what")
}
