package kotlin.jvm.internal

import kotlin.reflect.KDeclarationContainer

/**
 * Exposes the Java class behind a Kotlin class reference without needing full Kotlin reflection.
 */
internal interface c_2 : KDeclarationContainer {
    /** The Java [Class] instance corresponding to this Kotlin class object. */
    val jClass: Class<*>
}
