/*
 * Wraps a Java Class as a class container whose equality, hash and text come from that Class
 * alone.
 */
package kotlin.jvm.internal

internal class q_2(override val jClass: Class<*>) : c_2 {
    override fun equals(other: Any?): Boolean = other is q_2 && jClass == other.jClass

    override fun hashCode(): Int = jClass.hashCode()

    override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
