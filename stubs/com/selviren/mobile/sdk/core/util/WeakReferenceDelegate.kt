// Stand-in for the payment SDK's weak property delegate (com.selviren, not served by any registry):
// the property holds its value weakly and reads null once the value is collected.
package com.selviren.mobile.sdk.core.util

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakReferenceDelegate<T>(value: T?) {
    private var reference = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = reference.get()

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        reference = WeakReference(value)
    }
}
