/*
 * Smart-login flags with bit values 0, 1 and 2; ALL_OPTIONS is a mutable set of every constant,
 * None included.
 */
package facebook

import java.util.EnumSet

enum class SmartLoginOption private constructor(@JvmField val value: Long) {
    None(0x0),
    Enabled(0x1),
    RequireConfirm(0x2);

    companion object {

        @JvmField
        val ALL_OPTIONS: EnumSet<SmartLoginOption> =
                EnumSet.allOf(
                        SmartLoginOption::class.java)
    }
}
