/*
 * Holds four values, each fetched on first read and then cached by Kotlin's synchronized lazy
 * delegate.
 */
package app.startup

import android.content.Context

class ServiceLocator(val context: Context) {

    val firstService by lazy { X2.b_2.a().i() }

    val secondService by lazy { X2.b_2.a().E() }

    val thirdService by lazy { X2.b_2.a().s() }

    val fourthService by lazy { X2.b_2.a().A() }
}
